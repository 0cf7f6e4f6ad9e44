/*
 * Owns one banner AdView inside a supplied RelativeLayout and exposes an ASpiAdmob callback that
 * drives it. The constructor creates a Handler bound to the constructing thread's looper. Each
 * callback method posts its work to that Handler, so view changes run on that thread in the order
 * they were requested. The first request builds, loads and attaches the view hidden, and later
 * requests only make it visible. Show, hide, pause, resume and destroy have no effect until a
 * request has built the view.
 */
package com.pelvinor.spiller.plugin.ads;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.event.ASpiAdmob;

public class SpiNewAdmob{
    private RelativeLayout relative;
    private AdView _adView;
    private Handler admobHandler;
    private Activity _activity;
    /**
     * Exposed so other code can drive this view; set in the constructor and never replaced.
     */
    public ASpiAdmob admobCallback;

    public SpiNewAdmob(Activity act, RelativeLayout rel) {
        this._activity = act;
        this.relative = rel;
        // A Handler built without a looper argument binds to the current thread's Looper, so the
        // constructor must run on a thread that has one.
        this.admobHandler = new Handler();
        this.initAdmobCallback();
        SpiG.log("AdMob", "New AbMob initialized.");
    }

    private void requestAd(final int location) {
        // The location matters only on this first call; once the view exists, any request just
        // shows it.
        if(this._adView == null) {
            this._adView = new AdView(this._activity);
            this._adView.setAdUnitId(SpiG.UID);
            this._adView.setAdSize(AdSize.BANNER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Location codes 256, 4096, 65536 and 1048576 pin the banner to the parent's left,
            // right, top or bottom edge respectively.
            switch(location) {
            // Any other location adds no rule.
            case 256:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 4096:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 65536:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 1048576:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            
            this._adView.setLayoutParams(params);
            // A tap on the banner pauses the game through SpiG.setPause(true).
            this._adView.setOnClickListener(new View.OnClickListener() {
            	public void onClick(View view) {
                    SpiG.setPause(true);
                }
            });
            AdRequest.Builder builder = new AdRequest.Builder();
            // In debug builds the emulator and SpiG.DEVICE_ID are registered as test devices, so
            // the request is served as a test ad.
            if (SpiG.debug) {
                builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
                builder.addTestDevice(SpiG.DEVICE_ID);
            }

            AdRequest adRequest = builder.build();
            this._adView.loadAd(adRequest);
            // The view starts hidden after loading; a later show or request call makes it visible.
            this._adView.setVisibility(View.GONE);
            this.relative.addView(this._adView);
        } else {
        	this.showAd();
        }

    }

    private void showAd() {
        if(this._adView != null) {
        	this._adView.setVisibility(View.VISIBLE);
        }

    }

    private void hideAd() {
        if(this._adView != null) {
        	this._adView.setVisibility(View.GONE);
        }

    }

    /**
     * Destroys the AdView but keeps the reference, so a later request goes to showAd rather than
     * building a new view.
     */
    private void destroyView() {
        if(this._adView != null) {
        	this._adView.destroy();
        }

    }

    /**
     * pauseView and resumeView pass the host's lifecycle on to the AdView.
     */
    private void pauseView() {
        if(this._adView != null) {
        	this._adView.pause();
        }

    }

    private void resumeView() {
        if(this._adView != null) {
        	this._adView.resume();
        }

    }

    private void initAdmobCallback() {
    	// Each method only posts a Runnable and returns at once; the view work runs later on the
    	// Handler's thread, in posting order.
    	this.admobCallback = new ASpiAdmob() {
            public void callRequestAd(final int location) {
                SpiNewAdmob.this.admobHandler.post(new Runnable() {
                    public void run() {
                    	SpiNewAdmob.this.requestAd(location);
                    }
                });
            }

            public void callShowAd() {
                SpiNewAdmob.this.admobHandler.post(new Runnable() {
                    public void run() {
                    	SpiNewAdmob.this.showAd();
                    }
                });
            }

            public void callHideAd() {
                SpiNewAdmob.this.admobHandler.post(new Runnable() {
                    public void run() {
                    	SpiNewAdmob.this.hideAd();
                    }
                });
            }

            public void destroy() {
                SpiNewAdmob.this.admobHandler.post(new Runnable() {
                    public void run() {
                    	SpiNewAdmob.this.destroyView();
                    }
                });
            }

            public void pause() {
                SpiNewAdmob.this.admobHandler.post(new Runnable() {
                    public void run() {
                    	SpiNewAdmob.this.pauseView();
                    }
                });
            }

            public void resume() {
                SpiNewAdmob.this.admobHandler.post(new Runnable() {
                    public void run() {
                    	SpiNewAdmob.this.resumeView();
                    }
                });
            }
        };
    }
}
