/*
 * Shows one job's work location on Baidu maps and lets the user apply to nearby recommended jobs
 * in one batch. onCreate reads the job id, coordinates, address and city from the intent, sets up
 * two maps that each carry a marker at the job, and posts a recommend request. The response
 * decides the layout: a list with a map header when jobs come back, or a full-screen map when none
 * do. Each returned job starts out selected and onSelected toggles entries; the deliver button
 * joins the selected ids into a comma string and sends it. The reply is handled in
 * onEventMainThread, and tapping a marker opens driving directions.
 */
package com.cytavo.official.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.JobDetailRecomAdapter;
import com.cytavo.official.bean.DeliverRefreshListEevent;
import com.cytavo.official.bean.JobDetailRecomListResponseBean;
import com.cytavo.official.bean.JobDetailRecomListResponseBean.Job;
import com.cytavo.official.bean.LbsSendJobRequestBean;
import com.cytavo.official.bean.MultiApplyResponseBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.common.UserInfoStore;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.dialogs.ResumeIncompleteDialog;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.MyListView;
import com.cytavo.official.widget.ToastFactory;
import com.umeng.analytics.MobclickAgent;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the adapter's select listener, so row selection taps reach onSelected with a
 * jobList index.
 */
public class WorkLocationActivity extends BaseCustomTitleActivity implements JobDetailRecomAdapter.OnSelectListener {

	/**
	 * Its header view holds headerMapView, which shifts every list position by one.
	 */
	private MyListView nearJobList;
	private TextureMapView headerMapView;
	/**
	 * Shown only when the recommend response has no jobs; otherwise hidden in favour of the list.
	 */
	private TextureMapView largeMapView;
	private LinearLayout deliverButton;
	private View headerView;
	private BaiduMap headerMap;
	private BaiduMap largeMap;
	AgentOnlineSettings dataHelper;

	private JobDetailRecomAdapter jobAdapter;
	private RecommendJobRequestBean recommendRequest;
	/**
	 * Sent unchanged as the type field of every recommend request.
	 */
	private int requestType = 3; // 推荐请求类型
	/**
	 * Ids of the jobs whose isSelect is 1, kept in step with jobList by the fetch callback and by
	 * onSelected.
	 */
	private List<String> selectedJobIdList = new ArrayList<String>();
	/**
	 * Reused buffer rebuilt by buildSelectedIds just before each delivery.
	 */
	private StringBuffer selectedJobIds = new StringBuffer();
	/**
	 * The same instance is handed to the adapter, so it is only ever cleared and refilled in
	 * place, never reassigned.
	 */
	private List<Job> jobList = new ArrayList<Job>();

	private String jobId = "";
	/**
	 * Both coordinates default to 0 when the extras are missing.
	 */
	private double lng; // 职位经度
	private double lat; // 职位纬度
	private String jobAddr;
	private String cityName;

	/**
	 * Body of the recommend request; it is kept in recommendRequest so a refresh event can resend
	 * it.
	 */
	public class RecommendJobRequestBean extends BaseRequest {
		public String jid; // 当前职位id
		public int type; // 请求类型
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_location_activity, "工作地点");
		jobId = getIntent().getStringExtra("jobId");
		lng = getIntent().getDoubleExtra("lng", 0);
		lat = getIntent().getDoubleExtra("lat", 0);
		jobAddr = getIntent().getStringExtra("jobAddr");
		cityName = getIntent().getStringExtra("cityName");
		// initViews must run before bindListeners, because the listeners attach to the maps and
		// views it creates.
		initViews();
		loadRecommendJobs();
		bindListeners();
	}

	private void initViews() {
		dataHelper = AgentOnlineSettings.getInstance(mContext.getApplicationContext());
		deliverButton = (LinearLayout) findViewById(R.id.btnDeliver);
		deliverButton.setVisibility(View.VISIBLE);
		nearJobList = (MyListView) findViewById(R.id.nearJob);
		largeMapView = (TextureMapView) findViewById(R.id.largeMap);
		headerView = LayoutInflater.from(mContext).inflate(R.layout.baidu_map_header, null);
		headerMapView = (TextureMapView) headerView.findViewById(R.id.bmapview);
		// Makes the map header position 0 in the list, which is why the item click handler
		// subtracts one.
		nearJobList.addHeaderView(headerView);
		headerMapView.setClickable(true);
		headerMap = headerMapView.getMap();
		headerMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Zoom is set here once; addJobMarker only recenters and keeps this level.
		headerMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
		headerMapView.showZoomControls(false);
		largeMapView.setClickable(true);
		largeMap = largeMapView.getMap();
		largeMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		largeMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
		largeMapView.showZoomControls(false);

		jobAdapter = new JobDetailRecomAdapter(mContext, jobList);
		jobAdapter.setSimilarityEnabled(1);
		nearJobList.setAdapter(jobAdapter);
		nearJobList.touchView(headerMapView);
		jobAdapter.setOnSelectListener(this);
		jobAdapter.notifyDataSetChanged();
		// Both maps get the same marker, so whichever one is visible shows the job.
		addJobMarker(lat, lng, headerMap);
		addJobMarker(lat, lng, largeMap);
	}

	private void loadRecommendJobs() {
		// 获得当前职位Id
		recommendRequest = new RecommendJobRequestBean();
		recommendRequest.jid = jobId;
		recommendRequest.type = requestType;
		fetchRecommendJobs(recommendRequest);
	}

	// 请求附近的推荐职位
	private void fetchRecommendJobs(RecommendJobRequestBean requestBean) {
		showLoadingDialog();
		RequestManager.getInstance().postRequest(ApiUrls.NEAR_JOB_RECOMMEND, requestBean,
				JobDetailRecomListResponseBean.class, null, mContext,
				new HttpCallback<JobDetailRecomListResponseBean>() {
					@Override
					public void onSuccess(JobDetailRecomListResponseBean response) {
						closeLoadingDialog();
						// Both lists are cleared first so that a refresh replaces the entries
						// rather than appending duplicate jobs or ids.
						jobList.clear();
						selectedJobIdList.clear();
						if (response.data != null && response.data.jobList != null
								&& response.data.jobList.size() > 0) {
							jobList.addAll(response.data.jobList);
							headerView.setVisibility(View.VISIBLE);
							nearJobList.setVisibility(View.VISIBLE);
							largeMapView.setVisibility(View.GONE);
							// These are the same Job objects just added to jobList, so marking
							// them here is what the adapter shows. For example, three returned
							// jobs give three selected rows and three ids.
							for (int i = 0; i < response.data.jobList.size(); i++) {
								response.data.jobList.get(i).isSelect = 1;
								selectedJobIdList.add(response.data.jobList.get(i).jid);
							}
						} else {
							headerView.setVisibility(View.GONE);
							nearJobList.setVisibility(View.GONE);
							largeMapView.setVisibility(View.VISIBLE);
						}
						jobAdapter.notifyDataSetChanged();
					}

					@Override
					public void onNoNet() {
						closeLoadingDialog();
					}

					@Override
					public void onFailed(String error) {
						closeLoadingDialog();
					}
				});
	}

	/**
	 * Joins the ids with commas and no trailing comma, so ["12","34"] gives "12,34". An empty list
	 * gives an empty string, which deliverJobs reports as nothing to deliver.
	 */
	private void buildSelectedIds() {
		selectedJobIds.delete(0, selectedJobIds.length());
		for (int i = 0; i < selectedJobIdList.size(); i++) {
			if (i == selectedJobIdList.size() - 1) {
				selectedJobIds.append(selectedJobIdList.get(i));
			} else {
				selectedJobIds.append(selectedJobIdList.get(i));
				selectedJobIds.append(",");
			}
		}
	}

	/**
	 * Adds a marker with the gowhere icon at the point and animates the map center to it; a null
	 * map is ignored.
	 */
	private void addJobMarker(double lat, double lon, BaiduMap pickmap) {
		if (pickmap == null) {
			return;
		}
		BitmapDescriptor dr = BitmapDescriptorFactory.fromResource(R.drawable.gowhere);
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		LatLng point = new LatLng(lat, lon);
		OverlayOptions optText = new MarkerOptions().icon(dr).position(point);
		pickmap.addOverlay(optText);
		builder.include(point);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
		if (u != null) {
			pickmap.animateMapStatus(u);
		}
	}

	// 恢复
	@Override
	protected void onResume() {
		// TextureMapView needs the activity's lifecycle forwarded to it.
		if (headerMapView != null)
			headerMapView.onResume();
		if (largeMapView != null)
			largeMapView.onResume();
		super.onResume();
	}

	private void bindListeners() {
		// 列表项的点击
		nearJobList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第0项是地图头部
				if (position >= 1) {
					Job job = jobList.get(position - 1);
					if (job != null) {
						Intent intent = new Intent(mContext, PositionDetailActivity.class);
						intent.putExtra("jid", job.jid);
						startActivity(intent);
					}
				}
			}
		});

		// 地标、路线规划点击
		largeMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				openMapNavigation();
				return false;
			}
		});
		headerMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				openMapNavigation();
				return false;
			}
		});
		deliverButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ids are rebuilt here because the selection may have changed since the last
				// build.
				buildSelectedIds();
				deliverJobs();
			}
		});
	}

	/**
	 * Sends whatever selectedJobIds currently holds. When it is called again from the
	 * mobile-verify dialog, it reuses the last-built string. An empty string shows a toast and
	 * sends nothing.
	 */
	private void deliverJobs() {
		LbsSendJobRequestBean reqBean = new LbsSendJobRequestBean();
		reqBean.jid = selectedJobIds.toString(); // 职位id
		if (TextUtils.isEmpty(reqBean.jid)) {
			ToastFactory.showToast(mContext, "你还没有要投递的职位");
			return;
		}

		if (reqBean.jid.contains(",")) {
			reqBean.isBatch = 1;
		} else {
			reqBean.isBatch = 1;
		}
		// 正常投递
		showLoadingDialog();
		reqBean.isInvitation = false;
		RequestOptions opt = new RequestOptions();
		opt.showToast = false;
		// The reply is picked up by onEventMainThread(MultiApplyResponseBean), which accepts it
		// only when its callerClass matches this activity.
		mHttpExecutor.executeRequest(ApiUrls.API_BASE_URL + ApiUrls.LBS_SEND_JOB, reqBean, MultiApplyResponseBean.class, this, opt);
	}

	// 打开路线规划：已安装百度地图客户端时用客户端，否则打开网页版
	public void openMapNavigation() {
		// The origin comes from the app's current position and address, and the destination from
		// the job's coordinates and address. Names are encoded with Uri.encode, so lat 39.9 and
		// lng 116.4 give "destination=latlng:39.9,116.4|name:" followed by the encoded address.
		String tipend = "origin=latlng:" + CytavoApp.currentLat + "," + CytavoApp.currentLng;
		tipend += "|name:" + Uri.encode(String.valueOf(CytavoApp.currentAddress));
		String tipdest = "destination=latlng:" + lat + "," + lng;
		tipdest += "|name:" + Uri.encode(jobAddr);
		String center = tipend + "&" + tipdest;
		String baiduMapUrl = "intent://map/direction" + "?" + center + "&" + "mode=driving"
				+ "&" + "origin_region=" + Uri.encode(cityName) + "&" + "destination_region=" + Uri.encode(cityName)
				+ "&" + "src=com.cytavo.official|职途#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
		Intent intent = null;
		try {
			// A parse failure leaves intent null, which sends control to the web fallback below.
			intent = Intent.getIntent(baiduMapUrl);
		} catch (URISyntaxException e1) {
		}
		String cityend = "origin_region=" + Uri.encode(cityName);
		String citydest = "destination_region=" + Uri.encode(cityName);
		boolean installed = isMapAppInstalled("com.baidu.BaiduMap");
		if (installed && intent != null) {
			try {
				// Launch exceptions are swallowed, so a tap that finds no handler does nothing.
				startActivity(intent);
			} catch (Exception e) {
			}
		} else {
			Uri uri = Uri.parse("http://api.map.baidu.com/direction?" + center + "&mode=driving"
					+ "&" + cityend + "&" + citydest + "&output=html"
					+ "&src=com.cytavo.official|职途");
			Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(webIntent);
			} catch (Exception e) {
			}
		}
	}

	public void onEventMainThread(final MultiApplyResponseBean response) {
		// Replies whose callerClass is not this activity's class are ignored, so requests made
		// from other screens do not drive this one.
		if (response == null || this.getClass() != response.requestParams.callerClass) {
			return;
		}
		if (response.code == 0) {
			// Waits 2000 ms before closing the dialog and opening DeliverSuccessActivity;
			// onDestroy clears the handler so this runnable does not run after the activity is
			// gone.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					closeLoadingDialog();
					ToastFactory.showToast(mContext, response.msg);
					Toast.makeText(mContext, "成功投递", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(mContext, DeliverSuccessActivity.class);
					intent.putExtra("count", response.successCount);
					intent.putExtra("jobId", jobId);
					intent.putExtra("popApply", response.popApply);
					intent.putExtra("flag", 0);
					startActivity(intent);
				}
			}, 2000);
		} else if (response.code == -200) { // 个人简历信息不完整
			closeLoadingDialog();
			ToastFactory.showToast(mContext, response.msg);
			showResumeIncompleteDialog(false);
		} else if (response.code == -100) {
			closeLoadingDialog();
			ToastFactory.showToast(mContext, response.msg);
			showResumeIncompleteDialog(false);
		} else if (response.code == -101) { // 手机未认证
			closeLoadingDialog();
			showMobileVerifyDialog(new MobileUnVerifyDialog.VerifyActionListener() {
				@Override
				public void onVerified(Dialog dialog) {
					dialog.dismiss();
					// After verification the same selected ids are delivered again.
					deliverJobs();
				}

				@Override
				public void onApply(Dialog dialog) {
					dialog.dismiss();
				}
			});
		} else if (response.code == -102) {
			closeLoadingDialog();
			if (!TextUtil.isEmpty(response.msg)) {
				ToastFactory.showToast(mContext, response.msg);
			}
		} else {
			closeLoadingDialog();
			if (!TextUtil.isEmpty(response.msg)) {
				ToastFactory.showToast(mContext, response.msg);
			}
		}
	}

	/**
	 * Shows nothing when no stored user info or resumeStatus exists, or when hasCompleted is 1.
	 * Confirming logs an analytics event and opens ResumeActivity with request code 102.
	 */
	private void showResumeIncompleteDialog(boolean showToast) {
		final ResumeIncompleteDialog dialog = new ResumeIncompleteDialog(mContext);
		SimpleUserInfo info = UserInfoStore.loadUserInfo(mContext);
		if (null == info || null == info.resumeStatus) {
			return;
		}
		if (info.hasCompleted == 1) {
			return;
		} else {
			dialog.setResumeStatus(info.resumeStatus);
		}
		dialog.setOnConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,
						mContext.getResources().getString(R.string.profile_imperfect_notification_to_com));
				Intent intent = new Intent(mContext, ResumeActivity.class);
				startActivityForResult(intent, 102);
				dialog.dismiss();
			}
		});
		dialog.setOnCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.profile_imperfect_notification));

	}

	private void showMobileVerifyDialog(MobileUnVerifyDialog.VerifyActionListener listener) {
		try {
			// A finishing activity gets no dialog, and any exception from building or showing it
			// is only printed.
			if (isFinishing()) {
				return;
			}
			MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(mContext);
			dialog.setMode(1);
			dialog.setListener(listener);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断手机里是否安装了指定包名的应用（用于检测百度地图客户端）
	 */
	private boolean isMapAppInstalled(String packagename) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which is mapped to false.
			getPackageManager().getPackageInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onSelected(int position) {
		// The position here is a jobList index with no header offset, and out-of-range values are
		// ignored. A job with isSelect 0 becomes 1 and its id is added; any other value becomes 0
		// and its id is removed.
		if (position < jobList.size()) {
			Job job = jobList.get(position);
			if (job.isSelect == 0) {
				job.isSelect = 1;
				selectedJobIdList.add(job.jid);
			} else {
				job.isSelect = 0;
				selectedJobIdList.remove(job.jid);
			}
			jobAdapter.notifyDataSetChanged();
		}
	}


	public void onEventMainThread(DeliverRefreshListEevent event) {
		if (recommendRequest != null) {
			// Resending the stored request resets the list, so every returned job is selected
			// again.
			fetchRecommendJobs(recommendRequest);
		}
	}

	@Override
	protected void onDestroy() {
		// Each map is destroyed in its own try, so a failure in one still lets the other be
		// released.
		try {
			if (headerMapView != null) {
				headerMapView.onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (largeMapView != null) {
				largeMapView.onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Drops the pending success runnable so it cannot start an activity after destroy.
		mHandler.removeCallbacksAndMessages(null);// 删除所有
		super.onDestroy();
	}

}
