package com.taldalor.rqgame;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidListener implements IIdentifierListener {
    public interface OaidCallback {
        void onSuccess(String oaid);

        void onFailure(int code, String errorMsg);
    }

    public OaidListener(OaidCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean bool, IdSupplier idSupplier) {
        if (idSupplier == null) return;

        String oaid = idSupplier.getOAID();

        if (callback != null) {
            callback.onSuccess(oaid);
            SdkManager.instance.registerUser();
        }
    }

    public int timeoutMillis = 10000;

    public OaidCallback callback;
}
