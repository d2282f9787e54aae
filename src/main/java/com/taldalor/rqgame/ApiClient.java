/*
 * Builds form-encoded POST requests to the configured base URL for three server actions (device
 * registration, login and the upload of one cached event) and logs the server's replies. register
 * and login go through HttpHelper.post, so a network failure is handed to RetryingCallback for a
 * resend. sendEvent instead uses HttpHelper.enqueue with a ResendCallback, which either drops the
 * sent event from EventApiCache or clears its sending flag. login and sendEvent both refuse to run
 * until config.pid is positive, and the pid arrives through register's reply via
 * EventApiCache.onPidReceived. All request fields are read from the shared
 * SdkManager.instance.config.
 */
package com.taldalor.rqgame;

import java.security.GeneralSecurityException;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Shared singleton; EventDispatcher forwards its register, login and sendEvent calls here.
     */
    public static ApiClient instance = new ApiClient();

    public int limit = 1000;

    public void register() {
        SdkManager.instance.log(SdkManager.LogLevel.info, "注册pid", "进行注册");
        // Because register uses post, this receives the raw response body that RetryingCallback
        // unwraps from the ec/data envelope, not the envelope itself. Missing keys default to 0,
        // and each flag is true only for the exact value 1; e.g. {"pid":42,"newDeviceId":1} gives
        // pid 42, newDeviceId true, newPid false. A body that is not JSON is only printed.
        EventDispatcher.ResultCallback callback = new EventDispatcher.ResultCallback() {
            @Override
            public void onResult(String result) {
                SdkManager.instance.log(SdkManager.LogLevel.info, "注册pid", "注册信息反馈:" + result);
                try {
                    JSONObject json = new JSONObject(result);
					EventApiCache.onPidReceived(json.optInt("pid", 0), json.optInt("newDeviceId", 0) == 1, json.optInt("newPid", 0) == 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // baseUrl already ends in "/api/v1", which SdkManager.init appends.
        String url = SdkManager.instance.config.baseUrl;
        RequestBody body;
        // Every source except Source.oppo sends the identifiers as plain text. Source.oppo sends
        // the same fields plus AES-encrypted copies of imei and oaid.
        if (SdkManager.instance.config.source != RqGame.Source.oppo) {

            body = new FormBody.Builder()
                    .add("action", "register")
                    .add("channel", SdkManager.instance.config.channel)
                    .add("package", SdkManager.instance.config.packageName)
                    .add("imei", SdkManager.instance.config.imei)
                    .add("mac", SdkManager.instance.config.mac)
					.add("oaid", SdkManager.instance.config.oaid)
					.add("androidid", SdkManager.instance.config.androidId)
                    .add("ver", SdkManager.instance.config.version + "")
                    .build();

        } else {
            // Both stay null if aesEncrypt throws, and are then passed to the form builder as they
            // are.
            String imei_oppo = null;
			String oaid_oppo = null;
            try {
                // An empty identifier is sent as an empty string instead of being encrypted.
                // aesEncrypt Base64-decodes the key string before use.
                imei_oppo = SdkManager.instance.config.imei.length() != 0 ? HttpHelper.aesEncrypt(SdkManager.instance.config.imei.getBytes(), "AES_KEY_BASE64_PLACEHOLDER") : "";
				oaid_oppo = SdkManager.instance.config.oaid.length() != 0 ? HttpHelper.aesEncrypt(SdkManager.instance.config.oaid.getBytes(), "AES_KEY_BASE64_PLACEHOLDER") : "";
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
                body = new FormBody.Builder()
                    .add("action", "register")
                    .add("channel", SdkManager.instance.config.channel)
                    .add("package", SdkManager.instance.config.packageName)
                    .add("imei", SdkManager.instance.config.imei)
					.add("imei_oppo", imei_oppo)
                    .add("mac", SdkManager.instance.config.mac)
					.add("oaid", SdkManager.instance.config.oaid)
					.add("oaid_oppo", oaid_oppo)
                    .add("androidid", SdkManager.instance.config.androidId)
                    .add("ver", SdkManager.instance.config.version + "")
                    .build();
        }
        // post wraps the callback in RetryingCallback, so a connection failure resends this same
        // URL and body.
        HttpHelper.post(url, body, callback);
    }

    public void login() {
        // A pid of 0 means register has not yet produced one, so login is skipped rather than sent
        // with an invalid id.
        if (SdkManager.instance.config.pid <= 0) {
            SdkManager.instance.log(SdkManager.LogLevel.error, "登录", "进行登录失败,当前用户PID异常, pid:"+SdkManager.instance.config.pid);
            return;
        }
        SdkManager.instance.log(SdkManager.LogLevel.info, "登录", "进行登录, pid:"+SdkManager.instance.config.pid);
        EventDispatcher.ResultCallback callback = new EventDispatcher.ResultCallback() {
            @Override
            public void onResult(String result) {
                SdkManager.instance.log(SdkManager.LogLevel.info, "登录", "登录信息反馈:" + result);
            }
        };
        String url = SdkManager.instance.config.baseUrl;
        RequestBody body = new FormBody.Builder()
                .add("action", "login")
                .add("pid", SdkManager.instance.config.pid + "")
                .build();
        HttpHelper.post(url, body, callback);
    }

    /**
     * Sends one cached event. The callback below only logs; the real bookkeeping is done by
     * ResendCallback.
     */
    public void sendEvent(String event, String value, String timestamp) {
        if (SdkManager.instance.config.pid <= 0) {
            SdkManager.instance.log(SdkManager.LogLevel.error, "发送本地缓存事件", "发送本地缓存事件失败，当前用户PID异常, pid:"+SdkManager.instance.config.pid);
            // Clearing the flag lets HeartbeatTask try again on its next 30-second tick instead of
            // staying blocked.
            EventApiCache.sending = false;
            return;
        }
		SdkManager.instance.log(SdkManager.LogLevel.info, "发送本地缓存事件", "发送本地缓存事件数据  事件名称:" + event + ",参数:" + value + ",时间戳:" + timestamp);
        EventDispatcher.ResultCallback callback = new EventDispatcher.ResultCallback() {
			@Override
			public void onResult(String result) {
				SdkManager.instance.log(SdkManager.LogLevel.info, "发送本地缓存事件", "发送本地缓存事件反馈信息 " + result);
			}
		};
        String url = SdkManager.instance.config.baseUrl;
        // `value + ""` turns a null value into the text "null" instead of passing null to the form
        // builder.
        RequestBody body = new FormBody.Builder()
                .add("action", "event")
                .add("event", event)
                .add("pid", SdkManager.instance.config.pid + "")
                .add("value", value + "")
                .add("time", timestamp + "")
				.build();
        // Uses enqueue directly with no RetryingCallback; retries come from the heartbeat
        // resending the same event.
        HttpHelper.enqueue(url, body, new ResendCallback(callback));
    }

}
