/*
 * Side index bar that draws 27 labels, A to Z and then "#", in cells of equal height and reports
 * the label under the finger. onDraw divides the height into cells, and onTouchEvent maps the
 * touch y to the same cells.
 */
package com.elsanex.uikit.business.team.activity.lawtree.fancyindexer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 侧边 A-Z 索引条：按下或滑过某个字母时回调该字母
 */
public class FancyIndexer extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangedListener listener;

    public FancyIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterChangedListener(OnTouchLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        // Text size is 80% of the smaller of the cell height and the view width, and each baseline
        // sits 0.8 of a cell down. Example: a height of 540 gives 20px cells with baselines at 16,
        // 36 and so on.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: a height of 540 and y of 45 give 45 / 540 * 27 = 2.25, which is index 2, "C". A
        // y past the bottom gives 27 or more and is dropped by the range check.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index >= 0 && index < LETTERS.length && listener != null
                && event.getAction() != MotionEvent.ACTION_UP) {
            listener.onTouchLetterChanged(LETTERS[index]);
        }
        // Every event is consumed, which keeps move events coming after the down event; the up
        // event itself reports nothing.
        return true;
    }

    public interface OnTouchLetterChangedListener {
        void onTouchLetterChanged(String letter);
    }
}
