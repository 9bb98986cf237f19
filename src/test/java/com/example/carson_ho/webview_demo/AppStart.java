/*
 * Follows the chain of started activities from the package's launch intent, building each one
 * under Robolectric in turn. It then dumps the visible text of the last activity's views in
 * depth-first order.
 */
package com.example.carson_ho.webview_demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, as README.md says: the launcher's activity, then each activity
 * that it opens in turn, and prints what the top screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = null;
        // Ends when the most recently built activity has queued no further start.
        while (intent != null) {
            // asSubclass throws ClassCastException if the component named by the intent is not an
            // Activity.
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs the lifecycle through to resume, so any startActivity call in onCreate
            // is recorded before the next line reads it.
            top = Robolectric.buildActivity(type, intent).setup().get();
            // Returns the queued intent and removes it, or null when nothing was started.
            intent = shadowOf(top).getNextStartedActivity();
        }
        System.out.println("Screen: " + top.getClass().getName());
        print(top.getWindow().getDecorView());
    }

    /** Prints the first line of each visible text, buttons included. */
    private static void print(View view) {
        // A hidden or gone view returns early, so none of its children are printed even if they
        // are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextView subclasses, which is why they are printed too.
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": "
                    + ((TextView) view).getText().toString().split("\n")[0]);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
