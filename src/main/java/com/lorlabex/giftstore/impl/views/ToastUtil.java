/*
 * Shows a short toast with a custom white-text view, which can sit on a drawable background.
 */
package com.lorlabex.giftstore.impl.views;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * A short toast of the text on that background drawable.
     */
    public static void show(Activity activity, String text, int backgroundDrawableId) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        // These are raw pixels and are not multiplied by the store's scale.
        textView.setPadding(24, 12, 24, 12);
        // An id of 0, which UIUtil.getDrawableId returns when no drawable has the name, leaves the
        // text without a background.
        if (backgroundDrawableId != 0) {
            textView.setBackgroundResource(backgroundDrawableId);
        }
        Toast toast = new Toast(activity);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
