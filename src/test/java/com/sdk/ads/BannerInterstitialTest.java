/*
 * Times the banner's show, hide and reload cycle and the interstitial's show and reload against
 * the simulated clock. It reads the ad classes' statics through AdTestBase.get.
 */
package com.sdk.ads;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

/** The banner and the interstitial, started by the game screen. */
public class BannerInterstitialTest extends AdTestBase {

    @Test
    public void bannerShownOneSecondAfterReadyAtTheBottomCentreThenHiddenAndReloaded() throws Exception {
        FrameLayout box = get(BannerAD.class, "mAdContainer");
        View banner = get(BannerAD.class, "bannerView");
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((WindowManager.LayoutParams) box.getLayoutParams()).gravity);
        // The banner is attached to its container between 0.9 s and 1.1 s after start, and not
        // earlier.
        run(900);
        assertNull(banner.getParent());
        run(200);
        assertSame(box, banner.getParent());

        Object ad = get(BannerAD.class, "mVivoBanner");
        BannerAD.post_show_ad_invisible(0);
        // After a hide, the banner object stays the same for 19.9 s and is replaced by 20.1 s, so
        // the reload comes about 20 s after the hide.
        run(19900);
        assertNull(banner.getParent());
        assertSame(ad, get(BannerAD.class, "mVivoBanner"));
        run(200);
        assertNotSame(ad, get(BannerAD.class, "mVivoBanner"));
        run(1000);
        View fresh = get(BannerAD.class, "bannerView");
        banner.performClick(); // the replaced banner was destroyed: its click hides nothing
        assertSame(box, fresh.getParent());
    }

    @Test
    public void interstitialShownOverTheHiddenBannerReloadedAfterClose() throws Exception {
        run(1000);
        View banner = get(BannerAD.class, "bannerView");
        Object ad = get(InterstitialAD.class, "mVivoInterstitialAd");
        // With the banner shown, an interstitial requested now shows a dialog within 0.2 s and
        // detaches the banner. Closing it reloads the interstitial and reattaches the banner.
        InterstitialAD.show_ad_delay(0, 0);
        run(200);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertNull(banner.getParent());

        shown.dismiss();
        run(200);
        assertNotSame(ad, get(InterstitialAD.class, "mVivoInterstitialAd"));
        assertNotNull(banner.getParent());
    }
}
