/*
 * Public static entry points for the host app. Each call forwards to SdkManager.instance and
 * catches any exception, logging it under its own tag so nothing is thrown back to the caller.
 * init has to run first, because trackEvent drops events while the SDK is uninitialised or
 * disabled.
 */
package com.taldalor.rqgame;

import android.content.Context;
import android.util.Log;

public class RqGame {

    public static void init(Context context, String baseUrl, Source source, String channel, int version, boolean debug, boolean enable) {
        try {
            SdkManager.instance.init(context, baseUrl, source, channel, version, debug, enable);
        } catch (Exception e) {
            Log.e("RqGame.init()", e.toString());
        }
    }

    /**
     * When enabled, the callback replaces any earlier one. If a pid is already known it fires at
     * once with both flags false; otherwise it is only stored for later. When disabled, nothing is
     * stored.
     */
    public static void getPid(GetPidCallback callback) {
        try {
			if (!SdkManager.instance.enabled) {
                 SdkManager.instance.log(SdkManager.LogLevel.info, "未启用", null);
				
			}else{
				SdkManager.instance.pidCallback = callback;
				if(SdkManager.instance.config.pid > 0) {
					SdkManager.instance.pidCallback.complete(SdkManager.instance.config.pid, false,false);
				}
			}


        } catch (Exception e) {
            Log.e("RqGame.getPid()", e.toString());
        }
    }

    /**
     * An enum constant's toString is its name, e.g. maxlevel gives "maxlevel"; trackEvent
     * lowercases the name anyway.
     */
    public static void sendEvent(SendEventName eventName, String value) {
        try {
            SdkManager.instance.trackEvent(eventName.toString(), value);
        } catch (Exception e) {
            Log.e("RqGame.sendEvent()", e.toString());
        }
    }

    public static void sendEvent(String eventName, String value) {
        try {
            SdkManager.instance.trackEvent(eventName, value);
        } catch (Exception e) {
            Log.e("RqGame.sendEvent()", e.toString());
        }
    }

    public enum Source {
        toutiao, kuaishou, oppo, huawei, aiqiyi, vivo, other
    }

    public enum SendEventName {
        actorid, login, exception, target, rewardvideofinish, rewardvideounfinish, maxlevel,adsarpu,payarpu
    }

    public interface GetPidCallback {
        void complete(int pid, boolean newDeviceId, boolean newPid);
    }

}
