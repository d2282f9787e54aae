/*
 * Every 30 seconds on its Handler, starts sending the next cached event unless a send is already
 * in progress.
 */
package com.taldalor.rqgame;

import android.os.Handler;

public class HeartbeatTask implements Runnable {
        public final Handler handler;

        public HeartbeatTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.postDelayed(this, 30 * 1000);
            // Setting sending first keeps at most one event send in flight; ResendCallback and
            // ApiClient.sendEvent clear it.
            if (!EventApiCache.sending) {
                EventApiCache.sending = true;
                EventApiCache.sendNextEvent();
            }
        }
}
