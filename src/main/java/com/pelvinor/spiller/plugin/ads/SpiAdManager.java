/*
 * Contract for ad control: request an ad for a location code, then show or hide it.
 */
package com.pelvinor.spiller.plugin.ads;

public interface SpiAdManager {
    void requestAd(int location);

    void showAd();

    void hideAd();
}
