/*
 * Runs the privacy-policy flow under Robolectric. Each test launches SplashActivity through the
 * launch intent and follows its recorded start into Yssm. It then clicks confirm or refuse and
 * checks the stored "yssm" flag, which activities are finishing and what starts next.
 * Yssm.authCallback is static, so setUp clears it to keep the tests independent of one another.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.utils.Constants;
import com.example.carson_ho.webview_demo.utils.SplashActivity;
import com.xcww.tsnjna.nearme.gamecenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class YssmTest {
    private Application app;
    private SharedPreferences person;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        person = app.getSharedPreferences("person", Context.MODE_PRIVATE);
        Yssm.authCallback = null;
    }

    /** Starts the launcher activity as a device's launcher would. */
    private SplashActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher is not SplashActivity, since every flow below depends
        // on starting there.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** Opens the Yssm that the waiting SplashActivity started. */
    private Yssm openYssm(SplashActivity splash) {
        // The intent is removed from the queue here, so a later read on the same activity sees
        // only newer starts.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Yssm.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Yssm.class, next).setup().get();
    }

    @Test
    public void showsPolicyWithConstantsAndBothButtons() {
        // Built with no intent and no SplashActivity, so authCallback stays null; this test only
        // reads the texts.
        Yssm yssm = Robolectric.buildActivity(Yssm.class).setup().get();
        String policy = ((TextView) yssm.findViewById(R.id.textView3)).getText().toString();
        assertTrue(policy.contains("本公司（" + Constants.Company + "）"));
        assertTrue(policy.contains("发送至：" + Constants.Email));
        assertTrue(policy.contains("更新日期：" + Constants.Date));
        assertEquals("同意", ((TextView) yssm.findViewById(R.id.confirm)).getText().toString());
        assertEquals("拒绝", ((TextView) yssm.findViewById(R.id.refuse)).getText().toString());
    }

    @Test
    public void firstLaunchOpensYssmAndAssignsCallback() {
        SplashActivity splash = launch();
        openYssm(splash);
        assertNotNull(Yssm.authCallback);
        // The waiting splash stays open until confirm calls the callback.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void confirmStoresFlagFinishesWaitingSplashAndOpensSplash() {
        SplashActivity splash = launch();
        Yssm yssm = openYssm(splash);
        // performClick runs the click handler synchronously, so the assertions below see its
        // effects.
        yssm.findViewById(R.id.confirm).performClick();
        assertTrue(person.getBoolean("yssm", false));
        // The splash finishing shows that the callback was called with true.
        assertTrue(splash.isFinishing());
        assertTrue(yssm.isFinishing());
        // The new SplashActivity will find the flag set and show the splash layout.
        Intent next = shadowOf(yssm).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refuseExitsWithZeroAndStoresNothing() {
        SplashActivity splash = launch();
        Yssm yssm = openYssm(splash);
        // Saved so that finally can restore it, leaving later tests with the normal exit
        // behaviour.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Throwing turns System.exit into an exception that carries the status, so the
                // test process keeps running.
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            yssm.findViewById(R.id.refuse).performClick();
            fail("refuse did not exit");
        } catch (SecurityException e) {
            // "exit 0" proves that refuse exited with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // contains rather than getBoolean, so even a stored false would fail this assertion.
        assertFalse(person.contains("yssm"));
        assertFalse(splash.isFinishing());
        // The click marked Yssm as finishing before it reached the exit call that threw.
        assertTrue(yssm.isFinishing());
    }

    @Test
    public void launchWithFlagShowsSplashAndOpensNothing() {
        // commit writes synchronously, so the flag is in place before onCreate reads it.
        person.edit().putBoolean("yssm", true).commit();
        SplashActivity splash = launch();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // Expects activity_splash's first content view to be a TextView that shows the app name.
        TextView name = (TextView) content.getChildAt(0);
        assertEquals(app.getString(R.string.app_name), name.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The early return in onCreate skips the assignment, so the field stays as setUp left it.
        assertNull(Yssm.authCallback);
    }
}
