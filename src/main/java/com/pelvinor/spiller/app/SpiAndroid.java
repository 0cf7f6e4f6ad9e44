/*
 * Hosts a SpiGame in an Android activity and wires platform services into the shared SpiG globals.
 * onCreate builds the game view from the subclass's startGame() and fills SpiG with device data
 * and managers. It can also start a license check and an ad layer, then sets the layered view as
 * content. Lifecycle callbacks pause and resume the ad backend, the light sensor, the games helper
 * and the SpiG pause flag. License results and orientation requests are posted through Handlers
 * created in onCreate, so onCreate must have run before either path is used.
 */
package com.pelvinor.spiller.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGame;
import com.pelvinor.spiller.event.ASpiActivityResult;
import com.pelvinor.spiller.event.ASpiAdmob;
import com.pelvinor.spiller.event.ASpiRotation;
import com.pelvinor.spiller.plugin.SpiLicensing;
import com.pelvinor.spiller.plugin.SpiRotationAndroid;
import com.pelvinor.spiller.plugin.ads.SpiAdmob;
import com.pelvinor.spiller.plugin.ads.SpiNewAdmob;
import com.pelvinor.spiller.plugin.api.SpiGoogleGames;
import com.pelvinor.spiller.plugin.gpgs.GameHelper;
import com.pelvinor.spiller.plugin.gpgs.GameHelper.GameHelperListener;
import com.pelvinor.spiller.system.SpiNativeLoader;

public abstract class SpiAndroid extends AndroidApplication 
	implements SensorEventListener, GameHelperListener, SpiGoogleGames {
	private View _view;
	private RelativeLayout relative; 
	private ASpiAdmob admobCallback;
	private ASpiActivityResult activityResultHandler;
	private GameHelper _gameHelper;
	private boolean _loadNewAdmob;
	private LicenseChecker mChecker;
	private LicenseCheckerCallback mLicenseCheckerCallback;
	private Handler mainHandler;
	private Handler licenseHandler;
	public static String APP_ID = "";
	static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;
	
	/**
	 * Rotation requests from the game arrive here. The two orientation changes are posted to
	 * mainHandler so setRequestedOrientation runs on the thread that created the activity. The
	 * current-rotation query returns the requested orientation directly, without posting.
	 */
	private ASpiRotation rotationCallback = new ASpiRotation() {

		@Override
		public void reqLandscape() {
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					landscape();
				}
			});
		}

		@Override
		public void reqPortrait() {
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					portrait();
				}
			});
		}

		@Override
		public int reqGetCurrentRotation() {
			return getCurrentRotation();
		}
		
	};
	
	/**
	 * The games helper is created here and again in onCreate only if this one is null; setup there
	 * registers this activity as its listener.
	 */
	public SpiAndroid() {
		_gameHelper = new GameHelper(this);
	}

	protected abstract SpiGame startGame();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.onCreate(savedInstanceState, false);
	}
	
	/**
	 * The plain onCreate reaches the three-argument version with both license checking and ads
	 * turned off; subclasses choose the flags through these overloads.
	 */
	protected void onCreate(Bundle savedInstanceState, boolean checkLicense) {
		this.onCreate(savedInstanceState, checkLicense, false);
	}
	
	protected void onCreate(Bundle savedInstanceState, boolean checkLicense, boolean withAdmob) {
		super.onCreate(savedInstanceState);
		
		// The title feature must be requested before setContentView, which is called at the end of
		// this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		SpiNativeLoader.load();

		// Create the game configuration
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration(); 
        cfg.useWakelock = true;
        cfg.hideStatusBar = true;
		// Create the view
        _view = super.initializeForView(startGame(), cfg);
        
        // The Handler binds to the current thread's looper, here the main thread, and the rotation
        // callback posts to it.
        mainHandler = new Handler();
        SpiG.systemName = getSystemName();
        SpiG.model = Build.MODEL;
        SpiG.isInternetActive = isInternetActive();
        SpiG.adManager = new SpiAdmob();
        SpiG.rotationManager = new SpiRotationAndroid();
        SpiRotationAndroid.rotationCallback = rotationCallback;
        
        if(_gameHelper == null)
        	_gameHelper = new GameHelper(this);
        _gameHelper.setup(this);
        SpiG.googleGames = this;
		
		// Add the view and set it
		ViewGroup view = new RelativeLayout(this);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		SpiG.DEVICE_ID = android.provider.Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		SpiG.checkLicense = checkLicense;
		// With checkLicense on, SpiLicensing.SALT and BASE64_PUBLIC_KEY must be set beforehand or
		// creation fails with a runtime exception; the result arrives later in
		// MyLicenseCheckerCallback.
		if(checkLicense) {
			if((SpiLicensing.SALT == null) || (SpiLicensing.BASE64_PUBLIC_KEY == null)) {
				throw new android.util.AndroidRuntimeException("Unable to check the license, set the SpiG.SALT and SpiG.BASE64_PUBLIC_KEY parameters first!!");
			} else {
				mLicenseCheckerCallback = new MyLicenseCheckerCallback();
				mChecker = new LicenseChecker(this,
						new ServerManagedPolicy(this,
								new AESObfuscator(SpiLicensing.SALT, getPackageName(), SpiG.DEVICE_ID)),
								SpiLicensing.BASE64_PUBLIC_KEY);
				licenseHandler = new Handler();
				mChecker.checkAccess(mLicenseCheckerCallback);
			}
		}
		
    	SpiG.withAdmob = withAdmob;
		// With ads on, the game view is nested in an extra RelativeLayout that the ad backend is
		// given, and SpiG.UID must be set first.
		if(withAdmob) {
			if(SpiG.UID == null) {
				throw new android.util.AndroidRuntimeException("Unable to add admob, set the SpiG.UID parameter first!!");
			} else {
				relative = new RelativeLayout(this);
				
				relative.addView(_view);
				
		        _loadNewAdmob = checkPlayServices();
		        
		        // Ads
		        if(SpiG.UID.contains("-") && _loadNewAdmob) {
		        	SpiNewAdmob admob = new SpiNewAdmob(this, relative);
		        	admobCallback = admob.admobCallback;
		        	SpiG.log("SpiAdmob", "New Admob backend created: " + SpiG.withAdmob + " or " + admobCallback);
		        }
		        
				SpiAdmob.admobCallback = admobCallback;
				view.addView(relative);
			}
		} else {
			view.addView(_view);
		}
		
		setContentView(view);
	}
	
	/**
	 * Returns false when there is no active network, so an offline device reports not connected
	 * instead of failing.
	 */
	private boolean isInternetActive() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = cm.getActiveNetworkInfo();
		return active != null && active.isConnected();
	}
	
	/**
	 * Maps only the API levels named in the cases to a label; any other level leaves the name at
	 * its initial value.
	 */
	private String getSystemName() {
		String systemName = "";
		switch(Build.VERSION.SDK_INT) {
		case Build.VERSION_CODES.BASE:
			systemName = "BASE";
	    break;
		case Build.VERSION_CODES.BASE_1_1:
			systemName = "BASE_1_1";
	    break;
		case Build.VERSION_CODES.CUR_DEVELOPMENT:
			systemName = "CUR_DEVELOPMENT";
	    break;
		case Build.VERSION_CODES.CUPCAKE:
			systemName = "CUPCAKE";
	    break;
		case Build.VERSION_CODES.DONUT:
			systemName = "DONUT";
	    break;
		case Build.VERSION_CODES.ECLAIR:
			systemName = "ECLAIR";
	    break;
		case Build.VERSION_CODES.ECLAIR_0_1:
			systemName = "ECLAIR_0_1";
	    break;
		case Build.VERSION_CODES.ECLAIR_MR1:
			systemName = "ECLAIR_MR1";
	    break;
		case Build.VERSION_CODES.FROYO:
			systemName = "FROYO";
	    break;
		}
		return systemName;
	}
	
	@Override
	protected void onResume() {
		// Play Services are checked again on each resume, so the error dialog or toast can appear
		// again. The light sensor is registered only when SpiG.externals is set, because
		// onSensorChanged forwards to it.
		if(SpiG.withAdmob) _loadNewAdmob = checkPlayServices();
		if(admobCallback != null) admobCallback.resume();
		if(SpiG.externals != null) {
			SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_NORMAL);
		}
		super.onResume();
	}
	
	/**
	 * Returns true only on SUCCESS. A recoverable status shows the Play Services dialog, whose
	 * outcome returns under REQUEST_CODE_RECOVER_PLAY_SERVICES; any other status shows a toast.
	 */
	private boolean checkPlayServices() {	
		boolean result = true;
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            if(GooglePlayServicesUtil.isUserRecoverableError(status)) {
                showErrorDialog(status);
            } else {
                Toast.makeText(this, "This device do not support ads, please consider making a donation to the game.", Toast.LENGTH_LONG).show();
            }
            result = false;
        }
        return result;
	}
	
	private void showErrorDialog(int code) {
		GooglePlayServicesUtil.getErrorDialog(code, this, REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
	}
	
    protected void onPause() {
        super.onPause();
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        if(admobCallback != null) admobCallback.pause();
    }
    
    protected void onStop() {
    	super.onStop();
    	
        // The SpiG pause flag is set on stop and cleared in onRestart, so the game stays paused
        // between the two.
        if(SpiG.getPause() == false) {
        	SpiG.setPause(true);
        }
    	
    	if(_gameHelper != null){
    		_gameHelper.onStop();
    	}
    }
    
    @Override
    public void onStart() {
        super.onStart();
        if(_gameHelper != null){
        	_gameHelper.onStart(this);
        }
    }
    
    @Override
	protected void onRestart() {
		super.onRestart();
		// Keeps the screen on after coming back from the stopped state; this flag is added here,
		// not in onCreate.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		if(SpiG.getPause() == true) {
			SpiG.setPause(false);
		}
	}
    
    protected void onDestroy() {
        super.onDestroy();
        // The license checker and ad backend are released before System.exit ends the whole
        // process, so these steps have to come first.
        if(mChecker != null) {
        	mChecker.onDestroy();
        }
        if(admobCallback != null) {
        	admobCallback.destroy();
        }
        System.exit(0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 3 goes to the handler given to setActivityResultHandler, which must be set
		// before such a result arrives. 1001 only reacts to cancellation. All other codes,
		// including the leaderboard (100) and achievements (101) screens, go to the games helper
		// and then to the base class.
		switch (requestCode) {
			case 3:
				activityResultHandler.onActivityResult(requestCode, resultCode, data);
				break;	
				
			case REQUEST_CODE_RECOVER_PLAY_SERVICES:
	            if (resultCode == RESULT_CANCELED) {
	                Toast.makeText(this,
	                		"If you cancel the process the device won't support ads, please consider making a donation to the game.",
	                		Toast.LENGTH_LONG).show();
	            }
				break;
				
			default:
				if(_gameHelper != null) {
					_gameHelper.onActivityResult(requestCode, resultCode, data);
				}
				
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
	
	public void setActivityResultHandler(ASpiActivityResult handler) {
		this.activityResultHandler = handler;
	}	
	
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only light readings are forwarded, matching the single sensor registered in onResume.
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            SpiG.externals.onSensorChanged(event);
        }
    }

	@Override
	public void onSignInFailed() {	
	}

	@Override
	public void onSignInSucceeded() {
	}
	
    protected void landscape() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);			
	}
	
	protected void portrait() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	protected int getCurrentRotation() {
		return getRequestedOrientation();
	}
	
	/**
	 * Turns license verdicts into SpiLicensing level and error values through the posting helpers:
	 * allow gives level 1, an application error gives 2, a non-retry denial gives 3. Each method
	 * does nothing once the activity is finishing.
	 */
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        public void allow(int reason) {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            allowAccess(1, 0);
        }
        
        public void dontAllow(int reason) {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            // A RETRY reply increments the shared retry count and checks again. Once the count
            // exceeds maxLicenseRetries, access is granted at level 2 with the reason as the
            // error. For example, with a maximum of 3 the fourth RETRY reply grants level 2.
            if (reason == Policy.RETRY) {
            	SpiLicensing.licenseRetries++;
            	if(SpiLicensing.licenseRetries > SpiLicensing.maxLicenseRetries) {
            		allowAccess(2, reason);
            	} else {
                    retryChecking();
            	}
            } else {
                denyAccess(reason);
            }
        }
        
        public void applicationError(int errorCode) {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            allowAccess(2, errorCode);
        }
	}
	
	/**
	 * Posted through licenseHandler so the SpiLicensing fields change on the thread that ran
	 * onCreate; licenseChecked is set last, after the level and error.
	 */
	private void allowAccess(final int level, final int errorCode) {
		licenseHandler.post(new Runnable() {
			
			@Override
			public void run() {
				SpiLicensing.access = level;
				SpiLicensing.accessError = errorCode;
				SpiLicensing.licenseChecked = true;
			}
		});
	}
	
	private void denyAccess(final int reason) {
		licenseHandler.post(new Runnable() {
			
			@Override
			public void run() {
				SpiLicensing.access = 3;
				SpiLicensing.accessError = reason;
				SpiLicensing.licenseChecked = true;
			}
		});
	}
	
	/**
	 * Starts a new check with the same callback, so the retry loop continues until a non-retry
	 * reply arrives or the limit is passed.
	 */
	private void retryChecking() {
		licenseHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mChecker.checkAccess(mLicenseCheckerCallback);
			}
		});
	}

	@Override
	public boolean getSignedInGPGS() {
		return _gameHelper != null ? _gameHelper.isSignedIn() : false;
	}

	@Override
	public void loginGPGS() {
        try {
            // Sign-in starts on the UI thread; an exception thrown while posting the runnable is
            // ignored.
            this.runOnUiThread(new Runnable() {

                public void run() {
                	if(_gameHelper != null) {
                        _gameHelper.beginUserInitiatedSignIn();
                	}
                }
            });

        } catch (final Exception ex) {
        }
	}

	@Override
	public void submitScoreGPGS(String leaderboardId, int score) {
		// Score, achievement and screen requests are skipped only when there is no games helper;
		// otherwise they go to its games client.
		if(_gameHelper != null)
			_gameHelper.getGamesClient().submitScore(leaderboardId, score);
	}

	@Override
	public void unlockAchievementGPGS(String achievementId) {
		if(_gameHelper != null)
			_gameHelper.getGamesClient().unlockAchievement(achievementId);
	}

	@Override
	public void getLeaderboardGPGS(String leaderboardId) {
		if(_gameHelper != null)
			startActivityForResult(_gameHelper.getGamesClient().getLeaderboardIntent(leaderboardId), 100);
	}

	@Override
	public void getAchievementsGPGS() {
		if(_gameHelper != null)
			startActivityForResult(_gameHelper.getGamesClient().getAchievementsIntent(), 101);
	}
}
