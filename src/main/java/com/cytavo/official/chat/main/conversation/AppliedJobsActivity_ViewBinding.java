/*
 * Looks up the activity's tab bar and pager by id and stores them in its fields. The one-argument
 * constructor searches the window's decor view. unbind nulls both fields and can run only once.
 */
package com.cytavo.official.chat.main.conversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class AppliedJobsActivity_ViewBinding implements Unbinder {
  private AppliedJobsActivity target;

  @UiThread
  public AppliedJobsActivity_ViewBinding(AppliedJobsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppliedJobsActivity_ViewBinding(AppliedJobsActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the id is missing or the view has
    // another type.
    target.mTl = Utils.findRequiredViewAsType(source, R.id.tl_applied_jobs, "field 'mTl'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp_applied_jobs, "field 'mVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppliedJobsActivity target = this.target;
    // The first unbind nulls target, so a second call fails here instead of touching the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTl = null;
    target.mVp = null;
  }
}
