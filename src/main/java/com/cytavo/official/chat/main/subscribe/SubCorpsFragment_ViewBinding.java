/*
 * Connects SubCorpsFragment's annotated view fields and click handler to the views under a given
 * root, and undoes that link on unbind. The constructor looks up each required id, casts it to the
 * field's type and stores it in the fragment; the three filter labels also get a debouncing click
 * listener that forwards to onViewClicked. unbind clears the fragment's view fields, removes those
 * listeners, and may run only once.
 */
package com.cytavo.official.chat.main.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SubCorpsFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private SubCorpsFragment target;

    /**
     * The three clickable views are kept here so unbind can still remove their listeners after the
     * fragment's fields are cleared.
     */
    private View viewAddress;
    private View viewIndustry;
    private View viewType;

    @UiThread
    public SubCorpsFragment_ViewBinding(final SubCorpsFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing under source; the message names the field and the method
        // that need it.
        view = Utils.findRequiredView(source, R.id.tv_subscribe_companies_address, "field 'mTvAddress' and method 'onViewClicked'");
        target.mTvAddress = Utils.castView(view, R.id.tv_subscribe_companies_address, "field 'mTvAddress'", TextView.class);
        viewAddress = view;
        // The debouncing listener collapses rapid repeat taps into a single call to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_subscribe_companies_industry, "field 'mTvIndustry' and method 'onViewClicked'");
        target.mTvIndustry = Utils.castView(view, R.id.tv_subscribe_companies_industry, "field 'mTvIndustry'", TextView.class);
        viewIndustry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_subscribe_companies_type, "field 'mTvType' and method 'onViewClicked'");
        target.mTvType = Utils.castView(view, R.id.tv_subscribe_companies_type, "field 'mTvType'", TextView.class);
        viewType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are only looked up and cast.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_subscribe_companies, "field 'mRv'", RecyclerView.class);
        target.mRfl = Utils.findRequiredViewAsType(source, R.id.rfl_subscribe_companies, "field 'mRfl'", SmartRefreshLayout.class);
        target.mNetView = Utils.findRequiredViewAsType(source, R.id.ll_common_net, "field 'mNetView'", LinearLayout.class);
        target.mNsvNet = Utils.findRequiredViewAsType(source, R.id.nsv_net, "field 'mNsvNet'", NestedScrollView.class);
        target.mNsvEmpty = Utils.findRequiredViewAsType(source, R.id.nsv_empty, "field 'mNsvEmpty'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubCorpsFragment target = this.target;
        // A second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAddress = null;
        target.mTvIndustry = null;
        target.mTvType = null;
        target.mRv = null;
        target.mRfl = null;
        target.mNetView = null;
        target.mNsvNet = null;
        target.mNsvEmpty = null;

        // Removing the listeners drops their references to the fragment.
        viewAddress.setOnClickListener(null);
        viewAddress = null;
        viewIndustry.setOnClickListener(null);
        viewIndustry = null;
        viewType.setOnClickListener(null);
        viewType = null;
    }
}
