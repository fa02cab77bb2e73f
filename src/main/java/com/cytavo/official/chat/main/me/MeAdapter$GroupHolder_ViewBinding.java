/*
 * Looks up the three group containers and their count and name labels in the group row and stores
 * them on a MeAdapter.GroupHolder; unbind() reverses this. Every lookup is required, so the layout
 * has to contain all nine ids or construction fails. MeAdapter hides this row when binding it, but
 * these lookups still run when the holder is created.
 */
package com.cytavo.official.chat.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class MeAdapter$GroupHolder_ViewBinding implements Unbinder {
  private MeAdapter.GroupHolder holder;

  @UiThread
  public MeAdapter$GroupHolder_ViewBinding(MeAdapter.GroupHolder holder, View source) {
    this.holder = holder;

    // Each of the three slots has a matching container, count label and name label, numbered 1 to
    // 3 by id.
    holder.group1 = Utils.findRequiredViewAsType(source, R.id.ll_me_group1, "field 'group1'", LinearLayout.class);
    holder.group2 = Utils.findRequiredViewAsType(source, R.id.ll_me_group2, "field 'group2'", LinearLayout.class);
    holder.group3 = Utils.findRequiredViewAsType(source, R.id.ll_me_group3, "field 'group3'", LinearLayout.class);
    holder.count1 = Utils.findRequiredViewAsType(source, R.id.tv_me_group_count1, "field 'count1'", TextView.class);
    holder.count2 = Utils.findRequiredViewAsType(source, R.id.tv_me_group_count2, "field 'count2'", TextView.class);
    holder.count3 = Utils.findRequiredViewAsType(source, R.id.tv_me_group_count3, "field 'count3'", TextView.class);
    holder.name1 = Utils.findRequiredViewAsType(source, R.id.tv_me_group_name1, "field 'name1'", TextView.class);
    holder.name2 = Utils.findRequiredViewAsType(source, R.id.tv_me_group_name2, "field 'name2'", TextView.class);
    holder.name3 = Utils.findRequiredViewAsType(source, R.id.tv_me_group_name3, "field 'name3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeAdapter.GroupHolder holder = this.holder;
    // A second unbind() on the same instance finds holder already null and throws instead of
    // clearing the fields twice.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.group1 = null;
    holder.group2 = null;
    holder.group3 = null;
    holder.count1 = null;
    holder.count2 = null;
    holder.count3 = null;
    holder.name1 = null;
    holder.name2 = null;
    holder.name3 = null;
  }
}
