/*
 * Each test moves the simulated clock with run and detects a reload as a new object in the ad
 * class's static field.
 */
package com.sdk.ads;

import android.view.View;

import com.sdk.utils.Parms;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

/** The rules the ads rest on: retry after a failed load, the interstitial cap, launchPause postponing the banner hide. */
public class AdRulesTest extends AdTestBase {
    static final VivoAdError ERR = new VivoAdError(-1, "x");

    @Test
    public void failedLoadsOfBannerInterstitialAndVideoRetryAfterTenSeconds() throws Exception {
        Object banner = get(BannerAD.class, "mVivoBanner");
        Object inter = get(InterstitialAD.class, "mVivoInterstitialAd");
        Object video = RewardVideoAD.mVideoAD;
        // All three failures are reported at the same moment, so all three retries fall between
        // 9.9 s and 10.1 s.
        new BannerAD().onAdFailed(ERR);
        new InterstitialAD().onAdFailed(ERR);
        new RewardVideoAD().onAdFailed(ERR);
        run(9900);
        // The same object means no reload has happened yet; a different object after another 0.2 s
        // means the retry ran.
        assertSame(banner, get(BannerAD.class, "mVivoBanner"));
        assertSame(inter, get(InterstitialAD.class, "mVivoInterstitialAd"));
        assertSame(video, RewardVideoAD.mVideoAD);
        run(200);
        assertNotSame(banner, get(BannerAD.class, "mVivoBanner"));
        assertNotSame(inter, get(InterstitialAD.class, "mVivoInterstitialAd"));
        assertNotSame(video, RewardVideoAD.mVideoAD);
    }

    @Test
    public void interstitialShowsStopAtTheCap() {
        // With a cap of 1, the second show after close and reload is refused, so only one dialog
        // has been shown.
        Parms.INTERSTITIAL_MAX_NUM = 1;
        InterstitialAD.show_ad_delay(0);
        run(100);
        ShadowDialog.getLatestDialog().dismiss();
        run(100); // closed and reloaded: ready again
        InterstitialAD.show_ad_delay(0);
        run(100);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void launchPausePostponesTheBannerHideEveryTwoSeconds() throws Exception {
        // The first second lets the banner be shown before a hide is requested.
        run(1000);
        View banner = get(BannerAD.class, "bannerView");
        Parms.launchPause = true;
        BannerAD.post_show_ad_invisible(0);
        // While launchPause is set, the banner is still attached after 2 s. Once the flag is
        // cleared, the next 2 s retry removes it: it is still attached at 3.9 s and gone by 4.1 s
        // after the request.
        run(2000);
        assertNotNull(banner.getParent());
        Parms.launchPause = false;
        run(1900);
        assertNotNull(banner.getParent());
        run(200);
        assertNull(banner.getParent());
    }
}
