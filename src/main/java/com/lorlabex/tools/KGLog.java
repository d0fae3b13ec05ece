package com.lorlabex.tools;

import android.util.Log;

/**
 * The SDK's log: debug lines are written only while the SDK's debug switch is on.
 */
public final class KGLog {

    private static boolean logD;

    private KGLog() {
    }

    public static void setLogD(boolean enabled) {
        logD = enabled;
    }

    public static boolean isLogD() {
        return logD;
    }

    public static void d(String tag, String msg) {
        if (logD) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
