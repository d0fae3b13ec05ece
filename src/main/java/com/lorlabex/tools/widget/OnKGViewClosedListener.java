/*
 * KGView.closeCurrentWindow calls onClosed with the closed window as argument.
 */
package com.lorlabex.tools.widget;

public interface OnKGViewClosedListener {

    void onClosed(Object o);
}
