/*
 * A single text view on a yellow background showing the gift name set before the view is built.
 * Its size and padding follow KGGiftStore.SCALE. A tap closes the window first and then runs the
 * optional click listener with the tapped view.
 */
package com.lorlabex.giftstore.impl.views;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lorlabex.giftstore.KGGiftStore;
import com.lorlabex.tools.widget.KGView;

/**
 * Shows the gift that the player gets; a tap on it closes it and runs the click listener.
 */
public class GiftItemDialog extends KGView {

    private String giftName;
    private View.OnClickListener onClick;

    public GiftItemDialog(Activity activity) {
        super(activity);
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setOnClick(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    @Override
    protected View onCreateView(Activity activity) {
        // At a scale of 1.5 this is 36 pixels of padding on every side, with 27sp text.
        int padding = Math.round(24 * KGGiftStore.SCALE);
        TextView name = new TextView(activity);
        name.setText(giftName);
        name.setTextColor(Color.BLACK);
        name.setBackgroundColor(Color.rgb(0xff, 0xe0, 0x82));
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 * KGGiftStore.SCALE);
        name.setPadding(padding, padding, padding, padding);
        name.setOnClickListener(v -> {
            // The window closes even when no listener is set. Running the listener after closing
            // lets it open another window without that window being closed too.
            closeCurrentWindow();
            if (onClick != null) {
                onClick.onClick(v);
            }
        });
        return name;
    }
}
