/*
 * Drives what happens when a player taps a gift package in the store. It sorts the package into a
 * free claim, an unlock, a supply or growth-fund claim, or a paid purchase, and runs the matching
 * server request. Paid purchases pass through optional confirmation dialogs, an expiry check, an
 * optional pay-channel picker and a server pre-check, then end by handing a JSON result to the
 * store callback. Every outcome dialog first hides the shared loading indicator, and most of them,
 * on close, show it again and reload the store through KGGiftStore. checkAndPurchase and
 * onGiftClick are the entry points; the rest are private steps.
 */
package com.lorlabex.giftstore.purchase;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lorlabex.common.view.impl.KGPayChannelView;
import com.lorlabex.common.view.interfaces.OnKGClickListener;
import com.lorlabex.giftstore.GiftStoreConfig;
import com.lorlabex.giftstore.GiftStoreRequest;
import com.lorlabex.giftstore.KGGiftStore;
import com.lorlabex.giftstore.R;
import com.lorlabex.giftstore.data.GiftPackage;
import com.lorlabex.giftstore.data.GiftPackageInfo;
import com.lorlabex.giftstore.window.GiftPackageWindow;
import com.lorlabex.giftstore.impl.views.BuyConfirmHelper;
import com.lorlabex.giftstore.impl.views.ConfirmDialog;
import com.lorlabex.giftstore.impl.views.GiftItemDialog;
import com.lorlabex.giftstore.impl.views.ToastUtil;
import com.lorlabex.giftstore.interfaces.GiftStoreView;
import com.lorlabex.giftstore.interfaces.OnGiftStoreCallback;
import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGTools;
import com.lorlabex.tools.KGWindowManager;
import com.lorlabex.tools.SPUtil;
import com.lorlabex.tools.UIUtil;
import com.lorlabex.tools.widget.KGMaskView;
import com.lorlabex.tools.widget.OnKGViewClosedListener;

import java.util.List;

import org.json.JSONObject;

public final class GiftPurchaseController {

    /**
     * The store screen whose loading indicator and data refresh every step here toggles. Inside
     * the dialog click listeners a parameter also named view shadows it, while the closed
     * listeners refer to this field.
     */
    private GiftStoreView view;

    public GiftPurchaseController(GiftStoreView giftStoreView) {
        view = giftStoreView;
    }

    /**
     * Shown when the pre-check reports that the activity has ended (code 6). Closing the dialog
     * shows loading again and reloads the store with requestInit(false, "pay"), so the finished
     * activity is refreshed away.
     */
    private void showActivityFinishDialog() {

        view.hideLoading();
        Activity activity = KGTools.getActivity();
        new ConfirmDialog()
                .applyDefaultStyle()
                .setTitle(UIUtil.getString(activity, R.string.kg_gift_store__note))
                .setMessage(UIUtil.getString(activity, R.string.kg_gift_store__activity_finish))
                .setButtonText(UIUtil.getString(activity, R.string.kg_gift_store__confirm))
                .setButtonImage("android_asset://kg-gift-store/sdk__small_btn_blue.png")
                .setOnButtonClickListener(new OnKGClickListener<ConfirmDialog>() {
                    @Override
                    public void onClick(ConfirmDialog whose, View view) {
                        whose.closeCurrentWindow();
                    }
                }).setOnClosedListener(new OnKGViewClosedListener() {
            @Override
            public void onClosed(Object o) {
                view.showLoading();
                KGGiftStore.get().requestInit(false, "pay");
            }
        }).show();
    }

    /**
     * Maps the four pre-check refusal codes to fixed Chinese texts: 20 already claimed, 21 already
     * bought, 22 VIP level too low, 23 castle level too low. On close the store reloads with the
     * "event" source, unlike most dialogs here, which use "pay".
     */
    private void showErrorDialog(int errorCode) {

        view.hideLoading();
        Activity activity = KGTools.getActivity();
        // Any code outside 20 to 23 would leave the message empty, but requestPurchase only calls
        // this with those four codes.
        String content = "";
        switch (errorCode) {
            case 20: content = "已经领取"; break;
            case 21: content = "已经购买"; break;
            case 22: content = "玩家VIP等级不够"; break;
            case 23: content = "玩家城堡等级不够"; break;
        }
        new ConfirmDialog()
                .applyDefaultStyle()
                .setTitle(UIUtil.getString(activity, R.string.kg_gift_store__note))
                .setMessage(content)
                .setButtonText(UIUtil.getString(activity, R.string.kg_gift_store__confirm))
                .setButtonImage("android_asset://kg-gift-store/sdk__small_btn_blue.png")
                .setOnButtonClickListener(new OnKGClickListener<ConfirmDialog>() {
                    @Override
                    public void onClick(ConfirmDialog whose, View view) {
                        whose.closeCurrentWindow();
                    }
                }).setOnClosedListener(new OnKGViewClosedListener() {
            @Override
            public void onClosed(Object o) {
                view.showLoading();
                KGGiftStore.get().requestInit(false, "event");
            }
        }).show();
    }
    /**
     * 通知购买结果
     */
    private void notifyPurchaseResult(final GiftPackage dto, String channel) {
        view.hideLoading();
        // A non-cancelable mask covers the screen while the payment continues outside the store,
        // closing itself after the 60 given to showAndAutoClose. The null check stops a second
        // mask from stacking when one is already open.
        if (KGWindowManager.getNativeWindow(KGMaskView.class) == null) {
            KGMaskView maskView = new KGMaskView(KGTools.getActivity());
            maskView.setCancelable(false);
            maskView.showAndAutoClose(60L);
        }
        GiftPackageInfo giftPackageInfo = dto.getInfo();
        OnGiftStoreCallback callback = KGGiftStore.get().getCallback();
        // With no callback registered nothing is sent, and the purchase log and tracking below are
        // skipped too, although the mask is still shown.
        if (callback == null) return;
        // A null channel is reported as "default", the same value startPurchase uses when no
        // picker is shown.
        String payChannel = channel == null ? "default" : channel;
        // The payload has the form {code: 0, message: "ok", data: {...}}, with data.type always
        // "pay". isUseDiamond is read from the live store config at call time, not from the
        // package.
        JSONObject result = new JSONObject();
        JsonUtil.put(result, "code", 0);
        JsonUtil.put(result, "message", "ok");
        JSONObject data = new JSONObject();
        JsonUtil.put(data, "type",               "pay");
        JsonUtil.put(data, "mall_action",       dto.getMallAction());
        JsonUtil.put(data, "iapId",             giftPackageInfo.iapId);
        JsonUtil.put(data, "trigger_id",      dto.getTriggerId());
        JsonUtil.put(data, "productId",         giftPackageInfo.productId);
        JsonUtil.put(data, "mallGroup",         giftPackageInfo.mallGroup);
        JsonUtil.put(data, "activityTaskId",    dto.getActivityTaskId());
        JsonUtil.put(data, "packageGroupId",    giftPackageInfo.packageGroupId);
        JsonUtil.put(data, "payChannel",        payChannel);
        JsonUtil.put(data, "windowId",          dto.getWindowId());
        JsonUtil.put(data, "windowKey",         dto.getWindowKey());
        JsonUtil.put(data, "windowType",        dto.getWindowType());
        JsonUtil.put(data, "activityId",        dto.getActivityId());
        JsonUtil.put(data, "activityType",      dto.getActivityType());
        JsonUtil.put(data, "isUseDiamond",      KGGiftStore.get().getConfig().getUseDiamond());
        JsonUtil.put(result, "data", data);
        // 尝试回传
        callback.onGiftStoreCallback(result);
        // The purchase log is one JSON object in shared preferences, keyed by iapId. It is read,
        // the entry for this iapId is replaced by dto.getLogValue(), and the whole object is
        // written back, so buying the same iapId twice keeps only the latest value.
        JSONObject buyGiftPkgLog = JsonUtil.buildJSONObject(SPUtil.getStr(KGTools.getActivity(), "buy_gift_pkg_log"));
        JsonUtil.put(buyGiftPkgLog, giftPackageInfo.iapId, dto.getLogValue());
        SPUtil.putStr(KGTools.getActivity(), "buy_gift_pkg_log", buyGiftPkgLog.toString());
        // 埋点
        GiftStoreTracker.get().trackPurchase(dto);
    }

    /**
     * isPurchase chooses the dialog body. true, used by supply packages, shows successText. false,
     * used by unlocks, claims and growth funds, shows hintText plus an optional hint. Closing
     * records a "submit" claim result for tracking and reloads the store with "pay".
     */
    private void showGetSuccessDialog(final GiftPackage dto, boolean isPurchase) {
        view.hideLoading();
        Activity activity = KGTools.getActivity();
        ConfirmDialog confirmDialog =  new ConfirmDialog()
                .applyDefaultStyle()
                .setTitle(UIUtil.getString(activity, R.string.kg_gift_store__optional_get_success))
                .setMessage("")
                .setButtonText(UIUtil.getString(activity, R.string.kg_gift_store__confirm))
                .setButtonImage("android_asset://kg-gift-store/sdk__small_btn_blue.png")
                .setOnButtonClickListener(new OnKGClickListener<ConfirmDialog>() {
                    @Override
                    public void onClick(ConfirmDialog whose, View view) {
                        whose.closeCurrentWindow();
                    }
                }).setOnClosedListener(new OnKGViewClosedListener() {
                    @Override
                    public void onClosed(Object o) {
                        view.showLoading();
                        // 埋点
                        GiftStoreTracker.get().trackClaimResult(dto, "submit");
                        KGGiftStore.get().requestInit(false, "pay");
                    }
                });
        GiftPackageInfo giftPackageInfo = dto.getInfo();
        confirmDialog.setContent(isPurchase ? giftPackageInfo.successText : giftPackageInfo.hintText);
        if (!isPurchase) {
            // A hint is added only when it is non-empty and not the literal "0", so a value of "0"
            // means no hint.
            if (!TextUtils.isEmpty(dto.getInfo().hint) && !"0".equals(dto.getInfo().hint)) {
                confirmDialog.setHint(dto.getInfo().hint);
            }
        }
        confirmDialog.show();
    }

    /**
     * Used when a claim-type request reports failure: code 6 from claimGift and unlockGift, code 1
     * from growth funds and supply packages. Closing reloads the store with "pay".
     */
    private void showGetFailureDialog() {
        view.hideLoading();
        Activity activity = KGTools.getActivity();
        new ConfirmDialog()
                .applyDefaultStyle()
                .setTitle(UIUtil.getString(activity, R.string.kg_gift_store__note))
                .setMessage(UIUtil.getString(activity, R.string.kg_gift_store__get_failure_and_activity_finish))
                .setButtonText(UIUtil.getString(activity, R.string.kg_gift_store__confirm))
                .setButtonImage("android_asset://kg-gift-store/sdk__small_btn_blue.png")
                .setOnButtonClickListener(new OnKGClickListener<ConfirmDialog>() {
                    @Override
                    public void onClick(ConfirmDialog whose, View view) {
                        whose.closeCurrentWindow();
                    }
                }).setOnClosedListener(new OnKGViewClosedListener() {
                    @Override
                    public void onClosed(Object o) {
                        view.showLoading();
                        KGGiftStore.get().requestInit(false, "pay");
                    }
                }).show();
    }

    /**
     * 开始购买
     */
    private void startPurchase(final GiftPackage dto) {
        GiftStoreConfig config = KGGiftStore.get().getConfig();
        List<String> payChannels = config.payChannels;
        // The channel picker appears only when channels are configured and confirmation is turned
        // off. With confirmation on, or with a null or empty channel list, the purchase goes
        // straight to the pre-check with channel "default". Example: channels [a, b] with
        // confirmation off opens the picker; the same list with confirmation on sends "default".
        if (payChannels != null && !payChannels.isEmpty() && !config.isConfirmEnabled()) {
            showPayChannelPicker(dto);
        } else {
            view.showLoading();
            requestPurchase(dto, "default");
        }
    }

    private void requestPurchase(final GiftPackage dto, final String payChannel) {

        // Asks the server to check the package before payment. The code decides the path: 3, 4 and
        // 6 show dialogs, 7 shows the gift item dialog, and 20 to 23 show a refusal. Every other
        // code, success included, continues to notifyPurchaseResult.
        new GiftStoreRequest().checkPurchase(dto, new GiftStoreRequest.RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer errorCode) {
                if (errorCode == 3) {
                    // 礼包调整，刷新界面
                    view.notifyUIDataChanged();
                    // The UI is refreshed first, so the store shows the adjusted package while the
                    // dialog explains the change. The purchase then goes on only if the player
                    // presses continue.
                    showAdjustedHintAndRetry(dto, payChannel);
                }
                else if (errorCode == 4) {
                    // 礼包已下架
                    showNotOnShelfDialog();
                }
                else if (errorCode == 6) {
                    // 活动结束
                    showActivityFinishDialog();
                }
                else if (errorCode == 7) {
                    // For code 7, loading is hidden and a GiftItemDialog named after the package
                    // is shown. Clicking it continues the purchase with the same channel, so the
                    // payment is still reported, but only after the player acknowledges the item.
                    view.hideLoading();
                    GiftItemDialog dialog = new GiftItemDialog(KGTools.getActivity());
                    dialog.setGiftName(dto.giftName);
                    // Here the lambda parameter view is the clicked View, not the store view
                    // field.
                    dialog.setOnClick(view -> notifyPurchaseResult(dto, payChannel));
                    KGTools.showKGView(dialog);
                }
                else if (errorCode == 20
                        || errorCode == 21
                        || errorCode == 22
                        || errorCode == 23) {
                    // 错误弹窗
                    showErrorDialog(errorCode);
                }
                else {
                    // 正常及其他返回码都继续支付
                    notifyPurchaseResult(dto, payChannel);
                }

            }
            // A failed check does not block the sale. The purchase goes on exactly as for a
            // success code, so a request error never stops a payment at this step.
            @Override
            public void onFailure(String msg) {
                // 检测失败走默认流程
                notifyPurchaseResult(dto, payChannel);
            }
        });
    }

    /**
     * Shown for code 4, when the package is off sale. Closing reloads the store with "pay" so the
     * removed package is refreshed.
     */
    private void showNotOnShelfDialog() {
        view.hideLoading();
        Activity activity = KGTools.getActivity();
        new ConfirmDialog()
                .setTitle(UIUtil.getString(activity, R.string.kg_gift_store__note))
                .setMessage(UIUtil.getString(activity, R.string.kg_gift_store__optional_shelves))
                .setButtonText(UIUtil.getString(activity, R.string.kg_gift_store__confirm))
                .setButtonImage("android_asset://kg-gift-store/sdk__small_btn_blue.png")
                .applyDefaultStyle()
                .setOnButtonClickListener(new OnKGClickListener<ConfirmDialog>() {
                    @Override
                    public void onClick(ConfirmDialog whose, View view) {
                        whose.closeCurrentWindow();
                    }
                }).setOnClosedListener(new OnKGViewClosedListener() {
                    @Override
                    public void onClosed(Object o) {
                        // 重新刷新
                        view.showLoading();
                        KGGiftStore.get().requestInit(false, "pay");
                    }
                }).show();
    }

    /**
     * Claims a purchasable package that has an activity task id. Result 0 shows the success
     * dialog, 6 the failure dialog and 20 the claim-once dialog. Any other code, and any request
     * failure, shows the data-error dialog, and closing that dialog does not reload the store.
     */
    private void claimGift(final GiftPackage dto) {
        view.showLoading();
        new GiftStoreRequest().claimGift(dto, new GiftStoreRequest.RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (result == 0) {
                    onClaimSuccess(dto);
                }
                else if (result == 6) {
                    showGetFailureDialog();
                }
                else if (result == 20) {
                    showClaimOnceDialog();
                }
                else {
                    showDataErrorDialog();
                }
            }

            @Override
            public void onFailure(String msg) {
                showDataErrorDialog();
            }
        });
    }

    /**
     * 礼包已过期时提示并刷新数据
     * @return 已过期返回 true
     */
    private boolean handleExpired(final GiftPackage dto, String payChannel) {
        // An expire time of zero or below means no expiry, so such packages always pass the check.
        if (dto.getExpireTime() <= 0) return false;
        // The configured offset is subtracted before the test, so a package counts as expired once
        // its expire time no longer exceeds the offset. Example: expire time 30 with offset 30
        // gives 0, which is expired; 31 gives 1, which is not.
        long expireTime = dto.getExpireTime() - KGGiftStore.get().getConfig().getExpireOffset();
        if (expireTime <= 0) {
            // Loading is shown and left on, since a reload starts right after.
            view.showLoading();
            Activity activity = KGTools.getActivity();
            ToastUtil.show(activity, UIUtil.getString(activity, R.string.kg_gift_store__gift_pkg_expired), UIUtil.getDrawableId(activity, "sdk__toast_bg"));
            // Trigger-mode packages belong to the GiftPackageWindow, so that window is closed and
            // the trigger data is requested again. Other packages reload the main store with the
            // "event" source. In both cases the tracker logs the click result "end".
            if (dto.isTriggerMode()) {
                KGWindowManager.closeWindow(GiftPackageWindow.class);
                KGGiftStore.get().requestInitTrigger(null,false);
            } else {
                KGGiftStore.get().requestInit(false, "event");
            }
            GiftStoreTracker.get().trackClickResult(dto, "end");
            return true;
        }
        return false;
    }

    /**
     * Shown for result code 20 from any of the four claim requests. Closing reloads the store with
     * "pay".
     */
    private void showClaimOnceDialog() {
        view.hideLoading();
        Activity activity = KGTools.getActivity();
        new ConfirmDialog()
                .applyDefaultStyle()
                .setTitle(UIUtil.getString(activity, R.string.kg_gift_store__note))
                .setMessage(UIUtil.getString(activity, R.string.kg_gift_store__accumulated_only_claim_once))
                .setButtonText(UIUtil.getString(activity, R.string.kg_gift_store__confirm))
                .setButtonImage("android_asset://kg-gift-store/sdk__small_btn_blue.png")
                .setOnButtonClickListener(new OnKGClickListener<ConfirmDialog>() {
                    @Override
                    public void onClick(ConfirmDialog whose, View view) {
                        whose.closeCurrentWindow();
                    }
                }).setOnClosedListener(new OnKGViewClosedListener() {
            @Override
            public void onClosed(Object o) {
                view.showLoading();
                KGGiftStore.get().requestInit(false, "pay");
            }
        }).show();
    }

    /**
     * Used for purchasable packages that have no activity task id. Its result handling matches
     * claimGift, with 6 as the failure code and success going through onClaimSuccess.
     */
    private void unlockGift(final GiftPackage dto) {
        view.showLoading();
        new GiftStoreRequest().unlockGift(dto, new GiftStoreRequest.RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (result == 0) {
                    onClaimSuccess(dto);
                }
                else if (result == 6) {
                    showGetFailureDialog();
                }
                else if (result == 20) {
                    showClaimOnceDialog();
                }
                else {
                    showDataErrorDialog();
                }
            }

            @Override
            public void onFailure(String msg) {
                showDataErrorDialog();
            }
        });
    }

    /**
     * This is the only outcome dialog with no closed listener. Dismissing it leaves loading hidden
     * and does not reload the store, so the player stays on the current data and can tap again.
     */
    private void showDataErrorDialog() {
        view.hideLoading();
        Activity activity = KGTools.getActivity();
        new ConfirmDialog()
                .applyDefaultStyle()
                .setTitle(UIUtil.getString(activity, R.string.kg_gift_store__note))
                .setMessage(UIUtil.getString(activity, R.string.kg_gift_store__data_error_please_try_again))
                .setButtonText(UIUtil.getString(activity, R.string.kg_gift_store__confirm))
                .setButtonImage("android_asset://kg-gift-store/sdk__small_btn_blue.png")
                .setOnButtonClickListener(new OnKGClickListener<ConfirmDialog>() {
                    @Override
                    public void onClick(ConfirmDialog whose, View view) {
                        whose.closeCurrentWindow();
                    }
                }).show();
    }

    private void claimGrowthFund(final GiftPackage dto) {
        view.showLoading();
        // Claim-start tracking is sent before the request, so it is recorded even when the request
        // fails.
        GiftStoreTracker.get().trackClaimStart(dto);
        new GiftStoreRequest().claimGrowthFund(dto, new GiftStoreRequest.RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // Failure here is code 1, not 6 as in claimGift and unlockGift. Success shows the
                // dialog in claim mode, with hintText and the optional hint.
                if (result == 0) {
                    showGetSuccessDialog(dto, false);
                }
                else if (result == 1) {
                    showGetFailureDialog();
                }
                else if (result == 20) {
                    showClaimOnceDialog();
                }
                else {
                    showDataErrorDialog();
                }
            }

            @Override
            public void onFailure(String msg) {
                showDataErrorDialog();
            }
        });
    }

    /**
     * No closed listener is set, so the purchase continues only from the button. The button closes
     * the dialog and reports the purchase with the original channel, without running the check
     * again.
     */
    private void showAdjustedHintAndRetry(final GiftPackage dto, final String payChannel) {
        view.hideLoading();
        Activity activity = KGTools.getActivity();
        new ConfirmDialog()
                .applyDefaultStyle()
                .setTitle(UIUtil.getString(activity, R.string.kg_gift_store__note))
                .setMessage(UIUtil.getString(activity, R.string.kg_gift_store__gift_pkg_adjusted_hint))
                .setButtonText(UIUtil.getString(activity, R.string.kg_gift_store__continue))
                .setButtonImage("android_asset://kg-gift-store/sdk__small_btn_blue.png")
                .setContent(dto.getInfo().hintText)
                .setOnButtonClickListener(new OnKGClickListener<ConfirmDialog>() {
                    @Override
                    public void onClick(ConfirmDialog whose, View view) {
                        whose.closeCurrentWindow();
                        notifyPurchaseResult(dto, payChannel);
                    }
                }).show();
    }

    /**
     * Uses the same result codes as claimGrowthFund, but success shows the dialog in purchase
     * mode, with successText and no hint. No claim-start tracking is sent for this path.
     */
    private void claimSupplyPackage(final GiftPackage dto) {
        view.showLoading();
        new GiftStoreRequest().claimSupplyPackage(dto, new GiftStoreRequest.RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (result == 0) {
                    showGetSuccessDialog(dto, true);
                }
                else if (result == 1) {
                    showGetFailureDialog();
                }
                else if (result == 20) {
                    showClaimOnceDialog();
                }
                else {
                    showDataErrorDialog();
                }
            }

            @Override
            public void onFailure(String msg) {
                showDataErrorDialog();
            }
        });
    }
    /**
     * 礼包未过期时继续处理点击
     */
    private void proceedPurchase(final GiftPackage dto, final String payChannel) {
        // The payChannel passed in is only handed to handleExpired. onGiftClick does not receive
        // it, and the channel used for payment is chosen later by startPurchase.
        if (handleExpired(dto, payChannel)) return;
        onGiftClick(dto);
    }

    /**
     * 选择支付渠道后发起购买
     */
    private void showPayChannelPicker(final GiftPackage dto) {
        // The picker is built with the store's SCALE and the configured channel list. The chosen
        // channel arrives as the closed-listener argument. The picker window is closed explicitly
        // before loading appears and the pre-check runs with that channel.
        KGPayChannelView payChannelView = new KGPayChannelView(KGGiftStore.SCALE);
        payChannelView.setPayChannel(KGGiftStore.get().getConfig().payChannels).setOnClickItemListener(new OnKGViewClosedListener() {

            @Override
            public void onClosed(Object o) {
                KGWindowManager.closeWindow(KGPayChannelView.class);
                view.showLoading();
                requestPurchase(dto, (String) o);
            }
        }).show();
    }

    /**
     * A successful claim or unlock shows the success dialog in claim mode, with hintText as the
     * body.
     */
    private void onClaimSuccess(GiftPackage dto) {
        showGetSuccessDialog(dto, false);
    }

    /**
     * Routes one tap. When isPurchasable() is true the package is claimed rather than paid: supply
     * packages and growth funds have their own requests, and the rest unlock when there is no
     * activity task id or claim when there is one. Otherwise it is a paid sale.
     */
    public void onGiftClick(final GiftPackage dto) {
        if (dto.getInfo().isPurchasable()) {
            if ("supply_package".equals(dto.getActivityType())) {
                claimSupplyPackage(dto);
                return;
            }
            if ("growth_fund".equals(dto.getActivityType())) {
                claimGrowthFund(dto);
                return;
            }
            if (TextUtils.isEmpty(dto.getActivityTaskId())) {
                unlockGift(dto);
            }
            else {
                claimGift(dto);
            }
        } else {
            // Growth funds skip the stock check and always start a purchase. For other packages,
            // remainCount 0 shows a "none left" toast and tracks "none", and a positive count or
            // -1 starts the purchase. Any other negative value, such as -2, does nothing at all.
            if (!"growth_fund".equals(dto.getActivityType())) {
                if (dto.getInfo().remainCount == 0) {
                    Activity activity = KGTools.getActivity();
                    ToastUtil.show(activity, UIUtil.getString(activity, R.string.kg_gift_store__not_more), UIUtil.getDrawableId(activity, "sdk__toast_bg"));
                    GiftStoreTracker.get().trackClickResult(dto, "none");
                    return;
                } else if (dto.getInfo().remainCount > 0 || dto.getInfo().remainCount == -1) {
                    startPurchase(dto);
                }
            } else {
                startPurchase(dto);
            }
        }
    }

    /**
     * 购买礼包前检查配置，中档位礼包是否需要二次确认；高档位礼包是否大礼包二次确认
     * @param dto 礼包数据
     */
    public void checkAndPurchase(final GiftPackage dto, final String payChannel) {
        // Prices are compared only when confirmation is enabled. A package priced above
        // confirmThreshold always gets the high-price confirmation. At or below it,
        // BuyConfirmHelper decides and returns true if it showed a dialog. Both dialogs call
        // proceedPurchase from their callback, so the flow waits there instead of going on here.
        // Example: with threshold 100, price 120 takes the high-price path, while price 100 is not
        // above it and goes to the medium check.
        GiftStoreConfig config = KGGiftStore.get().getConfig();
        Activity activity = KGTools.getActivity();
        if (config.isConfirmEnabled()) {
            // 判断是高档位礼包二次确认还是中档位礼包二次确认
            if (dto.getInfo().getPriceValue(false) > config.confirmThreshold) {
                // 高档位礼包二次确认
                BuyConfirmHelper.showHighPriceConfirm(activity, () -> proceedPurchase(dto, payChannel));
                return;
            }
            // 中档位礼包二次确认
            if (BuyConfirmHelper.showConfirmIfNeeded(activity, dto, () -> proceedPurchase(dto, payChannel))) {
                // 显示了二次确认窗口，等待回调
                return;
            }
        }
        // Reached when confirmation is off or no medium-price dialog was needed. The expiry check
        // and routing then run right away.
        proceedPurchase(dto, payChannel);
    }
}
