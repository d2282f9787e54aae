// Stand-in for the vivo ad SDK: the configuration handed to VivoAdManager.init; the stand-in needs none of it.
package com.vivo.mobilead.model;

public class VAdConfig {

    public static class Builder {

        public Builder setMediaId(String value) {
            return this;
        }

        public Builder setDebug(boolean value) {
            return this;
        }

        public Builder setCustomController(VCustomController value) {
            return this;
        }

        public VAdConfig build() {
            return new VAdConfig();
        }
    }
}
