package com.taldalor.rqgame;

import okhttp3.OkHttpClient;

/**
 * The client built by SdkManager.init; every request goes through it.
 */
public class HttpClientHolder {
    /**
     * Null until init has run, so a request made earlier finds no client.
     */
    public static OkHttpClient client;
}
