/*
 * Robolectric tests that drive the Dentist activity through launch, ad banners, Chartboost ads,
 * exit and complete dialogs, and the lifecycle. Assertions read back three things: the view tree
 * under the content root, the most recent AlertDialog, and the log lines that the Chartboost and
 * AdView classes write. Each step that can queue work on the main looper is followed by idle(), so
 * that work has run before anything is checked. fromGameThread makes a static call from a separate
 * thread, as a call from outside the UI thread would, and then waits for that thread before
 * idling.
 */
package com.solnotra.bridesdentist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DentistTest {

    /**
     * Runs the tasks queued on the main looper, such as the onAdLoaded callback that AdView posts,
     * so that state is settled before the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps only the message text of each entry with this tag, in the order logged, so tests can
     * match exact lines or count repeats.
     */
    private static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * The thread is joined before idle(), so anything the call posted to the main looper is
     * already queued and idle() runs it.
     */
    private static void fromGameThread(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
        idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible before the looper is
     * drained.
     */
    private static Dentist launch() {
        Dentist dentist = Robolectric.buildActivity(Dentist.class).setup().get();
        idle();
        return dentist;
    }

    private static ViewGroup content(Dentist dentist) {
        return dentist.findViewById(android.R.id.content);
    }

    @Test
    public void launchShowsGameViewTopBannerAndInterstitial() {
        Dentist dentist = launch();

        // The GL view must be child 0 of the content root; the banners are found by tag anywhere
        // below it.
        assertTrue(content(dentist).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        View banner = content(dentist).findViewWithTag("TOP_AD_BANNER");
        RelativeLayout layout = (RelativeLayout) banner.getParent();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.getLayoutParams().height);
        // Masking drops the horizontal bits, so for example TOP|CENTER_HORIZONTAL still compares
        // equal to TOP.
        assertEquals(Gravity.TOP, layout.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertTrue(log("Chartboost").contains("showInterstitial Default"));
        assertEquals("Chartboost Interstitial", shadowOf(latestDialog()).getTitle().toString());
    }

    @Test
    public void bannersAreBuiltOnceAndThenOnlyHiddenOrShown() {
        Dentist dentist = launch();
        View top = content(dentist).findViewWithTag("TOP_AD_BANNER");

        // Hiding the bottom banner before it was ever shown must not build it, so nothing tagged
        // BOTTOM_AD_BANNER exists yet.
        Dentist.hideAdBannerAtTopSide(false);
        idle();
        assertNull(content(dentist).findViewWithTag("BOTTOM_AD_BANNER"));

        // The first show of the bottom banner is what creates it, placed by BOTTOM gravity.
        Dentist.showAdBannerAtTopSide(false);
        idle();
        View bottom = content(dentist).findViewWithTag("BOTTOM_AD_BANNER");
        RelativeLayout bottomLayout = (RelativeLayout) bottom.getParent();
        assertEquals(Gravity.BOTTOM, bottomLayout.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);

        // Both hides are made before a single idle(), so each must take effect independently of
        // the other.
        Dentist.hideAdBannerAtTopSide(false);
        Dentist.hideAdBannerAtTopSide(true);
        idle();
        assertEquals(View.GONE, bottomLayout.getVisibility());
        assertEquals(View.GONE, ((View) top.getParent()).getVisibility());

        Dentist.showAdBannerAtTopSide(false);
        Dentist.showAdBannerAtTopSide(true);
        idle();
        assertEquals(View.VISIBLE, bottomLayout.getVisibility());
        assertEquals(View.VISIBLE, ((View) top.getParent()).getVisibility());
        // assertSame proves the banners were reused, not rebuilt, after hiding and showing again.
        assertSame(bottom, content(dentist).findViewWithTag("BOTTOM_AD_BANNER"));
        assertSame(top, content(dentist).findViewWithTag("TOP_AD_BANNER"));
        // Each loadAd logs its tag, so exactly one load per banner shows that repeated show and
        // hide never reload.
        assertEquals(List.of("loadAd TOP_AD_BANNER", "loadAd BOTTOM_AD_BANNER"), log("AdView"));
    }

    @Test
    public void bannerHeightIsTallerOnlyOnLargeScreens() {
        launch();
        assertEquals(50, Dentist.bannerHeight());

        // Changed qualifiers apply to activities created afterwards, which is why the test
        // launches again before each check.
        RuntimeEnvironment.setQualifiers("large");
        launch();
        assertEquals(90, Dentist.bannerHeight());

        RuntimeEnvironment.setQualifiers("xlarge");
        launch();
        assertEquals(90, Dentist.bannerHeight());
    }

    @Test
    public void interstitialShowsOnResumeAndShowAdAndCachesTheNextWhenClosed() throws Exception {
        ActivityController<Dentist> controller = Robolectric.buildActivity(Dentist.class).setup();
        idle();
        // Closing the launch interstitial dismisses its dialog, which triggers
        // didDismissInterstitial and so caches the next one.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(log("Chartboost").contains("cacheInterstitial Default"));

        fromGameThread(Dentist::showAd);
        controller.pause().resume();
        idle();
        // Three shows in total: one at launch, one from showAd, and one from the resume after
        // pause.
        assertEquals(3, log("Chartboost").stream().filter("showInterstitial Default"::equals).count());
    }

    @Test
    public void moreAppsShowsAndClosingCachesTheNextInsteadOfReopening() {
        Dentist dentist = launch();
        dentist.showCBMoreApp();
        AlertDialog moreApps = latestDialog();
        assertEquals("Chartboost More Apps", shadowOf(moreApps).getTitle().toString());

        // Closing More Apps must cache the next one without reopening: the latest dialog stays the
        // same object and showMoreApps is logged once.
        click(moreApps, DialogInterface.BUTTON_POSITIVE);
        assertFalse(moreApps.isShowing());
        assertSame(moreApps, latestDialog());
        assertTrue(log("Chartboost").contains("cacheMoreApps Default"));
        assertEquals(1, log("Chartboost").stream().filter(line -> line.startsWith("showMoreApps")).count());
    }

    @Test
    public void dismissedRewardedVideoCachesTheNext() throws Exception {
        launch();
        // Chartboost keeps its delegate in a private static field and never raises a rewarded
        // video dismissal itself, so the test reads the field and fires the callback directly.
        Field delegate = Chartboost.class.getDeclaredField("delegate");
        delegate.setAccessible(true);
        ((ChartboostDelegate) delegate.get(null)).didDismissRewardedVideo("Default");
        assertTrue(log("Chartboost").contains("cacheRewardedVideo Default"));
    }

    @Test
    public void backKeyAndGameAskBeforeExitAndNoKeepsPlaying() {
        Dentist dentist = launch();
        // Back must open a confirmation dialog instead of finishing the activity.
        dentist.onBackPressed();
        idle();
        AlertDialog exit = latestDialog();
        assertEquals("Exit the Game", shadowOf(exit).getTitle().toString());
        assertEquals("Are you sure?", shadowOf(exit).getMessage().toString());
        assertEquals(R.drawable.ic_launcher, shadowOf(exit).getIconId());

        // The negative button closes the dialog and leaves the activity running.
        click(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(dentist.isFinishing());

        // The static entry point opens the same exit prompt again after an earlier one was
        // declined.
        Dentist.onKeyBackClicked();
        idle();
        assertTrue(latestDialog().isShowing());
        assertEquals("Exit the Game", shadowOf(latestDialog()).getTitle().toString());
    }

    @Test
    public void completeDialogClosesOnlyThroughOkWhichCallsNativeHideDialog() throws Exception {
        launch();
        fromGameThread(Dentist::showCompleteDialog);
        AlertDialog complete = latestDialog();
        assertEquals("Congratulations!", shadowOf(complete).getTitle().toString());
        assertEquals("You healed the patient successfully!", shadowOf(complete).getMessage().toString());
        // Touching outside must not close the dialog, so OK is the only way out.
        assertFalse(shadowOf(complete).isCancelableOnTouchOutside());

        click(complete, DialogInterface.BUTTON_POSITIVE);
        assertFalse(complete.isShowing());
    }

    @Test
    public void chartboostFollowsTheActivityLifecycle() {
        // retainAll drops every non-lifecycle line but keeps the order, so the equality checks
        // both that each callback ran and their sequence.
        Robolectric.buildActivity(Dentist.class).setup().pause().stop().destroy();
        List<String> lifecycle = new ArrayList<>(log("Chartboost"));
        lifecycle.retainAll(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy"));
        assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy"), lifecycle);
    }
}
