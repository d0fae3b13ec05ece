/*
 * Each public action ends in post, passing its own adapter callback. That adapter turns the parsed
 * JSON answer into the typed result for the caller. Post reads the server address from the
 * KGGiftStore singleton, so KGGiftStore.init must already have set a config. The action name
 * becomes the last segment of the URL: claimGift posts to SERVER/gift/claim_gift.
 */
package com.lorlabex.giftstore;

import com.lorlabex.giftstore.data.GiftPackage;
import com.lorlabex.tools.ThreadUtil;
import com.obterex.sdk.tool.util.FPIOUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The store's requests to the game server at GiftStoreConfig.serverUrl: a form POST to
 * /gift/ACTION, answered with JSON whose "code" is the result. Each runs off the main thread and
 * calls back on it; no answer, or one without a code, calls onFailure with the reason.
 */
public class GiftStoreRequest {

    public interface RequestCallback<T> {

        void onSuccess(T result);

        void onFailure(String msg);
    }

    /**
     * The server's pre-check of a paid package.
     */
    public void checkPurchase(GiftPackage dto, RequestCallback<Integer> callback) {
        requestCode("check_purchase", dto, callback);
    }

    public void claimGift(GiftPackage dto, RequestCallback<Integer> callback) {
        requestCode("claim_gift", dto, callback);
    }

    public void unlockGift(GiftPackage dto, RequestCallback<Integer> callback) {
        requestCode("unlock_gift", dto, callback);
    }

    public void claimGrowthFund(GiftPackage dto, RequestCallback<Integer> callback) {
        requestCode("claim_growth_fund", dto, callback);
    }

    public void claimSupplyPackage(GiftPackage dto, RequestCallback<Integer> callback) {
        requestCode("claim_supply_package", dto, callback);
    }

    /**
     * The store's packages for that source, or with trigger true the packages of that trigger
     * (all trigger packages for a null one).
     */
    public void loadPackages(boolean trigger, String value, RequestCallback<List<GiftPackage>> callback) {
        // A null value sends an empty body. Otherwise there is one encoded field: trigger true
        // with "a b" gives "trigger=a+b", and trigger false gives "source=a+b".
        String form = value == null ? "" : (trigger ? "trigger=" : "source=") + encode(value);
        post(trigger ? "init_trigger" : "init", form, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                JSONArray array = answer.optJSONArray("packages");
                // A missing code reads as -1, so the call succeeds only when the code is exactly 0
                // and a "packages" array is present. Any other answer goes to onFailure with the
                // whole answer in the message.
                if (answer.optInt("code", -1) != 0 || array == null) {
                    callback.onFailure("bad answer: " + answer);
                    return;
                }
                List<GiftPackage> packages = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // The list keeps the server's order, with one package for each array element.
                    packages.add(GiftPackage.fromJson(array.optJSONObject(i)));
                }
                callback.onSuccess(packages);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }
        });
    }

    private void requestCode(String action, GiftPackage dto, RequestCallback<Integer> callback) {
        // All four package ids are sent on every action, and a null id is sent as an empty value.
        // For example, an iapId of "x&y" becomes "iap_id=x%26y", so it cannot split the form.
        String form = "iap_id=" + encode(dto.getInfo().iapId)
                + "&activity_id=" + encode(dto.getActivityId())
                + "&activity_task_id=" + encode(dto.getActivityTaskId())
                + "&trigger_id=" + encode(dto.getTriggerId());
        post(action, form, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                // Any code, zero or not, counts as success here and is passed through. Only an
                // answer with no "code" key fails.
                if (answer.has("code")) {
                    callback.onSuccess(answer.optInt("code"));
                } else {
                    callback.onFailure("bad answer: " + answer);
                }
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }
        });
    }

    private static void post(String action, String form, RequestCallback<JSONObject> callback) {
        // The address is read on the calling thread, before the background task starts.
        String serverUrl = KGGiftStore.get().getConfig().serverUrl;
        com.obterex.sdk.tool.thread.ThreadUtil.exec(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/gift/" + action).openConnection();
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(10_000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
                // Any status other than 200 becomes an exception. The catch below then reports it,
                // for example as "check_purchase failed: java.io.IOException: HTTP 500".
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (!FPIOUtil.copyStreamToFile(connection.getInputStream(), body)) {
                    throw new IOException("answer not read");
                }
                // The body is decoded as UTF-8. A body that is not a JSON object throws here and
                // also ends in onFailure.
                JSONObject answer = new JSONObject(body.toString("UTF-8"));
                ThreadUtil.runOnUI(() -> callback.onSuccess(answer));
            } catch (Exception e) {
                // Every exception in the request, including timeouts after 10 seconds, goes to
                // onFailure on the main thread with the action name as a prefix.
                ThreadUtil.runOnUI(() -> callback.onFailure(action + " failed: " + e));
            }
        });
    }

    private static String encode(String value) {
        try {
            // Null becomes the empty string, so callers may pass unset ids.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
