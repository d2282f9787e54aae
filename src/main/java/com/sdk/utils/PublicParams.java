/*
 * Holds the customer-service email, logs ad events, and counts shows per tag in a static map that
 * lasts for the life of the process.
 */
package com.sdk.utils;

import java.util.HashMap;

/**
 * 公共参数：客服邮箱、广告事件记录和展示次数控制
 */
public class PublicParams {

    private static final String TAG = "PublicParams";

    public static String Email = "service@game.example.com";

    private static HashMap<String, Integer> showCounts = new HashMap<String, Integer>();

    public static void TG_Event(String tag, String event) {
        MainUtils.show_log(tag, "广告事件: " + event);
    }

    /**
     * 按标签计数，次数未到上限时计一次并返回true
     */
    public static boolean checkCanShow(String tag, int max) {
        // A tag not seen before counts as 0. With max 2, the first two calls store 1 and then 2
        // and return true, and every later call returns false. A max of 0 or less always refuses.
        Integer count = showCounts.get(tag);
        int shown = count == null ? 0 : count;
        if (shown >= max) {
            MainUtils.show_log(TAG, tag + " 已达到展示上限: " + max);
            return false;
        }
        showCounts.put(tag, shown + 1);
        return true;
    }
}
