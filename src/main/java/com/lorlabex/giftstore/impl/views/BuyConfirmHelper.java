/*
 * Builds the store's confirmation dialogs from one ConfirmDialog layout in the default dark style,
 * each with a note title and a single confirm button. The high-price dialog is shown without any
 * check. The medium-price dialog is shown only when the configured threshold calls for it.
 */
package com.lorlabex.giftstore.impl.views;

import android.app.Activity;

import com.lorlabex.giftstore.GiftStoreConfig;
import com.lorlabex.giftstore.KGGiftStore;
import com.lorlabex.giftstore.R;
import com.lorlabex.giftstore.data.GiftPackage;
import com.lorlabex.tools.UIUtil;

/**
 * The purchase confirmations: confirming runs the given Runnable; closing the dialog otherwise
 * cancels the purchase.
 */
public final class BuyConfirmHelper {

    private BuyConfirmHelper() {
    }

    public static void showHighPriceConfirm(Activity activity, Runnable onConfirm) {
        showConfirm(activity, UIUtil.getString(activity, R.string.kg_gift_store__high_price_confirm), onConfirm);
    }

    /**
     * Shows the medium-price confirmation when the config asks for it for this package's price.
     * @return true when it showed the dialog
     */
    public static boolean showConfirmIfNeeded(Activity activity, GiftPackage dto, Runnable onConfirm) {
        GiftStoreConfig config = KGGiftStore.get().getConfig();
        double price = dto.getInfo().getPriceValue(false);
        // For example, with a threshold of 50, a price of 60 shows the dialog, but a price of
        // exactly 50 does not. A threshold of 0 or less never shows it. The check uses the
        // discounted price, not the original one.
        if (config.mediumConfirmThreshold <= 0 || price <= config.mediumConfirmThreshold) {
            return false;
        }
        // The message string takes the package name and the price as its two format arguments, for
        // example "60.0".
        showConfirm(activity, activity.getString(R.string.kg_gift_store__medium_price_confirm, dto.giftName,
                String.valueOf(price)), onConfirm);
        return true;
    }

    private static void showConfirm(Activity activity, String message, Runnable onConfirm) {
        new ConfirmDialog()
                .applyDefaultStyle()
                .setTitle(UIUtil.getString(activity, R.string.kg_gift_store__note))
                .setMessage(message)
                .setButtonText(UIUtil.getString(activity, R.string.kg_gift_store__confirm))
                .setButtonImage("android_asset://kg-gift-store/sdk__small_btn_blue.png")
                .setOnButtonClickListener((whose, view) -> {
                    // The dialog is closed before the confirm action runs, so anything that action
                    // opens is not closed along with it.
                    whose.closeCurrentWindow();
                    onConfirm.run();
                }).show();
    }
}
