package com.lorlabex.giftstore.data;

import org.json.JSONObject;

/**
 * A package's sale data, as the server gives it under the package's "info".
 */
public class GiftPackageInfo {

    public String iapId;
    public String productId;
    public String mallGroup;
    public String packageGroupId;
    public String successText;
    public String hintText;
    public String hint;
    /**
     * How many are left: 0 none, -1 no limit.
     */
    public int remainCount;
    /**
     * True when the package is to be claimed rather than paid for (see onGiftClick).
     */
    private boolean purchasable;
    private double price;
    private double originalPrice;

    public static GiftPackageInfo fromJson(JSONObject json) {
        GiftPackageInfo info = new GiftPackageInfo();
        info.iapId = json.optString("iap_id");
        info.productId = json.optString("product_id");
        info.mallGroup = json.optString("mall_group");
        info.packageGroupId = json.optString("package_group_id");
        info.successText = json.optString("success_text");
        info.hintText = json.optString("hint_text");
        info.hint = json.optString("hint");
        info.remainCount = json.optInt("remain_count", -1);
        info.purchasable = json.optBoolean("purchasable");
        info.price = json.optDouble("price", 0);
        info.originalPrice = json.optDouble("original_price", info.price);
        return info;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    /**
     * The price the player pays, or with original true the price before any discount.
     */
    public double getPriceValue(boolean original) {
        return original ? originalPrice : price;
    }
}
