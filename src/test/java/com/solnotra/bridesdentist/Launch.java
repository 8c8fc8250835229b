/*
 * Builds no assertions; instead it prints a snapshot of the launch: the resolved launcher
 * component, each view under the content root with its tag, size and top, the dialog left showing,
 * and the Chartboost and AdView log lines in the order they were written.
 */
package com.solnotra.bridesdentist;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start in its host: Robolectric takes the launcher activity that the manifest names
 * through create, start and resume, and this prints what came of it. Run it with
 * {@code mvn -q test -Dtest=Launch}; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the activity that the manifest marks as MAIN and LAUNCHER; with no such entry
        // this gives null and the component lookup below fails.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Dentist dentist = Robolectric.buildActivity(Dentist.class, intent).setup().get();
        // Drains the main looper so that queued work, such as banner load callbacks, has run
        // before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Launched " + intent.getComponent().flattenToShortString());
        print(dentist.findViewById(android.R.id.content), "  ");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Dialog showing: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
        // getLogs holds every tag in order, so the filter keeps only the two ad classes' lines and
        // their interleaving.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Chartboost") || item.tag.equals("AdView")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }

    /**
     * Walks depth-first, adding two spaces of indent per level, and shows the tag only where one
     * is set.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName()
                + (view.getTag() != null ? " tag=" + view.getTag() : "")
                + " " + view.getWidth() + "x" + view.getHeight() + " at y=" + view.getTop());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
