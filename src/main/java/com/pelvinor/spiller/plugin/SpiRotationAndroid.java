/*
 * Forwards landscape, portrait and rotation queries to the static rotationCallback, which must be
 * assigned before any method runs because each call dereferences it.
 */
package com.pelvinor.spiller.plugin;

import com.pelvinor.spiller.event.ASpiRotation;

public class SpiRotationAndroid implements SpiRotation {
    public static ASpiRotation rotationCallback;

    public void landscape() {
        rotationCallback.reqLandscape();
    }

    public void portrait() {
        rotationCallback.reqPortrait();
    }

    public int getCurrentRotation() {
        return rotationCallback.reqGetCurrentRotation();
    }
}
