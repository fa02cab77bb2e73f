/*
 * Wires WalletActivity's ButterKnife fields and click handlers. It looks up each required view by
 * id under the given root and assigns it to the matching field. It also routes clicks on the rule
 * and invoice texts through DebouncingOnClickListener to onRuleViewClick and onViewClicked. unbind
 * reverses all of this once; a second call throws.
 */
package com.cytavo.official.chat.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.cytavo.official.widget.citypicker.view.WrapHeightGridView;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  private View ruleView;

  private View invoiceView;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw an exception naming the field when the id is missing or the
    // view has the wrong type.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mGvLevels = Utils.findRequiredViewAsType(source, R.id.gv_levels, "field 'mGvLevels'", WrapHeightGridView.class);
    target.tvPrivilegeAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvPrivilegeAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_rule, "field 'tvRule' and method 'onRuleViewClick'");
    target.tvRule = Utils.castView(view, R.id.tv_rule, "field 'tvRule'", TextView.class);
    // Kept so that unbind can remove the click listener later.
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRuleViewClick();
      }
    });
    target.llWalletAmount = Utils.findRequiredViewAsType(source, R.id.ll_wallet_amount, "field 'llWalletAmount'", LinearLayout.class);
    target.llWalletExplain = Utils.findRequiredViewAsType(source, R.id.ll_wallet_explain, "field 'llWalletExplain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_wallet_invoice, "field 'mTvInvoice' and method 'onViewClicked'");
    target.mTvInvoice = Utils.castView(view, R.id.tv_wallet_invoice, "field 'mTvInvoice'", TextView.class);
    invoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    // target is cleared first, so any later unbind call fails here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mGvLevels = null;
    target.tvPrivilegeAmount = null;
    target.tvRule = null;
    target.llWalletAmount = null;
    target.llWalletExplain = null;
    target.mTvInvoice = null;

    // Removing the listeners drops their reference to the activity held through target.
    ruleView.setOnClickListener(null);
    ruleView = null;
    invoiceView.setOnClickListener(null);
    invoiceView = null;
  }
}
