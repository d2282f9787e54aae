// Stand-in for the vivo ad SDK: a reward video ad. No video is played: showAd(Activity) runs
// through show, video start, reward and close on the main looper.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StubViews;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {

    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        StubViews.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }
        });
    }

    public void showAd(Activity activity) {
        StubViews.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
                // No video is watched before onRewardVerify in this stub, and onVideoCompletion is
                // never called, unlike the vivo SDK, which plays the video first.
                listener.onRewardVerify();
                listener.onAdClose();
            }
        });
    }
}
