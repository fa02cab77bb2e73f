/*
 * Fills the activity's bound view fields from a root view and clears them again. The one-argument
 * constructor uses the window's decor view as that root, so it only works after the content layout
 * is set. Each lookup fails when its id is missing or the view has another type. unbind clears the
 * stored target before nulling the fields, so a second call throws instead of silently passing.
 */
package com.cytavo.official.chat.avchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.cytavo.official.widget.CommonEmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FlashManagerActivity_ViewBinding implements Unbinder {
  private FlashManagerActivity target;

  @UiThread
  public FlashManagerActivity_ViewBinding(FlashManagerActivity target) {
    // The decor view contains the content set in onCreate, so every id below is searched under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlashManagerActivity_ViewBinding(FlashManagerActivity target, View source) {
    this.target = target;

    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    target.tvFilterJob = Utils.findRequiredViewAsType(source, R.id.tv_filter_job, "field 'tvFilterJob'", TextView.class);
    target.tvFilterStatus = Utils.findRequiredViewAsType(source, R.id.tv_filter_status, "field 'tvFilterStatus'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_flash, "field 'mRv'", RecyclerView.class);
    target.mRfl = Utils.findRequiredViewAsType(source, R.id.rfl_flash, "field 'mRfl'", SmartRefreshLayout.class);
    target.mViewEmptyFlash = Utils.findRequiredViewAsType(source, R.id.view_empty_flash, "field 'mViewEmptyFlash'", CommonEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, which lets the null check above catch repeated unbinds.
    this.target = null;

    target.llFilter = null;
    target.tvFilterJob = null;
    target.tvFilterStatus = null;
    target.mRv = null;
    target.mRfl = null;
    target.mViewEmptyFlash = null;
  }
}
