/*
 * Stand-in for the channel's ad SDK, which can't be had here: the parameters of AdUnionSDK.init.
 */
package com.mob4399.adunion;

public class AdUnionParams {
    private final String appId;
    private final boolean debug;

    private AdUnionParams(String appId, boolean debug) {
        this.appId = appId;
        this.debug = debug;
    }

    public static class Builder {
        private final String appId;
        private boolean debug;

        public Builder(String appId) {
            this.appId = appId;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AdUnionParams build() {
            return new AdUnionParams(appId, debug);
        }
    }
}
