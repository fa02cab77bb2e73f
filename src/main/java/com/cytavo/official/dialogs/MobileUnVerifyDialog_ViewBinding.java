/*
 * Binds the dialog's views and click handlers by id. Each found view is written into the matching
 * dialog field, and each click is routed to the matching dialog method. unbind reverses this by
 * clearing the fields and listeners, and it may be called only once.
 */
package com.cytavo.official.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class MobileUnVerifyDialog_ViewBinding implements Unbinder {
  private MobileUnVerifyDialog target;

  private View viewGetCode;

  private View viewApply;

  private View viewVerifyAndApply;

  @UiThread
  public MobileUnVerifyDialog_ViewBinding(MobileUnVerifyDialog target) {
    // With no source view given, views are searched under the dialog window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileUnVerifyDialog_ViewBinding(final MobileUnVerifyDialog target, View source) {
    this.target = target;


    // A missing view or one of the wrong type throws an exception naming the field described here,
    // so the layout ids and field types must match.
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    viewGetCode = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'doGetCode'");
    target.mTvGetCode = Utils.castView(viewGetCode, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    // DebouncingOnClickListener ignores further clicks until it resets, so a quick double tap
    // calls doGetCode once.
    viewGetCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doGetCode();
      }
    });
    viewApply = Utils.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'doApply'");
    target.mBtnApply = Utils.castView(viewApply, R.id.btn_apply, "field 'mBtnApply'", Button.class);
    viewApply.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doApply();
      }
    });
    viewVerifyAndApply = Utils.findRequiredView(source, R.id.btn_verify_and_apply, "field 'mBtnVerifyAndApply' and method 'doVerifyAndApply'");
    target.mBtnVerifyAndApply = Utils.castView(viewVerifyAndApply, R.id.btn_verify_and_apply, "field 'mBtnVerifyAndApply'", Button.class);
    viewVerifyAndApply.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doVerifyAndApply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileUnVerifyDialog target = this.target;
    // The target is cleared first, so a second unbind fails with IllegalStateException rather than
    // clearing everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMobile = null;
    target.mEtCode = null;
    target.mTvGetCode = null;
    target.mBtnApply = null;
    target.mBtnVerifyAndApply = null;

    // Removing the listeners stops the views from calling into the dialog after unbinding.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewApply.setOnClickListener(null);
    viewApply = null;
    viewVerifyAndApply.setOnClickListener(null);
    viewVerifyAndApply = null;
  }
}
