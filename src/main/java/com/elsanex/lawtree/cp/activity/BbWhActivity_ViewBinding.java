/*
 * Links BbWhActivity's bound view fields and its qrbb click handler to views found in a root view,
 * and releases them again on unbind.
 */
package com.elsanex.lawtree.cp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsanex.lawtree.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BbWhActivity_ViewBinding implements Unbinder {
  private BbWhActivity target;

  private View qrbbView;

  @UiThread
  public BbWhActivity_ViewBinding(BbWhActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BbWhActivity_ViewBinding(final BbWhActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type.
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RecyclerView.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", RecyclerView.class);
    target.orderRefreshLayout = Utils.findRequiredViewAsType(source, R.id.orderRefreshLayout, "field 'orderRefreshLayout'", SmartRefreshLayout.class);
    target.noDataTop = Utils.findRequiredViewAsType(source, R.id.noDataTop, "field 'noDataTop'", TextView.class);
    target.noDataButtom = Utils.findRequiredViewAsType(source, R.id.noDataButtom, "field 'noDataButtom'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.qrbb, "method 'qrbb'");
    qrbbView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so rapid taps do not
    // run qrbb twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qrbb();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BbWhActivity target = this.target;
    // A second unbind fails, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top = null;
    target.bottom = null;
    target.orderRefreshLayout = null;
    target.noDataTop = null;
    target.noDataButtom = null;

    // Removing the listener releases the click handler that refers back to the activity.
    qrbbView.setOnClickListener(null);
    qrbbView = null;
  }
}
