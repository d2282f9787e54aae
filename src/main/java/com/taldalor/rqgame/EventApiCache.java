package com.taldalor.rqgame;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventApiCache {
    static public void startSending() {
        if (sending) return;
        sending = true;
        sendNextEvent();
    }

    // 逐条发送缓存的事件，全部发送完后重置计数。
    static public void sendNextEvent() {
        if (sentIndex == eventTotal) {
            // 上报完毕
            sending = false;
            eventTotal = 0;
            sentIndex = 0;
            saveLocalData("eventApiIndex", 0);
        } else {
            String eventJsonstr = eventCache.get(sentIndex + 1 + "");
            if (eventJsonstr == null) return;

            try {
                JSONObject jsonObject = new JSONObject(eventJsonstr);
                String event = jsonObject.optString("event", "null");
                String value = jsonObject.optString("value", "null");
                String time = jsonObject.optString("time", "null");

                EventDispatcher.instance.sendEvent(event, value, time);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    static public void onPidReceived(int pid, boolean newDeviceId, boolean newPid) {
        if (pid <= 0) return;
        SdkManager.instance.config.pid = pid;
        saveLocalData("isRegistered", true);
        saveLocalData("PID", SdkManager.instance.config.pid);
        if (SdkManager.instance.pidCallback != null) {
            SdkManager.instance.pidCallback.complete(pid, newDeviceId, newPid);
        }
        SdkManager.instance.log(SdkManager.LogLevel.info, "PID", SdkManager.instance.config.pid + "");
    }

    // 丢一条发送过的eventApi。
    static public void discardSentEvent() {
        String key = "" + (sentIndex + 1);
        SharedPreferences eventApiData = appContext.getSharedPreferences("spEventApiData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = eventApiData.edit();
        editor.remove(key);
        editor.apply();
        eventCache.remove(sentIndex + 1 + "");
        sentIndex++;
        sendNextEvent();
    }

    // 清空所有。
    public static void clearEventApi() {
        // 超出上限，清空全部。
        SdkManager.instance.log(SdkManager.LogLevel.error, "上报事件", "发送EventAPI溢出上限,清空所有上报事件");

        SharedPreferences eventApiData = appContext.getSharedPreferences("spEventApiData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = eventApiData.edit();
        editor.clear();
        editor.apply();

        eventCache.clear();
        eventTotal = 0;
        sentIndex = 0;
        saveLocalData("eventApiIndex", 0);

        RqGame.sendEvent(RqGame.SendEventName.exception, null);
    }

    static public void saveLocalData(String key, Object value) {
        HttpHelper.putPreference(appContext, "spLocalData", key, value);
    }
    static public Object getLocalData(String key, Object defV) {
        SharedPreferences sp = appContext.getSharedPreferences("spLocalData", Context.MODE_PRIVATE);
        if (defV instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defV);
        } else if (defV instanceof Float) {
            return sp.getFloat(key, (Float) defV);
        } else if (defV instanceof Integer) {
            return sp.getInt(key, (Integer) defV);
        } else if (defV instanceof Long) {
            return sp.getLong(key, (Long) defV);
        } else if (defV instanceof String) {
            return sp.getString(key, (String) defV);
        }
        return null;
    }

    public static Context appContext;
    public static Map<String, String> eventCache;
    public static int eventTotal;

    public static boolean sending;
    public static int sentIndex;
}
