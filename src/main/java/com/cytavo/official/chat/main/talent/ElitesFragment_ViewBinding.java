/*
 * Connects ElitesFragment's @BindView fields to the views of an inflated layout and disconnects
 * them again. The constructor looks up each id in the source view, casts it to the field's
 * declared type and stores it in the fragment; unbind sets all nine fields back to null. The
 * fragment keeps this object as its Unbinder and calls unbind from onDestroyView.
 */
package com.cytavo.official.chat.main.talent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ElitesFragment_ViewBinding implements Unbinder {
  private ElitesFragment target;

  @UiThread
  public ElitesFragment_ViewBinding(ElitesFragment target, View source) {
    this.target = target;

    target.tvElitesCity = Utils.findRequiredViewAsType(source, R.id.tv_elites_city, "field 'tvElitesCity'", TextView.class);
    target.tvElitePosition = Utils.findRequiredViewAsType(source, R.id.tv_elite_position, "field 'tvElitePosition'", TextView.class);
    target.tvElitesExp = Utils.findRequiredViewAsType(source, R.id.tv_elites_exp, "field 'tvElitesExp'", TextView.class);
    target.tvElitesEdu = Utils.findRequiredViewAsType(source, R.id.tv_elites_edu, "field 'tvElitesEdu'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_elites, "field 'mRv'", RecyclerView.class);
    target.mRfl = Utils.findRequiredViewAsType(source, R.id.rfl_elites, "field 'mRfl'", SmartRefreshLayout.class);
    target.mNetView = Utils.findRequiredViewAsType(source, R.id.ll_talents_net, "field 'mNetView'", LinearLayout.class);
    target.mNsvNet = Utils.findRequiredViewAsType(source, R.id.nsv_net, "field 'mNsvNet'", NestedScrollView.class);
    target.mNsvEmpty = Utils.findRequiredViewAsType(source, R.id.nsv_empty, "field 'mNsvEmpty'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElitesFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding on to views after its view is
    // destroyed; ElitesFragment must not touch them again until it is bound anew.
    target.tvElitesCity = null;
    target.tvElitePosition = null;
    target.tvElitesExp = null;
    target.tvElitesEdu = null;
    target.mRv = null;
    target.mRfl = null;
    target.mNetView = null;
    target.mNsvNet = null;
    target.mNsvEmpty = null;
  }
}
