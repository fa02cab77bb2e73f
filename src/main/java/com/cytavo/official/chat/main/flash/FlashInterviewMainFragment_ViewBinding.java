/*
 * Connects the fragment's four view fields to views found by id in the inflated layout, and clears
 * them again on unbind.
 */
package com.cytavo.official.chat.main.flash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class FlashInterviewMainFragment_ViewBinding implements Unbinder {
  private FlashInterviewMainFragment target;

  @UiThread
  public FlashInterviewMainFragment_ViewBinding(FlashInterviewMainFragment target, View source) {
    this.target = target;

    target.mRfl = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRfl'", SwipeRefreshLayout.class);
    target.mRvOngoing = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRvOngoing'", RecyclerView.class);
    target.mIvRecommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'mIvRecommend'", ImageView.class);
    target.ivNewReserve = Utils.findRequiredViewAsType(source, R.id.iv_new_reserve, "field 'ivNewReserve'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashInterviewMainFragment target = this.target;
    // A second unbind throws because the first one nulled target; clearing the fields leaves the
    // fragment holding none of these views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRfl = null;
    target.mRvOngoing = null;
    target.mIvRecommend = null;
    target.ivNewReserve = null;
  }
}
