/*
 * Wraps Android info and error logging and makes percentage rolls from one shared Random.
 */
package com.sdk.utils;

import android.util.Log;

import java.util.Random;

/**
 * 日志和概率工具
 */
public class MainUtils {

    private static Random random = new Random();

    public static void show_log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void showExceptionLog(String tag, Exception e) {
        Log.e(tag, "异常: " + e, e);
    }

    /**
     * rate为百分比，100表示总是展示
     */
    public static boolean can_show_ad_by_rate(int rate) {
        // nextInt(100) yields 0..99, so a rate of 30 passes 30 of the 100 values, 0 never passes,
        // and 100 or more always passes.
        return random.nextInt(100) < rate;
    }
}
