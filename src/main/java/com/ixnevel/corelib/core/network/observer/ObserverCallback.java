/*
 * Receives the outcome of one request: onSuccess gets the envelope's payload, onFailure the code,
 * the message and whether the backend was unreachable.
 */
package com.ixnevel.corelib.core.network.observer;

/**
 * The answer of one request: the envelope's data, or why there is none.
 */
public interface ObserverCallback<T> {
    void onSuccess(T data);

    /**
     * @param code       the envelope's code, or the HTTP status, or "-1" when nothing came back
     * @param isNetError true when the backend could not be reached
     */
    void onFailure(String code, String message, boolean isNetError);
}
