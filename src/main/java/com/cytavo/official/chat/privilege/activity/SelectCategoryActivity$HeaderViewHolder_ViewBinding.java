/*
 * Looks up six header views in the inflated header layout and stores them on the HeaderViewHolder:
 * the amount text, the match-count text, the amount container, the title, the balance text and the
 * subtitle. unbind clears the holder reference first and then each of those fields.
 */
package com.cytavo.official.chat.privilege.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class SelectCategoryActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  private SelectCategoryActivity.HeaderViewHolder target;

  @UiThread
  public SelectCategoryActivity$HeaderViewHolder_ViewBinding(SelectCategoryActivity.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the header layout lacks that id, so the
    // layout and the holder must stay in step.
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mTvAmountFound = Utils.findRequiredViewAsType(source, R.id.tv_amount_found, "field 'mTvAmountFound'", TextView.class);
    target.mLlEePrivilegeAmount = Utils.findRequiredViewAsType(source, R.id.ll_ee_privilege_amount, "field 'mLlEePrivilegeAmount'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvBeanCount = Utils.findRequiredViewAsType(source, R.id.tv_bean_count, "field 'mTvBeanCount'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCategoryActivity.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above and throw.
    this.target = null;

    target.mTvAmount = null;
    target.mTvAmountFound = null;
    target.mLlEePrivilegeAmount = null;
    target.mTvTitle = null;
    target.mTvBeanCount = null;
    target.mTvSubTitle = null;
  }
}
