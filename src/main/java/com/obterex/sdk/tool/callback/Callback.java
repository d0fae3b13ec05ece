/*
 * Two-way result listener: callback receives the value, and onFail receives a numeric code and a
 * message.
 */
package com.obterex.sdk.tool.callback;

public interface Callback<T> {

    void callback(T result);

    void onFail(int code, String msg);
}
