package com.lorlabex.giftstore.interfaces;

/**
 * The store screen that the game shows, handed to KGGiftStore.setView while it is open.
 */
public interface GiftStoreView {

    void showLoading();

    void hideLoading();

    /**
     * The store's packages have changed: show KGGiftStore's current ones.
     */
    void notifyUIDataChanged();
}
