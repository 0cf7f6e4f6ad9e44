/*
 * Implements SpiAdManager by relaying each call to the static admobCallback, but only when
 * SpiG.withAdmob is set and a callback is assigned; otherwise it logs both values and does
 * nothing. isAdmobBlocked checks separately, through DNS lookups of ad hosts.
 */
package com.pelvinor.spiller.plugin.ads;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.event.ASpiAdmob;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SpiAdmob implements SpiAdManager {
    /**
     * Must be assigned by the host before ads can work; while it is null, every call only logs.
     */
    public static ASpiAdmob admobCallback;

    public SpiAdmob() {
    }

    public void requestAd(int location) {
        if (SpiG.withAdmob && admobCallback != null) {
            admobCallback.callRequestAd(location);
        } else {
            SpiG.log("SpiAdmob", "Wrong call: " + SpiG.withAdmob + " or " + admobCallback);
        }

    }

    public void showAd() {
        if (SpiG.withAdmob && admobCallback != null) {
            admobCallback.callShowAd();
        } else {
            SpiG.log("SpiAdmob", "Wrong call: " + SpiG.withAdmob + " or " + admobCallback);
        }

    }

    public void hideAd() {
        if (SpiG.withAdmob && admobCallback != null) {
            admobCallback.callHideAd();
        } else {
            SpiG.log("SpiAdmob", "Wrong call: " + SpiG.withAdmob + " or " + admobCallback);
        }

    }

    // Ad hosts resolving to localhost indicate an ad blocker
    public boolean isAdmobBlocked() {
        boolean blocked = false;

        try {
            // Each lookup blocks the calling thread, and || stops at the first host that resolves
            // to 127.0.0.1. An UnknownHostException from any lookup ends the check with false.
            if (InetAddress.getByName("a.admob.com").getHostAddress().equals("127.0.0.1") || InetAddress.getByName("mm.admob.com").getHostAddress().equals("127.0.0.1") || InetAddress.getByName("p.admob.com").getHostAddress().equals("127.0.0.1") || InetAddress.getByName("r.admob.com").getHostAddress().equals("127.0.0.1")) {
                blocked = true;
            }
        } catch (UnknownHostException ex) {
        }

        return blocked;
    }
}
