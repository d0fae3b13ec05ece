/*
 * Reads and writes string values in one private preferences file.
 */
package com.lorlabex.tools;

import android.content.Context;

/**
 * The SDK's one shared-preferences file.
 */
public final class SPUtil {

    private static final String FILE_NAME = "lorlabex_sdk";

    private SPUtil() {
    }

    public static String getStr(Context context, String key) {
        // Returns null when the key has never been stored.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putStr(Context context, String key, String value) {
        // apply() writes to disk asynchronously, but a getStr call right after already sees the
        // new value.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
