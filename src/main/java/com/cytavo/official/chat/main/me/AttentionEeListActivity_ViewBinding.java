/*
 * Connects AttentionEeListActivity's mRv and mRfl fields to their views by id and clears them
 * again on unbind.
 */
package com.cytavo.official.chat.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AttentionEeListActivity_ViewBinding implements Unbinder {
    private AttentionEeListActivity target;

    @UiThread
    public AttentionEeListActivity_ViewBinding(AttentionEeListActivity target) {
        // Resolves the ids under the activity window's decor view, so the content layout must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AttentionEeListActivity_ViewBinding(AttentionEeListActivity target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is absent from the layout or the view has another
        // type.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_attention_ee_list, "field 'mRv'", RecyclerView.class);
        target.mRfl = Utils.findRequiredViewAsType(source, R.id.rfl_attention_ee_list, "field 'mRfl'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttentionEeListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mRfl = null;
    }
}
