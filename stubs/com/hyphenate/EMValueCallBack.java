/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate; its served AAR needs native libraries): a callback
 * that hands back a value, e.g. the chat room joined.
 */
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
