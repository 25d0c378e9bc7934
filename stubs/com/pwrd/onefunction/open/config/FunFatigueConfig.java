/*
 * Stand-in for the mainland function SDK's anti-fatigue settings (the maker's library, not
 * served): whether it shows toasts.
 */
package com.pwrd.onefunction.open.config;

public class FunFatigueConfig {
    private boolean hasToast;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final FunFatigueConfig config = new FunFatigueConfig();

        public Builder setHasToast(boolean hasToast) {
            config.hasToast = hasToast;
            return this;
        }

        public FunFatigueConfig build() {
            return config;
        }
    }
}
