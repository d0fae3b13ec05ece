package com.obterex.sdk.account.eagle;

import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGLog;
import com.obterex.sdk.account.ObterexAccountType;

import org.json.JSONObject;

/**
 * Reports of the account's sign-ins.
 */
public final class AccountEagle {

    private static final String TAG = "AccountEagle";

    private AccountEagle() {
    }

    /**
     * The account's info: its type, uid and token (null when the sign-in failed).
     */
    public static JSONObject authInfo(ObterexAccountType type, String uid, String token) {
        JSONObject info = new JSONObject();
        JsonUtil.put(info, "accountType", type.name());
        JsonUtil.put(info, "uid", uid);
        JsonUtil.put(info, "token", token);
        return info;
    }

    /**
     * Records the report of a social sign-in; the token is left out of the log.
     */
    public static void socialAuth(JSONObject authInfo, boolean success, int code, String message) {
        KGLog.i(TAG, "socialAuth " + authInfo.optString("accountType") + " uid=" + authInfo.optString("uid")
                + " success=" + success + " code=" + code + " message=" + message);
    }
}
