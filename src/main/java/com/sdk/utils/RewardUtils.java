/*
 * Logs the reward type, then sends it as text to the Unity GameManager object's GiveReward method.
 */
package com.sdk.utils;

import com.unity3d.player.UnityPlayer;

/**
 * 把奖励交给游戏
 */
public class RewardUtils {

    private static final String TAG = "RewardUtils";

    public static void giveReward(int type) {
        MainUtils.show_log(TAG, "发放奖励 type:" + type);
        UnityPlayer.UnitySendMessage("GameManager", "GiveReward", String.valueOf(type));
    }
}
