// Stand-in for the vivo union SDK's configuration holder.
package com.vivo.unionsdk.open;

public class VivoConfigInfo {

    private boolean passPrivacy;

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }
}
