/*
 * Stand-in for the VK ID SDK's client (a sign-in service, served by no registry here): not VK's
 * code. authorize signs in no one itself; it answers with the VK account that this stand-in was
 * given, a JSON object under the key "account" of the app's shared preferences "vkid_stand_in":
 * {"user_id": 1, "token": "...", "first_name": "...", "last_name": "...", "email": "..."}.
 */
package com.vk.id;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.vk.id.auth.VKIDAuthParams;

import org.json.JSONObject;

public class VKID {

    public static final Companion Companion = new Companion();
    private static boolean logsEnabled;

    private final Context context;

    public VKID(Context context) {
        this.context = context.getApplicationContext();
    }

    public interface AuthCallback {

        void onSuccess(AccessToken accessToken);

        void onFail(VKIDAuthFail fail);
    }

    public static final class Companion {

        private Companion() {
        }

        public void setLogsEnabled(boolean enabled) {
            logsEnabled = enabled;
        }
    }

    /**
     * Answers once the owner has started, as a sign-in page needs a started screen.
     */
    public void authorize(LifecycleOwner owner, AuthCallback callback, VKIDAuthParams params) {
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner startedOwner) {
                startedOwner.getLifecycle().removeObserver(this);
                answer(callback);
            }
        });
    }

    private void answer(AuthCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences("vkid_stand_in", Context.MODE_PRIVATE);
        String account = preferences.getString("account", null);
        if (logsEnabled) {
            Log.d("VKID", "authorize, account set: " + (account != null));
        }
        if (account == null) {
            callback.onFail(new VKIDAuthFail("no VK account is signed in"));
            return;
        }
        try {
            JSONObject json = new JSONObject(account);
            UserData userData = new UserData(json.optString("first_name"), json.optString("last_name"),
                    json.optString("email"));
            callback.onSuccess(new AccessToken(json.getString("token"), json.getLong("user_id"), userData));
        } catch (Exception e) {
            callback.onFail(new VKIDAuthFail("bad VK account: " + e.getMessage()));
        }
    }
}
