/*
 * Looks up each row view of an item layout by id and stores it in a
 * FlashManagerAdapter.ViewHolder. ButterKnife.bind(this, itemView) in the holder's constructor
 * reaches this class, with the inflated row as source. Every field must be found with the right
 * type, or construction fails, so the layout's ids have to match these lookups. unbind nulls the
 * fields and refuses a second call.
 */
package com.cytavo.official.chat.avchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.cytavo.official.widget.HorizontalDividerView;

public class FlashManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FlashManagerAdapter.ViewHolder target;

  @UiThread
  public FlashManagerAdapter$ViewHolder_ViewBinding(FlashManagerAdapter.ViewHolder target, View source) {
    this.target = target;

    // The row's ids differ from the field names, for example tv_position feeds position and
    // cir_avatar feeds avatar.
    target.position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'position'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.cir_avatar, "field 'avatar'", ImageView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'status'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'info'", TextView.class);
    target.horizontalDividerView = Utils.findRequiredViewAsType(source, R.id.hdv_info, "field 'horizontalDividerView'", HorizontalDividerView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'remark'", TextView.class);
    target.btnChat = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btnChat'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashManagerAdapter.ViewHolder target = this.target;
    // After the first unbind the target is null, so any repeat throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.position = null;
    target.avatar = null;
    target.status = null;
    target.name = null;
    target.time = null;
    target.info = null;
    target.horizontalDividerView = null;
    target.remark = null;
    target.btnChat = null;
  }
}
