/*
 * Shows a detail screen for one record fetched by integer id: HR info, job info, two analysis
 * panels, a company card and a Baidu map with the job location. The id comes from the argument
 * bundle built by newInstance and is read in onCreate. onCreateView inflates and binds the views,
 * and onActivityCreated prepares image options and the map before it starts the request. The
 * response callback fills the panels, then hands company and job data to bindCorpInfo and
 * bindJobInfo, which places a map marker through showLocation. Map lifecycle calls are forwarded
 * from the fragment, and onDestroyView destroys the map and clears the bindings.
 */
package com.cytavo.official.chat.avchat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.cytavo.official.bean.NewPositionDetailBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.bean.response.FlashErResp;
import com.cytavo.official.chat.avchat.view.AnalysisView;
import com.cytavo.official.chat.avchat.view.BasicInfoView;
import com.cytavo.official.chat.http.HttpCallback;
import com.cytavo.official.fragments.BaseFragment;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.JobDetailInfoView;
import com.cytavo.official.widget.RoundedImageView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import me.chensir.expandabletextview.ExpandableTextView;

public class FlashErFragment extends BaseFragment {
  /**
   * Passed as the request tag to AvChatApi.
   */
  private static final String TAG = "FlashErFragment";
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";

  @BindView(R.id.bmapview)
  TextureMapView mMapView;

  private BaiduMap baiduMap;

  /**
   * Request id taken from ARG_PARAM1.
   */
  private int paramInt;
  private String paramString;
  @BindView(R.id.biv_flash_er)
  BasicInfoView bivFlashEr;
  @BindView(R.id.jiv_flash_er)
  JobDetailInfoView jivFlashEr;
  @BindView(R.id.av_flash_er_exp)
  AnalysisView avExp;
  @BindView(R.id.av_flash_er_salary)
  AnalysisView avSalary;

  @BindView(R.id.iv_enter)
  ImageView ivEnter;
  @BindView(R.id.iv_corp_logo)
  RoundedImageView ivCorpLogo;
  @BindView(R.id.tv_corp_name)
  TextView tvCorpName;
  @BindView(R.id.tv_corp_name_vip)
  TextView tvCorpNameVip;
  @BindView(R.id.company_introduction)
  TextView companyIntroduction;
  @BindView(R.id.layout_corp_card)
  RelativeLayout layoutCorpCard;
  @BindView(R.id.ll_company_detail)
  LinearLayout llCompanyDetail;
  @BindView(R.id.distance)
  TextView distance;
  @BindView(R.id.jobAddress)
  TextView jobAddress;
  @BindView(R.id.map_detail_lin)
  LinearLayout mapDetailLin;
  @BindView(R.id.tv_position_intro)
  ExpandableTextView tvPositionIntro;
  /**
   * Set in onCreateView and used once in onDestroyView.
   */
  Unbinder unbinder;
  /**
   * Built in onActivityCreated before loadDetail starts, so it exists by the time bindCorpInfo
   * loads the company logo.
   */
  private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

  public FlashErFragment() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param param1 Parameter 1.
   * @param param2 Parameter 2.
   * @return A new instance of fragment FlashErFragment.
   */
  public static FlashErFragment newInstance(int param1, String param2) {
    // The values go into the arguments bundle so that onCreate can read them back, including after
    // the system recreates the fragment.
    FlashErFragment fragment = new FlashErFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, paramInt keeps its default of 0 and paramString stays null, so the
    // request goes out with id 0.
    if (getArguments() != null) {
      paramInt = getArguments().getInt(ARG_PARAM1);
      paramString = getArguments().getString(ARG_PARAM2);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View rootView = inflater.inflate(R.layout.fragment_flash_er, container, false);
    // Fills the @BindView fields, which stay set until unbinder.unbind runs in onDestroyView.
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  /**
   * Returns null before onCreateView has returned a view, or after the view is destroyed.
   */
  public View getRootView() {
    return getView();
  }


  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
        .showImageOnLoading(R.color.white)
        .showImageForEmptyUri(R.drawable.ic_avatar)
        .showImageOnFail(R.drawable.ic_avatar)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .build();
    // The map is fetched before loadDetail, because showLocation places no marker while baiduMap
    // is null.
    baiduMap = mMapView.getMap();
    //隐藏缩放控件
    mMapView.showZoomControls(false);
    baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    loadDetail();
  }

  private void loadDetail() {
    // The request is keyed by paramInt and tagged with TAG, and its result comes back through the
    // callback below.
    AvChatApi.requestFlashErDetail(TAG, paramInt, new HttpCallback<FlashErResp>() {
      @Override
      public void onSuccess(FlashErResp flashErResp) {
        super.onSuccess(flashErResp);
        // A reply that arrives after onDestroyView finds no view; returning here avoids touching
        // the fields that unbind has set to null.
        if (getView() == null) {
          return;
        }
        if (flashErResp != null && flashErResp.getData() != null) {
          // Both analysis views receive the same analysis object and differ only in the numeric
          // argument.
          avExp.bindAnalysis(flashErResp.getData().getAnalysis(), 2);
          avSalary.bindAnalysis(flashErResp.getData().getAnalysis(), 4);
          bivFlashEr.setData(flashErResp.getData().getHrInfo());
          jivFlashEr.setData(flashErResp.getData().getJobInfo());
          // The setData calls above are given jobInfo even when it is null; only the intro text
          // needs this check, because it dereferences jobInfo.
          if (flashErResp.getData().getJobInfo() != null) {
            tvPositionIntro.setText(flashErResp.getData().getJobInfo().getIntro());
          }
          // The company card is bound first, then distance, address and map; both helpers handle
          // null input themselves.
          bindCorpInfo(flashErResp.getData().getCorpInfo());
          bindJobInfo(flashErResp.getData().getJobInfo());
        }

      }


      @Override
      public boolean interceptCallBack() {
        // Returns true when there is no activity or it is finishing, and otherwise defers to the
        // base callback's decision.
        if (getActivity() != null && !getActivity().isFinishing()) {
          return super.interceptCallBack();
        }
        return true;
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      // In the normal lifecycle order onDestroyView has already run and unbind has nulled
      // mMapView, so this call is skipped.
      if (mMapView != null) {
        mMapView.onDestroy();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The map is destroyed before unbind, while mMapView still refers to it; reversing the order
    // would skip this call.
    if (mMapView != null) {
      mMapView.onDestroy();
    }
    unbinder.unbind();
  }


  @Override
  public void onPause() {
    super.onPause();
    // Pause and resume are forwarded so that the map view follows the fragment's lifecycle.
    if (mMapView != null) {
      mMapView.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mMapView != null) {
      mMapView.onResume();
    }
  }

  public void bindCorpInfo(NewPositionDetailBean.JobDetailCorp result) {
    // A null company leaves the whole card as it was, including the visibility of llCompanyDetail.
    if (result != null) {

      if (!TextUtils.isEmpty(result.corpName)) {
        tvCorpName.setText(result.corpName);
        tvCorpNameVip.setText(result.corpName);
      } else {
        tvCorpName.setText("");
        tvCorpNameVip.setText("");
      }
      // Only the value 1 selects the VIP name view; 0 or any other value shows the plain one, so
      // exactly one of the two is visible.
      if (result.isPayingUser == 1) {
        tvCorpName.setVisibility(View.GONE);
        tvCorpNameVip.setVisibility(View.VISIBLE);
      } else {
        tvCorpName.setVisibility(View.VISIBLE);
        tvCorpNameVip.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(result.corpAvater)) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(result.corpAvater, ivCorpLogo, displayOptions);
      }

      // Empty fields are replaced by an empty string on the bean itself, and the blank checks
      // below then leave them out of the summary.
      if (TextUtils.isEmpty(result.corpIndustry)) {
        result.corpIndustry = "";
      }
      if (TextUtils.isEmpty(result.corpCity)) {
        result.corpCity = "";
      }
      if (TextUtils.isEmpty(result.corpQuality)) {
        result.corpQuality = "";
      }
      List<String> companyMeta = new ArrayList<>();
      if (!StringUtils.isBlank(result.corpIndustry)) {
        companyMeta.add(result.corpIndustry);
      }
      if (!StringUtils.isBlank(result.corpCity)) {
        companyMeta.add(result.corpCity);
      }
      if (!StringUtils.isBlank(result.corpQuality)) {
        companyMeta.add(result.corpQuality);
      }

      // The kept parts are joined with " | ": industry "IT", an empty city and quality "Private"
      // give "IT | Private". When nothing is kept, the text is cleared.
      if (companyMeta.size() > 0) {
        companyIntroduction.setText(TextUtils.join(" | ", companyMeta));
      } else {
        companyIntroduction.setText("");
      }
      llCompanyDetail.setVisibility(View.VISIBLE);
    }
  }


  private void bindJobInfo(FlashErResp.DataBean.JobInfoBean bean) {
    // A null job hides only the map; the distance, address and map detail row keep their previous
    // state.
    if (bean != null) {
      distance.setVisibility(View.VISIBLE);
      // An empty distance string shows a fixed placeholder; otherwise StringUtils.formatDistance
      // formats the raw string.
      if (TextUtils.isEmpty(bean.getDistanceStr()) || TextUtils.isEmpty(bean.getDistanceStr())) {
        distance.setText("未知");

      } else {
        distance.setText(StringUtils.formatDistance(bean.getDistanceStr()));


      }

      // mapDetailLin is made visible only here; an empty address hides jobAddress but leaves the
      // row's visibility unchanged.
      if (!TextUtils.isEmpty(bean.getAddress())) {
        jobAddress.setText(bean.getAddress());
        jobAddress.setVisibility(View.VISIBLE);
        mapDetailLin.setVisibility(View.VISIBLE);

      } else {
        jobAddress.setText("");
        jobAddress.setVisibility(View.GONE);
      }

      // Both coordinates must be strictly positive. Lat 31.2 with lng 121.5 shows the marker and
      // the map, while a 0 or negative value in either hides the map.
      if (bean.getPoi() != null && bean.getPoi().lng > 0 && bean.getPoi().lat > 0) {
        showLocation(bean.getPoi().lat, bean.getPoi().lng);
        mMapView.setVisibility(View.VISIBLE);
      } else {
        mMapView.setVisibility(View.GONE);
      }

    } else {
      mMapView.setVisibility(View.GONE);

    }

  }

  private void showLocation(double latitude, double longitude) {
    try {
      // With no map yet the call does nothing, and any exception from the map SDK is printed and
      // swallowed.
      if (baiduMap != null) {
        // 在该位置添加标记并将地图中心移到该点
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.pin);
        LatLng latLngBaidu = new LatLng(latitude, longitude);
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        MarkerOptions markerOption =
            new MarkerOptions().icon(bitmap).position(latLngBaidu);
        // Each call adds another marker overlay and none are removed here, so repeated calls stack
        // markers.
        baiduMap.addOverlay(markerOption);


        builder.include(latLngBaidu);
        // Recenters the map on the point with an animated status change.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLngBaidu);
        if (msu != null) {
          baiduMap.animateMapStatus(msu);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
