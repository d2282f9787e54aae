package com.taldalor.rqgame;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidListener implements IIdentifierListener {
    public interface OaidCallback {
    }

    public OaidListener(OaidCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean bool, IdSupplier idSupplier) {
        if (idSupplier == null) return;

        String oaid = idSupplier.getOAID();

        if (callback != null) {
            SdkManager.OaidCallbackImpl cbkImpl = (SdkManager.OaidCallbackImpl)callback;
            cbkImpl.sdkManager.config.oaid = oaid;
            EventApiCache.saveLocalData("OAID", cbkImpl.sdkManager.config.oaid);
            cbkImpl.sdkManager.log(SdkManager.LogLevel.info, "OAID", cbkImpl.sdkManager.config.oaid);
            cbkImpl.sdkManager.registerGlobal();
        }
    }

    public int timeoutMillis = 10000;

    public OaidCallback callback;
}
