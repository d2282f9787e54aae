/*
 * Unwraps HttpHelper's envelope for post. On ec 0 the wrapped callback gets the raw response body,
 * defaulting to "" if absent. On ec -1 a new thread runs RetryTask with this object, which carries
 * the url and body needed to resend the same request. Other ec values and unparsable text are
 * dropped.
 */
package com.taldalor.rqgame;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RetryingCallback implements EventDispatcher.ResultCallback {
    public final EventDispatcher.ResultCallback callback;
    public final String url;
    public final RequestBody body;

    public RetryingCallback(EventDispatcher.ResultCallback callback, String url, RequestBody body) {
        this.callback = callback;
        this.url = url;
        this.body = body;
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int ec = json.optInt("ec", -1);
            if (ec == 0) {
                String data = json.optString("data", "");
                if (callback != null) {
                    callback.onResult(data);
                }
            } else if (ec == -1) {
                new Thread(new RetryTask(this)).start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
