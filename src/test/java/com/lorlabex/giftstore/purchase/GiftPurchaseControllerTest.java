/*
 * Robolectric tests that drive GiftPurchaseController against a local HTTP server fed from the
 * packages array. They check what reaches the game, what the screen shows and what the tracker
 * logs. Each test registers packages with pkg, then clicks a package or calls checkAndPurchase.
 * Server requests run off the main thread, so await pumps the main looper until a result, view
 * event or text appears. The store reports results through its init callback and loading steps
 * through the GiftStoreView, and the helper methods read and click visible TextViews in the
 * activity's content tree.
 */
package com.lorlabex.giftstore.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlabex.common.view.impl.KGPayChannelView;
import com.lorlabex.giftstore.GiftStoreConfig;
import com.lorlabex.giftstore.KGGiftStore;
import com.lorlabex.giftstore.data.GiftPackage;
import com.lorlabex.giftstore.impl.views.ConfirmDialog;
import com.lorlabex.giftstore.interfaces.GiftStoreView;
import com.lorlabex.giftstore.server.GiftServerStandIn;
import com.lorlabex.giftstore.window.GiftPackageWindow;
import com.lorlabex.tools.KGTools;
import com.lorlabex.tools.KGWindowManager;
import com.lorlabex.tools.SPUtil;
import com.lorlabex.tools.widget.KGMaskView;
import com.lorlabex.tools.widget.KGView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftPurchaseControllerTest {

    /**
     * setup takes the activity to resumed, so its content view exists for windows to attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Holds showLoading, hideLoading and notifyUIDataChanged as show, hide and changed, in call
     * order; a test clears it before any step whose sequence it checks.
     */
    private final List<String> viewEvents = new ArrayList<>();
    /**
     * Every result the store hands to the game, in arrival order; tests read it by index, one
     * index per purchase.
     */
    private final List<JSONObject> results = new ArrayList<>();
    /**
     * Handed to the server in setUp; pkg appends to this same array afterwards, and the tests rely
     * on the server answering for those later entries.
     */
    private final JSONArray packages = new JSONArray();
    /**
     * Tests change its fields after init and before a call, and rely on the store reading this
     * same object.
     */
    private final GiftStoreConfig config = new GiftStoreConfig();
    private GiftServerStandIn server;
    private GiftPurchaseController controller;

    @Before
    public void setUp() throws Exception {
        // KGWindowManager is static and outlives each test, so windows left open by an earlier
        // test are closed until getNativeWindow finds none for KGView.
        while (KGWindowManager.getNativeWindow(KGView.class) != null) {
            KGWindowManager.closeWindow(KGView.class);
        }
        // A KGView built without an activity opens on KGTools.getActivity(), so this must be set
        // before any window is shown.
        KGTools.setActivity(activity);
        // The URL below uses whatever port getPort reports for a server created with port 0.
        server = new GiftServerStandIn(0, packages);
        config.serverUrl = "http://127.0.0.1:" + server.getPort();
        // results::add collects every JSON result the store passes to the game.
        KGGiftStore.get().init(config, results::add);
        GiftStoreView view = new GiftStoreView() {
            @Override
            public void showLoading() {
                viewEvents.add("show");
            }

            @Override
            public void hideLoading() {
                viewEvents.add("hide");
            }

            @Override
            public void notifyUIDataChanged() {
                viewEvents.add("changed");
            }
        };
        // The same view goes to the store and to the controller, so reloads started by either show
        // up in viewEvents.
        KGGiftStore.get().setView(view);
        controller = new GiftPurchaseController(view);
    }

    @After
    public void tearDown() {
        // A test that already stopped the server still reaches this second stop.
        server.stop();
    }

    /** A package that the server knows, with the code it answers; pairs set its keys ("info.x" in its info). */
    private GiftPackage pkg(String iapId, int code, Object... pairs) throws Exception {
        // Every package starts with 5 remaining, price 10 and texts built from its id, so a test
        // can look for text such as "gems hint text" on screen.
        JSONObject info = new JSONObject().put("iap_id", iapId).put("remain_count", 5).put("price", 10)
                .put("hint_text", iapId + " hint text").put("success_text", iapId + " success text");
        JSONObject json = new JSONObject().put("gift_name", iapId + " gift").put("log_value", iapId + " log")
                .put("code", code).put("info", info);
        // pairs alternate key and value. A key starting with info. goes into info with that prefix
        // removed, and any other key goes to the top level, overriding defaults. For example,
        // "info.price", 120 raises the price from 10 to 120.
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            (key.startsWith("info.") ? info : json).put(key.replace("info.", ""), pairs[i + 1]);
        }
        // The JSON is added to the served array before the controller can ask about it, and the
        // same JSON is parsed into the returned package.
        packages.put(json);
        return GiftPackage.fromJson(json);
    }

    /** Runs the main looper until the condition holds, while requests run on their own threads. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idle plus a 10 ms sleep, so at least 5 s, before the final assert
        // reports a timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Runs the tasks that background requests have posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Depth-first walk that collects TextViews whose own visibility is VISIBLE; a parent's
     * visibility is not checked. Buttons count as well, since Button extends TextView.
     */
    private List<TextView> shownTexts(View view, List<TextView> found) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownTexts(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private boolean shows(String text) {
        return shownTexts(content(), new ArrayList<>()).stream().anyMatch(t -> t.getText().toString().equals(text));
    }

    /**
     * The first exact match in depth-first order gets the click; if there is none, the test fails
     * with the missing text.
     */
    private void click(String text) {
        shownTexts(content(), new ArrayList<>()).stream().filter(t -> t.getText().toString().equals(text))
                .findFirst().orElseThrow(() -> new AssertionError("no " + text)).performClick();
    }

    /** Closes the newest dialog the way its OK button does, and waits for the store's reload. */
    private void confirmAndAwaitReload() throws InterruptedException {
        // Cleared first, so the assert below sees only the reload that OK starts.
        viewEvents.clear();
        click("OK");
        await(() -> viewEvents.contains("changed"));
        // A reload is exactly one loading cycle: show, then the data change, then hide.
        assertEquals(Arrays.asList("show", "changed", "hide"), viewEvents);
    }

    /**
     * Substring match on the JSON of a GiftStoreTracker log line: the event must match, and the
     * result must match too when result is not null.
     */
    private boolean tracked(String event, String result) {
        return ShadowLog.getLogsForTag("GiftStoreTracker").stream().anyMatch(log -> log.msg.contains(
                "\"event\":\"" + event + "\"") && (result == null || log.msg.contains("\"result\":\"" + result + "\"")));
    }

    @Test
    public void tapOnAPaidPackageReportsThePurchaseToTheGame() throws Exception {
        // gems carries every field that the game's pay result repeats. trigger_only has a trigger
        // id and is left out of the store's list, as the size of 1 below shows.
        pkg("gems", 0, "mall_action", "buy", "window_id", "w1", "activity_id", "a1", "info.product_id", "p1");
        pkg("trigger_only", 0, "trigger_id", "t1");
        // Loading the store runs a single show, changed, hide cycle.
        KGGiftStore.get().requestInit(true, "open");
        await(() -> viewEvents.contains("hide"));
        assertEquals(Arrays.asList("show", "changed", "hide"), viewEvents);
        assertEquals(1, KGGiftStore.get().getPackages().size());

        controller.onGiftClick(KGGiftStore.get().getPackages().get(0));
        await(() -> !results.isEmpty());
        JSONObject result = results.get(0);
        assertEquals(0, result.getInt("code"));
        JSONObject data = result.getJSONObject("data");
        assertEquals("pay", data.getString("type"));
        assertEquals("gems", data.getString("iapId"));
        assertEquals("p1", data.getString("productId"));
        assertEquals("buy", data.getString("mall_action"));
        assertEquals("w1", data.getString("windowId"));
        assertEquals("a1", data.getString("activityId"));
        // With no pay channels configured, the channel is reported as default.
        assertEquals("default", data.getString("payChannel"));
        assertFalse(data.getBoolean("isUseDiamond"));
        // The package's log_value is saved under its iap id inside a JSON object in the
        // buy_gift_pkg_log preference.
        assertEquals("gems log", new JSONObject(SPUtil.getStr(activity, "buy_gift_pkg_log")).getString("gems"));
        assertTrue(tracked("purchase", null));

        // The mask covers the store while the payment goes on: a tap does not close it, 60 s do.
        assertNotNull(KGWindowManager.getNativeWindow(KGMaskView.class));
        // The newest content child is the mask's backdrop. KGView closes a cancelable window on a
        // backdrop click, so the mask staying open means it was shown as not cancelable.
        content().getChildAt(content().getChildCount() - 1).performClick();
        assertNotNull(KGWindowManager.getNativeWindow(KGMaskView.class));
        // Advances the looper clock by 60 s; the close that showAndAutoClose posted, seconds *
        // 1000 ms ahead, must fall within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(KGWindowManager.getNativeWindow(KGMaskView.class));
    }

    @Test
    public void checkAndPurchaseWaitsForTheHighPriceConfirmation() throws Exception {
        // With confirmation on at a threshold of 100, the price of 120 holds the purchase until
        // the dialog's OK is tapped.
        config.confirmEnabled = true;
        config.confirmThreshold = 100;
        GiftPackage dto = pkg("big", 0, "info.price", 120);
        controller.checkAndPurchase(dto, "card");
        assertTrue(shows("This is a high-priced package. Buy it?"));
        assertTrue(results.isEmpty());
        click("OK");
        await(() -> !results.isEmpty());
        // Although card was passed in, the result reports default.
        assertEquals("default", results.get(0).getJSONObject("data").getString("payChannel"));
        // OK also closes the confirmation dialog.
        assertNull(KGWindowManager.getNativeWindow(ConfirmDialog.class));
    }

    @Test
    public void preCheckCodesChooseTheOutcome() throws Exception {
        // 3: the store refreshes and the hint explains the change; continue pays.
        controller.onGiftClick(pkg("adjusted", 3));
        await(() -> shows("This package has been adjusted."));
        assertTrue(viewEvents.contains("changed"));
        assertTrue(shows("adjusted hint text"));
        click("Continue");
        // The result is read without waiting, so Continue pays on the main thread right away.
        assertEquals("adjusted", results.get(0).getJSONObject("data").getString("iapId"));

        // 7: the gift is shown first; a tap on it pays.
        controller.onGiftClick(pkg("item", 7));
        await(() -> shows("item gift"));
        click("item gift");
        // Index 1 is this purchase, because results keeps arrival order.
        assertEquals("item", results.get(1).getJSONObject("data").getString("iapId"));

        // 4, 6 and 20 to 23: a refusal, and the store reloads once it is closed.
        String[][] refusals = {{"4", "This package is no longer on sale."}, {"6", "This event has ended."},
                {"20", "已经领取"}, {"21", "已经购买"}, {"22", "玩家VIP等级不够"}, {"23", "玩家城堡等级不够"}};
        // Each refusal code shows its own message, and after OK the store reloads; nothing reaches
        // the game, as the count of 2 below confirms.
        for (String[] refusal : refusals) {
            controller.onGiftClick(pkg("refused" + refusal[0], Integer.parseInt(refusal[0])));
            await(() -> shows(refusal[1]));
            confirmAndAwaitReload();
        }
        assertEquals(2, results.size());

        // A failed check does not stop the payment.
        GiftPackage unchecked = pkg("unchecked", 4);
        // With the server stopped, the pre-check gets no answer, yet the payment still arrives as
        // the third result.
        server.stop();
        controller.onGiftClick(unchecked);
        await(() -> results.size() == 3);
    }

    @Test
    public void claimResultsDependOnTheRequest() throws Exception {
        // A claim: hint text and hint; a second claim of it can only be refused.
        GiftPackage claim = pkg("claim", 0, "activity_task_id", "task", "info.purchasable", true, "info.hint", "hint!");
        // An activity_task_id combined with info.purchasable true makes this a claim rather than a
        // purchase.
        controller.onGiftClick(claim);
        await(() -> shows("Claimed"));
        assertTrue(shows("claim hint text") && shows("hint!"));
        confirmAndAwaitReload();
        // The finished claim is tracked with the result submit.
        assertTrue(tracked("claim_result", "submit"));
        // The same package again; the test expects the once-only message this time.
        controller.onGiftClick(claim);
        await(() -> shows("This reward can be claimed only once."));
        confirmAndAwaitReload();

        // Unlocks (no task id) fail with 6, growth funds and supply packages with 1.
        controller.onGiftClick(pkg("unlock", 6, "info.purchasable", true));
        await(() -> shows("The claim failed: this event has ended."));
        confirmAndAwaitReload();
        controller.onGiftClick(pkg("fund", 1, "activity_type", "growth_fund", "info.purchasable", true));
        await(() -> shows("The claim failed: this event has ended."));
        assertTrue(tracked("claim_start", null));
        confirmAndAwaitReload();
        // Code 6 for a growth fund whose hint is "0" ends in a data error, and that dialog's OK
        // starts no reload, so viewEvents stays empty.
        controller.onGiftClick(pkg("fund6", 6, "activity_type", "growth_fund", "info.purchasable", true, "info.hint", "0"));
        await(() -> shows("Data error, please try again."));
        viewEvents.clear();
        click("OK");
        assertTrue(viewEvents.isEmpty());

        // A supply package shows its success text, without the hint.
        controller.onGiftClick(pkg("supply", 0, "activity_type", "supply_package", "info.purchasable", true));
        // A supply package shows its success_text, and its hint_text must stay hidden.
        await(() -> shows("supply success text"));
        assertFalse(shows("supply hint text"));
        confirmAndAwaitReload();
    }

    @Test
    public void remainCountDecidesWhetherAPurchaseStarts() throws Exception {
        // remain_count 0 raises the "None left" toast at once, read with no wait, and is tracked
        // as click_result none.
        controller.onGiftClick(pkg("sold_out", 0, "info.remain_count", 0));
        assertEquals("None left", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(tracked("click_result", "none"));
        controller.onGiftClick(pkg("hidden", 0, "info.remain_count", -2));
        // A negative count such as -2 causes no loading or data event.
        assertTrue(viewEvents.isEmpty());

        // A growth fund is bought even with 0 remaining.
        controller.onGiftClick(pkg("fund", 0, "activity_type", "growth_fund", "info.remain_count", 0));
        await(() -> !results.isEmpty());
        assertEquals("fund", results.get(0).getJSONObject("data").getString("iapId"));
    }

    @Test
    public void payChannelIsPickedOnlyWithoutConfirmation() throws Exception {
        // Two channels make the controller open KGPayChannelView before paying; the tapped channel
        // is the one reported.
        config.payChannels = Arrays.asList("google", "huawei");
        controller.onGiftClick(pkg("picked", 0));
        assertNotNull(KGWindowManager.getNativeWindow(KGPayChannelView.class));
        assertTrue(shows("google"));
        click("huawei");
        assertNull(KGWindowManager.getNativeWindow(KGPayChannelView.class));
        await(() -> !results.isEmpty());
        assertEquals("huawei", results.get(0).getJSONObject("data").getString("payChannel"));

        // With confirmation on, the price of 10 stays far below 1000, so no dialog shows and no
        // channel picker opens either; the channel reported is default.
        config.confirmEnabled = true;
        config.confirmThreshold = 1000;
        controller.onGiftClick(pkg("unpicked", 0));
        assertNull(KGWindowManager.getNativeWindow(KGPayChannelView.class));
        await(() -> results.size() == 2);
        assertEquals("default", results.get(1).getJSONObject("data").getString("payChannel"));
    }

    @Test
    public void mediumPriceConfirmationFollowsTheConfig() throws Exception {
        config.confirmEnabled = true;
        config.confirmThreshold = 100;
        // In this setup a price of 100 gets the medium dialog and a price of 50 gets none.
        config.mediumConfirmThreshold = 50;
        // At the threshold the medium confirmation shows; a tap beside it cancels the purchase.
        controller.checkAndPurchase(pkg("medium", 0, "info.price", 100), null);
        assertTrue(shows("Buy medium gift for 100.0?"));
        // The newest content child is the dialog's backdrop; clicking it closes the dialog and
        // cancels the purchase, so no reload starts.
        content().getChildAt(content().getChildCount() - 1).performClick();
        assertNull(KGWindowManager.getNativeWindow(ConfirmDialog.class));
        assertTrue(viewEvents.isEmpty());

        controller.checkAndPurchase(pkg("cheap", 0, "info.price", 50), null);
        assertNull(KGWindowManager.getNativeWindow(ConfirmDialog.class));
        await(() -> !results.isEmpty());
    }

    @Test
    public void expiredPackagesReloadInsteadOfSelling() throws Exception {
        // With expireOffset 30, an expire_time of 30 counts as expired, while 31 further down does
        // not.
        config.expireOffset = 30;
        controller.checkAndPurchase(pkg("expired", 0, "expire_time", 30), "card");
        assertEquals("This package has expired.", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(tracked("click_result", "end"));
        // The expired package makes the store reload in one show, changed, hide cycle.
        await(() -> viewEvents.contains("hide"));
        assertEquals(Arrays.asList("show", "changed", "hide"), viewEvents);

        // A trigger package's window closes, and that window's packages reload.
        GiftPackageWindow window = new GiftPackageWindow();
        window.show();
        // When a trigger package expires, the open GiftPackageWindow closes and the trigger
        // packages reload, after which the server's trigger entry appears in getTriggerPackages.
        controller.checkAndPurchase(pkg("trigger", 0, "expire_time", 10, "trigger_id", "level_up"), "card");
        assertNull(KGWindowManager.getNativeWindow(GiftPackageWindow.class));
        await(() -> !KGGiftStore.get().getTriggerPackages().isEmpty());
        assertEquals("trigger", KGGiftStore.get().getTriggerPackages().get(0).getInfo().iapId);

        controller.checkAndPurchase(pkg("fresh", 0, "expire_time", 31), "card");
        await(() -> !results.isEmpty());
    }
}
