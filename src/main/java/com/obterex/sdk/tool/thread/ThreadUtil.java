package com.obterex.sdk.tool.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private ThreadUtil() {
    }

    /**
     * Posted to the main looper, so it runs after what the main thread is doing now.
     */
    public static void runOnUiAfter(Runnable runnable) {
        MAIN.post(runnable);
    }

    /**
     * Runs at once on the main thread, and is posted to it from any other.
     */
    public static void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void exec(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
