// Stand-in for the vivo ad SDK: the request parameters of a self-rendered native ad.
package com.vivo.mobilead.nativead;

public class NativeAdParams {

    public static class Builder {

        public Builder(String positionId) {
        }

        public NativeAdParams build() {
            return new NativeAdParams();
        }
    }
}
