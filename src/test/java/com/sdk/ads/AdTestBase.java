/*
 * Gives each subclass a started game per test, a run(ms) that moves the main looper's simulated
 * clock, and a reflective get for static fields.
 */
package com.sdk.ads;

import android.app.Activity;
import android.provider.Settings;

import com.sdk.GameMainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Starts the game screen (which creates every ad unit) and reads the units' private statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    Activity game;
    ActivityController<GameMainActivity> controller;

    @Before
    public void startGame() {
        // Uses a local port with nothing listening, as in GameMainActivityTest, so network calls
        // fail locally.
        System.setProperty("rqgame.host", "http://127.0.0.1:9");
        // RqGame reads android_id through Settings.System, as GameLauncher's device answers it
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        controller = Robolectric.buildActivity(GameMainActivity.class).setup();
        game = controller.get();
    }

    static void run(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(null);
    }
}
