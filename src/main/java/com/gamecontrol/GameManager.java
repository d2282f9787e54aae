/*
 * Bridges native ad events and the Unity game. post_show_inter logs its type and hands an
 * interstitial request to UnifiedNativeExpressActivity2. mHandler runs on the main looper and
 * passes each message's what code to the Unity GameManager object's OnVideoResult.
 */
package com.gamecontrol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sdk.ads.UnifiedNativeExpressActivity2;
import com.sdk.utils.MainUtils;
import com.unity3d.player.UnityPlayer;

/**
 * 游戏和广告之间的桥：插屏请求和视频结果
 */
public class GameManager {

    private static final String TAG = "GameManager";

    /**
     * 视频结果：0 奖励已发放，1 视频关闭或暂无广告
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainUtils.show_log(TAG, "视频结果:" + msg.what);
            // UnitySendMessage takes only strings, so the code is sent as text: what 1 arrives in
            // Unity as "1".
            UnityPlayer.UnitySendMessage("GameManager", "OnVideoResult", String.valueOf(msg.what));
        }
    };

    /**
     * 原生模板插屏，没有广告时由它转插屏广告
     */
    public static void post_show_inter(int type) {
        MainUtils.show_log(TAG, "展示插屏 type:" + type);
        UnifiedNativeExpressActivity2.post_show_ad(0);
    }
}
