/*
 * Looks up the views of an InActivity layout, stores them in the activity's fields, and wires the
 * add, submit and beginIn views to the activity methods of the same names through debouncing click
 * listeners. The two-argument constructor does all the binding against a given root view. The
 * one-argument form passes the activity's decor view as that root. unbind reverses the work: it
 * drops the target, nulls every field it set and detaches the three listeners, and it can run only
 * once per binding.
 */
package com.elsanex.lawtree.cp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsanex.lawtree.R;

public class InActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks a binding that has already
   * been released.
   */
  private InActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the target
   * fields are nulled. beginIn has no field on the activity, so view2131756029 is the only handle
   * to that view.
   */
  private View view2131755117;

  private View view2131756030;

  private View view2131756029;

  /**
   * Binds against the whole window, so every id looked up below must be present somewhere in the
   * activity's content.
   */
  @UiThread
  public InActivity_ViewBinding(InActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InActivity_ViewBinding(final InActivity target, View view) {
    this.target = target;

    View view1;
    target.orderRecyclerView = Utils.findRequiredViewAsType(view, R.id.orderRecyclerView, "field 'orderRecyclerView'", RecyclerView.class);
    target.memo = Utils.findRequiredViewAsType(view, R.id.memo, "field 'memo'", TextView.class);
    target.needNumber = Utils.findRequiredViewAsType(view, R.id.needNumber, "field 'needNumber'", TextView.class);
    target.number = Utils.findRequiredViewAsType(view, R.id.number, "field 'number'", TextView.class);
    target.actualNum = Utils.findRequiredViewAsType(view, R.id.actualNum, "field 'actualNum'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.add, "field 'add' and method 'add'");
    target.add = Utils.castView(view1, R.id.add, "field 'add'", TextView.class);
    view2131755117 = view1;
    // The listener captures the final target parameter, not the field, so it keeps calling the
    // activity until unbind removes it.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    target.biaobao = Utils.findRequiredViewAsType(view, R.id.biaobao, "field 'biaobao'", LinearLayout.class);
    target.biaobaoNumTF = Utils.findRequiredViewAsType(view, R.id.biaobaoNumTF, "field 'biaobaoNumTF'", AutoCompleteTextView.class);
    target.scry = Utils.findRequiredViewAsType(view, R.id.scry, "field 'scry'", LinearLayout.class);
    target.spin_scry = Utils.findRequiredViewAsType(view, R.id.spin_scry, "field 'spin_scry'", Spinner.class);
    view1 = Utils.findRequiredView(view, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view1, R.id.submit, "field 'submit'", Button.class);
    view2131756030 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.actualStockInNumTF = Utils.findRequiredViewAsType(view, R.id.actualStockInNumTF, "field 'actualStockInNumTF'", AutoCompleteTextView.class);
    target.tv_ruku_danwei = Utils.findRequiredViewAsType(view, R.id.tv_ruku_danwei, "field 'tv_ruku_danwei'", TextView.class);
    target.et_huansuan = Utils.findRequiredViewAsType(view, R.id.et_huansuan, "field 'et_huansuan'", AutoCompleteTextView.class);
    target.tv_huansuan_danwei = Utils.findRequiredViewAsType(view, R.id.tv_huansuan_danwei, "field 'tv_huansuan_danwei'", TextView.class);
    target.tv_bom = Utils.findRequiredViewAsType(view, R.id.tv_bom, "field 'tv_bom'", TextView.class);
    target.ly_huansuan = Utils.findRequiredViewAsType(view, R.id.ly_huansuan, "field 'ly_huansuan'", LinearLayout.class);
    view1 = Utils.findRequiredView(view, R.id.beginIn, "method 'beginIn'");
    view2131756029 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beginIn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InActivity target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderRecyclerView = null;
    target.memo = null;
    target.needNumber = null;
    target.number = null;
    target.actualNum = null;
    target.add = null;
    target.biaobao = null;
    target.biaobaoNumTF = null;
    target.scry = null;
    target.spin_scry = null;
    target.submit = null;
    target.actualStockInNumTF = null;
    target.tv_ruku_danwei = null;
    target.et_huansuan = null;
    target.tv_huansuan_danwei = null;
    target.tv_bom = null;
    target.ly_huansuan = null;

    // Removing the listeners means these views stop referencing the anonymous listeners, which
    // hold the activity.
    view2131755117.setOnClickListener(null);
    view2131755117 = null;
    view2131756030.setOnClickListener(null);
    view2131756030 = null;
    view2131756029.setOnClickListener(null);
    view2131756029 = null;
  }
}
