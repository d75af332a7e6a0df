/*
 * Receives the result of a request: the response body as a string, or the failure.
 */
package com.zenrevo.welcome.http;

public interface HttpCallback {
    void onResponse(String response);

    void onException(Throwable exception);
}
