/*
 * Binds a MonthSwitchView's mSwitchText and mRecyclerView fields to its children with ids
 * android.R.id.text2 and android.R.id.content, then nulls them on unbind so the view no longer
 * holds those references.
 */
package com.cytavo.official.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MonthSwitchView_ViewBinding implements Unbinder {
  private MonthSwitchView target;

  @UiThread
  public MonthSwitchView_ViewBinding(MonthSwitchView target) {
    this(target, target);
  }

  @UiThread
  public MonthSwitchView_ViewBinding(MonthSwitchView target, View source) {
    this.target = target;

    target.mSwitchText = Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'mSwitchText'", MonthSwitchTextView.class);
    // Each lookup throws an exception naming the field if the id is missing or the view has the
    // wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.content, "field 'mRecyclerView'", MonthRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MonthSwitchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchText = null;
    target.mRecyclerView = null;
  }
}
