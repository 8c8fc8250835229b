/*
 * Hosts a native cocos2d-x game (the cocos2dcpp library loaded in the static block) and adds ads
 * and dialogs around it: AdMob banners in overlay layouts, Chartboost interstitials, an exit
 * confirmation and a completion dialog. onCreate stores the instance in selfRef and builds
 * _handler. The static methods depend on both, so onCreate must run first. Those methods either
 * post a message to _handler or call runOnUiThread, so all view and dialog work runs on the main
 * thread. The lifecycle overrides pass each Activity event on to Chartboost, and every resume asks
 * for an interstitial.
 */
package com.solnotra.bridesdentist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Dentist extends Cocos2dxActivity{
	 /**
	  * Single live instance, used by the static methods; it is replaced on each onCreate.
	  */
	 static Dentist selfRef = null;
    /**
     * Created in onCreate without an explicit Looper, so it is bound to the main thread that runs
     * onCreate.
     */
    private static Handler _handler = null;

    /**
     * Values for Message.what that handleMessage switches on; arg1 carries the top/bottom flag for
     * the show and hide cases.
     */
    private static final int HANDLER_RATE_APP = 1;
    private static final int HANDLER_SHOW_AD = 2;
    private static final int HANDLER_HIDE_AD = 3;
    private static final int HANDLER_KEY_BACK = 4;

    
    /**
     * Full-screen overlay containers, one per side, created lazily on first show and reused after
     * that.
     */
    private RelativeLayout _topAdLayout = null;
    private RelativeLayout _bottomAdLayout = null;

    private static final String kCB_APP_ID = "YOUR_CHARTBOOST_APP_ID";
    private static final String kCB_APP_SIGN = "YOUR_CHARTBOOST_APP_SIGNATURE";

    private static final String kADMOB_UNITID = "YOUR_ADMOB_AD_UNIT_ID";

    private static final String TOP_AD_BANNER_ID = "TOP_AD_BANNER";
    private static final String TOP_REVMOB_BANNER_ID = "TOP_REVMOB_BANNER";
    private static final String BOTTOM_AD_BANNER_ID = "BOTTOM_AD_BANNER";
    private static final String BOTTOM_REVMOB_BANNER_ID = "BOTTOM_REVMOB_BANNER";
    static{
    	// Runs when the class loads, so hideDialog and the engine's native code resolve before any
    	// instance exists.
    	System.loadLibrary("cocos2dcpp");
    }
    /**
     * Chartboost is started and given its delegate before its own onCreate hook. The top banner is
     * then requested at once, so a top banner exists from launch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        selfRef = this;
        
        _handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case HANDLER_HIDE_AD:
                    _hideAdBannerAtTopSide(msg.arg1 == 1);
                    break;
                case HANDLER_SHOW_AD:
                    _showAdBannerAtTopSide(msg.arg1 == 1);
                    break;
               
                case HANDLER_KEY_BACK:
                	  showExitGameConfirmDialog();
              	  break;
                }
            }
        };

        // Chartboost is handed the app id and signature first; setDelegate and onCreate come after
        // it.
        Chartboost.startWithAppId(this, kCB_APP_ID, kCB_APP_SIGN);
        Chartboost.setDelegate(_chartboostDelegate);
        Chartboost.onCreate(this);

        isFirstAdRequest = true;
        _showAdBannerAtTopSide(true);

    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	// The arguments ask for 5/6/5 red/green/blue bits with no alpha, a 16-bit depth buffer and
    	// an 8-bit stencil buffer.
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// request a stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

    	return glSurfaceView;
    }
    /**
     * Posts rather than acting directly, so the dialog is built on the main thread whatever thread
     * calls this.
     */
    public static void onKeyBackClicked() {
        Message msg = new Message();
        msg.what = HANDLER_KEY_BACK;
        _handler.sendMessage(msg);
    }

    
      /**
       * "No" only closes the dialog. "Yes" ends the whole process, not just this Activity.
       */
      private void showExitGameConfirmDialog(){
   	     AlertDialog.Builder  dialog=new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher)
   	    		        .setTitle("Exit the Game")
    	             	.setMessage("Are you sure?")
    	             	.setNegativeButton("No",
    	             	new DialogInterface.OnClickListener() {
    				  	    public void onClick(DialogInterface dialog, int whichButton) {
    				  	    }
    	             	})
    	             	.setPositiveButton("Yes",
    	             	new DialogInterface.OnClickListener() {
    	             	public void onClick(DialogInterface dialog, int whichButton) {
    	             		//点击"确认"按钮之后，退出程序
    	             		 android.os.Process.killProcess(android.os.Process.myPid());  
		                     System.exit(1);
    	             	}
    	             	});
    	     // Must run on the main thread; both callers reach it through _handler.
    	     dialog.create().show();
       }
    /**
     * Fires after onCreate and onStart at launch, and again on every return to the foreground, so
     * each resume tries to show an interstitial.
     */
    protected void onResume()
    {
        super.onResume();
        Chartboost.onResume(this);
        showAd();
    }

    protected void onPause()
    {
        super.onPause();
        Chartboost.onPause(this);
    }

    /**
     * Replaces the default finish-on-back with the same confirmation that onKeyBackClicked posts.
     */
    public void onBackPressed() {

        Message msg = new Message();
        msg.what = HANDLER_KEY_BACK;
        _handler.sendMessage(msg);
    }
    protected void onStart()
    {
        super.onStart();
        Chartboost.onStart(this);
    }

    protected void onStop()
    {
        super.onStop();
        Chartboost.onStop(this);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        Chartboost.onDestroy(this);
    }
    /**
     * Dereferences selfRef, so it needs onCreate to have run; the show itself is put on the UI
     * thread.
     */
    public static void showAd() {
        selfRef.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selfRef.showCBInterstitial();
            }
        });
    }
    
    /**
     * topSide true maps to arg1 = 1 and false to 0; handleMessage turns it back with arg1 == 1.
     */
    public static void showAdBannerAtTopSide(boolean topSide){
        Message msg = new Message();
        msg.what = HANDLER_SHOW_AD;
        msg.arg1 = (topSide ? 1 : 0);
        _handler.sendMessage(msg);
    }

    public static void hideAdBannerAtTopSide(boolean topSide) {
        Message msg = new Message();
        msg.what = HANDLER_HIDE_AD;
        msg.arg1 = (topSide ? 1 : 0);
        _handler.sendMessage(msg);
    }
    /**
     * Masks the size bits out of screenLayout. A LARGE or XLARGE screen gives 90 and any other
     * size, such as NORMAL, gives 50.
     */
    public static int bannerHeight() {
        int screenType = (selfRef.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        boolean isLargeScreen = (screenType == Configuration.SCREENLAYOUT_SIZE_LARGE || screenType == Configuration.SCREENLAYOUT_SIZE_XLARGE);

        return isLargeScreen ? 90 : 50;
    }

    public boolean isFirstAdRequest;
    /**
     * A loaded ad changes the WRAP_CONTENT AdView's size, so the container is asked to lay out
     * again. A failed load leaves the container as it is.
     */
    private AdListener _topAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
                _topAdLayout.requestLayout();
        }

        @Override
        public void onAdFailedToLoad(int arg0) {
        }
    };

    private AdListener _bottomAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            _bottomAdLayout.requestLayout();
        }

        @Override
        public void onAdFailedToLoad(int arg0) {
        }
    };

    /**
     * The first call for a side adds a MATCH_PARENT RelativeLayout over the game view. Its gravity
     * pins the child to the top or bottom centre. It then creates one AdView and loads it once.
     * Later calls only make the existing layout visible again and do not send a new ad request.
     */
    private void _showAdBannerAtTopSide(boolean topSide) {
        RelativeLayout adlayout = (topSide) ? _topAdLayout : _bottomAdLayout;
        if (adlayout == null) {
            adlayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams layoutParamsFull = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // addContentView stacks the layout over the existing content, so the layout fills the
            // screen but only its child banner draws.
            this.addContentView(adlayout, layoutParamsFull);

            if (topSide) {
                _topAdLayout = adlayout;
                _topAdLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            } else {
                _bottomAdLayout = adlayout;
                _bottomAdLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            }

            // Keeps this overlay above the GL surface and any layout added earlier.
            adlayout.bringToFront();

            if (topSide) {
                AdView admobView = new AdView(this);
                admobView.setAdUnitId(kADMOB_UNITID);
                // SMART_BANNER picks its height from the device screen.
                admobView.setAdSize(AdSize.SMART_BANNER);
                admobView.setTag(TOP_AD_BANNER_ID);
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                admobView.setLayoutParams(adParams);

                _topAdLayout.addView(admobView);

                admobView.setAdListener(_topAdListener);

                admobView.loadAd(new AdRequest.Builder().build());
            } else {
                AdView admobView = new AdView(this);
                admobView.setAdUnitId(kADMOB_UNITID);
                admobView.setAdSize(AdSize.SMART_BANNER);
                admobView.setTag(BOTTOM_AD_BANNER_ID);
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                admobView.setLayoutParams(adParams);

                _bottomAdLayout.addView(admobView);
                
                admobView.setAdListener(_bottomAdListener);

                admobView.loadAd(new AdRequest.Builder().build());
            }
        } else {
            adlayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * GONE removes the layout from layout passes. Calling this for a side never shown does
     * nothing, because the layout is still null.
     */
    private void _hideAdBannerAtTopSide(boolean topSide) {
        RelativeLayout layout = (topSide ? _topAdLayout : _bottomAdLayout);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
    
    /**
     * After each dismissal the same kind of content is cached again for that location, so the next
     * show can display without waiting for a load.
     */
    private ChartboostDelegate _chartboostDelegate = new ChartboostDelegate() {

        @Override		
        public void didDismissInterstitial(String location) {
            // cache the next interstitial for this location
            Chartboost.cacheInterstitial(location);
        }
        @Override		
        public void didDismissRewardedVideo(String location) {
            Chartboost.cacheRewardedVideo(location);
        }
        @Override		
        public void didDismissMoreApps(String location) {
            // cache the next More Apps for this location
            Chartboost.cacheMoreApps(location);
        }
    };


    /**
     * Runs on the UI thread. The returned dialog is set so a touch outside it does not close it.
     */
    public static void showCompleteDialog()
    {
    	selfRef.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               new AlertDialog.Builder(selfRef)
              .setTitle("Congratulations!")
              .setMessage("You healed the patient successfully!")
              
              .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                  // Tells the native side the dialog was closed through OK.
                  public void onClick(DialogInterface dialog, int which) {
                	  Log.e("hide dialog called ----------", "hehehehe");
                	  selfRef.hideDialog();

                   }
                 }).show().setCanceledOnTouchOutside(false
              );
            }
        });
    }
    
    /**
     * Resolved through JNI against the native library loaded in the static block.
     */
    final native void hideDialog();
    
    /**
     * Uses the default location, which didDismissMoreApps then caches again.
     */
    public void showCBMoreApp() {
        Chartboost.showMoreApps(CBLocation.LOCATION_DEFAULT);
  }

    /**
     * Called from showAd on the UI thread and uses the same default location the delegate caches
     * for.
     */
    public void showCBInterstitial() {
        Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
    }
}
