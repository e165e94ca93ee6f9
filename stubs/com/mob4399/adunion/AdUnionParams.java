/*
 * Stand-in for the channel's ad SDK, which can't be had here: the parameters of AdUnionSDK.init.
 * The stand-in reads none of them, so the builder keeps none.
 */
package com.mob4399.adunion;

public class AdUnionParams {
    public static class Builder {
        public Builder(String appId) {
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public AdUnionParams build() {
            return new AdUnionParams();
        }
    }
}
