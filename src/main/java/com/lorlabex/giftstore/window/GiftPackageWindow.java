package com.lorlabex.giftstore.window;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.lorlabex.tools.widget.KGView;

/**
 * The KG window of the trigger packages (KGGiftStore.getTriggerPackages), which the game's
 * trigger screen fills; the store closes it when one of them has expired.
 */
public class GiftPackageWindow extends KGView {

    @Override
    protected View onCreateView(Activity activity) {
        return new FrameLayout(activity);
    }
}
