/*
 * A static registry that windows add themselves to and remove themselves from. It lets code find
 * and close the most recently opened window of a given class.
 */
package com.lorlabex.tools;

import com.lorlabex.tools.widget.KGView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the KG windows that are open, the newest last.
 */
public final class KGWindowManager {

    /**
     * Insertion order is opening order, so the last element is the newest window.
     */
    private static final List<KGView> WINDOWS = new ArrayList<>();

    private KGWindowManager() {
    }

    public static void add(KGView window) {
        WINDOWS.add(window);
    }

    public static void remove(KGView window) {
        WINDOWS.remove(window);
    }

    /**
     * The newest open window of that class, or null.
     */
    public static <T extends KGView> T getNativeWindow(Class<T> windowClass) {
        // Scanning from the end returns the most recent match. Subclasses also match, because
        // isInstance is used.
        for (int i = WINDOWS.size() - 1; i >= 0; i--) {
            if (windowClass.isInstance(WINDOWS.get(i))) {
                return windowClass.cast(WINDOWS.get(i));
            }
        }
        return null;
    }

    public static void closeWindow(Class<? extends KGView> windowClass) {
        KGView window = getNativeWindow(windowClass);
        // Does nothing when no window of that class is open.
        if (window != null) {
            window.closeCurrentWindow();
        }
    }
}
