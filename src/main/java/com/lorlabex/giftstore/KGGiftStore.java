package com.lorlabex.giftstore;

import com.lorlabex.giftstore.data.GiftPackage;
import com.lorlabex.giftstore.interfaces.GiftStoreView;
import com.lorlabex.giftstore.interfaces.OnGiftStoreCallback;
import com.lorlabex.tools.KGLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift store: the game's config and callback, the open store screen and the packages that
 * the server last gave.
 */
public final class KGGiftStore {

    /**
     * The store's UI scale, which the store screen sets to fit the display.
     */
    public static float SCALE = 1f;

    private static final String TAG = "KGGiftStore";
    private static final KGGiftStore INSTANCE = new KGGiftStore();

    private GiftStoreConfig config;
    private OnGiftStoreCallback callback;
    private GiftStoreView view;
    private List<GiftPackage> packages = new ArrayList<>();
    private List<GiftPackage> triggerPackages = new ArrayList<>();

    private KGGiftStore() {
    }

    public static KGGiftStore get() {
        return INSTANCE;
    }

    public void init(GiftStoreConfig config, OnGiftStoreCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    /**
     * The store screen, while it is open; null when it closes.
     */
    public void setView(GiftStoreView view) {
        this.view = view;
    }

    public GiftStoreConfig getConfig() {
        return config;
    }

    public OnGiftStoreCallback getCallback() {
        return callback;
    }

    public List<GiftPackage> getPackages() {
        return packages;
    }

    public List<GiftPackage> getTriggerPackages() {
        return triggerPackages;
    }

    /**
     * Reloads the store's packages; source says what asked for it ("pay", "event", ...).
     */
    public void requestInit(boolean showLoading, String source) {
        load(false, source, showLoading);
    }

    /**
     * Reloads the packages of that trigger, or of all triggers for null.
     */
    public void requestInitTrigger(String trigger, boolean showLoading) {
        load(true, trigger, showLoading);
    }

    private void load(boolean trigger, String value, boolean showLoading) {
        if (showLoading && view != null) {
            view.showLoading();
        }
        new GiftStoreRequest().loadPackages(trigger, value, new GiftStoreRequest.RequestCallback<List<GiftPackage>>() {
            @Override
            public void onSuccess(List<GiftPackage> result) {
                if (trigger) {
                    triggerPackages = result;
                } else {
                    packages = result;
                }
                if (view != null) {
                    view.notifyUIDataChanged();
                    view.hideLoading();
                }
            }

            @Override
            public void onFailure(String msg) {
                KGLog.w(TAG, "load failed: " + msg);
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }
}
