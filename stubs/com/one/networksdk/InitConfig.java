/*
 * Stand-in for the settings of the network library com.one.networksdk (not served): whether it
 * logs its requests (debug mode), set through the Builder.
 */
package com.one.networksdk;

public class InitConfig {

    private final boolean debugMode;

    private InitConfig(Builder builder) {
        debugMode = builder.debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public static class Builder {
        private boolean debugMode;

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
