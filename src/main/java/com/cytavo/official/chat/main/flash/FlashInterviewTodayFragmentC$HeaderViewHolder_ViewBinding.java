/*
 * Attaches the header layout's count text, title text and title row to a HeaderViewHolder's fields
 * by looking each one up by id in the given view, and clears them again on unbind. The constructor
 * fills the fields, so it must run before the holder reads them.
 */
package com.cytavo.official.chat.main.flash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class FlashInterviewTodayFragmentC$HeaderViewHolder_ViewBinding implements Unbinder {
  private FlashInterviewTodayFragmentC.HeaderViewHolder target;

  @UiThread
  public FlashInterviewTodayFragmentC$HeaderViewHolder_ViewBinding(
      FlashInterviewTodayFragmentC.HeaderViewHolder target, View source) {
    this.target = target;

    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle'", TextView.class);
    target.llTitle = Utils.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashInterviewTodayFragmentC.HeaderViewHolder target = this.target;
    // Unbinding is allowed once. A second call finds the target already cleared and throws instead
    // of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.tvTitle = null;
    target.llTitle = null;
  }
}
