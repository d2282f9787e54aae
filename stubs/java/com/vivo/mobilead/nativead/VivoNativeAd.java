// Stand-in for the vivo ad SDK: a self-rendered native ad request. Loading answers one
// NativeResponse whose image is a small solid-colour PNG written once to the cache directory.
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.graphics.Bitmap;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.StubViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

public class VivoNativeAd {

    private static final String IMAGE_NAME = "vivo_stub_native_ad.png";

    private final Activity activity;
    private final NativeAdListener listener;

    /**
     * params is ignored in this stub, so every position gets the same ad, unlike the vivo SDK,
     * which requests an ad for the position the params name.
     */
    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        StubViews.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                File image;
                try {
                    image = imageFile();
                } catch (IOException e) {
                    listener.onNoAD(new AdError(-1, "cannot write the stand-in image: " + e));
                    return;
                }
                String url = "file://" + image.getAbsolutePath();
                listener.onADLoaded(Collections.singletonList(new NativeResponse(url, listener)));
            }
        });
    }

    private File imageFile() throws IOException {
        File file = new File(activity.getCacheDir(), IMAGE_NAME);
        if (file.isFile() && file.length() > 0) {
            return file;
        }
        Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF6D4C41);
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return file;
    }
}
