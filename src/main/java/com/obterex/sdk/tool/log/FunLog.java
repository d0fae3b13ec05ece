package com.obterex.sdk.tool.log;

import android.util.Log;

/**
 * The tools' log, under one tag; a prefix such as "=tool=  PictureSelector " may lead a message.
 */
public final class FunLog {

    private static final String TAG = "FunLog";

    private FunLog() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String prefix, String msg) {
        Log.d(TAG, prefix + msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String prefix, String msg) {
        Log.w(TAG, prefix + msg);
    }

    public static void w(String msg, Throwable throwable) {
        Log.w(TAG, msg, throwable);
    }
}
