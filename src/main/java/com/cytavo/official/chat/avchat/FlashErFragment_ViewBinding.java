/*
 * Looks up the sixteen view fields of FlashErFragment under a root view and nulls them on unbind,
 * including the map view the fragment drives directly. The fragment gets this Unbinder from
 * ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package com.cytavo.official.chat.avchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.view.AnalysisView;
import com.cytavo.official.chat.avchat.view.BasicInfoView;
import com.cytavo.official.widget.JobDetailInfoView;
import com.cytavo.official.widget.RoundedImageView;

import me.chensir.expandabletextview.ExpandableTextView;

public class FlashErFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null afterwards marks the binding as spent.
   */
  private FlashErFragment target;

  @UiThread
  public FlashErFragment_ViewBinding(FlashErFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class makes binding fail with an
    // error naming the field, so the layout inflated in onCreateView must contain all sixteen
    // views.
    target.bivFlashEr = Utils.findRequiredViewAsType(source, R.id.biv_flash_er, "field 'bivFlashEr'", BasicInfoView.class);
    target.jivFlashEr = Utils.findRequiredViewAsType(source, R.id.jiv_flash_er, "field 'jivFlashEr'", JobDetailInfoView.class);
    target.avExp = Utils.findRequiredViewAsType(source, R.id.av_flash_er_exp, "field 'avExp'", AnalysisView.class);
    target.avSalary = Utils.findRequiredViewAsType(source, R.id.av_flash_er_salary, "field 'avSalary'", AnalysisView.class);
    target.ivEnter = Utils.findRequiredViewAsType(source, R.id.iv_enter, "field 'ivEnter'", ImageView.class);
    target.ivCorpLogo = Utils.findRequiredViewAsType(source, R.id.iv_corp_logo, "field 'ivCorpLogo'", RoundedImageView.class);
    target.tvCorpName = Utils.findRequiredViewAsType(source, R.id.tv_corp_name, "field 'tvCorpName'", TextView.class);
    target.tvCorpNameVip = Utils.findRequiredViewAsType(source, R.id.tv_corp_name_vip, "field 'tvCorpNameVip'", TextView.class);
    target.companyIntroduction = Utils.findRequiredViewAsType(source, R.id.company_introduction, "field 'companyIntroduction'", TextView.class);
    target.layoutCorpCard = Utils.findRequiredViewAsType(source, R.id.layout_corp_card, "field 'layoutCorpCard'", RelativeLayout.class);
    target.llCompanyDetail = Utils.findRequiredViewAsType(source, R.id.ll_company_detail, "field 'llCompanyDetail'", LinearLayout.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.jobAddress = Utils.findRequiredViewAsType(source, R.id.jobAddress, "field 'jobAddress'", TextView.class);
    // The fragment forwards lifecycle calls to this map view, and its null checks on mMapView
    // depend on this field being set here and cleared in unbind.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapview, "field 'mMapView'", TextureMapView.class);
    target.mapDetailLin = Utils.findRequiredViewAsType(source, R.id.map_detail_lin, "field 'mapDetailLin'", LinearLayout.class);
    target.tvPositionIntro = Utils.findRequiredViewAsType(source, R.id.tv_position_intro, "field 'tvPositionIntro'", ExpandableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashErFragment target = this.target;
    // Guards against a second unbind; the fragment calls unbind once, from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bivFlashEr = null;
    target.jivFlashEr = null;
    target.avExp = null;
    target.avSalary = null;
    target.ivEnter = null;
    target.ivCorpLogo = null;
    target.tvCorpName = null;
    target.tvCorpNameVip = null;
    target.companyIntroduction = null;
    target.layoutCorpCard = null;
    target.llCompanyDetail = null;
    target.distance = null;
    target.jobAddress = null;
    // Nulling the map view means the fragment's later onDestroy skips its own mMapView.onDestroy
    // call, because its null check fails.
    target.mMapView = null;
    target.mapDetailLin = null;
    target.tvPositionIntro = null;
  }
}
