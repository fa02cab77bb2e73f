/*
 * Binds the five views that AutStatusActivity marks with @BindView. The constructor looks each one
 * up by id in the source view and assigns it to the activity's field, and unbind later sets those
 * fields back to null.
 */
package com.cytavo.official.chat.authentication.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class AutStatusActivity_ViewBinding implements Unbinder {

  private AutStatusActivity activity;

  @UiThread
  public AutStatusActivity_ViewBinding(AutStatusActivity target) {
    // With no source view given, the window's decor view is searched, so the content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutStatusActivity_ViewBinding(AutStatusActivity target, View source) {
    this.activity = target;
    // findRequiredViewAsType throws if an id is missing or the view found has a different type.
    target.ivAutStatusImg = Utils.findRequiredViewAsType(source, R.id.iv_aut_status_img, "field 'ivAutStatusImg'", ImageView.class);
    target.tvAutStatusTitle = Utils.findRequiredViewAsType(source, R.id.tv_aut_status_title, "field 'tvAutStatusTitle'", TextView.class);
    target.tvAutStatusDesc = Utils.findRequiredViewAsType(source, R.id.tv_aut_status_desc, "field 'tvAutStatusDesc'", TextView.class);
    target.btnAutStatus1 = Utils.findRequiredViewAsType(source, R.id.btn_aut_status_1, "field 'btnAutStatus1'", Button.class);
    target.btnAutStatus2 = Utils.findRequiredViewAsType(source, R.id.btn_aut_status_2, "field 'btnAutStatus2'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutStatusActivity target = this.activity;
    // The first unbind sets activity to null, so a second call throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    target.ivAutStatusImg = null;
    target.tvAutStatusTitle = null;
    target.tvAutStatusDesc = null;
    target.btnAutStatus1 = null;
    target.btnAutStatus2 = null;
  }
}
