/*
 * Wires the header views of FlashInterviewTodayFragmentB.HeaderViewHolder to views found by id in
 * the source view, failing when any is missing, and clears them again on unbind.
 */
package com.cytavo.official.chat.main.flash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class FlashInterviewTodayFragmentB$HeaderViewHolder_ViewBinding implements Unbinder {
  private FlashInterviewTodayFragmentB.HeaderViewHolder target;

  @UiThread
  public FlashInterviewTodayFragmentB$HeaderViewHolder_ViewBinding(FlashInterviewTodayFragmentB
      .HeaderViewHolder target, View source) {
    this.target = target;

    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView
            .class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle'", TextView
            .class);
    target.llTitle = Utils.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashInterviewTodayFragmentB.HeaderViewHolder target = this.target;
    // Because target is nulled on the first call, a second unbind throws, so each binding may be
    // unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.tvTitle = null;
    target.llTitle = null;
  }
}
