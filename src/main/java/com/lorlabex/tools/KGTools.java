package com.lorlabex.tools;

import android.app.Activity;

import com.lorlabex.tools.widget.KGView;

public final class KGTools {

    private static Activity activity;

    private KGTools() {
    }

    /**
     * The game hands its current Activity to the SDK here, before any SDK part is used.
     */
    public static void setActivity(Activity current) {
        activity = current;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void showKGView(KGView view) {
        view.show();
    }
}
