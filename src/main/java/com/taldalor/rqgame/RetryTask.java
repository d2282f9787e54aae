package com.taldalor.rqgame;

/**
 * Waits, then posts the failed request again with the same callback, so a further failure retries
 * again.
 */
public class RetryTask implements Runnable {
    public static final long RETRY_DELAY_MILLIS = 3000;

    public final RetryingCallback callback;

    public RetryTask(RetryingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The wait blocks only this task's thread.
            Thread.sleep(RETRY_DELAY_MILLIS);
        } catch (InterruptedException e) {
            // An interrupt during the wait drops this retry and any that would follow it.
            return;
        }
        SdkManager.instance.log(SdkManager.LogLevel.info, "网络重试", callback.url);
        // Reuses the failed request's URL and body.
        HttpHelper.enqueue(callback.url, callback.body, callback);
    }
}
