/*
 * Combines a view click handler with a method that supplies an integer layout id.
 */
package com.velnetor.normallib.base.interfaces;

import android.view.View;

public interface LayoutClickListener extends View.OnClickListener {

    int getLayoutId();
}
