/*
 * Links SelectPositionActivity's mRv and mBtnNext to views inside a source view, which is the
 * window's decor view by default. Clicks on the next button go through a DebouncingOnClickListener
 * to onViewClicked. The button is stored in clickView so that unbind can remove the listener
 * later.
 */
package com.cytavo.official.chat.main.flash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class SelectPositionActivity_ViewBinding implements Unbinder {
    private SelectPositionActivity target;

    private View clickView;

    @UiThread
    public SelectPositionActivity_ViewBinding(SelectPositionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectPositionActivity_ViewBinding(final SelectPositionActivity target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_select_position, "field 'mRv'", RecyclerView.class);
        View clickView;
        // A single lookup supplies both the field and the click target; castView then checks that
        // the view is a Button.
        clickView = Utils.findRequiredView(source, R.id.btn_select_position_next, "field 'mBtnNext' and method 'onViewClicked'");
        target.mBtnNext = Utils.castView(clickView, R.id.btn_select_position_next, "field 'mBtnNext'", Button.class);
        this.clickView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectPositionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mBtnNext = null;

        // After unbind the button no longer calls into the activity. Because target was nulled
        // first, a second unbind throws before it reaches this line.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
