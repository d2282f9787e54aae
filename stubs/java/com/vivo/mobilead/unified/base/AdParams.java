// Stand-in for the vivo ad SDK: the request parameters of one ad placement; the stand-ins need none of them.
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

public class AdParams {

    public static class Builder {

        public Builder(String positionId) {
        }

        public Builder setFetchTimeout(int value) {
            return this;
        }

        public Builder setSplashOrientation(int value) {
            return this;
        }

        public Builder setRefreshIntervalSeconds(int value) {
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo value) {
            return this;
        }

        public Builder setVideoPolicy(int value) {
            return this;
        }

        public AdParams build() {
            return new AdParams();
        }
    }
}
