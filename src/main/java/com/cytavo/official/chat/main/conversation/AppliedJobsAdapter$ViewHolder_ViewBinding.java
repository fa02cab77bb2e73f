/*
 * Looks up the twelve views of one applied-job row by id and stores them in a ViewHolder's fields,
 * which bindHolder then fills. Every lookup is required, so the row layout must contain each id
 * with the matching view type. unbind first nulls its own reference to the holder, then each
 * field; a second call throws.
 */
package com.cytavo.official.chat.main.conversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.cytavo.official.widget.CircleImageView;

public class AppliedJobsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppliedJobsAdapter.ViewHolder target;

  @UiThread
  public AppliedJobsAdapter$ViewHolder_ViewBinding(AppliedJobsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each id must exist in the row layout exactly as written, and each view must be of the given
    // class. Otherwise the lookup fails, and the quoted field name appears in the error.
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_applied_jobs_time, "field 'time'", TextView.class);
    target.applyStatus = Utils.findRequiredViewAsType(source, R.id.tv_applied_jobs_status, "field 'applyStatus'", TextView.class);
    target.jobName = Utils.findRequiredViewAsType(source, R.id.tv_applied_jobs_job_ame, "field 'jobName'", TextView.class);
    target.corp = Utils.findRequiredViewAsType(source, R.id.tv_applied_jobs_corp, "field 'corp'", TextView.class);
    target.salary = Utils.findRequiredViewAsType(source, R.id.tv_applied_jobs_salary, "field 'salary'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.tv_applied_jobs_city, "field 'city'", TextView.class);
    target.exp = Utils.findRequiredViewAsType(source, R.id.tv_applied_jobs_exp, "field 'exp'", TextView.class);
    target.education = Utils.findRequiredViewAsType(source, R.id.tv_applied_jobs_education, "field 'education'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.civ_applied_jobs_avatar, "field 'avatar'", CircleImageView.class);
    target.nameAndPosition = Utils.findRequiredViewAsType(source, R.id.tv_applied_jobs_hr_name_position, "field 'nameAndPosition'", TextView.class);
    target.hrStatus = Utils.findRequiredViewAsType(source, R.id.tv_applied_jobs_hr_status, "field 'hrStatus'", TextView.class);
    target.chat = Utils.findRequiredViewAsType(source, R.id.btn_applied_jobs_chat, "field 'chat'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppliedJobsAdapter.ViewHolder target = this.target;
    // target is nulled below, so a repeated unbind is caught here before it clears fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.applyStatus = null;
    target.jobName = null;
    target.corp = null;
    target.salary = null;
    target.city = null;
    target.exp = null;
    target.education = null;
    target.avatar = null;
    target.nameAndPosition = null;
    target.hrStatus = null;
    target.chat = null;
  }
}
