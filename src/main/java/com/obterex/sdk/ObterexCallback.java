package com.obterex.sdk;

import org.json.JSONObject;

/**
 * The game's listener of an SDK call.
 */
public interface ObterexCallback {

    void onSuccess(JSONObject result);

    void onError(ObterexError error);
}
