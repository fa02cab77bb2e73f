/*
 * Connects the two text views of a MeAdapter.CommonTitleHolder, the section title and its switch
 * action, to the views in the inflated title row, and releases them through unbind().
 */
package com.cytavo.official.chat.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class MeAdapter$CommonTitleHolder_ViewBinding implements Unbinder {
  private MeAdapter.CommonTitleHolder holder;

  @UiThread
  public MeAdapter$CommonTitleHolder_ViewBinding(MeAdapter.CommonTitleHolder holder, View source) {
    this.holder = holder;

    holder.name = Utils.findRequiredViewAsType(source, R.id.tv_me_common_title_name, "field 'name'", TextView.class);
    holder.change = Utils.findRequiredViewAsType(source, R.id.tv_me_common_title_change, "field 'change'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeAdapter.CommonTitleHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before the fields makes any later unbind() call hit the null check
    // above and throw.
    this.holder = null;

    holder.name = null;
    holder.change = null;
  }
}
