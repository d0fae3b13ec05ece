package com.lorlabex.tools;

public final class ThreadUtil {

    private ThreadUtil() {
    }

    /**
     * Runs at once on the main thread, and is posted to the main looper from any other.
     */
    public static void runOnUI(Runnable runnable) {
        com.obterex.sdk.tool.thread.ThreadUtil.runOnUi(runnable);
    }
}
