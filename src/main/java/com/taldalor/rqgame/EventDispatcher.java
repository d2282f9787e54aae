/*
 * Forwards register, login and cached-event sends to ApiClient. Records new events into the
 * persistent EventApiCache store and then starts sending them, and declares the callback interface
 * used by every response handler.
 */
package com.taldalor.rqgame;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDispatcher {

    public static EventDispatcher instance = new EventDispatcher();

    public void register() {
        ApiClient.instance.register();
    }

    public void login() {
        ApiClient.instance.login();
    }

    /**
     * Each event gets the next eventTotal as its index and is stored as JSON under that index
     * string. It is written both to the "spEventApiData" preferences file and to the in-memory
     * eventCache, and the index is persisted as "eventApiIndex". Once the count reaches 5000 the
     * event is not stored and clearEventApi runs instead; e.g. event 4999 is stored, while event
     * 5000 triggers the clear.
     */
    public void recordEvent(String eventName, String value) {
        try {
            JSONObject json = new JSONObject();
            json.put("event", eventName);
            json.put("value", value);
            json.put("time", System.currentTimeMillis());
            EventApiCache.eventTotal++;
            if (EventApiCache.eventTotal >= 5000) {
                EventApiCache.clearEventApi();
            } else {
			   SdkManager.instance.log(SdkManager.LogLevel.info, "上报事件", "添加本地缓存事件数据，事件名称:"+eventName + ",参数:"  + value + ",时间戳:" + System.currentTimeMillis() + ",事件编号:" + EventApiCache.eventTotal);
                HttpHelper.putPreference(EventApiCache.appContext, "spEventApiData", EventApiCache.eventTotal + "", json.toString());
                EventApiCache.eventCache.put(EventApiCache.eventTotal + "", json.toString());
                EventApiCache.saveLocalData("eventApiIndex", EventApiCache.eventTotal);
                EventApiCache.startSending();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendEvent(String eventName, String value, String time) {
        ApiClient.instance.sendEvent(eventName, value, time);
    }

    /**
     * Receives either the HttpHelper JSON envelope or, through the wrappers, an unwrapped body or
     * fixed text.
     */
    public interface ResultCallback {

        void onResult(String result);

    }

}
