// Stand-in for Chartboost's ad SDK, which is not served here. Every call is logged under the tag
// "Chartboost"; an interstitial or More Apps is a placeholder dialog with a "Close" button.
package com.chartboost.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class Chartboost {
    private static final String TAG = "Chartboost";
    private static Activity activity;
    private static ChartboostDelegate delegate;

    /**
     * The app id and signature are ignored in this stub and only the activity is kept for its
     * dialogs, whereas Chartboost uses them to identify the app when starting.
     */
    public static void startWithAppId(Activity hostActivity, String appId, String appSignature) {
        Log.d(TAG, "startWithAppId");
        activity = hostActivity;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        Log.d(TAG, "setDelegate");
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity a) { Log.d(TAG, "onCreate"); }
    public static void onStart(Activity a) { Log.d(TAG, "onStart"); }
    public static void onResume(Activity a) { Log.d(TAG, "onResume"); }
    public static void onPause(Activity a) { Log.d(TAG, "onPause"); }
    public static void onStop(Activity a) { Log.d(TAG, "onStop"); }
    public static void onDestroy(Activity a) { Log.d(TAG, "onDestroy"); }

    public static void cacheInterstitial(String location) { Log.d(TAG, "cacheInterstitial " + location); }
    public static void cacheRewardedVideo(String location) { Log.d(TAG, "cacheRewardedVideo " + location); }
    public static void cacheMoreApps(String location) { Log.d(TAG, "cacheMoreApps " + location); }

    public static void showInterstitial(final String location) {
        Log.d(TAG, "showInterstitial " + location);
        show("Interstitial", location).setOnDismissListener(d -> {
            if (delegate != null) delegate.didDismissInterstitial(location);
        });
    }

    public static void showMoreApps(final String location) {
        Log.d(TAG, "showMoreApps " + location);
        show("More Apps", location).setOnDismissListener(d -> {
            if (delegate != null) delegate.didDismissMoreApps(location);
        });
    }

    private static AlertDialog show(String kind, String location) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Chartboost " + kind)
                .setMessage("Placeholder ad at location " + location)
                .setPositiveButton("Close", null)
                .create();
        dialog.show();
        return dialog;
    }
}
