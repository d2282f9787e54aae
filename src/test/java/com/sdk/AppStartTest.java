/*
 * Robolectric tests of app start. They check that the Application seeds player prefs and logs SDK
 * init. They check that the launcher SplashActivity shows a splash ad and hands off to
 * GameMainActivity on time-out, skip, failure or pause-then-resume. They check that
 * TempSplashActivity shows an ad and only finishes. GameMainActivityTest imports the logged
 * helper.
 */
package com.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.unity3d.player.R;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** App start, launch splash, hot splash. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Matches by substring against every line logged under tag, so any earlier message that
     * contains text also satisfies the check.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    static ViewGroup container(Activity a) {
        return a.findViewById(R.id.splash_container);
    }

    /**
     * Checks both halves of the hand-off: the next started intent names GameMainActivity, and the
     * splash is finishing. If nothing was started, next is null and the check fails with
     * NullPointerException instead of an assertion message.
     */
    static void assertGoesToGame(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appStartSeedsPrefsAndInitialisesSdks() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // Reads the prefs file named after the package plus ".v2.playerprefs"; mode 0 is
        // MODE_PRIVATE.
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", 0);
        assertEquals(10, prefs.getInt("TutorialState", 0));
        assertEquals(1, prefs.getInt("isReview", 0));
        assertEquals("yes", prefs.getString("TOS_Agreed", null));
        // Runs the tasks posted to the main looper during app start before the init log lines are
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(logged("VivoUnionSDK", "initSdk"));
        assertTrue(logged("SDKInit", "suceess"));
    }

    @Test
    public void launcherSplashShowsAdThenStartsGameOnTimeOver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives create, start, post-create, resume and visible, so the splash is on
        // screen before the looper runs.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, container(splash).getChildCount());
        // Back pressed during the splash must leave it open; the assertion checks that finish was
        // not called.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // Moving the simulated clock on by 3 s lets the splash time-out fire, after which the game
        // must have been started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertGoesToGame(splash);
    }

    @Test
    public void splashSkipOrFailureStartsGame() throws Exception {
        // The listener is a private field, so reflection fetches it and its callbacks are called
        // directly instead of waiting on the ad SDK.
        Field field = SplashActivity.class.getDeclaredField("unifiedVivoSplashAdListener");
        field.setAccessible(true);
        // Pass 0 sends onAdSkip and pass 1 sends onAdFailed with error code -1, each to a fresh
        // splash, and both passes must lead to the game.
        for (int i = 0; i < 2; i++) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            UnifiedVivoSplashAdListener listener = (UnifiedVivoSplashAdListener) field.get(splash);
            if (i == 0) listener.onAdSkip(); else listener.onAdFailed(new VivoAdError(-1, "x"));
            assertGoesToGame(splash);
        }
    }

    @Test
    public void splashResumeAfterPauseStartsGame() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // A pause followed by a resume, with no looper idling in between, must be enough to start
        // the game.
        controller.pause().resume();
        assertGoesToGame(controller.get());
    }

    @Test
    public void hotSplashShowsAdThenFinishes() {
        TempSplashActivity splash = Robolectric.buildActivity(TempSplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, container(splash).getChildCount());
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        // The hot splash starts no next activity, unlike the launcher splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
