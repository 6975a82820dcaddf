/*
 * Image view that acts as a check box. Its state changes only through toggle, which swaps between
 * the checked drawable and the normal drawable.
 */
package com.elsanex.lawtree.lawtreeutils.wightView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elsanex.lawtree.R;

/**
 * 勾选框：点击本身不改变状态，由 toggle() 切换，isChecked() 读取
 */
public class CheckBox extends ImageView {

    /**
     * Starts as false, which matches the normal drawable that the constructor sets.
     */
    private boolean checked;

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ic_check_normal);
    }

    public void toggle() {
        checked = !checked;
        setImageResource(checked ? R.drawable.ic_check_pre : R.drawable.ic_check_normal);
    }

    public boolean isChecked() {
        return checked;
    }
}
