/*
 * Binds the seven view fields of FlashEeFragment to views found by id under a given root view, and
 * clears them again on unbind. The constructor must run before the fragment reads those fields,
 * and unbind can run only once per binding object.
 */
package com.cytavo.official.chat.avchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.view.AnalysisView;
import com.cytavo.official.chat.avchat.view.BasicInfoView;

public class FlashEeFragment_ViewBinding implements Unbinder {
  private FlashEeFragment target;

  @UiThread
  public FlashEeFragment_ViewBinding(FlashEeFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist under source and to be of the given class, and it
    // fails with an error naming the quoted field when either does not hold.
    target.bivFlashEe = Utils.findRequiredViewAsType(source, R.id.biv_flash_ee, "field 'bivFlashEe'", BasicInfoView.class);
    target.avExp = Utils.findRequiredViewAsType(source, R.id.av_flash_ee_exp, "field 'avExp'", AnalysisView.class);
    target.avSalary = Utils.findRequiredViewAsType(source, R.id.av_flash_ee_salary, "field 'avSalary'", AnalysisView.class);
    target.llFlashWorkGroup = Utils.findRequiredViewAsType(source, R.id.ll_flash_work_group, "field 'llFlashWorkGroup'", LinearLayout.class);
    target.llFlashEdu = Utils.findRequiredViewAsType(source, R.id.ll_flash_edu, "field 'llFlashEdu'", LinearLayout.class);
    target.llFlashEduGroup = Utils.findRequiredViewAsType(source, R.id.ll_flash_edu_group, "field 'llFlashEduGroup'", LinearLayout.class);
    target.llFlashWork = Utils.findRequiredViewAsType(source, R.id.ll_flash_work, "field 'llFlashWork'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashEeFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bivFlashEe = null;
    target.avExp = null;
    target.avSalary = null;
    target.llFlashWorkGroup = null;
    target.llFlashEdu = null;
    target.llFlashEduGroup = null;
    target.llFlashWork = null;
  }
}
