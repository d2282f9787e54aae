/*
 * Robolectric tests of GameMainActivity. They cover ad, login and more-button setup, the repeating
 * interstitial timer, the interstitial on every third resume, the back-key exit dialog, the more
 * menu and the background check. Before each test, start() sets a fixed android_id and points
 * rqgame.host at a port with nothing listening. Because GameMainActivity.num and isVideo are
 * static, start() resets them before building a fresh activity. count and moreButton read the log
 * and the added windows.
 */
package com.sdk;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sdk.utils.PublicParams;
import com.taldalor.rqgame.SdkManager;
import com.vivo.unionsdk.open.VivoAccountCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static android.content.DialogInterface.*;
import static com.sdk.AppStartTest.logged;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The game screen, back key, "more" menu, customer service, background check. */
@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {
    static final String HOST = "http://127.0.0.1:9"; // nothing listens: RqGame retries in the background

    ActivityController<GameMainActivity> controller;
    GameMainActivity game;

    @Before
    public void start() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The same android_id is written to both Settings.Secure and Settings.System, so either
        // table gives the same value.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Settings.System.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        System.setProperty("rqgame.host", HOST);
        GameMainActivity.num = 0;
        GameMainActivity.isVideo = false;
        controller = Robolectric.buildActivity(GameMainActivity.class).setup();
        game = controller.get();
        // Runs the first 100 ms of main-looper work after setup before each test body.
        idle(100);
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Counts matching lines, unlike logged, which only reports whether one exists. It is used
     * where the number of logins matters.
     */
    static int count(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) n += item.msg.contains(text) ? 1 : 0;
        return n;
    }

    /**
     * Scans the windows added through the WindowManager for one whose first child is a clickable
     * ImageView. When several match the last wins, and null means none was found.
     */
    View moreButton() {
        ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        View found = null;
        for (View v : windows.getViews()) {
            View child = v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(0) : null;
            if (child instanceof ImageView && child.hasOnClickListeners()) found = child;
        }
        return found;
    }

    @Test
    public void gameScreenSetsUpAdsLoginMoreButtonRqGameAndTimer() throws Exception {
        // The static mAdContainer must belong to this activity's window: its root view is this
        // activity's decor view.
        assertSame(game.getWindow().getDecorView(), GameMainActivity.mAdContainer.getRootView());
        assertEquals(1, count("SDKInit", "登录成功"));
        // The login callback is private, so reflection fetches it. Cancelling login through it
        // must produce a second "登录成功" line once the looper runs.
        Field field = GameMainActivity.class.getDeclaredField("mAccountCallback");
        field.setAccessible(true);
        ((VivoAccountCallback) field.get(game)).onVivoAccountLoginCancel();
        idle(0);
        assertEquals(2, count("SDKInit", "登录成功"));
        for (String tag : new String[]{"BannerAD", "InterstitialAD", "RewardVideoAD", "NativeAD_New"}) {
            assertFalse(tag, ShadowLog.getLogsForTag(tag).isEmpty());
        }
        // Expects exactly two "init" lines under this tag, in line with the two native express
        // classes that VivoAdApi.onCreate initialises.
        assertEquals(2, count("UnifiedNativeExpressActivity_LONG", "init"));
        assertTrue(logged("FloatIconAD", "showAd"));
        assertNotNull(moreButton());
        // The base URL is the rqgame.host value set in start() with "/api/v1" appended.
        assertEquals(HOST + "/api/v1", SdkManager.instance.config.baseUrl);
        // Message 2 on GameMainActivity.handler is the repeating interstitial timer. After 70 s of
        // simulated time an interstitial has been requested, and message 2 is queued again.
        assertTrue(GameMainActivity.handler.hasMessages(2));
        ShadowLog.clear();
        idle(70000);
        assertTrue(logged("GameManager", "展示插屏"));
        assertTrue(GameMainActivity.handler.hasMessages(2));
    }

    @Test
    public void resumesAfterTheThirdShowInterstitialUnlessVideoJustShowed() {
        // Two pause and resume cycles must not queue message 1. The third cycle does, and 1.5 s
        // later an interstitial has been requested and isVideo is set.
        for (int i = 0; i < 2; i++) controller.pause().resume();
        assertFalse(GameMainActivity.handler.hasMessages(1));
        controller.pause().resume();
        assertTrue(GameMainActivity.handler.hasMessages(1));
        ShadowLog.clear();
        idle(1500);
        assertTrue(logged("GameManager", "展示插屏"));
        assertTrue(GameMainActivity.isVideo);
        // With isVideo set, the next resume queues no message 1 and clears the flag.
        controller.pause().resume();
        assertFalse(GameMainActivity.handler.hasMessages(1));
        assertFalse(GameMainActivity.isVideo);
    }

    @Test
    public void backKeyShowsExitDialogAndCancelStays() {
        // onKeyDown returns true, so the back key is consumed and the exit dialog becomes the
        // latest AlertDialog.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.getButton(BUTTON_POSITIVE)); // confirm exits the process: never clicked
        dialog.getButton(BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void moreButtonOpensMenuAndWatchVideoGivesReward() {
        moreButton().performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", menu.getButton(BUTTON_NEUTRAL).getText().toString()); // never clicked
        assertEquals("取消", menu.getButton(BUTTON_NEGATIVE).getText().toString());
        // The positive button is the watch-video one. After the click and 100 ms of looper time,
        // Unity must have received a GiveReward message.
        menu.getButton(BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(logged("UnityPlayer", "GameManager.GiveReward("));
        moreButton().performClick();
        // Item 0 opens the help dialog, whose message must be PublicParams.Email.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(PublicParams.Email, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void isHomeFalseInForegroundTrueInBackground() {
        assertFalse(GameMainActivity.isHome(game));
        // A process entry for this package with IMPORTANCE_CACHED makes isHome report the app as
        // in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pkgList = new String[]{game.getPackageName()};
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        assertTrue(GameMainActivity.isHome(game));
    }
}
