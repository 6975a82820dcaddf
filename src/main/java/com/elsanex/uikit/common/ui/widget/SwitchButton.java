/*
 * On/off switch drawn in code that flips on each click, redraws and then notifies the listener.
 * setCheck changes the state without calling the listener, so only a click reports a change.
 */
package com.elsanex.uikit.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换，状态改变时回调
 */
public class SwitchButton extends View implements View.OnClickListener {

    private boolean checked;
    private OnChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setCheck(boolean check) {
        checked = check;
        invalidate();
    }

    public boolean isCheck() {
        return checked;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setCheck(!checked);
        if (listener != null) {
            listener.OnChanged(this, checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth();
        // A disabled switch is grey whatever its state. An enabled switch shows the accent colour
        // when on and light grey when off.
        paint.setColor(!isEnabled() ? 0xFFBDBDBD : checked ? 0xFF1A8C78 : 0xFFDDDDDD);
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // The white thumb has radius h/2 − 3, and its centre sits at the right end when on.
        // Example: w 100 and h 40 put the centre x at 80 when on and 20 when off, with radius 17.
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }

    public interface OnChangedListener {
        void OnChanged(View v, boolean checkState);
    }
}
