/*
 * Static helpers: a typed SharedPreferences write, asynchronous POSTs through the shared OkHttp
 * client, and AES encryption to Base64. enqueue turns every outcome into a JSON envelope. Any HTTP
 * response becomes {"ec":0,"data":body}, and a connection failure becomes {"ec":-1,"msg":...},
 * which RetryingCallback and ResendCallback branch on. post is enqueue plus RetryingCallback,
 * while enqueue alone leaves retries to the caller's callback.
 */
package com.taldalor.rqgame;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    /**
     * Set by SdkManager.init from the application's own ApplicationInfo.
     */
    public static String packageName;

    /**
     * The setter is chosen by runtime type; any other non-null type is cast to String, so a Double
     * value would throw ClassCastException. apply() commits asynchronously.
     */
    public static void putPreference(Context context, String file, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    public static void post(String url, RequestBody requestBody, EventDispatcher.ResultCallback callback) {
        enqueue(url, requestBody, new RetryingCallback(callback, url, requestBody));
    }

    /**
     * OkHttp runs the callback on its own background thread, not the caller's. If building the
     * request throws (e.g. an unparsable URL), the catch below prints it and no callback is
     * invoked.
     */
    public static void enqueue(String url, RequestBody requestBody, final EventDispatcher.ResultCallback callback) {
        try {
            Request request = new Request.Builder().url(url).post(requestBody).build();
            HttpClientHolder.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("ec", -1);
                        json.put("msg", "网络连接失败");
                        callback.onResult(json.toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read whatever the HTTP status, so a server error page with body
                    // "err" still yields {"ec":0,"data":"err"}.
                    String content = response.body().string();
                    try {
                        JSONObject json = new JSONObject();
                        json.put("ec", 0);
                        json.put("data", content);
                        callback.onResult(json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After Base64 decoding, the key must be 16, 24 or 32 bytes, or init throws
     * InvalidKeyException. With ECB and PKCS5 padding the output is the input rounded up to the
     * next 16-byte block, so a 15-byte input gives 16 bytes and a 16-byte input gives 32. CR and
     * LF are stripped so the result fits one form value.
     */
    public static String aesEncrypt(byte[] data, String key) throws GeneralSecurityException {
        Key k = new SecretKeySpec(Base64.decodeBase64(key), "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, k);
        byte[] encode = cipher.doFinal(data);
        return Base64.encodeBase64String(encode).replaceAll("\r", "").replaceAll("\n", "");
    }

}
