/*
 * Binds the mTextTitle field of a MonthSwitchTextView to its child with id android.R.id.text1, and
 * clears it again on unbind.
 */
package com.cytavo.official.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MonthSwitchTextView_ViewBinding implements Unbinder {
  private MonthSwitchTextView target;

  @UiThread
  public MonthSwitchTextView_ViewBinding(MonthSwitchTextView target) {
    // Searches the view itself for the child.
    this(target, target);
  }

  @UiThread
  public MonthSwitchTextView_ViewBinding(MonthSwitchTextView target, View source) {
    this.target = target;

    // Throws if no such child exists or it is not a TextView.
    target.mTextTitle = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'mTextTitle'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MonthSwitchTextView target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
  }
}
