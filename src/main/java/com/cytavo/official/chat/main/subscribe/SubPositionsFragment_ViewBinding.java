/*
 * Binds SubPositionsFragment's view fields to views found by id in the inflated layout and routes
 * clicks on four of them to onViewClicked. The constructor looks up each view as required and
 * casts it to the field's type, keeping the four clickable views so that unbind can remove their
 * listeners. unbind clears the fragment's fields and those listeners, and it can run only once.
 */
package com.cytavo.official.chat.main.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SubPositionsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are set; unbind nulls this reference, which marks the binding as
   * cleared.
   */
  private SubPositionsFragment target;

  /**
   * Clickable views are kept so that unbind can remove their listeners.
   */
  private View viewNetworkError;

  private View viewSubPositionsEdit;

  private View viewSearch;

  private View viewSunPositionsAdd;

  @UiThread
  public SubPositionsFragment_ViewBinding(final SubPositionsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description when the id is missing or the
    // view has another type.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_sub_positions, "field 'mRv'", RecyclerView.class);
    target.mRfl = Utils.findRequiredViewAsType(source, R.id.rfl_sub_positions, "field 'mRfl'", SmartRefreshLayout.class);
    target.mEmptyViewChangeSubscribe = Utils.findRequiredViewAsType(source, R.id.vs_empty_change_subscribe, "field 'mEmptyViewChangeSubscribe'", LinearLayout.class);
    target.mEmptyViewGoSubscribe = Utils.findRequiredViewAsType(source, R.id.vs_empty_go_subscribe, "field 'mEmptyViewGoSubscribe'", LinearLayout.class);
    // For clickable views, the view is looked up once, cast for the field, stored, and then given
    // a listener that calls onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_network_error, "field 'mEmptyViewNetworkError' and method 'onViewClicked'");
    target.mEmptyViewNetworkError = Utils.castView(view, R.id.ll_network_error, "field 'mEmptyViewNetworkError'", LinearLayout.class);
    viewNetworkError = view;
    // DebouncingOnClickListener ignores repeat taps that arrive in quick succession, so one tap
    // runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sub_positions_edit, "field 'tvSubPositionsEdit' and method 'onViewClicked'");
    target.tvSubPositionsEdit = Utils.castView(view, R.id.tv_sub_positions_edit, "field 'tvSubPositionsEdit'", TextView.class);
    viewSubPositionsEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSubPositionsInfo = Utils.findRequiredViewAsType(source, R.id.tv_empty_message, "field 'tvSubPositionsInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSubPositionsSearch' and method 'onViewClicked'");
    target.tvSubPositionsSearch = Utils.castView(view, R.id.tv_search, "field 'tvSubPositionsSearch'", TextView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sun_positions_add, "field 'tvSunPositionsAdd' and method 'onViewClicked'");
    target.tvSunPositionsAdd = Utils.castView(view, R.id.tv_sun_positions_add, "field 'tvSunPositionsAdd'", TextView.class);
    viewSunPositionsAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvEmptyChangeSubFilter1 = Utils.findRequiredViewAsType(source, R.id.job_type_and_more, "field 'mTvEmptyChangeSubFilter1'", TextView.class);
    target.mTvEmptyChangeSubFilter2 = Utils.findRequiredViewAsType(source, R.id.salary_city_industry, "field 'mTvEmptyChangeSubFilter2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubPositionsFragment target = this.target;
    // The target is cleared right after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mRfl = null;
    target.mEmptyViewChangeSubscribe = null;
    target.mEmptyViewGoSubscribe = null;
    target.mEmptyViewNetworkError = null;
    target.tvSubPositionsEdit = null;
    target.tvSubPositionsInfo = null;
    target.tvSubPositionsSearch = null;
    target.tvSunPositionsAdd = null;
    target.mTvEmptyChangeSubFilter1 = null;
    target.mTvEmptyChangeSubFilter2 = null;

    // Removing the listeners stops these views from holding the anonymous listeners that reference
    // the fragment.
    viewNetworkError.setOnClickListener(null);
    viewNetworkError = null;
    viewSubPositionsEdit.setOnClickListener(null);
    viewSubPositionsEdit = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewSunPositionsAdd.setOnClickListener(null);
    viewSunPositionsAdd = null;
  }
}
