package com.zenrevo.welcome.sdk.listener;

/**
 * Generic result callback: success carries a T payload, and failure carries two strings.
 */
public interface ActionCallbackListener<T> {

    /**
     * Called when the request succeeds.
     *
     * @param data the result object.
     */
    void onSuccess(T data);

    /**
     * Called when the request failed.
     *
     * @param errMsg the error message
     */
    void onFailure(String errorEvent, String errMsg);
}
