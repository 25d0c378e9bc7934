/*
 * Stand-in for the LINE API client (LINE SDK not served): only logout, which nothing holds here.
 */
package com.linecorp.linesdk.api;

public class LineApiClient {
    private final String channelId;

    LineApiClient(String channelId) {
        this.channelId = channelId;
    }

    public void logout() {
        // the stand-in keeps no session
    }
}
