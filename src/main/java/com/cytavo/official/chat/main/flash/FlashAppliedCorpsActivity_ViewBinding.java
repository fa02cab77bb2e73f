/*
 * Binds and clears the list and refresh views of a FlashAppliedCorpsActivity. The one-argument
 * constructor searches the activity's window decor view, and unbind nulls both fields and throws
 * if called twice.
 */
package com.cytavo.official.chat.main.flash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class FlashAppliedCorpsActivity_ViewBinding implements Unbinder {
    private FlashAppliedCorpsActivity target;

    @UiThread
    public FlashAppliedCorpsActivity_ViewBinding(FlashAppliedCorpsActivity target) {
        // The whole window is the search root, so both ids must exist in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FlashAppliedCorpsActivity_ViewBinding(FlashAppliedCorpsActivity target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_applied_corps, "field 'mRv'", RecyclerView.class);
        target.mRfl = Utils.findRequiredViewAsType(source, R.id.rfl_applied_corps, "field 'mRfl'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlashAppliedCorpsActivity target = this.target;
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mRfl = null;
    }
}
