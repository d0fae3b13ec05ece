/*
 * A singleton whose public methods each log one JSON line at info level. Each line holds the event
 * name, the package's iap, activity, task and trigger ids, and an optional result. Nothing is sent
 * or stored beyond that log line.
 */
package com.lorlabex.giftstore.purchase;

import com.lorlabex.giftstore.data.GiftPackage;
import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGLog;

import org.json.JSONObject;

/**
 * Records the store's tracking events, each with the package's ids, in the SDK's log.
 */
public final class GiftStoreTracker {

    private static final String TAG = "GiftStoreTracker";
    private static final GiftStoreTracker INSTANCE = new GiftStoreTracker();

    private GiftStoreTracker() {
    }

    public static GiftStoreTracker get() {
        return INSTANCE;
    }

    public void trackPurchase(GiftPackage dto) {
        track("purchase", dto, null);
    }

    public void trackClaimStart(GiftPackage dto) {
        track("claim_start", dto, null);
    }

    public void trackClaimResult(GiftPackage dto, String result) {
        track("claim_result", dto, result);
    }

    public void trackClickResult(GiftPackage dto, String result) {
        track("click_result", dto, result);
    }

    /**
     * Builds one JSON record for the event and writes it to the log, for example
     * {"event":"claim_result","iapId":"...","result":"ok"}.
     */
    private void track(String event, GiftPackage dto, String result) {
        JSONObject record = new JSONObject();
        JsonUtil.put(record, "event", event);
        JsonUtil.put(record, "iapId", dto.getInfo().iapId);
        JsonUtil.put(record, "activityId", dto.getActivityId());
        JsonUtil.put(record, "activityTaskId", dto.getActivityTaskId());
        JsonUtil.put(record, "triggerId", dto.getTriggerId());
        // A null result removes the key, because JSONObject.put with a null value drops the
        // mapping. So purchase and claim_start records have no "result" field.
        JsonUtil.put(record, "result", result);
        KGLog.i(TAG, record.toString());
    }
}
