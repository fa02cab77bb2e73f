/*
 * Connects WalletRecordFragment to its list. The constructor finds rv_wallet_record under the
 * given root view and assigns it to mRv. unbind sets mRv back to null and throws if called a
 * second time.
 */
package com.cytavo.official.chat.wallet.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class WalletRecordFragment_ViewBinding implements Unbinder {
  private WalletRecordFragment target;

  @UiThread
  public WalletRecordFragment_ViewBinding(WalletRecordFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_wallet_record, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletRecordFragment target = this.target;
    // target is cleared on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
  }
}
