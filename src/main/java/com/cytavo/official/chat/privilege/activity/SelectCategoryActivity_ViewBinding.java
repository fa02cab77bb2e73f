/*
 * Wires SelectCategoryActivity's grid and pay button to views in the activity layout and routes
 * button clicks to onViewClicked. The one-argument constructor searches from the window's decor
 * view; unbind clears the fields and detaches the click listener.
 */
package com.cytavo.official.chat.privilege.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class SelectCategoryActivity_ViewBinding implements Unbinder {
  private SelectCategoryActivity target;

  private View viewSelectCategoryPay;

  @UiThread
  public SelectCategoryActivity_ViewBinding(SelectCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCategoryActivity_ViewBinding(final SelectCategoryActivity target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_select_category, "field 'mRv'", RecyclerView.class);
    // The button view is kept in viewSelectCategoryPay so unbind can still remove the listener
    // after the activity field is cleared.
    view = Utils.findRequiredView(source, R.id.btn_select_category_pay, "field 'btnSelectCategoryPay' and method 'onViewClicked'");
    target.btnSelectCategoryPay = Utils.castView(view, R.id.btn_select_category_pay, "field 'btnSelectCategoryPay'", Button.class);
    viewSelectCategoryPay = view;
    // The debouncing listener drops taps that come in quick succession, so a fast double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCategoryActivity target = this.target;
    // Unbinding twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.btnSelectCategoryPay = null;

    viewSelectCategoryPay.setOnClickListener(null);
    viewSelectCategoryPay = null;
  }
}
