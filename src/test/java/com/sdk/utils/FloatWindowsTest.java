/*
 * Checks the floating ball that FloatWindows and ReviewFloatWindow add to the window manager: its
 * size and image, drag handling, close button and reshowing, all read back from Robolectric's
 * shadow window manager. Each test gets a fresh activity and ball from @Before, with canShowFloat
 * set first. @After clears the static Parms.launchPause so a paused test does not leak into the
 * next. idle moves the main looper's clock, which matters because the click restore after a drag
 * and the paused close both run later.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowsTest {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Counts calls to the ball's click listener.
     */
    int clicks;
    View.OnClickListener listener = v -> clicks++;

    @Before
    public void ball() {
        FloatWindows.canShowFloat = true;
        FloatWindows.onCreate(activity, true, listener, "more.png");
    }

    @After
    public void unpause() {
        Parms.launchPause = false;
    }

    List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void showsDraggableBallWithCloseButton() {
        ViewGroup frame = (ViewGroup) FloatWindows.floatWindowsImg.getParent();
        assertTrue(windows().contains(frame));
        ImageView ball = FloatWindows.floatWindowsImg;
        // The ball is 40 dp wide, converted with the same ViewUtils helper the code uses.
        assertEquals(ViewUtils.dip2px(activity, 40), ball.getLayoutParams().width);
        assertNotNull(ball.getDrawable());
        // The frame must hold a view with id 19; the close tests click it by that id.
        assertNotNull(frame.findViewById(19));
    }

    @Test
    public void tapKeepsClickButDragRestoresItLater() {
        ImageView ball = FloatWindows.floatWindowsImg;
        // A tap without movement must leave the click listener in place; clicks is reset
        // afterwards so only the performClick below is counted.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
        idle(0);
        clicks = 0;
        assertTrue(ball.performClick());
        assertEquals(1, clicks);

        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ((View) ball.getParent()).getLayoutParams();
        // Dragging from (10,10) to (40,30) must move the window by the finger's offset: lp.x
        // becomes 30 and lp.y becomes 20.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, 40, 30);
        idle(200);
        touch(ball, MotionEvent.ACTION_UP, 40, 30);
        assertEquals(30, lp.x);
        assertEquals(20, lp.y);
        // 400 ms after the release the click listener is still removed, so the drag is not taken
        // as a tap; by 500 ms it is back.
        idle(400);
        assertFalse(ball.hasOnClickListeners());
        idle(100);
        assertTrue(ball.performClick());
    }

    @Test
    public void closeButtonRemovesWindowAndBlocksShow() {
        ViewGroup frame = (ViewGroup) FloatWindows.floatWindowsImg.getParent();
        // The close button removes the window, and a later show request leaves the frame GONE
        // instead of bringing it back.
        frame.findViewById(19).performClick();
        assertFalse(windows().contains(frame));
        FloatWindows.showFloatWindows();
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void closedBallShowsAgainAndASecondRemovalIsHarmless() {
        // After a close, showFloatWindows re-adds the frame; clicking twice removes it, and the
        // second removal must not throw.
        FloatWindows.closeFloatWindows();
        FloatWindows.showFloatWindows();
        View frame = (View) FloatWindows.floatWindowsImg.getParent();
        assertTrue(windows().contains(frame));
        FloatWindows.floatWindowsImg_Click();
        FloatWindows.floatWindowsImg_Click();
        assertFalse(windows().contains(frame));
    }

    @Test
    public void launchPausePostponesClose() {
        View frame = (View) FloatWindows.floatWindowsImg.getParent();
        // While launchPause is set, the close is held back for at least 4 s; once it is cleared,
        // the close happens within 2 s.
        Parms.launchPause = true;
        FloatWindows.closeFloatWindows();
        idle(4000);
        assertTrue(windows().contains(frame));
        Parms.launchPause = false;
        idle(2000);
        assertFalse(windows().contains(frame));
    }

    @Test
    public void reviewBallClosesAndReshows() {
        // n counts the review ball's window together with the FloatWindows ball from @Before.
        ReviewFloatWindow.onCreate(activity, false, listener, "more.png");
        int n = windows().size();
        ReviewFloatWindow.closeFloatWindows();
        assertEquals(n - 1, windows().size());
        // The posted show only runs once the looper idles, and the ball comes back as the last
        // window with its image set.
        ReviewFloatWindow.post_show_float_windows();
        idle(0);
        assertEquals(n, windows().size());
        ViewGroup frame = (ViewGroup) windows().get(n - 1);
        assertNotNull(((ImageView) frame.getChildAt(0)).getDrawable());

        // As with FloatWindows, a direct show after a close re-adds the window, and a doubled
        // click removes it only once.
        ReviewFloatWindow.closeFloatWindows();
        ReviewFloatWindow.showFloatWindows();
        assertEquals(n, windows().size());
        ReviewFloatWindow.floatWindowsImg_Click();
        ReviewFloatWindow.floatWindowsImg_Click();
        assertEquals(n - 1, windows().size());
    }
}
