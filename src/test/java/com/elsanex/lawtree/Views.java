package com.elsanex.lawtree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.elsanex.lawtree.kotlin.activity.SaoMaActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/** What a user does on a screen of 360x640 dp and reads from it, for the screen tests. */
final class Views {
    private Views() {
    }

    static void layOut(View screen) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 360, 640);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The number of rows of the screen's list, 0 while it has none to show or is hidden. */
    static int rowCount(Activity screen, int list) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = screen.findViewById(list);
        return rows.getAdapter() == null || rows.getVisibility() != View.VISIBLE ? 0 : rows.getAdapter().getItemCount();
    }

    /** The row at the position of the screen's list, scrolled into view (again, where an answer changed the list meanwhile). */
    static View rowAt(Activity screen, int list, int position) {
        RecyclerView rows = screen.findViewById(list);
        RecyclerView.ViewHolder row = null;
        for (int i = 0; row == null && i < 3; i++) {
            rows.scrollToPosition(position);
            layOut(screen.getWindow().getDecorView());
            row = rows.findViewHolderForAdapterPosition(position);
        }
        return row.itemView;
    }

    /** A finger pulls the list down from its top and lets go; the spinner then runs to its end. */
    static void pull(View layout) {
        layOut(layout.getRootView());
        float x = layout.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 400; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 400, 0));
        // the frames that a phone draws, which Robolectric does not, once the spinner's animation has had its time
        List<View> views = new ArrayList<>();
        collect(layout, views);
        for (View view : views) {
            if (view.getAnimation() != null) view.getAnimation().setStartTime(view.getDrawingTime() - 1000);
        }
        Canvas screen = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        layout.getRootView().draw(screen);
        layout.getRootView().draw(screen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void pick(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(spinner.getAdapter().getItem(i).toString())) {
                spinner.setSelection(i, false);
                layOut(spinner.getRootView());
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    /** The title text of the newest dialog that has one. */
    static String dialogText() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView title = shown.get(i).findViewById(R.id.tv_title);
            if (title != null) return title.getText().toString();
        }
        return null;
    }

    /** The title text of the newest dialog, or "" when it has none. */
    static String note() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.tv_title);
        return text == null ? "" : text.getText().toString();
    }

    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    static void choose(ListView list, int position) {
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
    }

    /** Opens the in- or out-stock screen, taps its + and the entry of the menu: the intent of the list that this starts. */
    static Intent menu(Class<? extends Activity> stock, String entry) {
        Activity screen = Robolectric.buildActivity(stock, new Intent()).setup().get();
        tap(screen.findViewById(R.id.iv_add));
        ListView entries = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        shadowOf(entries).populateItems();
        shadowOf(entries).performItemClick(entries.getPositionForView(find(entries, TextView.class, entry)));
        return shadowOf(screen).getNextStartedActivity();
    }

    static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first view of the type under root (with the text, when one is given). */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /** A QR picture of the text, made with ZXing. */
    static Bitmap qr(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return bitmap;
    }

    /**
     * Holds the code before the camera of the scan screen (started anew, so that it spots again) and,
     * where the code offers choices, taps the one named (its group first, while that is folded).
     * Gives the intent of the screen that this opens.
     */
    static Intent scan(ActivityController<SaoMaActivity> scanner, String code, String choice) throws Exception {
        scanner.pause().stop().restart().start().resume();
        ((ZXingView) scanner.get().findViewById(R.id.zxingview)).showFrame(qr(code));
        if (choice != null) {
            TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null);
            Dialog choices = ShadowDialog.getLatestDialog();
            for (int i = 0; i < 2 && shadowOf(scanner.get()).peekNextStartedActivity() == null; i++) {
                layOut(choices.getWindow().getDecorView());
                RecyclerView rows = choices.findViewById(R.id.recycler_view);
                View last = null;
                for (int r = 0; r < rows.getChildCount(); r++) {
                    if (find(rows.getChildAt(r), TextView.class, choice) != null) last = rows.getChildAt(r);
                }
                tap(last);
            }
        }
        TestEnv.idleUntil(() -> shadowOf(scanner.get()).peekNextStartedActivity() != null);
        return shadowOf(scanner.get()).getNextStartedActivity();
    }

    /** Taps the date field and picks the day in the date dialog that it opens. */
    static void pickDate(View date, int year, int month, int day) {
        date.performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(picker, DatePicker.class, null).updateDate(year, month - 1, day);
        find(picker, Button.class, "确定").performClick();
    }
}
