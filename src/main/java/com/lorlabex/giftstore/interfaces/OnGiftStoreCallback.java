package com.lorlabex.giftstore.interfaces;

import org.json.JSONObject;

/**
 * The game's callback: it gets the store's results, such as a purchase to pay.
 */
public interface OnGiftStoreCallback {

    void onGiftStoreCallback(JSONObject result);
}
