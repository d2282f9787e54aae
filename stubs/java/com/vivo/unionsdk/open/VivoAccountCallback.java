// Stand-in for the vivo union SDK's account (sign-in) callback.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {

    void onVivoAccountLogin(String accountId, String nickName, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
