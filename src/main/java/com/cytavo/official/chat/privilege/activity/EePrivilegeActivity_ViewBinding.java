/*
 * Binds EePrivilegeActivity's RecyclerView field by id. The one-argument constructor searches the
 * window's decor view, and unbind clears the field again.
 */
package com.cytavo.official.chat.privilege.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class EePrivilegeActivity_ViewBinding implements Unbinder {
  private EePrivilegeActivity target;

  @UiThread
  public EePrivilegeActivity_ViewBinding(EePrivilegeActivity target) {
    // Searching from the decor view covers every view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EePrivilegeActivity_ViewBinding(EePrivilegeActivity target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_privilege, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EePrivilegeActivity target = this.target;
    // Unbinding twice throws, since target is nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
  }
}
