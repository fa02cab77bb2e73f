/*
 * Links FlashTopicListActivity's mRv and mRfl to the recycler_view and rfl_flash_topic views
 * inside a source view. By default the source is the window's decor view. Each lookup fails if its
 * view is missing or has the wrong type. unbind clears the fields, and because it nulls target
 * first, a second call throws IllegalStateException.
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

public class FlashTopicListActivity_ViewBinding implements Unbinder {
    private FlashTopicListActivity target;

    @UiThread
    public FlashTopicListActivity_ViewBinding(FlashTopicListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FlashTopicListActivity_ViewBinding(FlashTopicListActivity target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRv'", RecyclerView.class);
        target.mRfl = Utils.findRequiredViewAsType(source, R.id.rfl_flash_topic, "field 'mRfl'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlashTopicListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mRfl = null;
    }
}
