/*
 * Connects TalentsFragment's view fields to the views in its inflated layout. The constructor
 * looks up each id in the source view, requires that it exists and has the expected type, and
 * assigns it to the matching field; unbind reverses this by nulling the same fields.
 * TalentsFragment binds through ButterKnife.bind in onCreateView and unbinds at the end of
 * onDestroyView, so the fields are non-null only between those two calls.
 */
package com.cytavo.official.chat.main.talent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TalentsFragment_ViewBinding implements Unbinder {
  private TalentsFragment target;

  @UiThread
  public TalentsFragment_ViewBinding(TalentsFragment target, View source) {
    this.target = target;

    // Each description string names the field and is used in the error raised when the id is
    // missing or the view has a different type.
    target.tvTalentsPosition = Utils.findRequiredViewAsType(source, R.id.tv_talents_position, "field 'tvTalentsPosition'", TextView.class);
    target.llSubscribeCompaniesAddress = Utils.findRequiredViewAsType(source, R.id.ll_subscribe_companies_address, "field 'llSubscribeCompaniesAddress'", LinearLayout.class);
    target.tvTalentsExp = Utils.findRequiredViewAsType(source, R.id.tv_talents_exp, "field 'tvTalentsExp'", TextView.class);
    target.tvTalentsEdu = Utils.findRequiredViewAsType(source, R.id.tv_talents_edu, "field 'tvTalentsEdu'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_talents, "field 'mRv'", RecyclerView.class);
    target.mRfl = Utils.findRequiredViewAsType(source, R.id.rfl_talents, "field 'mRfl'", SmartRefreshLayout.class);
    target.mLlTip = Utils.findRequiredViewAsType(source, R.id.ll_talents_tip_no_pub_position, "field 'mLlTip'", LinearLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_talents_empty, "field 'mEmptyView'", LinearLayout.class);
    target.mNetView = Utils.findRequiredViewAsType(source, R.id.ll_talents_net, "field 'mNetView'", LinearLayout.class);
    target.mNoPubView = Utils.findRequiredViewAsType(source, R.id.ll_talents_no_pub, "field 'mNoPubView'", LinearLayout.class);
    target.mBtnPub = Utils.findRequiredViewAsType(source, R.id.btn_pub, "field 'mBtnPub'", Button.class);
    target.mNsvNet = Utils.findRequiredViewAsType(source, R.id.nsv_net, "field 'mNsvNet'", NestedScrollView.class);
    target.mNsvNoPub = Utils.findRequiredViewAsType(source, R.id.nsv_no_pub, "field 'mNsvNoPub'", NestedScrollView.class);
    target.mNsvEmpty = Utils.findRequiredViewAsType(source, R.id.nsv_empty, "field 'mNsvEmpty'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalentsFragment target = this.target;
    // A second unbind throws instead of passing quietly, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to views that are being destroyed.
    target.tvTalentsPosition = null;
    target.llSubscribeCompaniesAddress = null;
    target.tvTalentsExp = null;
    target.tvTalentsEdu = null;
    target.mRv = null;
    target.mRfl = null;
    target.mLlTip = null;
    target.mEmptyView = null;
    target.mNetView = null;
    target.mNoPubView = null;
    target.mBtnPub = null;
    target.mNsvNet = null;
    target.mNsvNoPub = null;
    target.mNsvEmpty = null;
  }
}
