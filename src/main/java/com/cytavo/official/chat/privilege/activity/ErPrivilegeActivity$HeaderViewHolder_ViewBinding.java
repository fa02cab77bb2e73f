/*
 * Connects ErPrivilegeActivity's header holder to its banner layout. The constructor fills the
 * amount field, three count text views and the more link by id, and makes the rule view call
 * onRuleViewClick through a debounced listener. unbind clears those fields and detaches the
 * listener, so the holder no longer references the views.
 */
package com.cytavo.official.chat.privilege.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class ErPrivilegeActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  private ErPrivilegeActivity.HeaderViewHolder target;

  private View ruleView;

  @UiThread
  public ErPrivilegeActivity$HeaderViewHolder_ViewBinding(
      final ErPrivilegeActivity.HeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is not a TextView, so
    // the banner layout must contain all five ids.
    target.tvPrivilegeAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvPrivilegeAmount'", TextView.class);
    target.tvErPrivilegeCountPosition = Utils.findRequiredViewAsType(source, R.id.tv_er_privilege_count_position, "field 'tvErPrivilegeCountPosition'", TextView.class);
    target.tvErPrivilegeCountLook = Utils.findRequiredViewAsType(source, R.id.tv_er_privilege_count_look, "field 'tvErPrivilegeCountLook'", TextView.class);
    target.tvErPrivilegeCountChat = Utils.findRequiredViewAsType(source, R.id.tv_er_privilege_count_chat, "field 'tvErPrivilegeCountChat'", TextView.class);
    target.tvPrivilegeMore = Utils.findRequiredViewAsType(source, R.id.tv_privilege_more, "field 'tvPrivilegeMore'", TextView.class);
    // The rule view is stored here rather than on the target, because only this class needs it
    // later to remove the listener.
    ruleView = Utils.findRequiredView(source, R.id.tv_rule, "method 'onRuleViewClick'");
    ruleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRuleViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ErPrivilegeActivity.HeaderViewHolder target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrivilegeAmount = null;
    target.tvErPrivilegeCountPosition = null;
    target.tvErPrivilegeCountLook = null;
    target.tvErPrivilegeCountChat = null;
    target.tvPrivilegeMore = null;

    ruleView.setOnClickListener(null);
    ruleView = null;
  }
}
