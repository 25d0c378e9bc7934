/*
 * Answer of a chat HTTP call (HttpClient.Call.enqueue): the body of a successful response, or the
 * error that stopped it (transport failure or an HTTP status other than 2xx).
 */
package com.wellevia.chat.net;

public interface Callback {
    void onError(Exception error);

    void onSuccess(String result);
}
