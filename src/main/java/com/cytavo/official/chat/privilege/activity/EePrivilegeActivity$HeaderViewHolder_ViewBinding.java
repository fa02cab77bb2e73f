/*
 * Wires the header holder of EePrivilegeActivity to its inflated banner layout. The constructor
 * looks up the amount and more-link text views by id and gives the rule view a debounced click
 * listener that calls onRuleViewClick. unbind undoes both. ButterKnife.bind in HeaderViewHolder's
 * constructor reaches this class.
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

public class EePrivilegeActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  private EePrivilegeActivity.HeaderViewHolder target;

  private View ruleView;

  @UiThread
  public EePrivilegeActivity$HeaderViewHolder_ViewBinding(
      final EePrivilegeActivity.HeaderViewHolder target, View source) {
    this.target = target;

    target.tvPrivilegeAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvPrivilegeAmount'", TextView.class);
    target.tvPrivilegeMore = Utils.findRequiredViewAsType(source, R.id.tv_privilege_more, "field 'tvPrivilegeMore'", TextView.class);
    // Only the rule view is kept in a field, because unbind needs it later to detach the listener;
    // the text views are stored on the target.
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
    EePrivilegeActivity.HeaderViewHolder target = this.target;
    // A second unbind throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrivilegeAmount = null;
    target.tvPrivilegeMore = null;

    ruleView.setOnClickListener(null);
    ruleView = null;
  }
}
