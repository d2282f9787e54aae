// Stand-in for the vivo ad SDK: one loaded self-rendered native ad, with plain fixed values.
// registerView reports the ad shown, and clicks on the container as ad clicks.
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.Collections;
import java.util.List;

public class NativeResponse {

    private final String imgUrl;
    private final NativeAdListener listener;

    public NativeResponse(String imgUrl, NativeAdListener listener) {
        this.imgUrl = imgUrl;
        this.listener = listener;
    }

    public int[] getImgDimensions() {
        return new int[]{1280, 720};
    }

    public List<String> getImgUrl() {
        return Collections.singletonList(imgUrl);
    }

    public String getIconUrl() {
        return "";
    }

    public int getAdType() {
        return 2;
    }

    public String getTitle() {
        return "Stand-in native ad";
    }

    public int getAPPStatus() {
        return 0;
    }

    public String getAdMarkUrl() {
        return "";
    }

    public String getAdMarkText() {
        return "广告";
    }

    public String getAdTag() {
        return "";
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(NativeResponse.this);
            }
        });
        listener.onAdShow(this);
    }
}
