/*
 * Connects SelectPositionActivity's list and next button to views found under the given root, by
 * default the window's decor view, and sends button clicks to onViewClicked. unbind nulls both
 * fields, removes the click listener, and may run only once.
 */
package com.cytavo.official.chat.privilege.activity;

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

  private View viewSelectPositionNext;

  @UiThread
  public SelectPositionActivity_ViewBinding(SelectPositionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPositionActivity_ViewBinding(final SelectPositionActivity target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_select_position, "field 'mRv'", RecyclerView.class);
    // A missing btn_select_position_next view fails here, with a message that names both the field
    // and the click method.
    view = Utils.findRequiredView(source, R.id.btn_select_position_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btn_select_position_next, "field 'mBtnNext'", Button.class);
    viewSelectPositionNext = view;
    // DebouncingOnClickListener ignores a second tap that comes right after the first, so one
    // press leads to one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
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

    // The listener is removed through the saved view because mBtnNext on the activity has just
    // been set to null.
    viewSelectPositionNext.setOnClickListener(null);
    viewSelectPositionNext = null;
  }
}
