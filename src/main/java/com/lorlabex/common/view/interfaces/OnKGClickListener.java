/*
 * A click handler that also receives the object the clicked view belongs to.
 */
package com.lorlabex.common.view.interfaces;

import android.view.View;

public interface OnKGClickListener<T> {

    void onClick(T whose, View view);
}
