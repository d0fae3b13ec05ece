package com.lorlabex.tools.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A full-screen mask over the activity, with nothing on it.
 */
public class KGMaskView extends KGView {

    public KGMaskView(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity) {
        return new View(activity);
    }

    /**
     * Shows the mask and closes it when that many seconds are up.
     */
    public void showAndAutoClose(long seconds) {
        show();
        new Handler(Looper.getMainLooper()).postDelayed(this::closeCurrentWindow, seconds * 1000L);
    }
}
