package com.lorlabex.tools;

import android.content.Context;

public final class UIUtil {

    private UIUtil() {
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }

    /**
     * The id of the app's drawable of that name, or 0 when there is none.
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
