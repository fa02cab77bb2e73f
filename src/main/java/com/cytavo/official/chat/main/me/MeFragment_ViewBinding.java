/*
 * Looks up MeFragment's RecyclerView and refresh layout by id in the given root view and assigns
 * them to the fragment's fields, failing if either view is missing or of the wrong type. unbind
 * sets both fields back to null, which the fragment's mRfl null check relies on. A second unbind
 * call throws.
 */
package com.cytavo.official.chat.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_me, "field 'mRv'", RecyclerView.class);
    target.mRfl = Utils.findRequiredViewAsType(source, R.id.rfl_me, "field 'mRfl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mRfl = null;
  }
}
