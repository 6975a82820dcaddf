/*
 * Binds KqKwActivity's fields to views under a root view and routes clicks on the qrkqkw view to
 * target.qrkqkw(), then undoes both in unbind. Each lookup goes through ButterKnife's Utils, which
 * requires the id to be present and of the given type. unbind may run only once, after the
 * constructor.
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

public class KqKwActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by the first unbind; a null here is how unbind detects a
     * repeat call.
     */
    private KqKwActivity target;

    private View view2131756034;

    @UiThread
    public KqKwActivity_ViewBinding(KqKwActivity target) {

        // The decor view is the window's root, so every lookup searches the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KqKwActivity_ViewBinding(final KqKwActivity target, View source) {
        this.target = target;

        target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RecyclerView.class);
        target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", RecyclerView.class);
        target.noDataTop = Utils.findRequiredViewAsType(source, R.id.noDataTop, "field 'noDataTop'", TextView.class);
        target.noDataButtom = Utils.findRequiredViewAsType(source, R.id.noDataButtom, "field 'noDataButtom'", TextView.class);
        target.orderRefreshLayout = Utils.findRequiredViewAsType(source, R.id.orderRefreshLayout, "field 'orderRefreshLayout'", SmartRefreshLayout.class);
        // No field is bound for this view, only its click; it is kept so unbind can detach the
        // listener.
        view2131756034 = Utils.findRequiredView(source, R.id.qrkqkw, "method 'qrkqkw'");
        view2131756034.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.qrkqkw();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        KqKwActivity target = this.target;
        // A second unbind fails here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top = null;
        target.bottom = null;
        target.noDataTop = null;
        target.noDataButtom = null;
        target.orderRefreshLayout = null;

        view2131756034.setOnClickListener(null);
        view2131756034 = null;
    }
}
