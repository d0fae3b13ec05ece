/*
 * A vertical list of tappable channel names, built from the list given to setPayChannel. Each
 * row's text size and padding are multiplied by the scale fixed in the constructor. The view does
 * not close itself: a tap only passes that row's channel string to the listener's onClosed, and
 * the listener is expected to close the picker.
 */
package com.lorlabex.common.view.impl;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlabex.tools.widget.KGView;
import com.lorlabex.tools.widget.OnKGViewClosedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay-channel picker: one choice per channel, sized by the store's scale. A tap on a choice
 * hands that channel to the item listener; the caller closes the picker.
 */
public class KGPayChannelView extends KGView {

    /**
     * Multiplies every size in onCreateView. For example, at 1.5 a row's text is 24sp and its
     * padding is 18 pixels.
     */
    private final float scale;
    private List<String> payChannels = new ArrayList<>();
    private OnKGViewClosedListener onClickItemListener;

    public KGPayChannelView(float scale) {
        this.scale = scale;
    }

    public KGPayChannelView setPayChannel(List<String> channels) {
        // Keeps the caller's list itself rather than a copy, so edits made to it before the view
        // is built show up as rows. An empty list gives an empty white panel.
        payChannels = channels;
        return this;
    }

    public KGPayChannelView setOnClickItemListener(OnKGViewClosedListener listener) {
        onClickItemListener = listener;
        return this;
    }

    @Override
    protected View onCreateView(Activity activity) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // At a scale of 1.5 this rounds 18.0 to 18, so each row gets 36 pixels on the sides and 18
        // on the top and bottom.
        int padding = Math.round(12 * scale);
        for (String channel : payChannels) {
            TextView item = new TextView(activity);
            item.setText(channel);
            item.setTextColor(Color.BLACK);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * scale);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            // The lambda captures this row's channel, so each row reports its own string. With no
            // listener set, a tap does nothing.
            item.setOnClickListener(v -> {
                if (onClickItemListener != null) {
                    onClickItemListener.onClosed(channel);
                }
            });
            list.addView(item);
        }
        return list;
    }
}
