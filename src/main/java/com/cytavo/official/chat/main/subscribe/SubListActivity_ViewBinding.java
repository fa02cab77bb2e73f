/*
 * Connects SubListActivity's annotated view fields and click handler to its views, and undoes that
 * on unbind. The one-argument constructor uses the window's decor view as the root; the other
 * looks up each required id, casts it, and attaches debouncing click listeners to the
 * network-error panel and the create button that forward to onViewClicked. unbind nulls the
 * fields, removes both listeners and throws if called twice.
 */
package com.cytavo.official.chat.main.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SubListActivity_ViewBinding implements Unbinder {
    private SubListActivity target;

    /**
     * Kept so unbind can remove the listeners after the activity's fields are cleared.
     */
    private View viewNetError;
    private View viewCreate;

    @UiThread
    public SubListActivity_ViewBinding(SubListActivity target) {
        // The decor view spans the whole window, so any id in the content layout is found under
        // it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubListActivity_ViewBinding(final SubListActivity target, View source) {
        this.target = target;

        View view;
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_sub_list, "field 'mRv'", RecyclerView.class);
        target.mRfl = Utils.findRequiredViewAsType(source, R.id.rfl_sub_list, "field 'mRfl'", SmartRefreshLayout.class);
        // A missing id throws, naming the field and the method that need it.
        view = Utils.findRequiredView(source, R.id.empty_net_error, "field 'mViewNet' and method 'onViewClicked'");
        target.mViewNet = Utils.castView(view, R.id.empty_net_error, "field 'mViewNet'", FrameLayout.class);
        viewNetError = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mViewEmpty = Utils.findRequiredViewAsType(source, R.id.layout_subscribe_no_data, "field 'mViewEmpty'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_empty_btn_01, "field 'mTvCreate' and method 'onViewClicked'");
        target.mTvCreate = Utils.castView(view, R.id.tv_empty_btn_01, "field 'mTvCreate'", TextView.class);
        viewCreate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubListActivity target = this.target;
        // Bindings can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mRfl = null;
        target.mViewNet = null;
        target.mViewEmpty = null;
        target.mTvCreate = null;

        // Detaching the listeners drops their references to the activity.
        viewNetError.setOnClickListener(null);
        viewNetError = null;
        viewCreate.setOnClickListener(null);
        viewCreate = null;
    }
}
