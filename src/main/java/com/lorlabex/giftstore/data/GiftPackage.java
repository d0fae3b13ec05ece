/*
 * A plain holder for one store package, filled only by fromJson from one element of the server's
 * "packages" array. The getters expose the parsed fields. Other classes use the ids for the
 * request forms and tracking records, and the trigger id decides isTriggerMode.
 */
package com.lorlabex.giftstore.data;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One package of the store as the server describes it.
 */
public class GiftPackage {

    public String giftName;
    private GiftPackageInfo info;
    private String mallAction;
    private String triggerId;
    private String activityTaskId;
    private String windowId;
    private String windowKey;
    private String windowType;
    private String activityId;
    private String activityType;
    private String logValue;
    private long expireTime;

    /**
     * Missing string keys become empty strings, not null, because optString returns "" by default.
     * A missing expire_time becomes 0.
     */
    public static GiftPackage fromJson(JSONObject json) {
        GiftPackage dto = new GiftPackage();
        dto.giftName = json.optString("gift_name");
        JSONObject info = json.optJSONObject("info");
        // With no "info" object, parsing an empty one still builds a GiftPackageInfo, so getInfo
        // is non-null for every package built here.
        dto.info = GiftPackageInfo.fromJson(info != null ? info : new JSONObject());
        dto.mallAction = json.optString("mall_action");
        dto.triggerId = json.optString("trigger_id");
        dto.activityTaskId = json.optString("activity_task_id");
        dto.windowId = json.optString("window_id");
        dto.windowKey = json.optString("window_key");
        dto.windowType = json.optString("window_type");
        dto.activityId = json.optString("activity_id");
        dto.activityType = json.optString("activity_type");
        dto.logValue = json.optString("log_value");
        dto.expireTime = json.optLong("expire_time");
        return dto;
    }

    public GiftPackageInfo getInfo() {
        return info;
    }

    public String getMallAction() {
        return mallAction;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public String getActivityTaskId() {
        return activityTaskId;
    }

    public String getWindowId() {
        return windowId;
    }

    public String getWindowKey() {
        return windowKey;
    }

    public String getWindowType() {
        return windowType;
    }

    public String getActivityId() {
        return activityId;
    }

    /**
     * "supply_package", "growth_fund", or another kind of activity.
     */
    public String getActivityType() {
        return activityType;
    }

    public String getLogValue() {
        return logValue;
    }

    /**
     * Seconds left before the package expires, as the server counted them; 0 or less for none.
     */
    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Packages of a trigger, shown in the GiftPackageWindow rather than the store.
     */
    public boolean isTriggerMode() {
        // A missing or empty trigger_id parses to "", so such packages are not in trigger mode.
        return !TextUtils.isEmpty(triggerId);
    }
}
