package com.pelvinor.spiller.event;

/**
 * Platform hook; each subclass decides how the screen is turned.
 */
public abstract class ASpiRotation {

	public abstract void reqLandscape();

	public abstract void reqPortrait();

	public abstract int reqGetCurrentRotation();

}
