/*
 * Checks the reward video and the float icon, reading what the game was told from the log lines
 * the UnityPlayer class writes. The first video play must reward and report results 0 then 1; a
 * second play before the reload gets a no-ad toast and only result 1. The icon test fires the
 * close callback by hand and brackets the reload time.
 */
package com.sdk.ads;

import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.utils.AdManager;
import com.sdk.utils.Parms;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

/** The reward video and the float icon. */
public class RewardFloatIconTest extends AdTestBase {

    @Test
    public void rewardVideoPlaysAndRewardsThenNoAdUntilTheReload() {
        // Asks for a video that rewards 3, so the expected reward message reads GiveReward(3).
        AdManager.post_show_video(3, 0);
        run(0);
        assertEquals(Arrays.asList("GiveReward(3)", "OnVideoResult(0)", "OnVideoResult(1)"), unity());

        ShadowLog.clear(); // the played video is used up; the next loads 10 s after the close
        AdManager.post_show_video(3, 0);
        run(0);
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("OnVideoResult(1)"), unity());
    }

    @Test
    public void floatIconShownWhenReadyReloadedSixBannerIntervalsAfterClose() throws Exception {
        // The icon is taken as the last child added to the activity's content view.
        ViewGroup content = game.findViewById(android.R.id.content);
        TextView icon = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("float icon", icon.getText().toString());

        Object ad = get(FloatIconAD.class, "unifiedVivoFloaticonAd");
        ((UnifiedVivoFloatIconAdListener) get(FloatIconAD.class, "floaticonListener")).onAdClose();
        // 100 ms before six banner intervals the ad object must still be the old one; 100 ms after
        // that point it must have been replaced.
        run(6L * Parms.BANNER_SHOW_INTERVAL - 100);
        assertSame(ad, get(FloatIconAD.class, "unifiedVivoFloaticonAd"));
        run(200);
        assertNotSame(ad, get(FloatIconAD.class, "unifiedVivoFloaticonAd"));
    }

    /** What the game was told through UnityPlayer.UnitySendMessage("GameManager", ...). */
    static List<String> unity() {
        // Strips the prefix, so "UnitySendMessage GameManager.GiveReward(3)" becomes
        // "GiveReward(3)".
        return ShadowLog.getLogsForTag("UnityPlayer").stream()
                .map(l -> l.msg.replace("UnitySendMessage GameManager.", "")).collect(Collectors.toList());
    }
}
