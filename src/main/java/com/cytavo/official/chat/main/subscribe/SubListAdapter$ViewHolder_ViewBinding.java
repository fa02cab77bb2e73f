/*
 * Fills the seven view fields of a SubListAdapter.ViewHolder from one inflated row and clears them
 * again in unbind. The constructor runs when the holder calls ButterKnife.bind on its row view,
 * and unbind can run only once per instance.
 */
package com.cytavo.official.chat.main.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class SubListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubListAdapter.ViewHolder holder;

  @UiThread
  public SubListAdapter$ViewHolder_ViewBinding(SubListAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup finds the view by id under source and casts it to the given class; the quoted
    // text names the field in the exception thrown when the id is missing or the view has another
    // type.
    holder.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    holder.mAllCountView = Utils.findRequiredViewAsType(source, R.id.all_count, "field 'mAllCountView'", TextView.class);
    holder.mNewAddCountView = Utils.findRequiredViewAsType(source, R.id.new_add_count, "field 'mNewAddCountView'", TextView.class);
    holder.mCityView = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'mCityView'", TextView.class);
    holder.mSalaryView = Utils.findRequiredViewAsType(source, R.id.tvSalary, "field 'mSalaryView'", TextView.class);
    holder.mTypeView = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'mTypeView'", TextView.class);
    holder.mModifyView = Utils.findRequiredViewAsType(source, R.id.chang_subscribe, "field 'mModifyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubListAdapter.ViewHolder holder = this.holder;
    // A second unbind finds holder already null and fails here instead of clearing the fields
    // twice.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mTitleView = null;
    holder.mAllCountView = null;
    holder.mNewAddCountView = null;
    holder.mCityView = null;
    holder.mSalaryView = null;
    holder.mTypeView = null;
    holder.mModifyView = null;
  }
}
