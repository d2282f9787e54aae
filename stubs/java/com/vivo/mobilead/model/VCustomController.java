// Stand-in for the vivo ad SDK: the app's privacy switches (what the SDK may read). Apps override these.
package com.vivo.mobilead.model;

public abstract class VCustomController {

    public boolean isCanUseWifiState() {
        return false;
    }

    public String getImei() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public VLocation getLocation() {
        return null;
    }

    public boolean isCanPersonalRecommend() {
        return false;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }
}
