/*
 * Connects the footer holder's description TextView to the view with id tv_desc in the inflated
 * footer layout, and drops that reference again on unbind.
 */
package com.cytavo.official.chat.privilege.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class SelectCategoryActivity$FooterViewHolder_ViewBinding implements Unbinder {
  private SelectCategoryActivity.FooterViewHolder target;

  @UiThread
  public SelectCategoryActivity$FooterViewHolder_ViewBinding(SelectCategoryActivity.FooterViewHolder target,
      View source) {
    this.target = target;

    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCategoryActivity.FooterViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc = null;
  }
}
