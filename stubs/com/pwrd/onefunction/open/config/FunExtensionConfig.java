/*
 * Stand-in for the mainland function SDK's extension settings (the maker's library, not served);
 * the delegate keeps the defaults.
 */
package com.pwrd.onefunction.open.config;

public class FunExtensionConfig {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public FunExtensionConfig build() {
            return new FunExtensionConfig();
        }
    }
}
