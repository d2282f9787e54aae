/*
 * Checks what each DialogButtonListener button does, seen only through log output. The two reward
 * buttons must each send GiveReward with the current video_ad_type through UnityPlayer, and the
 * three first clicks together leave a single line under the listener's own tag. SHOW_VIDEO must
 * play the loaded video, which rewards a third time once the main looper has run.
 */
package com.sdk.interfaces;

import android.app.Activity;

import com.sdk.ads.RewardVideoAD;
import com.sdk.utils.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DialogButtonListenerTest {

    /**
     * Collects the message text of every log entry under the tag, in the order logged.
     */
    static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) out.add(i.msg);
        return out;
    }

    // EXIT_APP is never clicked: it ends the process.
    @Test
    public void buttonsLogGiveRewardAndShowVideo() {
        RewardVideoAD.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        ShadowLooper.idleMainLooper(); // the video loads
        // The reward messages carry this value, so each gift below reads GiveReward(7).
        AdManager.video_ad_type = 7;

        new DialogButtonListener(DialogButtonListener.NOT_WORK).onClick(null, 0);
        new DialogButtonListener(DialogButtonListener.GET_GEM_100).onClick(null, 0);
        new DialogButtonListener(DialogButtonListener.GET_MONEY_500).onClick(null, 0);
        assertEquals(1, logs("DialogButtonListener").size());
        String gift = "UnitySendMessage GameManager.GiveReward(7)";
        assertEquals(Arrays.asList(gift, gift), logs("UnityPlayer"));

        new DialogButtonListener(DialogButtonListener.SHOW_VIDEO).onClick(null, 0);
        // Idling lets the video play and close on the main looper before its reward is read as the
        // third message.
        ShadowLooper.idleMainLooper();
        assertEquals(gift, logs("UnityPlayer").get(2));
    }
}
