/*
 * Handles the reply to one cached-event upload. On ec 0 (any HTTP response) it tells EventApiCache
 * to discard the sent event. On ec -1, or when the envelope cannot be parsed, it only clears the
 * sending flag, so the heartbeat later resends the same event. The wrapped callback receives fixed
 * text, never the server reply.
 */
package com.taldalor.rqgame;

import org.json.JSONException;
import org.json.JSONObject;

public class ResendCallback implements EventDispatcher.ResultCallback {
    public final EventDispatcher.ResultCallback callback;

    public ResendCallback(EventDispatcher.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int ec = json.optInt("ec", -1);
            if (ec == 0) {
                EventApiCache.discardSentEvent();
                if (callback != null) {
                    // Any HTTP reply counts as success here, since enqueue gives ec 0 for every
                    // response.
                    callback.onResult("重发数据成功");
                }
            } else if (ec == -1) {
                EventApiCache.sending = false;
                if (callback != null) {
                    callback.onResult("{网络连接失败，请重试}");
                }
            }
        } catch (JSONException e) {
            EventApiCache.sending = false;
            e.printStackTrace();
        }
    }
}
