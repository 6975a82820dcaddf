/*
 * Base class for popups. The constructor inflates the layout, lets the subclass wire views and
 * listeners, and builds a focusable PopupWindow. It then measures the content against the
 * requested width, passes the sizes to getWidthAndHeight, and sets the background and touch
 * behaviour. When shown, showBashOfAnchor refreshes data, remeasures the content without limits
 * and asks LayoutGravity for an offset from the anchor's bottom-left corner, which showAsDropDown
 * uses.
 */
package com.elsanex.lawtree.lawtreeutils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 通用弹窗：子类在 initView/initEvent 中取控件、设监听，showBashOfAnchor 按 LayoutGravity 相对锚点显示
 */
public abstract class CommonPopupWindow {
    protected Context context;
    protected View contentView;
    protected PopupWindow mInstance;

    public CommonPopupWindow(Context context, int layoutRes, int width, int height) {
        this.context = context;
        // Inflated with a null parent, so the root view's layout_ params are not applied, and the
        // size passed to the PopupWindow governs instead.
        contentView = LayoutInflater.from(context).inflate(layoutRes, null, false);
        // initView and initEvent run before mInstance exists, and before the subclass's own field
        // initializers. A subclass must not touch mInstance there, and any field with an
        // initializer is overwritten after these calls.
        initView();
        initEvent();
        // The final true makes the window focusable.
        mInstance = new PopupWindow(contentView, width, height, true);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Worked cases: width 600 measures exactly 600, MATCH_PARENT (-1) measures exactly the
        // screen width, and WRAP_CONTENT (-2) measures at most the screen width. Height is always
        // unconstrained.
        contentView.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(screenWidth, width == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                View.MeasureSpec.UNSPECIFIED);
        getWidthAndHeight(width, height);
        // initWindow runs last, so a subclass override can replace the transparent background and
        // touch settings.
        initWindow();
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return mInstance;
    }

    protected abstract void initView();

    protected void initEvent() {
    }

    /** 内容按给定宽度测量之后调用，子类可据测量结果 setWidth/setHeight */
    protected void getWidthAndHeight(int width, int height) {
    }

    public void setWidth(int width) {
        mInstance.setWidth(width);
    }

    public void setHeight(int height) {
        mInstance.setHeight(height);
    }

    public void dismiss() {
        mInstance.dismiss();
    }

    /** 每次显示前调用 */
    protected void initData() {
    }

    protected void initWindow() {
        // A background drawable is set so that touches outside dismiss the window on older
        // platform versions as well.
        mInstance.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mInstance.setOutsideTouchable(true);
        mInstance.setTouchable(true);
    }

    /** 相对锚点显示，x、y 为附加偏移 */
    public void showBashOfAnchor(View anchor, LayoutGravity layoutGravity, int xmerge, int ymerge) {
        // initData runs before measuring, so content it fills in is included in the size used for
        // the offset.
        initData();
        // This remeasure has no width limit, so the offset uses the content's natural size, which
        // can differ from the constructor's width-bound measure.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] offset = layoutGravity.getOffset(anchor, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        // Example: anchor 200x80, content 120x300, ALIGN_RIGHT|TO_ABOVE gives offset (80, -380),
        // plus the extra xmerge and ymerge.
        mInstance.showAsDropDown(anchor, offset[0] + xmerge, offset[1] + ymerge);
    }

    /** 弹窗相对锚点的位置，可组合 */
    public static class LayoutGravity {
        /**
         * Each flag is a distinct bit, so flags can be combined with OR. ALIGN_LEFT and TO_BELOW
         * have no branch in getOffset and leave their axis at 0, which is the showAsDropDown
         * default.
         */
        public static final int ALIGN_LEFT = 0x1;
        public static final int ALIGN_ABOVE = 0x2;
        public static final int ALIGN_RIGHT = 0x4;
        public static final int ALIGN_BELOW = 0x8;
        public static final int TO_LEFT = 0x10;
        public static final int TO_ABOVE = 0x20;
        public static final int TO_RIGHT = 0x40;
        public static final int TO_BELOW = 0x80;
        public static final int CENTER_HORI = 0x100;
        public static final int CENTER_VERT = 0x200;
        private final int layoutGravity;

        public LayoutGravity(int gravity) {
            layoutGravity = gravity;
        }

        /** 相对锚点左下角（showAsDropDown 的原点）的偏移 */
        int[] getOffset(View anchor, int width, int height) {
            int x = 0;
            int y = 0;
            // The x checks run in this order and each match overwrites x, so the last matching
            // flag wins. For example, ALIGN_RIGHT|CENTER_HORI ends up centered.
            if ((layoutGravity & ALIGN_RIGHT) != 0) x = anchor.getWidth() - width;
            if ((layoutGravity & TO_LEFT) != 0) x = -width;
            if ((layoutGravity & TO_RIGHT) != 0) x = anchor.getWidth();
            if ((layoutGravity & CENTER_HORI) != 0) x = (anchor.getWidth() - width) / 2;
            // The y checks follow the same rule: TO_ABOVE overrides ALIGN_BELOW, and CENTER_VERT
            // overrides them all.
            if ((layoutGravity & ALIGN_ABOVE) != 0) y = -anchor.getHeight();
            if ((layoutGravity & ALIGN_BELOW) != 0) y = -height;
            if ((layoutGravity & TO_ABOVE) != 0) y = -anchor.getHeight() - height;
            // Example: with anchor height 80 and content height 300, y = -(80+300)/2 = -190, which
            // centers the content on the anchor's middle.
            if ((layoutGravity & CENTER_VERT) != 0) y = -(anchor.getHeight() + height) / 2;
            return new int[]{x, y};
        }
    }
}
