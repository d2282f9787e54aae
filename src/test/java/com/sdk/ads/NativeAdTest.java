/*
 * Checks the self-rendered native ad and the two native express ads: one ad fills a layout, one
 * goes into a container, and one sits in its own window and reloads five seconds after closing.
 * Tests call the ad classes' static entry points and read their private fields with the base class
 * helper get. They treat run(ms) as letting that many milliseconds of posted main-thread work run.
 * SDK events are simulated by calling the stored listeners directly. Every path with no ad ready
 * must end in an interstitial dialog, which interstitialShown checks and dismisses.
 */
package com.sdk.ads;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gamecontrol.GameManager;
import com.sdk.GameMainActivity;
import com.unity3d.player.R;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.*;

/** The native ad, the native express ad in the layout and in its own window. */
public class NativeAdTest extends AdTestBase {

    @Test
    public void nativeAdFillsTheLargeImageLayoutAndCloseEmptiesIt() throws Exception {
        NativeAD_New.show_ad_delay(1, 0);
        run(0);
        FrameLayout box = get(NativeAD_New.class, "mllContent");
        View ad = box.getChildAt(0);
        // The title is the one NativeResponse.getTitle returns, so this shows the response was
        // bound into the inflated layout.
        assertEquals("Stand-in native ad", text(ad, R.id.tv_app_title));
        // NativeResponse.getAPPStatus returns 0, and the install button is expected to take the
        // not-installed colour for that status.
        assertEquals(game.getColor(R.color.install_btn_not_installed),
                ((ColorDrawable) ad.findViewById(R.id.btn_install).getBackground()).getColor());
        assertEquals("广告", text(ad, R.id.tv_ad_mark_text));
        // For the image, title and install button, the view must have a height, and its bottom
        // edge (y in the window plus height) must not pass the container's height, so nothing is
        // cut off at the bottom.
        for (int id : new int[]{R.id.iv_image, R.id.tv_app_title, R.id.btn_install}) {
            View v = ad.findViewById(id);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(v.getHeight() > 0 && at[1] + v.getHeight() <= box.getHeight());
        }
        // Closing must remove the ad view from the container and leave it empty.
        ad.findViewById(R.id.native_ad_close_btn).performClick();
        assertEquals(0, box.getChildCount());

        assertTrue(box.isAttachedToWindow());
        // Tearing down the game activity must detach the container that was in its window.
        controller.pause().stop().destroy();
        run(0);
        assertFalse(box.isAttachedToWindow());
        // the next game screen gets the overlay in its own window
        ShadowWindowManagerImpl windows = Shadow.extract(Robolectric.buildActivity(GameMainActivity.class).setup().get().getWindowManager());
        assertTrue(windows.getViews().contains(get(NativeAD_New.class, "mllContent")));
    }

    @Test
    public void expressAdShownInTheLayoutContainer() {
        UnifiedNativeExpressActivity.showAd();
        // The container is found under the static mAdContainer layout held by GameMainActivity.
        ViewGroup box = GameMainActivity.mAdContainer.findViewById(R.id.native_express_container);
        assertTrue(box.getChildAt(0) instanceof VivoNativeExpressView);
    }

    @Test
    public void expressWindowShownOnRequestHiddenOnCloseReloadedInFiveSeconds() throws Exception {
        FrameLayout box = get(UnifiedNativeExpressActivity2.class, "mAdContainer");
        Object ad = get(UnifiedNativeExpressActivity2.class, "nativeExpressAd");
        // Calls the stored listener's close callback by hand, as the SDK would when the user
        // closes the ad.
        express(UnifiedNativeExpressActivity2.class).onAdClose(null);
        assertEquals(View.GONE, box.getVisibility());
        // At 4.9 s the ad object is unchanged; by 5.1 s it has been replaced, which brackets a
        // reload at five seconds after the close.
        run(4900);
        assertSame(ad, get(UnifiedNativeExpressActivity2.class, "nativeExpressAd"));
        run(200);
        assertNotSame(ad, get(UnifiedNativeExpressActivity2.class, "nativeExpressAd"));

        // A show request must make the hidden window visible again with an express view inside,
        // added to the game activity's window.
        GameManager.post_show_inter(1);
        run(0);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(box.getChildAt(0) instanceof VivoNativeExpressView);
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        assertTrue(windows.getViews().contains(box));
    }

    @Test
    public void noAdFallsBackToTheInterstitial() throws Exception {
        UnifiedNativeExpressActivity.HideAd(); // drops the ready ad; the new one is still loading
        UnifiedNativeExpressActivity.showAd();
        interstitialShown();

        // A fresh NativeAD_New instance is enough to trigger the fallback, so the interstitial
        // path does not depend on a loaded ad.
        new NativeAD_New().onNoAD(new AdError(-1, "x"));
        interstitialShown();

        // After the express ad fails to load, showAd has nothing to show and must fall back.
        express(UnifiedNativeExpressActivity.class).onAdFailed(new VivoAdError(-1, "x"));
        UnifiedNativeExpressActivity.showAd();
        interstitialShown();

        express(UnifiedNativeExpressActivity2.class).onAdFailed(new VivoAdError(-1, "x"));
        GameManager.post_show_inter(1);
        interstitialShown();
    }

    /**
     * Reads the private expressListener field of the given ad class, so tests can fire its
     * callbacks.
     */
    static UnifiedVivoNativeExpressAdListener express(Class<?> unit) throws Exception {
        return get(unit, "expressListener");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Dismissing the dialog means the next call fails unless a new dialog is shown, because
     * getLatestDialog would otherwise return this one still showing.
     */
    static void interstitialShown() {
        run(0);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        shown.dismiss();
        run(0);
    }
}
