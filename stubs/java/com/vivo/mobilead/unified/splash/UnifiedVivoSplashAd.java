// Stand-in for the vivo ad SDK: a splash ad. Loading hands back a plain labelled view, reports it
// shown, and reports time-over about 3 seconds later; destroy() silences it.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StubViews;

public class UnifiedVivoSplashAd {

    private static final long SHOW_MILLIS = 3000L;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final Handler handler = StubViews.mainHandler();
    private boolean destroyed;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The view has no skip control, so onAdSkip is never called in this stub, unlike
                // the vivo SDK's splash, which the user can skip.
                View view = StubViews.label(activity, "splash", 0xFF1E88E5);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!destroyed) {
                            listener.onAdClick();
                        }
                    }
                });
                listener.onAdReady(view);
                if (destroyed) {
                    return;
                }
                listener.onAdShow();
                if (destroyed) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdTimeOver();
                    }
                }, SHOW_MILLIS);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
