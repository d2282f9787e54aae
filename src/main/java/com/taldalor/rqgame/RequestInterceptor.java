/*
 * OkHttp calls intercept for each request on a client this interceptor is added to. The log line
 * goes through SdkManager.instance, which must be set before any request runs.
 */
package com.taldalor.rqgame;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and passes it on unchanged.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        SdkManager.instance.log(SdkManager.LogLevel.info, "网络请求", request.method() + " " + request.url());
        return chain.proceed(request);
    }
}
