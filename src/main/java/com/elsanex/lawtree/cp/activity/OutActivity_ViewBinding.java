/*
 * Binds OutActivity's fields to views found under a root view and connects three clickable views
 * to the activity's kqkw(), submit() and zxbl() methods, then undoes all of it in unbind. Each
 * lookup goes through ButterKnife's Utils and requires the id to exist in the layout. The kqkw and
 * submit views serve both as fields and as click sources, so each is fetched once and the same
 * object is kept in a listener field; zxbl is held only for its click. unbind must run at most
 * once, after the constructor.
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

public class OutActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private OutActivity target;

    /**
     * Same object as target.kqkw, kept so unbind can still detach its listener after the field is
     * nulled.
     */
    private View view2131756045;

    private View view2131756030;

    private View view2131756044;

    @UiThread
    public OutActivity_ViewBinding(OutActivity target) {

        // Delegates with the decor view, so lookups cover the activity's whole window hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OutActivity_ViewBinding(final OutActivity target, View source) {
        this.target = target;

        target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_recycler_view, "field 'orderRecyclerView'", RecyclerView.class);
        target.memo = Utils.findRequiredViewAsType(source, R.id.memo, "field 'memo'", TextView.class);
        target.needNumber = Utils.findRequiredViewAsType(source, R.id.needNumber, "field 'needNumber'", TextView.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
        target.actualNum = Utils.findRequiredViewAsType(source, R.id.actualNum, "field 'actualNum'", TextView.class);
        // The view is fetched once and then cast to TextView, so the field and the click listener
        // below share one object.
        target.kqkw = Utils.castView(Utils.findRequiredView(source, R.id.kqkw, "field 'kqkw' and method 'kqkw'"), R.id.kqkw, "field 'kqkw'", TextView.class);
        view2131756045 = target.kqkw;
        // The debouncing listener ignores repeat clicks that arrive before it re-enables itself,
        // so a quick double tap calls kqkw() once.
        view2131756045.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.kqkw();
            }
        });
        target.scry = Utils.findRequiredViewAsType(source, R.id.scry, "field 'scry'", LinearLayout.class);
        target.spin_scry = Utils.findRequiredViewAsType(source, R.id.spin_scry, "field 'spin_scry'", Spinner.class);
        target.submit = Utils.castView(Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'"), R.id.submit, "field 'submit'", Button.class);
        view2131756030 = target.submit;
        view2131756030.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        target.actualStockOutNumTF = Utils.findRequiredViewAsType(source, R.id.actualStockOutNumTF, "field 'actualStockOutNumTF'", AutoCompleteTextView.class);
        target.et_huansuan = Utils.findRequiredViewAsType(source, R.id.et_huansuan, "field 'et_huansuan'", AutoCompleteTextView.class);
        target.tv_huansuan_danwei = Utils.findRequiredViewAsType(source, R.id.tv_huansuan_danwei, "field 'tv_huansuan_danwei'", TextView.class);
        target.tv_bom = Utils.findRequiredViewAsType(source, R.id.tv_bom, "field 'tv_bom'", TextView.class);
        target.ly_huansuan = Utils.findRequiredViewAsType(source, R.id.ly_huansuan, "field 'ly_huansuan'", LinearLayout.class);
        target.tv_chuku_danwei = Utils.findRequiredViewAsType(source, R.id.tv_chuku_danwei, "field 'tv_chuku_danwei'", TextView.class);
        // zxbl has no field on the activity; only its click handler is bound.
        view2131756044 = Utils.findRequiredView(source, R.id.zxbl, "method 'zxbl'");
        view2131756044.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.zxbl();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines the activity holds no references to the bound views; code that runs
        // after unbind sees null.
        target.orderRecyclerView = null;
        target.memo = null;
        target.needNumber = null;
        target.number = null;
        target.actualNum = null;
        target.kqkw = null;
        target.scry = null;
        target.spin_scry = null;
        target.submit = null;
        target.actualStockOutNumTF = null;
        target.et_huansuan = null;
        target.tv_huansuan_danwei = null;
        target.tv_bom = null;
        target.ly_huansuan = null;
        target.tv_chuku_danwei = null;

        // Removing the listeners drops their references to the activity, which they captured
        // through the final target parameter.
        view2131756045.setOnClickListener(null);
        view2131756045 = null;
        view2131756030.setOnClickListener(null);
        view2131756030 = null;
        view2131756044.setOnClickListener(null);
        view2131756044 = null;
    }
}
