package com.lorlabex.tools.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlabex.tools.KGTools;
import com.lorlabex.tools.KGWindowManager;

/**
 * A KG window: its content, centred over a dimmed full-screen backdrop laid on the activity's
 * content. A tap on the backdrop closes a cancelable window. Open windows are kept by
 * KGWindowManager, and the closed listener runs, with the window as argument, when one closes.
 */
public abstract class KGView {

    private final Activity activity;
    private FrameLayout root;
    protected boolean cancelable = true;
    protected OnKGViewClosedListener closedListener;

    protected KGView() {
        this(null);
    }

    /**
     * Without an activity the window opens on KGTools.getActivity().
     */
    protected KGView(Activity activity) {
        this.activity = activity;
    }

    /**
     * The window's content, made each time it is shown.
     */
    protected abstract View onCreateView(Activity activity);

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show() {
        if (root != null) {
            return;
        }
        Activity host = activity != null ? activity : KGTools.getActivity();
        root = new FrameLayout(host);
        root.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        root.setOnClickListener(v -> {
            if (cancelable) {
                closeCurrentWindow();
            }
        });
        View content = onCreateView(host);
        // A tap on the content itself does not reach the backdrop.
        content.setClickable(true);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ViewGroup parent = host.findViewById(android.R.id.content);
        parent.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        KGWindowManager.add(this);
    }

    public void closeCurrentWindow() {
        if (root == null) {
            return;
        }
        ((ViewGroup) root.getParent()).removeView(root);
        root = null;
        KGWindowManager.remove(this);
        if (closedListener != null) {
            closedListener.onClosed(this);
        }
    }
}
