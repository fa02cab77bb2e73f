/*
 * Looks up the fragment's list and refresh layout in its view and stores them in its fields.
 * unbind nulls both, so a response arriving after the view is destroyed finds mRfl null; a second
 * unbind throws.
 */
package com.cytavo.official.chat.main.conversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppliedJobsFragment_ViewBinding implements Unbinder {
  private AppliedJobsFragment target;

  @UiThread
  public AppliedJobsFragment_ViewBinding(AppliedJobsFragment target, View source) {
    this.target = target;

    // Both ids must be present in the fragment layout, with the given view types.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_applied_jobs, "field 'mRv'", RecyclerView.class);
    target.mRfl = Utils.findRequiredViewAsType(source, R.id.rfl_applied_jobs, "field 'mRfl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppliedJobsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mRfl = null;
  }
}
