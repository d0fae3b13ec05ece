package com.lorlabex.giftstore;

import java.util.List;

/**
 * The store's settings, which the game hands to KGGiftStore.init.
 */
public class GiftStoreConfig {

    /**
     * The game server's address, such as http://127.0.0.1:8080.
     */
    public String serverUrl;
    /**
     * The channels the player picks from; null or empty for none.
     */
    public List<String> payChannels;
    public boolean confirmEnabled;
    /**
     * Prices above it get the high-price confirmation.
     */
    public double confirmThreshold;
    /**
     * Prices above it, and not above confirmThreshold, get the medium-price confirmation; 0 or
     * less asks for none.
     */
    public double mediumConfirmThreshold;
    public boolean useDiamond;
    /**
     * Seconds before a package's expiry from which it counts as expired.
     */
    public long expireOffset;

    public boolean isConfirmEnabled() {
        return confirmEnabled;
    }

    public boolean getUseDiamond() {
        return useDiamond;
    }

    public long getExpireOffset() {
        return expireOffset;
    }
}
