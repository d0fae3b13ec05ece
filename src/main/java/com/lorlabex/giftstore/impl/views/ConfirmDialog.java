/*
 * Collects texts, colors, a button image and listeners through chained setters. The panel is built
 * from them only when onCreateView runs. The panel stacks the title, message, content and hint,
 * then the button. An empty or null text hides its row, so callers set only the parts they need.
 * The button passes this dialog to its listener, which can then close it, as BuyConfirmHelper
 * does.
 */
package com.lorlabex.giftstore.impl.views;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlabex.common.view.interfaces.OnKGClickListener;
import com.lorlabex.giftstore.KGGiftStore;
import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.widget.KGView;
import com.lorlabex.tools.widget.OnKGViewClosedListener;

import java.io.InputStream;

/**
 * The store's message window: a title, a message, an optional content and hint, and one button
 * showing its text over an image. A tap outside it closes it without the button.
 */
public class ConfirmDialog extends KGView {

    /**
     * The button image path is read as an asset only when it starts with this prefix. Any other
     * value leaves the button with no background.
     */
    private static final String ASSET_SCHEME = "android_asset://";

    private String title;
    private String message;
    private String content;
    private String hint;
    private String buttonText;
    private String buttonImage;
    /**
     * White with black text until applyDefaultStyle changes it. The colors are read in
     * onCreateView.
     */
    private int backgroundColor = Color.WHITE;
    private int textColor = Color.BLACK;
    private OnKGClickListener<ConfirmDialog> onButtonClickListener;

    /**
     * The store's look: light text on a dark panel. It changes no text.
     */
    public ConfirmDialog applyDefaultStyle() {
        backgroundColor = Color.rgb(0x2b, 0x2d, 0x42);
        textColor = Color.WHITE;
        return this;
    }

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ConfirmDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public ConfirmDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    /**
     * The button's image, as android_asset://PATH for an asset of the app.
     */
    public ConfirmDialog setButtonImage(String buttonImage) {
        this.buttonImage = buttonImage;
        return this;
    }

    public ConfirmDialog setOnButtonClickListener(OnKGClickListener<ConfirmDialog> listener) {
        onButtonClickListener = listener;
        return this;
    }

    public ConfirmDialog setOnClosedListener(OnKGViewClosedListener listener) {
        // Stores the listener in the closedListener field inherited from KGView.
        closedListener = listener;
        return this;
    }

    @Override
    protected View onCreateView(Activity activity) {
        float scale = KGGiftStore.SCALE;
        // At a scale of 1.5 the panel padding is 24 pixels, and the button gets 48 on the sides
        // and 12 on the top and bottom.
        int padding = Math.round(16 * scale);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setPadding(padding, padding, padding, padding);
        panel.setBackgroundColor(backgroundColor);
        // The title is the only bold row. The text sizes are 18, 14, 14 and 12 sp, each multiplied
        // by the scale.
        addText(panel, title, 18 * scale).setTypeface(Typeface.DEFAULT_BOLD);
        addText(panel, message, 14 * scale);
        addText(panel, content, 14 * scale);
        addText(panel, hint, 12 * scale);
        TextView button = new TextView(activity);
        button.setText(buttonText);
        // The button text stays white whatever textColor is, since it is drawn over the image.
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
        if (buttonImage != null && buttonImage.startsWith(ASSET_SCHEME)) {
            try (InputStream in = activity.getAssets().open(buttonImage.substring(ASSET_SCHEME.length()))) {
                button.setBackground(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeStream(in)));
            } catch (Exception e) {
                // A missing or unreadable image is only logged, so the dialog still shows, with a
                // plain button.
                KGLog.w("ConfirmDialog", "no button image " + buttonImage + ": " + e);
            }
        }
        button.setOnClickListener(v -> {
            if (onButtonClickListener != null) {
                // Passes this dialog, not the view, so the listener can close the window it
                // belongs to.
                onButtonClickListener.onClick(this, v);
            }
        });
        panel.addView(button);
        return panel;
    }

    private TextView addText(LinearLayout panel, String text, float size) {
        TextView textView = new TextView(panel.getContext());
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        textView.setGravity(Gravity.CENTER);
        // Each row is still added but set to GONE when its text is empty, so it takes no space.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        panel.addView(textView);
        return textView;
    }
}
