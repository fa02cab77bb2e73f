/*
 * Resolves the avatar, name, info line and open badge of the profile header row into a
 * MeAdapter.HeaderHolder, and nulls them in unbind().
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
import com.cytavo.official.widget.CircleImageView;

public class MeAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private MeAdapter.HeaderHolder holder;

  @UiThread
  public MeAdapter$HeaderHolder_ViewBinding(MeAdapter.HeaderHolder holder, View source) {
    this.holder = holder;

    // The avatar is cast to CircleImageView, so the header layout must use that class for
    // civ_me_avatar or the typed lookup fails.
    holder.avatar = Utils.findRequiredViewAsType(source, R.id.civ_me_avatar, "field 'avatar'", CircleImageView.class);
    holder.name = Utils.findRequiredViewAsType(source, R.id.tv_me_name, "field 'name'", TextView.class);
    holder.info = Utils.findRequiredViewAsType(source, R.id.tv_me_header_info, "field 'info'", TextView.class);
    holder.ivOpen = Utils.findRequiredViewAsType(source, R.id.iv_me_open, "field 'ivOpen'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeAdapter.HeaderHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the reference here marks the binding as spent before the view fields are cleared.
    this.holder = null;

    holder.avatar = null;
    holder.name = null;
    holder.info = null;
    holder.ivOpen = null;
  }
}
