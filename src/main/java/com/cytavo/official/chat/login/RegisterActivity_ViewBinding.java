/*
 * Connects RegisterActivity's three annotated fields to views found under a source view, and
 * clears them again in unbind. Utils.findRequiredViewAsType looks up each view by id and type,
 * using the quoted field name in its error message.
 */
package com.cytavo.official.chat.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the source, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.mLlName = Utils.findRequiredViewAsType(source, R.id.ll_register_name, "field 'mLlName'", LinearLayout.class);
    target.mTxProtocol1 = Utils.findRequiredViewAsType(source, R.id.tv_protocol1, "field 'mTxProtocol1'", TextView.class);
    target.mTxProtocol2 = Utils.findRequiredViewAsType(source, R.id.tv_protocol2, "field 'mTxProtocol2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mLlName = null;
    target.mTxProtocol1 = null;
    target.mTxProtocol2 = null;
  }
}
