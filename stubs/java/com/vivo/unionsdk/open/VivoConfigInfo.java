// Stand-in for the vivo union SDK's configuration; the stand-in needs none of it.
package com.vivo.unionsdk.open;

public class VivoConfigInfo {

    public void setPassPrivacy(boolean passPrivacy) {
    }
}
