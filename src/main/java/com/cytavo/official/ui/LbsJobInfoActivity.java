/*
 * Shows the full detail of one job posting, plus a list of nearby similar jobs, with actions to
 * apply, favourite, chat with the poster and answer an invitation. On creation it reads the job id
 * and context extras from the launching Intent, requests the nearby list and the detail, and fills
 * every section once the detail reply arrives. NetworkManager callbacks only build Message objects
 * for messageHandler, whose switch performs the resulting view updates. Replies sent through
 * mHttpExecutor arrive instead in the onEventMainThread overloads, which ignore replies whose
 * callerClass is another class. Fields such as applyType, requestCode, currentJobId and clickIndex
 * carry state between an action and its reply, so they are set before the request is sent. Apply
 * and favourite results are passed back to the opening screen, chosen by fromFlag, through
 * EventBus posts or the ACTION_TOUDI broadcast.
 */
package com.cytavo.official.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.NearJobAdapter;
import com.cytavo.official.adapters.PartTimeGridAdapter;
import com.cytavo.official.bean.AddFavEventBusBean;
import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.ApplyPositionResponseBean;
import com.cytavo.official.bean.CancelInterestBean;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.IgnoreRequestBean;
import com.cytavo.official.bean.LbsAddFavReaquestBean;
import com.cytavo.official.bean.LbsAddFavResponseBean;
import com.cytavo.official.bean.LbsGetNearsameJobsRequestBean;
import com.cytavo.official.bean.LbsGetNearsameJobsResponseBean;
import com.cytavo.official.bean.LbsGetNearsameJobsResponseBean.Nearjob;
import com.cytavo.official.bean.LbsJobInfoRequestBean;
import com.cytavo.official.bean.LbsPositionDetailResponseBean;
import com.cytavo.official.bean.MapClickCountReaquestBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.bean.ToDiCancelBusBean;
import com.cytavo.official.bean.TodiRecommandBusBean;
import com.cytavo.official.bean.TodiSuccessEventBus;
import com.cytavo.official.bean.TouDiEventBusBean;
import com.cytavo.official.bean.ToudiCancelEventBus;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.common.UserInfoStore;
import com.cytavo.official.dialogs.AutoApplyDialog;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.dialogs.ResumeIncompleteDialog;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.ActivityUtils;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.LabelsView;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout2;
import com.cytavo.official.widget.pullableview.PullableScrollView;
import com.cytavo.official.widget.tagview.Tag;
import com.cytavo.official.widget.tagview.TagListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the list item click for the nearby-job ListView and the NearJobAdapter row callbacks,
 * so the same screen handles its own job and every nearby row.
 */
public class LbsJobInfoActivity extends BaseCustomTitleActivity implements
		AdapterView.OnItemClickListener, NearJobAdapter.NearJobActionListener {

	private MapView mapViewExtra;
	private TextView jobAddressText;
	private BigDecimal latBig;
	private BigDecimal lngBig;
	private String jobAddress;

	private Button applyButton;
	private Button collectButton;
	private LinearLayout backLayout;
	private LinearLayout rightLayout;

	private ImageView companyLogo;
	private TextView positionName;
	private TextView companyName;
	private TextView vipCompanyName;
	private TextView salaryText;
	private ImageView experienceIcon;
	private TextView experienceText;
	private TextView workplaceText;
	private TagListView tagListView;
	private LabelsView keywordLabels;
	private LabelsView keywordLabels2;
	private View tagListDivider;
	private LinearLayout tagsContainer;
	private TextView cityText;
	private View cityLayout;
	private TextView headCountText;
	private TextView descriptionText;
	private TextView partTimeTitle;
	private GridView partTimeGrid;
	private TextView nearRemainderText;
	private ListView suggestListView;
	private NearJobAdapter suggestAdapter;

	/**
	 * Copied from the "jobTags" extra into the detail request; it is null when the extra is
	 * absent.
	 */
	private String jobTags = "";

	private LinearLayout hrInfoLayout;
	private ImageView hrHeadImage;
	private TextView hrName;
	private TextView hrCompany;
	private TextView hrVipCompany;
	private TextView hrPosition;
	private TextView corpJobCountLabel;
	private TextView corpJobCount;
	private RelativeLayout hiringJobLayout;
	private TextView hrResumeRate;
	private ImageView corpLogo;
	private TextView corpName;
	private TextView vipCorpName;
	private TextView corpScale;
	private TextView corpQuality;
	private TextView corpIndustryText;
	private ProgressBar scoreProgress;
	private TextView commentCountText;
	private ImageView chatButton;
	private LinearLayout companyDetailLayout;

	private FrameLayout maskLayout;
	private ImageView operationIcon;
	private CircleImageView leftAvatar;
	private CircleImageView rightAvatar;
	private LinearLayout chatNowLayout;
	private LinearLayout nextLayout;
	private PullToRefreshLayout2 refreshLayout;
	private PullableScrollView scrollView;

	private DisplayImageOptions imageOptions;
	AgentOnlineSettings cacheManager;

	private Animation operationAnimation;
	/**
	 * Job bean from the "bean" extra. When it is non-null, the apply button, the logo click, the
	 * mutual-interest avatar and the analytics labels read it instead of positionDetail, and
	 * sendIgnoreRequest depends on it.
	 */
	GoudaJobResponseBean goudaJob = null;
	private LinearLayout mutualInterestLayout;
	private Button inviteAcceptButton;
	private Button inviteRefuseButton;
	private Button inviteGrayButton;
	private RelativeLayout normalButtonsLayout;
	private RelativeLayout inviteButtonsLayout;
	private RelativeLayout inviteGrayLayout;
	private ImageLoader imageLoader;
	private BaiduMap baiduMap;
	/**
	 * Row index in nearJobs of the last like click. The favourite reply carries only its URL and
	 * code, so this index is how the reply finds the row to update.
	 */
	private int clickPosition;// 点的是第几个按钮

	private static final int MSG_HIDE_LOADING = 1000;
	private static final int MSG_SHOW_LOADING = 1001;
	private static final int MSG_APPLY_RESULT = 1002;
	private static final int MSG_APPLY_SUCCESS = 1003;
	private static final int MSG_NETWORK_ERROR = 1004;
	private static final int MSG_FAV_SUCCESS = 1005;
	private static final int MSG_FAV_FAILED = 1006;
	/**
	 * The values -100 and 100 (MSG_CODE_100) double as server result codes. addFavorite maps code
	 * -100 to MSG_FAV_REPEAT and code 100 to MSG_CODE_100, and the nearby-job favourite reply
	 * compares responseBean.code directly against these two constants.
	 */
	private static final int MSG_FAV_REPEAT = -100;
	private static final int MSG_SHOW_DETAIL = 1007;
	private static final int MSG_CODE_100 = 100;
	private static final int MSG_UNFAV_SUCCESS = 1008;
	private static final int MSG_UNFAV_FAILED = 1009;
	private static final int MSG_INVITE_ACCEPTED = 1010;
	private static final int MSG_INVITE_ACCEPT_FAILED = 1011;
	private static final int MSG_INVITE_IGNORED = 1012;
	private static final int MSG_INVITE_IGNORE_FAILED = 1013;
	private static final int MSG_HIDE_MASK = 1014;
	/**
	 * Both negative codes only close the loading dialog. loadJobDetail sends -10 when the detail
	 * parsed but jobId is null, and -9 when parsing returned null.
	 */
	private static final int MSG_HIDE_LOADING_NEG10 = -10;
	private static final int MSG_HIDE_LOADING_NEG9 = -9;
	private static final int MSG_NETWORK_ERROR_2 = 1015;
	public static final String EXTRA_JID = "jid";
	public static final String EXTRA_UID = "uid";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_AVATAR = "avatar";

	/**
	 * Kept in requestCode to record which action the user started. showResumeIncompleteDialog
	 * passes requestCode to ResumeActivity, onActivityResult uses it to repeat that action, and
	 * MSG_FAV_SUCCESS uses it to choose its feedback.
	 */
	public static final int REQUEST_APPLY = 102;
	public static final int REQUEST_RECOMMEND = 103;

	/**
	 * Value of the "whichActivity" extra. Only the value "InvitePositionFragment" switches the
	 * bottom bar to the invitation buttons in MSG_SHOW_DETAIL.
	 */
	private String sourceActivity;
	private String jobId;
	/**
	 * Job that a pending action targets: jobId for the main job, or a nearby job's jid after
	 * onActionClicked. The resume dialog's skip button and the REQUEST_RECOMMEND branch of
	 * onActivityResult both read it.
	 */
	private String currentJobId;
	private LinearLayout highlightLayout2;
	private ImageView highlightArrow;
	private ImageView descExpandArrow;
	private ImageView highlightCollapseArrow;
	private ImageView descCollapseArrow;
	private LinearLayout highlightLayout1;
	private LinearLayout descExpandLayout1;
	private LinearLayout descExpandLayout2;
	private TextView descriptionText2;
	private LinearLayout jobSkillLayout;
	private TextView busText;
	private TextView distanceText;
	private TextView subwayText;
	private LinearLayout trafficLayout;
	private FrameLayout contentLayout;

	private double latitude;
	private double longitude;

	private TextView keyword1;
	private TextView keyword2;
	private TextView keyword3;
	
	/**
	 * Value of the "flag" extra, 0 when absent, naming the screen that opened this one. Values 1
	 * to 4 choose which event or broadcast is sent after an apply or favourite succeeds;
	 * nearby-job clicks open a new instance with flag 3.
	 */
	private int fromFlag;

	/**
	 * Besides REQUEST_APPLY and REQUEST_RECOMMEND it can hold 104, set by the collect button. Both
	 * 104 and REQUEST_APPLY make MSG_FAV_SUCCESS play the mask animation.
	 */
	private int requestCode = 0;
	Intent intent;
	private int invitationId;
	private int clickIndex;
	/**
	 * Value of the "invitation_status" extra: 0 shows the accept and refuse buttons, 1 the gray
	 * accepted button, 2 the gray ignored button. Any other value leaves the three button layouts
	 * as inflated.
	 */
	private int invitationStatus = 0;
	private boolean isFav;
	private boolean invitationExpired = false;
	private boolean isInviteAccepting;
	/**
	 * Value of the "regetSlideCount" extra; when true, MSG_SHOW_DETAIL posts a
	 * RegetSlideCountsEvent after the content is shown.
	 */
	private boolean regetSlideCount = false;
	/**
	 * Set by the pull-up load-more gesture. finish and onBackPressed then use the pull-up-to-close
	 * exit animation instead of slide-down.
	 */
	private boolean shouldRefreshOnFinish;
	/**
	 * True from onCreate until onDestroy starts; showMapMarker only draws while it is true.
	 */
	private boolean isVisible = false;
	/**
	 * Detail parsed by loadJobDetail. It stays null until the first successful reply, so the click
	 * handlers and handler cases that read it rely on that reply having arrived.
	 */
	private LbsPositionDetailResponseBean positionDetail;
	/**
	 * Broadcast action sent with a "jobid" extra when an apply succeeds with fromFlag 3. Every
	 * instance registers toudiReceiver for it, so the screen that opened a nearby job marks that
	 * row as applied.
	 */
	public static String ACTION_TOUDI ="com.alread.toudi";

	private ImageView tagsCollapseArrow;
	private ImageView requireArrow;
	private LinearLayout requireLayout2;
	private LinearLayout requireLayout1;
	private TextView recentReplyText;
	private TextView replyRateText;
	private LabelsView requiredTagLabels;
	private LabelsView requiredTagLabels2;

	/**
	 * Created as an instance field initializer, so the no-argument Handler binds to the Looper of
	 * the thread constructing the activity. Each case turns a what code sent by a network callback
	 * into UI changes.
	 */
	Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HIDE_LOADING: {
				closeLoadingDialog();
			}
				break;
			case MSG_HIDE_LOADING_NEG10:
				closeLoadingDialog();
				break;
			case MSG_HIDE_LOADING_NEG9:
				closeLoadingDialog();
				break;
			case MSG_FAV_REPEAT: {
				Toast.makeText(mContext, getString(R.string.coll_repeat),Toast.LENGTH_SHORT).show();
			}
				break;
			case MSG_CODE_100: {
				showInterestedLayout();
			}
				break;
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;
			case MSG_APPLY_RESULT:
				// arg1 carries the server code from applyPosition. Code 1 shows the server message
				// in a dialog, 100 opens applyUrl with a VIEW intent, -100 and -200 show the
				// resume dialog, and -101 asks for mobile verification. Other codes do nothing.
				switch (msg.arg1) {
				case 1: {
					String message = null;
					if (msg.obj != null) {
						message = (String) msg.obj;
					}
					showAlertDialog(message);
				}
					break;
				case 100: {
					// obj is the applyUrl that applyPosition sets only for code 100.
					Uri uri = Uri.parse(msg.obj.toString());
					Intent intent = new Intent("android.intent.action.VIEW", uri);
					startActivity(intent);
				}
					break;
				case -100:
					showResumeIncompleteDialog(true);
					
					break;
				case -200:
					showResumeIncompleteDialog(true);
					break;
				case -101:
					showMobileVerifyDialog(new MobileUnVerifyDialog.VerifyActionListener() {

						@Override
						public void onVerified(Dialog dialog) {
							dialog.dismiss();
						}

						@Override
						public void onApply(Dialog dialog) {
							dialog.dismiss();
							// After verification the apply is resent for the main jobId as an
							// invitation apply (isInvitation true) with type 1.
							applyPosition(jobId, true, 1);
						}
					});
					break;
				}
				break;
			case MSG_APPLY_SUCCESS:
			{
				// applyType was stored by applyPosition: 1 means the main job and 2 a nearby job
				// chosen in onActionClicked. The apply button is disabled so the same job is not
				// applied to twice.
				if (applyType == 1) {
					applyButton
							.setBackgroundResource(R.drawable.icon_post_gray_switch);
					applyButton.setClickable(false);
					// fromFlag 1 posts two events, TouDiEventBusBean and then CancelInterestBean,
					// both with clickIndex. Flags 4 and 2 post one event each, flag 3 broadcasts
					// ACTION_TOUDI with jobId, and flag 0 notifies nobody.
					if(fromFlag == 1){
						TouDiEventBusBean touDiEventBusBean = new TouDiEventBusBean();
						touDiEventBusBean.position = clickIndex;
						EventBus.getDefault().post(touDiEventBusBean);
					}
					if (fromFlag == 1) {
						CancelInterestBean cancelInterestBean = new CancelInterestBean();
						cancelInterestBean.position = clickIndex;
						EventBus.getDefault().post(cancelInterestBean);
					} else if(fromFlag ==4){
						ToDiCancelBusBean toDiCancelBusBean=new ToDiCancelBusBean();
						toDiCancelBusBean.position=clickIndex;
						EventBus.getDefault().post(toDiCancelBusBean);
					} else if (fromFlag == 2) {
						ToudiCancelEventBus toudiCancelEventBus = new ToudiCancelEventBus();
						toudiCancelEventBus.position = clickIndex;
						EventBus.getDefault().post(toudiCancelEventBus);
					} else if (fromFlag == 3) {
						Intent intent = new Intent(ACTION_TOUDI);
						intent.putExtra("jobid", jobId);
						sendBroadcast(intent);
					}

					// When similar jobs exist this screen is replaced by
					// LbsPositionDeliverRecommendActivity. arg1 holds popApply from the reply; a
					// value of 1 asks that screen, or this one when there are no similar jobs, to
					// show the auto-apply dialog.
					if (positionDetail.simJobCount > 0) {
						Intent explicitIntent = new Intent(mContext,
								LbsPositionDeliverRecommendActivity.class);
						explicitIntent.putExtra("jid", jobId);
						explicitIntent.putExtra("cityName", cityName);
						if (msg.arg1 == 1) {
							explicitIntent.putExtra("show_auto_apply_dialog", true);
						}
						startActivity(explicitIntent);
						finish();
					} else {
						Toast.makeText(mContext, "投递成功", Toast.LENGTH_SHORT)
													
						.show();
						if (msg.arg1 == 1) {
							new AutoApplyDialog(mContext).show();
						}
					}
				} else if (applyType == 2) {
					// 在附近职位列表中把该职位标记为已投递
					selectedNearJob.apply = true;
					suggestAdapter.notifyDataSetChanged();
				}
			}
				break;
			case MSG_NETWORK_ERROR: {
				Toast.makeText(mContext,
						getString(R.string.network_null), Toast.LENGTH_SHORT)
													
						.show();
			}
				break;
			case MSG_FAV_SUCCESS: {
				// Tells the opening list about the favourite at clickIndex. fromFlag 3 or 0 posts
				// nothing here.
				if (fromFlag == 1) {
					AddFavEventBusBean eventBusBean = new AddFavEventBusBean();
					eventBusBean.position = clickIndex;
					EventBus.getDefault().post(eventBusBean);
					
				} else if(fromFlag ==4){
					TodiRecommandBusBean eventBusBean = new TodiRecommandBusBean();
					eventBusBean.position = clickIndex;
					EventBus.getDefault().post(eventBusBean);
				} else if (fromFlag == 2) {
					TodiSuccessEventBus todiSuccessEventBus = new TodiSuccessEventBus();
					todiSuccessEventBus.position = clickIndex;
					EventBus.getDefault().post(todiSuccessEventBus);
					
				}
				// Both REQUEST_APPLY and 104 (the collect button) switch the collect button to its
				// favourited state and show the mask with the animated icon for one second.
				// REQUEST_RECOMMEND only shows a toast. The mask is hidden by a new Handler, so
				// removeCallbacksAndMessages in onDestroy does not cancel it.
				if (requestCode == REQUEST_APPLY
						|| requestCode == 104) {
					isFav = true;
					collectButton
							.setBackgroundResource(R.drawable.icon_favs_w_switch);
					operationIcon
							.setImageResource(R.drawable.slide_interested_expand_icon);
					maskLayout.setVisibility(View.VISIBLE);
					operationIcon.startAnimation(operationAnimation);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							maskLayout.setVisibility(View.GONE);
						}
					}, 1000);
				} else if (requestCode == REQUEST_RECOMMEND) {
					ToastFactory.showToast(mContext, "成功感兴趣");
				}

			}
				break;
			case MSG_FAV_FAILED: {
				Toast.makeText(mContext,
						getString(R.string.coll_failed), Toast.LENGTH_SHORT).show();
			}
				break;
			// Fills every section from positionDetail after a successful detail reply. Sections
			// missing from the reply, such as poiCard, hrCard or corpCard, keep their inflated
			// state unless a branch below hides them.
			case MSG_SHOW_DETAIL: {
				closeLoadingDialog();
				isFav = positionDetail.isFav;
				imageLoader.displayImage(
						positionDetail.corpLog, companyLogo,
						imageOptions);
				positionName.setText(positionDetail.jobName);
				companyName.setText(positionDetail.corpName);
				// B2C companies show the name in the vip-styled view and hide the plain one;
				// otherwise the plain view keeps its inflated visibility.
				if(positionDetail.corpCard!=null&&positionDetail.corpCard.isB2C){
					vipCompanyName.setText(positionDetail.corpName);
					vipCompanyName.setVisibility(View.VISIBLE);
					companyName.setVisibility(View.GONE);
				}
				//地图赋值
				if(positionDetail.poiCard != null 
		     				&& positionDetail.poiCard.lat != null && positionDetail.poiCard.lng != null){
					// A marker is drawn only when both coordinates exist; showMapMarker also
					// stores them for the map-click handler.
					showMapMarker(positionDetail.poiCard.lat.doubleValue(),positionDetail.poiCard.lng.doubleValue());
				}
				if(positionDetail.poiCard != null && positionDetail.poiCard.jobAddress != null){
					jobAddress = positionDetail.poiCard.jobAddress;
					jobAddressText.setText(jobAddress);
				}
			
				if(positionDetail.poiCard != null){
					// replyRate is concatenated as it is, so a value of 85 shows "投递反馈率：85%".
					replyRateText.setText("投递反馈率：" + positionDetail.poiCard.replyRate + "%");
				}else{
					replyRateText.setText("");
				}
				if(positionDetail.poiCard != null && positionDetail.poiCard.replyStr != null){
					recentReplyText.setText("最近回复：" + positionDetail.poiCard.replyStr);
				}else{
					recentReplyText.setText("");
				}
				
				if(positionDetail.poiCard != null){
					if(positionDetail.poiCard.jobRequiredTags == null || positionDetail.poiCard.jobRequiredTags.size() == 0){
						jobSkillLayout.setVisibility(View.GONE);
					}else{
						jobSkillLayout.setVisibility(View.VISIBLE);
						// Appends the required tags to requiredTagList and builds both label views
						// from it. The styling loop then addresses child i for each list index,
						// which relies on setArrayListString creating one child per entry.
						requiredTagList.addAll(positionDetail.poiCard.jobRequiredTags);
						if(requiredTagList != null && requiredTagList.size() > 0){
							requiredTagLabels.setArrayListString(requiredTagList);
							requiredTagLabels2.setArrayListString(requiredTagList);
							if(requiredTagList != null && requiredTagList.size() > 0){
								for (int i = 0; i < requiredTagList.size(); i++) {
									requiredTagLabels.getChildAt(i).setBackgroundResource(R.drawable.company_highlight_shape);
									requiredTagLabels.getChildAt(i).setPadding(15, 10, 15, 10);
									((TextView) requiredTagLabels.getChildAt(i)).setTextSize(12);
									((TextView) requiredTagLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF999999));
									requiredTagLabels2.getChildAt(i).setBackgroundResource(R.drawable.company_highlight_shape);
									requiredTagLabels2.getChildAt(i).setPadding(15, 10, 15, 10);
									((TextView) requiredTagLabels2.getChildAt(i)).setTextSize(12);
									((TextView) requiredTagLabels2.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF999999));
								}
							}
						}
							
					}
				}
				
				// With no poiKeyWords nothing is added here, and keyword1 to keyword3 keep their
				// inflated visibility.
				if(positionDetail.poiKeyWords == null || positionDetail.poiKeyWords.size() == 0){
									
				}else{
					// poiKeyWords enter keywordList first and get the orange highlight style. The
					// plain keywords appended further down land after them and are styled gray
					// from index poiKeyWords.size() on.
					keywordList.addAll(positionDetail.poiKeyWords);
					keywordLabels.setArrayListString(keywordList);
					keywordLabels2.setArrayListString(keywordList);
							if (positionDetail.poiKeyWords != null
									&& positionDetail.poiKeyWords.size() != 0) {
								for (int i = 0; i < positionDetail.poiKeyWords.size(); i++) {
									keywordLabels
											.getChildAt(i)
											.setBackgroundResource(
													R.drawable.shape_bg_translation2);
									((TextView) keywordLabels
											.getChildAt(i))
											.setTextColor(getResources()
													.getColor(R.color.cFFFF9947));
									keywordLabels.getChildAt(i)
											.setPadding(15, 10, 15, 10);
									keywordLabels2
											.getChildAt(i)
											.setBackgroundResource(
													R.drawable.shape_bg_translation2);
									((TextView) keywordLabels2
											.getChildAt(i))
											.setTextColor(getResources()
													.getColor(R.color.cFFFF9947));
									keywordLabels2.getChildAt(i)
											.setPadding(15, 10, 15, 10);
								}
							}
				
					// Fills keyword1 to keyword3 with as many poi keywords as exist. A list of
					// four or more matches no case, so the three views are left as they are.
					switch (positionDetail.poiKeyWords.size()) {
					
					case 0:
						keyword1.setVisibility(View.GONE);
						keyword2.setVisibility(View.GONE);
						keyword3.setVisibility(View.GONE);
						keyword1.setVisibility(View.VISIBLE);
						keyword1.setText(positionDetail.poiKeyWords.get(0)
								.toString());
						
						break;
					case 1:
						keyword1.setVisibility(View.VISIBLE);
						keyword1.setText(positionDetail.poiKeyWords.get(0)
								.toString());
						break;
					case 2:
						keyword1.setVisibility(View.VISIBLE);
						keyword2.setVisibility(View.VISIBLE);
						keyword1.setText(positionDetail.poiKeyWords.get(0)
								.toString());
						keyword2.setText(positionDetail.poiKeyWords.get(1)
								.toString());
						break;
					case 3:
						keyword1.setVisibility(View.VISIBLE);
						keyword2.setVisibility(View.VISIBLE);
						keyword3.setVisibility(View.VISIBLE);
						keyword1.setText(positionDetail.poiKeyWords.get(0)
								.toString());
						keyword2.setText(positionDetail.poiKeyWords.get(1)
								.toString());
						keyword3.setText(positionDetail.poiKeyWords.get(2)
								.toString());
						break;
						
					}
					
				}
				// Traffic lines appear only when the server sets isShowTraffic. An empty or null
				// bus or subway string blanks its line rather than showing a bare prefix.
				if (positionDetail.isShowTraffic) {
					trafficLayout.setVisibility(View.VISIBLE);
					if (positionDetail.poiCard != null) {
						if(positionDetail.poiCard.busInfoStr != null && !positionDetail.poiCard.busInfoStr.equals("")){
							busText.setText("【公交】"+positionDetail.poiCard.busInfoStr);
						}else{
							busText.setText("");
						}
						if(positionDetail.poiCard.subWayStr != null && !positionDetail.poiCard.subWayStr.equals("")){
							subwayText.setText("【地铁】"+positionDetail.poiCard.subWayStr);
						}else{
							subwayText.setText("");
						}
						if(positionDetail.poiCard.distance != null){
							distanceText.setText(positionDetail.poiCard.distance);
						}else{
							distanceText.setText("");
						}
						
						if (positionDetail.poiCard.lat != null) {
							latBig = positionDetail.poiCard.lat;
						}
						if (positionDetail.poiCard.lng != null) {
							lngBig = positionDetail.poiCard.lng;
						}
					}
				} else {
					trafficLayout.setVisibility(View.GONE);
				}
				salaryText.setText(positionDetail.jobSalary);
				// Full-time jobs show workedYearMin in years, with 0 and 9999 both shown as
				// "工作经验不限", so 3 gives "3年工作经验". Interns show internshipDays, with 0 shown as "—".
				// Part-time jobs show salarySettlingName, or "—" when it is blank.
				if (positionDetail.isFullTime) {
					experienceIcon
							.setImageResource(R.drawable.icon_tag2_experience);
					if (positionDetail.workedYearMin != 0 && positionDetail.workedYearMin != 9999) {
						if (TextUtil.isEmpty("" + positionDetail.workedYearMin)) {
							experienceText.setText("—");
						} else {
							experienceText.setText(positionDetail.workedYearMin
									+ "年工作经验");
						}
					} else {
						experienceText.setText("工作经验不限");
					}
				} else if (positionDetail.isIntern) {
					experienceIcon
							.setImageResource(R.drawable.icon_tag2_time);
					if (TextUtil.isEmpty("" + positionDetail.internshipDays)
							|| positionDetail.internshipDays == 0) {
						experienceText.setText("—");
					} else {
						experienceText
								.setText(positionDetail.internshipDays + "天");
					}
				} else if (positionDetail.isPartTime) {
					experienceIcon
							.setImageResource(R.drawable.icon_wallet_switch_gray);
					if (positionDetail.salarySettlingName != null
							&& !"".equals(positionDetail.salarySettlingName
									.trim())) {
						experienceText.setText(positionDetail.salarySettlingName);
					} else {
						experienceText.setText("—");
					}
				}
				// The work place falls back to the company city when the job has no jobPoi.
				if (positionDetail.jobPoi != null) {
					workplaceText.setText(positionDetail.jobPoi);
				} else {
					workplaceText.setText(positionDetail.corpCityName);
				}
				List<Tag> tag = new ArrayList<Tag>();
				if (positionDetail.keywords == null
						|| 0 >= positionDetail.keywords.size()) {
				} else {
					// Plain keywords become checked Tag items for tagListView and are also
					// appended after any poi keywords in keywordList. Both label views are then
					// rebuilt from the combined list.
					String[] array = positionDetail.keywords.toArray(new String[positionDetail.keywords.size()]);
					if (array == null) {
						array = new String[0];
					}
					for (int i = 0; i < array.length; i++) {
						keywordList.add(array[i]);
						Tag t = new Tag();
						t.setId(i);
						t.setChecked(true);
						t.setTitle(array[i]);
						tag.add(t);
					}
					tagListView.setTagViewTextColorRes(mContext.getResources()
							.getColor(R.color.text_content));
					tagListView
							.setTagViewBackgroundRes(R.drawable.bg_tag_switch);
					tagListView.setTags(tag);
					keywordLabels.setArrayListString(keywordList);
					keywordLabels2.setArrayListString(keywordList);
							if (keywordList.size() != 0) {
								if (positionDetail.poiKeyWords != null
										&& positionDetail.poiKeyWords.size() != 0) {
									for (int i = 0; i < positionDetail.poiKeyWords.size(); i++) {
										keywordLabels
												.getChildAt(i)
												.setBackgroundResource(
														R.drawable.shape_bg_translation2);
										((TextView) keywordLabels
												.getChildAt(i))
												.setTextColor(getResources()
														.getColor(R.color.cFFFF9947));
										keywordLabels.getChildAt(i)
												.setPadding(15, 10, 15, 10);
										keywordLabels2
												.getChildAt(i)
												.setBackgroundResource(
														R.drawable.shape_bg_translation2);
										((TextView) keywordLabels2
												.getChildAt(i))
												.setTextColor(getResources()
														.getColor(R.color.cFFFF9947));
										keywordLabels2.getChildAt(i)
												.setPadding(15, 10, 15, 10);
									}
								}

								// Styles only the appended plain keywords gray, from index
								// poiKeyWords.size() up to keywordList.size() - 1. For example, 2
								// poi words and 3 keywords style children 0 and 1 orange and
								// children 2, 3 and 4 gray.
								if (positionDetail.poiKeyWords != null
										&& positionDetail.poiKeyWords.size() != 0
										&& array != null && array.length != 0) {
									for (int i = positionDetail.poiKeyWords
											.size(); i < keywordList
											.size(); i++) {
										keywordLabels
												.getChildAt(i)
												.setBackgroundResource(
														R.drawable.company_highlight_shape);
										((TextView) keywordLabels
												.getChildAt(i))
												.setTextColor(getResources()
														.getColor(R.color.cFF999999));
										keywordLabels.getChildAt(i)
												.setPadding(15, 10, 15, 10);
										keywordLabels2
												.getChildAt(i)
												.setBackgroundResource(
														R.drawable.company_highlight_shape);
										((TextView) keywordLabels2
												.getChildAt(i))
												.setTextColor(getResources()
														.getColor(R.color.cFF999999));
										keywordLabels2.getChildAt(i)
												.setPadding(15, 10, 15, 10);
									}
								}
								// Without poiKeyWords every entry in keywordList is a plain
								// keyword, so every child is styled gray.
								if(positionDetail.poiKeyWords == null && array != null && array.length != 0){
									for (int i = 0; i < keywordList
											.size(); i++) {
										keywordLabels
												.getChildAt(i)
												.setBackgroundResource(
														R.drawable.company_highlight_shape);
										((TextView) keywordLabels
												.getChildAt(i))
												.setTextColor(getResources()
														.getColor(R.color.cFF999999));
										keywordLabels.getChildAt(i)
												.setPadding(15, 10, 15, 10);
										keywordLabels2
												.getChildAt(i)
												.setBackgroundResource(
														R.drawable.company_highlight_shape);
										((TextView) keywordLabels2
												.getChildAt(i))
												.setTextColor(getResources()
														.getColor(R.color.cFF999999));
										keywordLabels2.getChildAt(i)
												.setPadding(15, 10, 15, 10);
									}
								}
							} else {
								keywordLabels.setVisibility(View.GONE);
								keywordLabels2.setVisibility(View.GONE);
							}

				}
				// No plain keywords means no tag list, so the tag view and its divider line are
				// hidden together.
				if (tag.size() == 0) {
					tagListView.setVisibility(View.GONE);
					tagListDivider.setVisibility(View.GONE);
				}
				// Posted so it runs after layout, when getRows has a value. More than two rows
				// shows the expand arrow and sets the container's bottom margin to 0; otherwise
				// the arrow is hidden and the margin is 10dp.
				keywordLabels.post(new Runnable() {

					@Override
					public void run() {
						int numRows = keywordLabels.getRows();
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tagsContainer
								.getLayoutParams();
						if (numRows > 2) {
							highlightArrow.setVisibility(View.VISIBLE);
							params.bottomMargin = DensityUtil.dip2px(
									mContext, 0);
						} else {
							highlightArrow.setVisibility(View.GONE);
							params.bottomMargin = DensityUtil.dip2px(
									mContext, 10);
						}
						tagsContainer.setLayoutParams(params);
					}
				});
				
				// Same after-layout check for the required-tag labels. It changes the top margin
				// of the same tagsContainer, so it and the keyword check each adjust a different
				// side.
				requiredTagLabels.post(new Runnable() {

					@Override
					public void run() {
						int numRows = requiredTagLabels.getRows();
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tagsContainer
								.getLayoutParams();
						if (numRows > 2) {
							requireArrow.setVisibility(View.VISIBLE);
							params.topMargin = DensityUtil.dip2px(mContext, 0);
						} else {
							requireArrow.setVisibility(View.GONE);
						
							params.topMargin = DensityUtil.dip2px(mContext, 10);
						}
						tagsContainer.setLayoutParams(params);
					}
				});
				
				// Joins city and address with "  ,  " only when both are present, so city "A" and
				// address "B" give "A  ,  B" and a lone address gives just "B".
				StringBuilder jobCity = new StringBuilder("");
				if (!TextUtils.isEmpty(positionDetail.corpCityName)) {
					jobCity.append(positionDetail.corpCityName);
				}
				if (!TextUtils.isEmpty(positionDetail.corpAddress)) {
					if (jobCity.toString().length()>0) {
						jobCity.append("  ,  ");
					}
					jobCity.append(positionDetail.corpAddress);
				}
				cityText.setVisibility(View.VISIBLE);
				if (jobCity.toString().length() == 0) {
					// 如果工作地址不存在，则判断该职位是否爬取，如果是，则展示“不限”，不是，隐藏该条数据。
					if (positionDetail.isCrawlJob) {
						cityText.setText("不限");
					} else {
						cityText.setVisibility(View.GONE);
					}
				} else {
					cityText.setText(jobCity.toString());
				}
				// A recruitNum of 0 is shown as "若干人" rather than "0人".
				if(positionDetail.recruitNum == 0){
					headCountText.setText("若干人");
				}else{
					headCountText
					.setText(positionDetail.recruitNum + "人");
				}
				
				descriptionText.setText(positionDetail.jobIntro);
				descriptionText2.setText(positionDetail.jobIntro);
				// Checked after layout: a collapsed description of five or more lines shows the
				// expand arrow.
				descriptionText.post(new Runnable() {

					@Override
					public void run() {
						int lineCount = descriptionText
								.getLineCount();
						if (lineCount >= 5) {
							descExpandArrow
									.setVisibility(View.VISIBLE);
						} else {
							descExpandArrow.setVisibility(View.GONE);
						}
					}
				});
				// An empty job intro hides both the collapsed and expanded description layouts.
				if(TextUtil.isEmpty(positionDetail.jobIntro)){
					descExpandLayout1.setVisibility(View.GONE);
					descExpandLayout2.setVisibility(View.GONE);
				}
				// Sizes the grid for 8 columns by 4 rows of 40dp by 22dp cells, plus
				// density-scaled gaps. With 80px cells and density 2 the width is 80 * 8 + 18 =
				// 658px; with 44px rows the height is 44 * 4 + 10 = 186px.
				if (positionDetail.isPartTime
						&& positionDetail.partTimeTimes != null) {
					partTimeTitle.setVisibility(View.VISIBLE);
					partTimeGrid.setVisibility(View.VISIBLE);

					// 计算gridview 的宽
					int itemWidth = ActivityUtils.dpToPx(mContext,
							40); // 子项宽度
					int itemHeight = ActivityUtils.dpToPx(mContext,
							22);// 子项高度

					ViewGroup.LayoutParams params = partTimeGrid
							.getLayoutParams();
					params.width = itemWidth * 8
							+ (int) (DensityUtil.getDensity(mContext) * 9);
					params.height = itemHeight * 4
							+ (int) (DensityUtil.getDensity(mContext) * 5);

					PartTimeGridAdapter partTimeAdapter = new PartTimeGridAdapter(
							LbsJobInfoActivity.this,
							positionDetail.partTimeTimes.partTimes,
							itemWidth, itemHeight);
					partTimeGrid.setAdapter(partTimeAdapter);
				} else {
					partTimeTitle.setVisibility(View.GONE);
					partTimeGrid.setVisibility(View.GONE);
				}

				// ---------hr info section-------
				if (positionDetail.hrCard != null) {

					// The HR section is filled only when hrCard is present; the avatar and name
					// come from top-level fields, while the company and title come from hrCard.
					imageLoader.displayImage(
							positionDetail.hrAvatar, hrHeadImage,
							imageOptions);
					hrName.setText(positionDetail.hrName);
					hrCompany.setText(positionDetail.hrCard.corpName);
					hrVipCompany.setText(positionDetail.hrCard.corpName);
					// 判断一下是否是定制用户
					if (positionDetail.corpCard != null) {
						if (positionDetail.corpCard.isB2C) {
							hrVipCompany.setVisibility(View.VISIBLE);
							hrCompany.setVisibility(View.GONE);
						} else {
							hrVipCompany.setVisibility(View.GONE);
							hrCompany.setVisibility(View.VISIBLE);
						}
					}
					hrPosition.setText(positionDetail.hrCard.position);
					// hrJobCnt is turned into text with "" +; a value of 7 shows "7".
					corpJobCount.setText("" + positionDetail.hrJobCnt);
					hrResumeRate.setText(positionDetail.hrResumeHandle + "%");
					hrInfoLayout.setVisibility(View.VISIBLE);
				}

				// ---------company detail section-------
				if (positionDetail.corpCard != null) {

						imageLoader
								.displayImage(positionDetail.corpCard.corpAvater,
										corpLogo, imageOptions);
					if (positionDetail.corpCard.isB2C) {
						vipCorpName
								.setText(positionDetail.corpCard.corpName);
						vipCorpName.setVisibility(View.VISIBLE);
						corpName.setVisibility(View.GONE);
					} else {
						corpName.setText(positionDetail.corpCard.corpName);
						corpName.setVisibility(View.VISIBLE);
						vipCorpName.setVisibility(View.GONE);
					}
					corpScale.setText(positionDetail.corpCard.corpScaleName);
					corpQuality.setText(positionDetail.corpCard.corpQuality);
					// isOnlyOneInd false shows "多个行业" instead of a single industry name.
					if(!positionDetail.isOnlyOneInd){
						corpIndustryText.setText("多个行业");
					}else{
						corpIndustryText.setText(positionDetail.corpIndustry);
					}
					
					// scorePersent multiplied by 100 is the value passed to setProgress.
					scoreProgress.setProgress(positionDetail.corpCard.scorePersent * 100);
					commentCountText
							.setText(positionDetail.corpCard.companyCommentCount
									+ "条点评");
					companyDetailLayout.setVisibility(View.VISIBLE);
				}

				// For invitation entries the bottom bar depends first on expiry and then on
				// invitationStatus. All other entries keep the normal apply and collect buttons,
				// whose state is set in the else branch.
				if ("InvitePositionFragment".equals(sourceActivity)) {
					if (invitationExpired) {
						normalButtonsLayout.setVisibility(View.GONE);
						inviteButtonsLayout.setVisibility(View.GONE);
						inviteGrayLayout.setVisibility(View.VISIBLE);
						inviteGrayButton
								.setBackgroundResource(R.drawable.icon_invite_expired_gray_switch);
					} else {
						if (invitationStatus == 1) {// 已接受
							normalButtonsLayout.setVisibility(View.GONE);
							inviteButtonsLayout.setVisibility(View.GONE);
							inviteGrayLayout.setVisibility(View.VISIBLE);
							inviteGrayButton
									.setBackgroundResource(R.drawable.icon_invite_accepte_gray_switch);
						} else if (invitationStatus == 2) {
							normalButtonsLayout.setVisibility(View.GONE);
							inviteButtonsLayout.setVisibility(View.GONE);
							inviteGrayLayout.setVisibility(View.VISIBLE);
							inviteGrayButton
									.setBackgroundResource(R.drawable.icon_invite_ignore_gray_switch);
						} else if (invitationStatus == 0) {
							normalButtonsLayout.setVisibility(View.GONE);
							inviteButtonsLayout.setVisibility(View.VISIBLE);
							inviteGrayLayout.setVisibility(View.GONE);
						}

					}
				} else {
							if (positionDetail.isFav) {
								collectButton
										.setBackgroundResource(R.drawable.icon_favs_w_switch);
							}

							// The apply button is disabled, in this order of priority, for a job
							// posted by the current user (hrUid equals userId as text), an expired
							// job, a job already applied to, then a crawled job.
							String userId2 = ""+positionDetail.hrUid;
							if (userId.equals(userId2)) {
								applyButton
										.setBackgroundResource(R.drawable.icon_notsupport_switch);
								applyButton.setClickable(false);
							} else if (positionDetail.isExpired) {
								applyButton
										.setBackgroundResource(R.drawable.icon_expired_switch);
								applyButton.setClickable(false);
							} else if (positionDetail.isApply) {
								applyButton
										.setBackgroundResource(R.drawable.icon_post_gray_switch);
								applyButton.setClickable(false);
							} else if (positionDetail.isCrawlJob) {
								applyButton
										.setBackgroundResource(R.drawable.icon_nonsupportmobile_switch);
								applyButton.setClickable(false);
							}
				}

				// The content appears only after every section is filled; MSG_HIDE_MASK makes it
				// invisible again after a failed request.
				contentLayout.setVisibility(View.VISIBLE);
				// slide operations
				if (regetSlideCount) {
					RegetSlideCountsEvent regetSlideCountsEvent = new RegetSlideCountsEvent();
					EventBus.getDefault().post(
							regetSlideCountsEvent);
				}
			}
				break;
			case MSG_UNFAV_SUCCESS: {
				// Resets isFav so the next collect click adds the favourite again.
				isFav = false;
				collectButton
						.setBackgroundResource(R.drawable.icon_fav_w_switch);
			}
				break;
			case MSG_UNFAV_FAILED: {
				Toast.makeText(mContext,
						getString(R.string.cancle_coll_failed), Toast.LENGTH_SHORT)
						.show();
			}
				break;
			case MSG_HIDE_MASK: {
				contentLayout.setVisibility(View.INVISIBLE);
			}
				break;
			case MSG_NETWORK_ERROR_2: {
				Toast.makeText(mContext,
						getString(R.string.network_null), Toast.LENGTH_SHORT)
													
						.show();
			}
				break;
			case MSG_INVITE_ACCEPTED: {
				normalButtonsLayout.setVisibility(View.GONE);
				inviteButtonsLayout.setVisibility(View.GONE);
				inviteGrayLayout.setVisibility(View.VISIBLE);
				inviteGrayButton
						.setBackgroundResource(R.drawable.icon_invite_accepte_gray_switch);
				// 接收邀请，如果有网申链接，跳转
				if (positionDetail.isCrawlJob || positionDetail.isOnlineApplyJob) {
					Uri webviewUri = Uri.parse(positionDetail.applyUrl);
					Intent intent = new Intent("android.intent.action.VIEW",
							webviewUri);
					startActivity(intent);
				}
			}
				break;
			case MSG_INVITE_ACCEPT_FAILED: {
				Toast.makeText(mContext,
						getString(R.string.pub_apply_failed), Toast.LENGTH_SHORT)
													 
						.show();
			}
				break;
			case MSG_INVITE_IGNORED: {
				normalButtonsLayout.setVisibility(View.GONE);
				inviteButtonsLayout.setVisibility(View.GONE);
				inviteGrayLayout.setVisibility(View.VISIBLE);
				inviteGrayButton
						.setBackgroundResource(R.drawable.icon_invite_ignore_gray_switch);
			}
				break;
			case MSG_INVITE_IGNORE_FAILED: {
				Toast.makeText(mContext,
						getString(R.string.ignor_apply_failed),
						Toast.LENGTH_SHORT).show();
			}
				break;
			}
		}

	};

	/**
	 * Set by readIntentExtras, which replaces the "cityName" extra with CytavoApp.currentCity. It
	 * is forwarded to the map, recommendation and nearby-job screens.
	 */
	private String cityName;



	/**
	 * Shared by the poiKeyWords and keywords sections, with poi words first and plain keywords
	 * after. The index ranges chosen by MSG_SHOW_DETAIL decide which entries are orange and which
	 * are gray.
	 */
	private ArrayList<String> keywordList = new ArrayList<String>();
	private ArrayList<String> requiredTagList = new ArrayList<String>();
	
	private String userId;
	private List<String> extraKeywordList = new ArrayList<String>();
	/**
	 * Backing list of suggestAdapter. Each nearby-jobs reply clears and refills it, and apply and
	 * favourite results change its rows in place.
	 */
	private ArrayList<Nearjob> nearJobs = new ArrayList<Nearjob>();
	private int applyType;
	/**
	 * Nearby row chosen in onActionClicked; MSG_APPLY_SUCCESS marks it applied when applyType is
	 * 2.
	 */
	private Nearjob selectedNearJob;
	private MapView mapView = null;

	/**
	 * initViews must run before bindListeners and readIntentExtras, since both use the views;
	 * readIntentExtras also sends the nearby-jobs request. The detail is requested only when the
	 * "jid" extra is present.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_layout_job_info, "职位详情");
		userId = CytavoApp.getInstance().getSessionTag();
		initViews();
		isVisible = true;
		initAnimation();
		bindListeners();
		readIntentExtras();
		registerToudiReceiver();
		if (!TextUtil.isEmpty(jobId)) {
			loadJobDetail(jobId, true);
		} 

	}
	
	/**
	 * Binds the listeners again and rereads the extras, which also sends a new nearby-jobs
	 * request. The detail is not reloaded here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		bindListeners();
		readIntentExtras();
	}

	private void initAnimation() {

		operationAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_up_and_down);
	}

	/**
	 * Each call also sends the nearby-jobs request, so onCreate and onNewIntent both refresh the
	 * suggestion list. jobId must be read before requestNearSameJobs, which copies it into the
	 * request.
	 */
	private void readIntentExtras() {
		intent = getIntent();
		sourceActivity = intent.getStringExtra("whichActivity");
		jobId = intent.getStringExtra(EXTRA_JID);
		currentJobId = jobId;
		fromFlag = intent.getIntExtra("flag", 0);
		jobTags=intent.getStringExtra("jobTags");
		clickIndex = intent.getIntExtra("clickIndex", 0);
		cityName = intent.getStringExtra("cityName");
		cityName = CytavoApp.currentCity;
		requestNearSameJobs();
		invitationId = intent.getIntExtra("invitationId", 0);
		invitationExpired = intent.getBooleanExtra("invitation_expired",
				false);
		invitationStatus = intent.getIntExtra("invitation_status", 0);
		regetSlideCount = intent.getBooleanExtra("regetSlideCount", false);
		goudaJob = (GoudaJobResponseBean) intent.getSerializableExtra("bean");
	}

	private void initViews() {

		jobSkillLayout = (LinearLayout) findViewById(R.id.jobskill);
		requireLayout2 = (LinearLayout) findViewById(R.id.jobrequerListLinearlayout2);
		requireLayout1 = (LinearLayout) findViewById(R.id.jobrequerListLinearlayout);
		requireArrow = (ImageView) findViewById(R.id.jd_request_more_arrow1);
		recentReplyText = (TextView) findViewById(R.id.nearAnswer);
		replyRateText = (TextView) findViewById(R.id.Resume_processing_rate);
		keywordLabels2 = (LabelsView) findViewById(R.id.TransAndLiangDian_labels1);
		requiredTagLabels = (LabelsView) findViewById(R.id.jobrequerListLabelsView);
		// Only the first view of each label pair is limited to two rows here; the second view of
		// each pair is used when the section is expanded.
		requiredTagLabels.setMaxRows(2);
		requiredTagLabels2 = (LabelsView) findViewById(R.id.jobrequerListLabelsView2);
		highlightCollapseArrow = (ImageView) findViewById(R.id.icon_jd_more_up1);
		highlightArrow = (ImageView) findViewById(R.id.jd_more_arrow1);
		highlightLayout2 = (LinearLayout) findViewById(R.id.LiangDian_LinearLayout2);
		highlightLayout1 = (LinearLayout) findViewById(R.id.LiangDian_LinearLayout1);
		descCollapseArrow = (ImageView) findViewById(R.id.icon_jd_more_up);
		tagsCollapseArrow = (ImageView) findViewById(R.id.jd_request_more_arrow2);
		descExpandArrow = (ImageView) findViewById(R.id.jd_more_arrow);
		descriptionText2 = (TextView) findViewById(R.id.tv_positionDetail2);
		descExpandLayout1 = (LinearLayout) findViewById(R.id.tv_positionDetail_LinearLayout1);
		descExpandLayout2 = (LinearLayout) findViewById(R.id.tv_positionDetail_LinearLayout2);
		keywordLabels = (LabelsView) findViewById(R.id.TransAndLiangDian_labels);
		keywordLabels.setMaxRows(2);
		nearRemainderText = (TextView) findViewById(R.id.nearPostionRemaind);
		jobAddressText = (TextView) findViewById(R.id.jobAddress);
		mapView = (MapView) findViewById(R.id.bmapview);
		
		mapView.setClickable(true);
		
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Any tap on the map records a click through mHttpExecutor and opens JobLocateMapActivity.
		// It passes the coordinates stored by showMapMarker and the address from MSG_SHOW_DETAIL,
		// which are 0.0 and null until the detail has loaded.
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng arg0) {
				MapClickCountReaquestBean bean = new MapClickCountReaquestBean();
				RequestOptions options = new RequestOptions();
				bean.from = jobId;
				mHttpExecutor.sendPathRequest(ApiUrls.T+"/"+jobId, bean, BaseResponse.class,
						this, options);
				Intent explicitIntent = new Intent(LbsJobInfoActivity.this,
						JobLocateMapActivity.class);
				explicitIntent.putExtra(
						"key_lat", latitude);
				explicitIntent.putExtra("key_lon", longitude);
				explicitIntent.putExtra("key_addr", jobAddress);
				explicitIntent.putExtra("key_cityname", cityName);
				startActivity(explicitIntent);
			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				// Returning false leaves POI taps to the map's default handling.
				return false;
			}
		});
		mapView.showZoomControls(false);
		
		suggestListView = (ListView) findViewById(R.id.suggest_listview);
		// The adapter wraps nearJobs directly, so later changes to that list appear after
		// notifyDataSetChanged.
		suggestAdapter = new NearJobAdapter(mContext, nearJobs, null);
		suggestAdapter.setActionListener(this);
		suggestListView.setAdapter(suggestAdapter);

		busText = (TextView) findViewById(R.id.bus);
		subwayText = (TextView) findViewById(R.id.subway);
		distanceText = (TextView) findViewById(R.id.distance);
		
		trafficLayout = (LinearLayout) findViewById(R.id.lbsTranslationLinearlayout);

		keyword1 = (TextView) findViewById(R.id.tvGo1);
		keyword2 = (TextView) findViewById(R.id.tvGo2);
		keyword3 = (TextView) findViewById(R.id.tvGo3);

		contentLayout = (FrameLayout) findViewById(R.id.layout_gouda_job_info);
		applyButton = (Button) findViewById(R.id.btn_apply);
		collectButton = (Button) findViewById(R.id.btn_collect);
		backLayout = (LinearLayout) findViewById(R.id.ll_Left);
		rightLayout = (LinearLayout) findViewById(R.id.ll_Right);
		tagsContainer = (LinearLayout) findViewById(R.id.zhiweiLiangdianLinearLayout);
		companyLogo = (ImageView) findViewById(R.id.iv_logo);
		positionName = (TextView) findViewById(R.id.tv_position);
		companyName = (TextView) findViewById(R.id.tv_company);
		vipCompanyName = (TextView) findViewById(R.id.tv_company_vip);
		salaryText = (TextView) findViewById(R.id.tv_salary);
		experienceIcon = (ImageView) findViewById(R.id.iv_workExperience);
		experienceText = (TextView) findViewById(R.id.tv_workExperience);
		workplaceText = (TextView) findViewById(R.id.tv_workplace);
		tagListView = (TagListView) findViewById(R.id.tagview);
		tagListDivider = findViewById(R.id.line_tagList);
		cityText = (TextView) findViewById(R.id.tvJobCityPoi);
		cityLayout = findViewById(R.id.jobCityLayout);
		headCountText = (TextView) findViewById(R.id.tvJobHeadCount);
		descriptionText = (TextView) findViewById(R.id.tv_positionDetail);
		partTimeTitle = (TextView) findViewById(R.id.tv_partTime);
		partTimeGrid = (GridView) findViewById(R.id.gv_partTime);

		chatButton = (ImageView) findViewById(R.id.iv_chat);
		companyDetailLayout = (LinearLayout) findViewById(R.id.ll_company_detail);

		maskLayout = (FrameLayout) findViewById(R.id.fl_mask);
		operationIcon = (ImageView) findViewById(R.id.iv_operation);

		hrInfoLayout = (LinearLayout) findViewById(R.id.hr_info_layout);
		hrHeadImage = (ImageView) findViewById(R.id.iv_hr_head);
		hrName = (TextView) findViewById(R.id.tv_hr_name);
		hrCompany = (TextView) findViewById(R.id.tv_hr_company);
		hrVipCompany = (TextView) findViewById(R.id.tv_hr_company_vip);
		hrPosition = (TextView) findViewById(R.id.tv_hr_position);
		corpJobCountLabel = (TextView) findViewById(R.id.tv_label_corp_jobcount);
		corpJobCount = (TextView) findViewById(R.id.tv_corp_jobcount);
		hiringJobLayout = (RelativeLayout) findViewById(R.id.zaizhaoJobRelativeLayout);
		hrResumeRate = (TextView) findViewById(R.id.tv_hr_resumeprocessrate);

		corpLogo = (ImageView) findViewById(R.id.iv_corp_logo);

		corpName = (TextView) findViewById(R.id.tv_corp_name);
		vipCorpName = (TextView) findViewById(R.id.tv_corp_name_vip);
		corpScale = (TextView) findViewById(R.id.tv_corp_scale);
		corpQuality = (TextView) findViewById(R.id.tv_corp_quality);
		corpIndustryText = (TextView) findViewById(R.id.tv_corp_url);
		scoreProgress = (ProgressBar) findViewById(R.id.corp_dianping_progress);
		commentCountText = (TextView) findViewById(R.id.tv_corp_comment_count);
		inviteAcceptButton = (Button) findViewById(R.id.btn_invite_accept);
		inviteRefuseButton = (Button) findViewById(R.id.btn_invite_refusal);
		inviteGrayButton = (Button) findViewById(R.id.btn_invite_gray);

		normalButtonsLayout = (RelativeLayout) findViewById(R.id.rl_gouda_detail_buttons);
		inviteButtonsLayout = (RelativeLayout) findViewById(R.id.rl_gouda_detail_buttons_invite);
		inviteGrayLayout = (RelativeLayout) findViewById(R.id.rl_gouda_detail_buttons_invite_gray);

		imageLoader = ImageLoader.getInstance();
		// Shared by every image load on this screen. bg_no_logo shows while loading and for empty
		// URIs, and images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		cacheManager = AgentOnlineSettings
				.getInstance(mContext.getApplicationContext());
		mutualInterestLayout = (LinearLayout) findViewById(R.id.ll_interested_in_each_other);
		leftAvatar = (CircleImageView) findViewById(R.id.ivInterestedLeft);
		rightAvatar = (CircleImageView) findViewById(R.id.ivInterestedRight);
		chatNowLayout = (LinearLayout) findViewById(R.id.ll_chat_now);
		nextLayout = (LinearLayout) findViewById(R.id.ll_gouda_next);
		refreshLayout = (PullToRefreshLayout2) findViewById(R.id.refresh_view);
		scrollView = (PullableScrollView) findViewById(R.id.scroll_view);
	}

	/**
	 * Each expand or collapse pair swaps a collapsed layout (named with 1) for an expanded one
	 * (named with 2) and swaps which of the two arrows is visible.
	 */
	private void bindListeners() {

		highlightCollapseArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				highlightLayout1.setVisibility(View.VISIBLE);
				highlightLayout2.setVisibility(View.GONE);
				highlightArrow.setVisibility(View.VISIBLE);
				highlightCollapseArrow.setVisibility(View.GONE);
			}
		});
		descCollapseArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				descExpandLayout1.setVisibility(View.VISIBLE);
				descExpandLayout2.setVisibility(View.GONE);
				descExpandArrow.setVisibility(View.VISIBLE);
				descCollapseArrow.setVisibility(View.GONE);
			}
		});
		highlightArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				highlightLayout1.setVisibility(View.GONE);
				highlightLayout2.setVisibility(View.VISIBLE);
				highlightCollapseArrow.setVisibility(View.VISIBLE);
				highlightArrow.setVisibility(View.GONE);
			}
		});
		requireArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,mContext.getResources().getString(R.string.LBS_lbsdetail_job_tags_pv));
				requireLayout1.setVisibility(View.GONE);
				requireLayout2.setVisibility(View.VISIBLE);
				requireArrow.setVisibility(View.GONE);
				tagsCollapseArrow.setVisibility(View.VISIBLE);
			}
		});
		tagsCollapseArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requireLayout1.setVisibility(View.VISIBLE);
				requireLayout2.setVisibility(View.GONE);
				requireArrow.setVisibility(View.VISIBLE);
				tagsCollapseArrow.setVisibility(View.GONE);
			}
		});
		descExpandArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				descExpandLayout1.setVisibility(View.GONE);
				descExpandArrow.setVisibility(View.GONE);
				descCollapseArrow.setVisibility(View.VISIBLE);
				descExpandLayout2.setVisibility(View.VISIBLE);
			}
		});
		mapView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		suggestListView.setOnItemClickListener(this);
		// requestCode and currentJobId are set first so that the resume dialog or onActivityResult
		// can repeat this apply. Online-apply jobs open applyUrl in WebViewActivity instead of
		// calling applyPosition.
		applyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestCode = REQUEST_APPLY;
				currentJobId = jobId;
				if (goudaJob != null) {
					if (goudaJob.isOnlineApplyJob()) {
						Intent i = new Intent(mContext,
								WebViewActivity.class);
						i.putExtra("url", goudaJob.getApplyUrl());
						startActivity(i);
					} else {
						applyPosition(goudaJob.getJid(),false,1);
					}
				} else {
					MobclickAgent.onEvent(mContext,mContext.getResources().getString(R.string.LBS_jobdetail_single_apply_uv));
					if (positionDetail.isOnlineApplyJob) {
						Intent i = new Intent(mContext,
								WebViewActivity.class);
						i.putExtra("url", positionDetail.applyUrl);
						startActivity(i);
					} else {
						applyPosition(jobId,false,1);
					}
				}
			}
		});
		// Toggles on isFav, which MSG_SHOW_DETAIL, MSG_FAV_SUCCESS and MSG_UNFAV_SUCCESS keep in
		// step with the server. Only adding sets requestCode to 104, which MSG_FAV_SUCCESS checks.
		collectButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFav) {
					removeFavorite(jobId);
				} else {
					requestCode = 104;
					currentJobId = jobId;
					addFavorite(jobId);
				}

			}
		});
		backLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Chat is refused when the job's hrUid, turned into a string, equals the session tag, so
		// the user cannot chat with themselves.
		chatButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Map<String, String> map = new HashMap<String, String>();
				if (goudaJob != null) {
					map.put(mContext.getResources().getString(R.string.Card_hr_message), "从勾搭机会switch页面进入到职位详情再点击hr聊天");
				} else {
					map.put(mContext.getResources().getString(R.string.Card_hr_message), "从职位列表进入到职位详情再点击hr聊天");
				}
				MobclickAgent.onEvent(mContext,mContext.getResources().getString(R.string.Card_hr_message), map);
				if(String.valueOf(positionDetail.hrUid).equals(CytavoApp.getInstance().getSessionTag())){
					Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
					return;
				}
				ChatActivity.openChatAfterPayCheck(mContext,positionDetail.hrUid);
			}
		});
		// A corpId of 0 means there is no company page, so nothing is opened. goudaJob's id takes
		// priority when that bean is present.
		companyLogo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent explicitIntent = new Intent(LbsJobInfoActivity.this,
						CompanyIndexUI.class);
				if (goudaJob != null) {
					if(goudaJob.getCorpId() != 0){
						explicitIntent.putExtra("corpId", Long.parseLong(""+goudaJob.getCorpId()));
						startActivity(explicitIntent);
					}
				} else if(positionDetail.corpId != 0) {
					explicitIntent.putExtra("corpId", positionDetail.corpId);
					startActivity(explicitIntent);
				}
			}
		});
		companyDetailLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				if (goudaJob != null) {
					map.put(mContext.getResources().getString(R.string.Card_company), "从勾搭机会switch页面进入到职位详情再点击公司信息");
				} else {
					map.put(mContext.getResources().getString(R.string.Card_company), "从职位列表进入到职位详情再点击公司信息");
				}
				MobclickAgent.onEvent(mContext,mContext.getResources().getString(R.string.Card_company), map);
				Intent explicitIntent = new Intent(LbsJobInfoActivity.this,
						CompanyIndexUI.class);
				explicitIntent.putExtra("corpId", positionDetail.corpId);
				startActivity(explicitIntent);
			}
		});
		hrInfoLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent explicitIntent = new Intent(mContext,
						HrJobsActivity.class);
				explicitIntent.putExtra("uid",
						positionDetail.hrUid);
				explicitIntent.putExtra("name",
						positionDetail.hrName);
				startActivity(explicitIntent);
			}
		});

		// Accepting an invitation is sent as an apply with isInvitation true and type 1.
		inviteAcceptButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isInviteAccepting = true;
				applyPosition(jobId,true,1);
			}

		});

		inviteRefuseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showRefuseDialog();
			}
		});

		// Both buttons of the mutual-interest overlay close it and finish with operation COLLECT
		// put into the launching Intent, which is returned as the result.
		chatNowLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mutualInterestLayout.setVisibility(View.GONE);
				
				Map<String, String> map = new HashMap<String, String>();
				if (goudaJob != null) {
					map.put(mContext.getResources().getString(R.string.Card_like_message), "从勾搭机会switch页面进入到职位详情再点击对方也对你感兴趣的立即聊天");
				} else {
					map.put(mContext.getResources().getString(R.string.Card_like_message), "从职位列表进入到职位详情再点击对方也对你感兴趣的立即聊天");
				}
				MobclickAgent.onEvent(mContext,mContext.getResources().getString(R.string.Card_like_message), map);

				if(String.valueOf(positionDetail.hrUid).equals(CytavoApp.getInstance().getSessionTag())){
					Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
				} else {
					ChatActivity.openChatAfterPayCheck(mContext,positionDetail.hrUid);
				}
				
				intent.putExtra("operation", "COLLECT");
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		nextLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mutualInterestLayout.setVisibility(View.GONE);
				intent.putExtra("operation", "COLLECT");
				setResult(RESULT_OK, intent);
				finish();
			}

		});

		// Pulling up past the end closes this screen with the pull-up exit animation; the
		// pull-down refresh callback does nothing.
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout2.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout2 pullToRefreshLayout) {

			}

			@Override
			public void onLoadMore(PullToRefreshLayout2 pullToRefreshLayout) {
				shouldRefreshOnFinish = true;
				finish();
				refreshLayout.loadmoreFinish(0);
			}
		});

	}

	/**
	 * Reads goudaJob, so it needs the "bean" extra. The reply reaches
	 * onEventMainThread(BaseResponse), which on code 0 shows a toast, returns operation IGNORE and
	 * finishes.
	 */
	private void sendIgnoreRequest() {
		IgnoreRequestBean bean = new IgnoreRequestBean();
		bean.id = goudaJob.getJid();
		bean.infoType = goudaJob.getInfoType();
		mHttpExecutor.sendRequest(ApiUrls.aS+ApiUrls.hu, bean,
				BaseResponse.class, this, null);
	}
	
	/**
	 * Shows the loading dialog and requests recommendType 1 jobs for jobId. The reply arrives as
	 * an LbsGetNearsameJobsResponseBean in the matching onEventMainThread overload, which closes
	 * the dialog.
	 */
	private void requestNearSameJobs() {
		showLoadingDialog();
		LbsGetNearsameJobsRequestBean bean = new LbsGetNearsameJobsRequestBean();
		bean.jid = jobId;
		bean.recommendType = 1;
		RequestOptions options = new RequestOptions();
		mHttpExecutor.sendRequest(ApiUrls.R,
				bean, LbsGetNearsameJobsResponseBean.class, this, options);
	}
	
	/**
	 * Called through EventBus by name and parameter type. The callerClass check drops replies to
	 * requests sent from another class.
	 */
	public void onEventMainThread(
			LbsGetNearsameJobsResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (getClass() != responseBean.requestParams.callerClass) {
			return;
		}
		closeLoadingDialog();
				nearJobs.clear();
				if (responseBean.data != null && responseBean.data.jobList != null) {
					nearJobs.addAll(responseBean.data.jobList);
				}

				// An empty or missing job list shows the "come back later" text instead of the
				// list heading.
				if (nearJobs == null || nearJobs.size() == 0) {
					nearRemainderText.setText("附近没有职位，过几天再来看看呗~ ");
				} else {
					nearRemainderText.setText("附近其他职位");
				}
				suggestAdapter.notifyDataSetChanged();
				adjustListHeight(suggestListView);
				
	}
	
	/**
	 * Height is a fixed 170dp per row rather than a measured height, plus one divider between each
	 * pair of rows. With 3 rows, dip2px(170) of 340px and 1px dividers, the height is 3 * 340 + 2
	 * * 1 = 1022px.
	 */
	public void adjustListHeight(ListView listview) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listview.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// 统计所有子项的总高度
			height += DensityUtil.dip2px(mContext, 170);
		}

		ViewGroup.LayoutParams params = listview.getLayoutParams();
		params.height = height
				+ (listview.getDividerHeight() * (listAdapter.getCount() - 1));
		// listview.getDividerHeight()获取子项间分隔符的高度
		listview.setLayoutParams(params);
	}

	/**
	 * Handles only the ignore reply, matched by its URL. A null response, request parameters or
	 * URL, or a reply to another class, returns early.
	 */
	public void onEventMainThread(BaseResponse responseBean) {
		if (responseBean == null) {
			return;
		}
		if (responseBean.requestParams == null) {
			return;
		}
		if (responseBean.requestParams.url == null) {
			return;
		}
		if (getClass() != responseBean.requestParams.callerClass) {
			return;
		}
		if (responseBean.requestParams.url.equals(ApiUrls.aS+ApiUrls.hu)) {
			if (responseBean.code == 0) {
				Toast.makeText(mContext, "忽略成功", Toast.LENGTH_SHORT).show();
				intent.putExtra("operation", "IGNORE");
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	/**
	 * Stores type in applyType before sending, because MSG_APPLY_SUCCESS reads it. A non-zero code
	 * goes to MSG_APPLY_RESULT, with obj set only for 100 (applyUrl) and 1 (msg). Code 0 logs an
	 * analytics event and sends MSG_APPLY_SUCCESS with popApply in arg1. A reply that fails to
	 * parse is dropped.
	 */
	private void applyPosition(String jid, boolean isInvitation, int type) {
		applyType = type;
		ApplyPositionRequestBean bean = new ApplyPositionRequestBean();
		bean.jid = jid;
		bean.isInvitation = isInvitation;
		NetworkManager
				.getInstance(mContext)
				.requestSimple(ApiUrls.aQ + ApiUrls.fZ,
						JsonUtil.toJson(bean),
						new ResponseListener() {

							@Override
							public void onWait() {

							}

							@Override
							public void onStart2() {

							}

							@Override
							public void onResult2(String json) {
								LogUtil.logInfo("json", "json=" + json);
								ApplyPositionResponseBean bean = JsonUtil
										.parseApplyPosition(json);
								if (bean == null) {
									return;
								}
								if(bean.code!=0){
									Message msg2 = new Message();
									msg2.what = MSG_APPLY_RESULT;
									msg2.arg1 = bean.code;
									if (bean.code == 100) {
										msg2.obj = bean.applyUrl;
									} else if (bean.code == -101) {
									} else if (bean.code == 1) {
										msg2.obj = bean.msg;
									}
									messageHandler.sendMessage(msg2);
									return;
								}
								Map<String, String> map = new HashMap<String, String>();
								if (goudaJob != null) {
									map.put(mContext.getResources().getString(R.string.Card_cv), "从勾搭机会switch页面进入到职位详情再点击投递");
								} else {
									map.put(mContext.getResources().getString(R.string.Card_cv), "从职位列表进入到职位详情再点击投递");
								}
								MobclickAgent.onEvent(mContext,mContext.getResources().getString(R.string.Card_cv), map);
								Message msg = new Message();
								msg.what = MSG_APPLY_SUCCESS;
								msg.arg1 = bean.popApply;
								messageHandler.sendMessage(msg);

							}

							@Override
							public void onError2(NetworkException error) {
								messageHandler
										.obtainMessage(MSG_NETWORK_ERROR)
										.sendToTarget();
							}

							@Override
							public void onComplete() {
								messageHandler
										.obtainMessage(MSG_NETWORK_ERROR)
										.sendToTarget();
							}
						});
	}
	
	/**
	 * Skipped once the activity is finishing; mode 1 is used with the caller's listener, and any
	 * exception is only printed.
	 */
	private void showMobileVerifyDialog(MobileUnVerifyDialog.VerifyActionListener listener) {
		try {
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
	 * An empty message falls back to the "already applied" text; exceptions are printed and saved
	 * by CrashHandler.
	 */
	private void showAlertDialog(String msg) {
		try {
			if (isFinishing()) {
				return;
			}
			final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
			dialog.setTitle("提示");
			if (TextUtil.isEmpty(msg)) {
				dialog.setMessage("你已经申请过该职位，不能重复申请");
			} else {
				dialog.setMessage(msg);
			}
			dialog.setSingleButton("确定", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}
	
	/**
	 * favType 0 marks a job favourite. Codes 0, 100 and -100 map to MSG_FAV_SUCCESS, MSG_CODE_100
	 * and MSG_FAV_REPEAT, and any other code to MSG_FAV_FAILED. MSG_FAV_SUCCESS reads requestCode,
	 * so callers set it before calling.
	 */
	private void addFavorite(String id) {
		CollectionRequest requestBean = new CollectionRequest();
		requestBean.id = id;
		requestBean.favType = 0;
		NetworkManager.getInstance(mContext).requestSimple(ApiUrls.aS+ApiUrls.gb,
				JsonUtil.toJson(requestBean), new ResponseListener() {

					@Override
					public void onWait() {

					}

					@Override
					public void onStart2() {

					}

					@Override
					public void onResult2(String json) {
						LogUtil.logInfo("json", "json=" + json);
						BaseResponse responseBean = JsonUtil
								.parseHttpResponse(json);
						if (responseBean == null) {
							return;
						}
						int code = responseBean.getCode();
						if (code == 0) {
							Message msg = messageHandler.obtainMessage();
							msg.what = MSG_FAV_SUCCESS;
							messageHandler.sendMessage(msg);
						} else if (code == 100) {
							Message msg = messageHandler.obtainMessage();
							msg.what = MSG_CODE_100;
							messageHandler.sendMessage(msg);
						} else if (code == -100) {
							Message msg = messageHandler.obtainMessage();
							msg.what = MSG_FAV_REPEAT;
							messageHandler.sendMessage(msg);
						} else {
							Message msg = messageHandler.obtainMessage();
							msg.what = MSG_FAV_FAILED;
							messageHandler.sendMessage(msg);
						}
						
					}

					@Override
					public void onError2(NetworkException error) {
						messageHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					@Override
					public void onComplete() {
						messageHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

				});
	}
	
	/**
	 * A reply that fails to parse and a non-zero code both count as failure and send
	 * MSG_UNFAV_FAILED.
	 */
	private void removeFavorite(String id) {
		CollectionRequest requestBean = new CollectionRequest();
		requestBean.id = id;
		requestBean.favType = 0;
		NetworkManager.getInstance(this).requestSimple(ApiUrls.aS+ApiUrls.gc,
				JsonUtil.toJson(requestBean), new ResponseListener() {

					private boolean completed = false;

					@Override
					public void onWait() {

					}

					@Override
					public void onStart2() {

					}

					@Override
					public void onResult2(String json) {
						BaseResponse responseBean = JsonUtil
								.parseHttpResponse(json);
						if (responseBean != null && responseBean.getCode() == 0) {
							messageHandler.sendEmptyMessage(MSG_UNFAV_SUCCESS);
						} else {
							Message msg = messageHandler.obtainMessage();
							msg.what = MSG_UNFAV_FAILED;
							messageHandler.sendMessage(msg);
						}
					}

					@Override
					public void onError2(NetworkException error) {
						messageHandler.obtainMessage(MSG_NETWORK_ERROR)
								.sendToTarget();
					}

					@Override
					public void onComplete() {
						messageHandler.obtainMessage(MSG_NETWORK_ERROR)
								.sendToTarget();
					}
				});
	}
	
	/**
	 * register a TOUDI receiver
	 */
	private void registerToudiReceiver() {
		// Registered in onCreate and unregistered in onDestroy. toudiReceiver is a field
		// initializer, so it exists before this call.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_TOUDI);
		registerReceiver(toudiReceiver, filter);
	}
	
	/**
	 * the receiver TOUDI
	 */
	private BroadcastReceiver toudiReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String jid = intent.getStringExtra("jobid");
			// Marks every nearby row whose jid matches and refreshes the list for each match. A
			// broadcast without "jobid" gives a null jid, which matches no row because
			// equals(null) is false.
			if (action.equals(ACTION_TOUDI) && nearJobs!=null && nearJobs.size()>0 && !TextUtils.isEmpty(jobId)) {
				for (Nearjob job : nearJobs) {
					if(job.jid.equals(jid)){
						job.apply =true;
						suggestAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};
	
	/**
	 * The exit animation is chosen after super.finish: pull-up-to-close after load-more,
	 * slide-down otherwise.
	 */
	@Override
	public void finish() {
		super.finish();
		if (shouldRefreshOnFinish) {
			overridePendingTransition(0, R.anim.anim_pull_up_to_close);
		} else {
			overridePendingTransition(0, R.anim.activity_slide_down);
		}
	}

	@Override
	public void onItemChecked(int position) {
	}

	/**
	 * The row index is stored in clickPosition before sending, because the reply identifies only
	 * the URL. A favourited row sends the remove URL; otherwise an analytics event is logged and
	 * the add URL is sent.
	 */
	@Override
	public void onLikeClicked(int position) {
		clickPosition = position;
		if (nearJobs.get(position).fav) {
			sendFavoriteRequest(position, ApiUrls.aS+ApiUrls.gc);
		} else {
			MobclickAgent.onEvent(mContext,mContext.getResources().getString(R.string.LBS_jobdetail_single_fav_pv));
			sendFavoriteRequest(position, ApiUrls.aS+ApiUrls.gb);
		}
		
	}

	/**
	 * Applies to a nearby job with type 2, so success marks selectedNearJob as applied.
	 * requestCode REQUEST_RECOMMEND lets onActivityResult retry the apply with currentJobId after
	 * the resume is completed.
	 */
	@Override
	public void onActionClicked(int position, int type) {
		selectedNearJob = nearJobs.get(position);
		currentJobId = selectedNearJob.jid;
		requestCode = REQUEST_RECOMMEND;
		applyPosition(nearJobs.get(position).jid,false,2);
		
	}
	
	/**
	 * The URL chooses add or remove; the reply comes back as LbsAddFavResponseBean to
	 * onEventMainThread.
	 */
	private void sendFavoriteRequest(int position, String url) {
		LbsAddFavReaquestBean bean = new LbsAddFavReaquestBean();
		bean.id = nearJobs.get(position).jid;
		bean.isBatch = 0;
		bean.favType = 0;
		RequestOptions options = new RequestOptions();
		mHttpExecutor.sendRequest(url,
				bean, LbsAddFavResponseBean.class, this, options);
	}
	
	/**
	 * The request URL tells add from remove. Add sets fav and increases favCntNum, so 5 becomes 6;
	 * remove clears fav and decreases it. Codes 1, 100 and -100 only show a toast.
	 */
	public void onEventMainThread(
			LbsAddFavResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (getClass() != responseBean.requestParams.callerClass) {
			return;
		}
		closeLoadingDialog();
				if (responseBean.code == 0) {
					if (clickPosition >= 0) {
						if (responseBean.requestParams.url.equals(ApiUrls.aS
								+ ApiUrls.gc)) {
							// 取消收藏
							nearJobs.get(clickPosition).fav = false;
							nearJobs.get(clickPosition).favCntNum = nearJobs
									.get(clickPosition).favCntNum - 1;
						} else if (responseBean.requestParams.url
								.equals(ApiUrls.aS+ApiUrls.gb)) {
							// 收藏
							nearJobs.get(clickPosition).fav = true;
							nearJobs.get(clickPosition).favCntNum = nearJobs
									.get(clickPosition).favCntNum + 1;
						}
					}
					suggestAdapter.notifyDataSetChanged();
				}
				if (responseBean.code == 1) {
					Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
				}
				if (responseBean.code == MSG_CODE_100) {
					Toast.makeText(mContext, "收藏成功，且职位的发布者对我感兴趣",
							Toast.LENGTH_SHORT).show();
				}
				if (responseBean.code == MSG_FAV_REPEAT) {
					Toast.makeText(mContext, "该职位已经收藏", Toast.LENGTH_SHORT)
							.show();
				}
			}

	/**
	 * Opens another instance of this screen for the tapped row with flag 3, so an apply there
	 * broadcasts ACTION_TOUDI back to this instance's receiver.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Nearjob nearJob = nearJobs.get(position);
		Intent explicitIntent = new Intent(mContext, LbsJobInfoActivity.class);
		explicitIntent
				.putExtra(EXTRA_JID, nearJob.jid);
		explicitIntent.putExtra("flag", 3);

		explicitIntent.putExtra("clickIndex", position);
		explicitIntent.putExtra("whichActivity", "LbsJobInfoActivity");
		explicitIntent.putExtra("cityName", cityName);
		startActivity(explicitIntent);
		overridePendingTransition(R.anim.activity_slide_up, 0);
	}
	
	/**
	 * onStart2 shows loading only when showLoading is true. A parsed detail sends MSG_SHOW_DETAIL,
	 * or only closes loading if jobId is null. A failed parse sends MSG_HIDE_LOADING_NEG9. On
	 * error a network toast is shown and MSG_HIDE_MASK hides the content.
	 */
	private void loadJobDetail(String jid, boolean showLoading) {
		LbsJobInfoRequestBean jobInfoRequestBean = new LbsJobInfoRequestBean();
		jobInfoRequestBean.jid = jid;
		jobInfoRequestBean.jobTags = jobTags;
		NetworkManager
				.getInstance(this)
				.requestSimple(
						ApiUrls.O,
						JsonUtil.toJson(jobInfoRequestBean),
						new ResponseListener() {

							private boolean completed = false;

							@Override
							public void onWait() {

							}

							@Override
							public void onStart2() {
								if (showLoading) {
									messageHandler
											.sendEmptyMessage(MSG_SHOW_LOADING);
								}
							}

							@Override
							public void onResult2(String json) {
								// The reply is trimmed before parsing and the result replaces
								// positionDetail directly, before the handler reads it.
								positionDetail = JsonUtil.parseLbsPositionDetail(mContext,json.trim());
								if (positionDetail != null) {
									if (jobId != null) {
										messageHandler
												.sendEmptyMessage(MSG_SHOW_DETAIL);
									} else {
										messageHandler
												.sendEmptyMessage(MSG_HIDE_LOADING_NEG10);
									}
								} else {
									Message message = messageHandler
											.obtainMessage();
									message.what = MSG_HIDE_LOADING_NEG9;
									messageHandler.sendMessage(message);
								}
							}


							@Override
							public void onComplete() {
								messageHandler.obtainMessage(MSG_NETWORK_ERROR)
										.sendToTarget();
								hideLoadingOnce();
							}

							private void hideLoadingOnce() {
								messageHandler.sendEmptyMessage(MSG_HIDE_MASK);
							}

							@Override
							public void onError2(NetworkException error) {
								messageHandler
										.obtainMessage(MSG_NETWORK_ERROR_2)
										.sendToTarget();
								hideLoadingOnce();
							}
						});
	}
	
	/**
	 * The right avatar is the HR's, from goudaJob when present and otherwise from positionDetail.
	 * The left avatar is the current user's. It is shown when the favourite reply returns code
	 * 100.
	 */
	private void showInterestedLayout() {
		ImageLoader imageLoader = ImageLoader
				.getInstance();
		if (goudaJob != null) {
			imageLoader.displayImage(
					goudaJob.getHrAvatar(), rightAvatar, imageOptions);
		} else if (positionDetail != null) {
			imageLoader.displayImage(
					positionDetail.hrAvatar, rightAvatar,
					imageOptions);
		}
		imageLoader.displayImage(StorageUtils.currentUser.getAvatar(),
				leftAvatar, imageOptions);

		mutualInterestLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * A "result" string equal to "true" sends MSG_INVITE_ACCEPTED; any other value sends
	 * MSG_INVITE_ACCEPT_FAILED. A reply without "result" makes getString throw JSONException,
	 * which is logged and sends no message.
	 */
	@SuppressWarnings("unused")
	private void sendAcceptInvite(AcceptBean bean) {
		NetworkManager
				.getInstance(mContext)
				.requestSimple(ApiUrls.aP + ApiUrls.hA,
						JsonUtil.toJson(bean),
						new ResponseListener() {

							@Override
							public void onWait() {
								messageHandler
										.sendEmptyMessage(MSG_HIDE_LOADING);
							}

							@Override
							public void onStart2() {
								messageHandler
										.sendEmptyMessage(MSG_SHOW_LOADING);
							}

							@Override
							public void onResult2(String json) {
								LogUtil.logInfo("json", json);
								try {
									JSONObject jsonObject = new JSONObject(json);
									String status = jsonObject
											.getString("result");
									if (!TextUtil.isEmpty(status)
											&& status.equals("true")) {
										messageHandler
												.sendEmptyMessage(MSG_INVITE_ACCEPTED);
									} else {
										messageHandler
												.sendEmptyMessage(MSG_INVITE_ACCEPT_FAILED);
									}

								} catch (JSONException e) {
									CrashHandler.saveCrashLog(e);
								}
							}

							@Override
							public void onError2(NetworkException error) {
								hideLoadingOnce();
							}

							@Override
							public void onComplete() {
								hideLoadingOnce();
							}

							private void hideLoadingOnce() {
							}
						});
	}

	/**
	 * Same reply handling as the accept request, sending MSG_INVITE_IGNORED or
	 * MSG_INVITE_IGNORE_FAILED. onStart2 and onWait show and hide the loading dialog.
	 */
	private void sendRefuseInvite(RefuseBean bean) {
		NetworkManager
				.getInstance(mContext)
				.requestSimple(ApiUrls.aP + ApiUrls.hB,
						JsonUtil.toJson(bean),
						new ResponseListener() {

							@Override
							public void onWait() {
								messageHandler
										.sendEmptyMessage(MSG_HIDE_LOADING);
							}

							@Override
							public void onStart2() {
								messageHandler
										.sendEmptyMessage(MSG_SHOW_LOADING);
							}

							@Override
							public void onResult2(String json) {
								LogUtil.logInfo("json", json);
								try {
									JSONObject jsonObject = new JSONObject(json);
									String status = jsonObject
											.getString("result");
									if (!TextUtil.isEmpty(status)
											&& status.equals("true")) {
										messageHandler
												.sendEmptyMessage(MSG_INVITE_IGNORED);
									} else {
										messageHandler
												.sendEmptyMessage(MSG_INVITE_IGNORE_FAILED);
									}

								} catch (JSONException e) {
									CrashHandler.saveCrashLog(e);
								}
							}

							@Override
							public void onError2(NetworkException error) {
								hideLoadingOnce();
							}

							@Override
							public void onComplete() {
								hideLoadingOnce();
							}

							private void hideLoadingOnce() {
							}
						});
	}
	
	/**
	 * The three listed reasons map by position to server reason codes: 0 gives 3, 1 gives 2 and 2
	 * gives 4. type 2 and invitationId identify the invitation being refused.
	 */
	private void showRefuseDialog() {
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
			String[] checkItems = new String[] { "薪资不满意", "工作地点不符", "职位类别不符" };
			builder.setTitle("拒绝理由");
			builder.setItems(checkItems, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					RefuseBean bean = new RefuseBean();
					bean.reason = 0;
					bean.type = 2;
					bean.invitationId = invitationId;
					switch (which) {
					case 0:
						bean.reason = 3;
						break;
					case 1:
						bean.reason = 2;
						break;
					case 2:
						bean.reason = 4;
						break;
					case 3:
						bean.reason = 6;
						break;
					default:
						break;
					}
					sendRefuseInvite(bean);
					dialog.dismiss();
				}

			});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}
	
	/**
	 * The reply arrives as UpdataReadResponseData in the matching onEventMainThread overload.
	 */
	private void markInviteRead(int invitationId) {
		ReadRequestData data = new ReadRequestData();
		data.type = 2;
		data.invitationId = invitationId;
		mHttpExecutor.sendRequest(ApiUrls.aw
				+ ApiUrls.hs, data, UpdataReadResponseData.class, this, null);
	}
	
	/**
	 * On the read reply, broadcasts InviteActivity.ACTION_JOB_READ with clickIndex so the
	 * invitation list can mark that row as read.
	 */
	public void onEventMainThread(
			UpdataReadResponseData responseBean) {
		if (getClass() != responseBean.requestParams.callerClass) {
			return;
		}
		if (responseBean.requestParams.url.equals(ApiUrls.aw
				+ ApiUrls.hs)) {
			Intent intent = new Intent();
			intent.setAction(InviteActivity.ACTION_JOB_READ);
			intent.putExtra("clickIndex", clickIndex);
			sendBroadcast(intent);
		}
	}
	

	/**
	 * Scrolls back to the top on every resume and forwards onResume to the MapView, as the map SDK
	 * expects for its lifecycle.
	 */
	@Override
	protected void onResume() {
		scrollView.smoothScrollTo(0, 0);
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}

	/**
	 * show the markers exhibiting job address
	 */
	private void showMapMarker(double lat, double lon) {
		this.latitude = lat;
		this.longitude = lon;
		if (isVisible) {
			if (baiduMap != null) {
				BitmapDescriptor pin = BitmapDescriptorFactory.fromResource(R.drawable.pin);
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				LatLng point = new LatLng(lat, lon);
				MarkerOptions markerOption = new MarkerOptions().icon(pin).position(point);
				baiduMap.addOverlay(markerOption);
				builder.include(point);
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(point);
				baiduMap.animateMapStatus(update);
			}
		}
		
	}
	
	/**
	 * super.onBackPressed finishes the activity, which already runs the animation chosen in
	 * finish; the same choice is applied again here.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (shouldRefreshOnFinish) {
			overridePendingTransition(0, R.anim.anim_pull_up_to_close);
		} else {
			overridePendingTransition(0, R.anim.activity_slide_down);
		}
	}

	/**
	 * isVisible is cleared first so showMapMarker stops drawing. Pending handler messages are
	 * removed so queued detail or toast messages do not run on a destroyed screen, and the
	 * receiver is unregistered to match onCreate.
	 */
	@Override
	protected void onDestroy() {
		isVisible = false;
		try {
			if (mapView != null) {
				mapView.onDestroy();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		unregisterReceiver(toudiReceiver);
		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * The perfect button opens the resume page in WebViewActivity with the share button off;
	 * failures are printed and saved by CrashHandler.
	 */
	private void showProfileIncompleteDialog() {
		try {
			final CustomResDialog dialog = new CustomResDialog(mContext,
					R.layout.lbsdlg_profile_uncomplete);
			TextView tvPerfect = (TextView) dialog.findViewById(R.id.tv_perfect);
			TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
			tvPerfect.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent i = new Intent(mContext,
							WebViewActivity.class);
					i.putExtra("url", "http://m.jobsite.example/resume/index");
					i.putExtra("hasShareBtn", false);
					startActivity(i);
				}
			});
			tvCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}
	
	/**
	 * Does nothing when the stored user info or its resumeStatus is missing, or hasCompleted is 1.
	 * Complete opens ResumeActivity for result with the current requestCode so onActivityResult
	 * can repeat the action. Skip, shown only when showCancel is true, favourites currentJobId.
	 */
	private void showResumeIncompleteDialog(boolean showCancel) {
		final ResumeIncompleteDialog dialog = new ResumeIncompleteDialog(
				mContext);
		SimpleUserInfo userInfo = UserInfoStore.loadUserInfo(mContext);
		if (userInfo != null && userInfo.resumeStatus != null) {
			if (userInfo.hasCompleted == 1) {
				return;
			}
			dialog.setResumeStatus(userInfo.resumeStatus);
			dialog.setOnCompleteClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext,mContext.getResources().getString(R.string.profile_imperfect_notification_to_com));
					Intent resume = new Intent(mContext, ResumeActivity.class);
					startActivityForResult(resume, requestCode);
					dialog.dismiss();
				}
			});
			if (showCancel) {
				dialog.setOnSkipClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(mContext,mContext.getResources().getString(R.string.profile_imperfect_notification_to_can));
						addFavorite(currentJobId);
						dialog.dismiss();
					}
				});
			}
			dialog.setOnCloseClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();

			MobclickAgent.onEvent(mContext,mContext.getResources().getString(R.string.profile_imperfect_notification));
		}
	}
	
	/**
	 * Repeats the interrupted action on RESULT_OK. For REQUEST_APPLY it clicks whichever of the
	 * invitation accept or normal apply buttons is visible; for REQUEST_RECOMMEND it applies again
	 * to currentJobId as a nearby job.
	 */
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_APPLY) {
				if (inviteButtonsLayout.getVisibility() == View.VISIBLE) {// 邀请职位再发起邀请
					inviteAcceptButton.performClick();
				} else if (normalButtonsLayout.getVisibility() == View.VISIBLE) {// 普通投递

					applyButton.performClick();
	
				}
			} else if (requestCode == REQUEST_RECOMMEND) {
				applyPosition(currentJobId,false,2);
			}
		}
	}

	/**
	 * Forwards onPause to the MapView so the map pauses with the activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}

	/**
	 * Request body for sendAcceptInvite; type 2 matches the refuse and read requests.
	 */
	class AcceptBean extends BaseRequest {
		int type = 2;
		/**
		 * 邀请的ID
		 */
		int invitationId;
	}

	/**
	 * Request body for sendRefuseInvite. reason starts at 3, and showRefuseDialog sets it from the
	 * chosen item.
	 */
	class RefuseBean extends BaseRequest {
		int type = 2;
		/**
		 * 邀请的ID
		 */
		int invitationId;

		int reason = 3;
	}
	
	/**
	 * Reply type for markInviteRead; onEventMainThread matches it by class and URL.
	 */
	class UpdataReadResponseData extends BaseResponse {
		boolean result;
	}
	
	/**
	 * Request body for markInviteRead, carrying type 2 and the invitation id.
	 */
	class ReadRequestData extends BaseRequest {
		int type, invitationId;
		
	}
}
