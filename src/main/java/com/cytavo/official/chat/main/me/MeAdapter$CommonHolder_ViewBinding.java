/*
 * Fills the view fields of a MeAdapter.CommonHolder from its row layout and clears them again on
 * request. The constructor resolves each id under the given root view and assigns it to the
 * holder. unbind() drops the holder reference first and then nulls every field, so it can run only
 * once per instance.
 */
package com.cytavo.official.chat.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class MeAdapter$CommonHolder_ViewBinding implements Unbinder {
  private MeAdapter.CommonHolder holder;

  @UiThread
  public MeAdapter$CommonHolder_ViewBinding(MeAdapter.CommonHolder holder, View source) {
    this.holder = holder;

    holder.name = Utils.findRequiredViewAsType(source, R.id.tv_me_common_name, "field 'name'", TextView.class);
    holder.info = Utils.findRequiredViewAsType(source, R.id.tv_me_common_info, "field 'info'", TextView.class);
    holder.ivRecharge = Utils.findRequiredViewAsType(source, R.id.iv_me_common_recharge, "field 'ivRecharge'", ImageView.class);
    // line and line2 are looked up as plain View, so no type check is made for these two dividers;
    // the quoted text names the field in the error raised when an id is missing.
    holder.line = Utils.findRequiredView(source, R.id.view_me_line, "field 'line'");
    holder.line2 = Utils.findRequiredView(source, R.id.view_me_line2, "field 'line2'");
    holder.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_me_common_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeAdapter.CommonHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.name = null;
    holder.info = null;
    holder.ivRecharge = null;
    holder.line = null;
    holder.line2 = null;
    holder.ivArrow = null;
  }
}
