/*
 * Attaches the fragment's refresh layout, recycler view, join button, reservation badge and
 * floating title view, each found by id in the fragment's inflated layout, to its fields, and
 * clears them on unbind. The constructor must run before onActivityCreated reads those fields.
 */
package com.cytavo.official.chat.main.flash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.widget.FloatTitleView;

public class FlashInterviewTodayFragmentC_ViewBinding implements Unbinder {
  private FlashInterviewTodayFragmentC target;

  @UiThread
  public FlashInterviewTodayFragmentC_ViewBinding(FlashInterviewTodayFragmentC target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist and to have the stated type, and the quoted field
    // name identifies which lookup failed.
    target.mRfl = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRfl'", SwipeRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRv'", RecyclerView.class);
    target.mBtnJoin = Utils.findRequiredViewAsType(source, R.id.btn_join, "field 'mBtnJoin'", Button.class);
    target.ivNewReserve = Utils.findRequiredViewAsType(source, R.id.iv_new_reserve, "field 'ivNewReserve'", ImageView.class);
    target.mFloatTitleView = Utils.findRequiredViewAsType(source, R.id.float_title, "field 'mFloatTitleView'", FloatTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashInterviewTodayFragmentC target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no views after unbind.
    target.mRfl = null;
    target.mRv = null;
    target.mBtnJoin = null;
    target.ivNewReserve = null;
    target.mFloatTitleView = null;
  }
}
