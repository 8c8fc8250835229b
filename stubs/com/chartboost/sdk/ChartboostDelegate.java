// Stand-in for Chartboost's ad SDK, which is not served here.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didDismissInterstitial(String location) {
    }

    public void didDismissRewardedVideo(String location) {
    }

    public void didDismissMoreApps(String location) {
    }
}
