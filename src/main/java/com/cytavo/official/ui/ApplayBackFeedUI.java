/*
 * Shows one resume feedback from an HR contact and lets the user accept or refuse an interview
 * invitation. onCreate reads the intent extras and takes one of two paths: it fills the screen
 * from the passed-in feedback bean, or, when the "isshow" extra is true, it posts a detail
 * request. The network listeners never touch views; they send message codes to FeedMessageHandler,
 * which shows or hides the loading dialog, shows toasts, calls showFeedDetail and switches the
 * invitation layouts. The accept and refuse buttons do nothing until feedDetail has been set by
 * the detail request.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.bean.ApplyFeedBean;
import com.cytavo.official.bean.ApplyFeedDetailBean;
import com.cytavo.official.bean.PositionRequestBean;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.RejectReasonDialog;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历反馈详情页面
 * 
 */
public class ApplayBackFeedUI extends BaseCustomTitleActivity implements
		View.OnClickListener {

	/**
	 * Codes dispatched by FeedMessageHandler.handleMessage; each value must stay distinct from the
	 * others, since the switch picks the branch by value alone.
	 */
	private static final int MSG_REFUSE_SUCCESS = 20;
	private static final int MSG_REFUSE_FAILED = 21;
	private static final int MSG_ACCEPT_SUCCESS = 18;
	private static final int MSG_ACCEPT_FAILED = 19;
	private static final int MSG_DETAIL_LOADED = 16001;
	private static final int MSG_LOADING_SHOW = 16003;
	private static final int MSG_LOADING_HIDE = 16005;
	private static final int MSG_NETWORK_ERROR = 999999;
	private static final int MSG_NETWORK_NULL = 888888;
	private static final int MSG_DATA_NULL = 777777;
	private static final int MSG_SHOW_TOAST = 555555;

	private TextView timeRefText;
	/*** 地址 信息 **/
	private TextView addressRefText;
	/*** 联系人 信息 **/
	private TextView contactRefText;
	/*** 手机号码 **/
	private TextView mobRefText;

	// 消息文本
	private TextView letterText;
	// 接收HR时间
	private TextView updateDateText;
	// 已操作邀约状态说明
	private TextView inventStatusText;
	/**
	 * Set to the activity itself in onCreate and used for resources, toasts and the database
	 * manager.
	 */
	private Context context;
	/**
	 * Built once in onCreate: a stub logo is shown while loading and for an empty URI, images are
	 * cached on disc and scaled to exactly fit the avatar view.
	 */
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;
	// 是否显示未面试状态
	private boolean isShow = false;

	//邀约按钮
	private LinearLayout inventButton;
    //拒绝按钮
	private  LinearLayout inventRefuseLayout;
	//未面试布局
	private LinearLayout inventLayout;
	//已面试布局
	private LinearLayout hasInventLayout;
	//引用部分
	 private LinearLayout appLayout;
	//是否拒绝
	 private boolean isRefused;
	//发送名
	String userName = "";
     /**
      * Taken from the "hrName" extra and written to hrNameText on both the local and the network
      * path.
      */
     String hrName;

	/**
	 * Comes from the "info" extra; showFeedDetail reads its feedback enum for the title and the
	 * interview3 check, so the network path reads this bean as well.
	 */
	ApplyFeedBean feedBean = null;

	//HR头像
	ImageView hrAvatar;
	//发送话述
	String feedTitle;
	//反馈详情信息
	 private ApplyFeedDetailBean feedDetail;
	 
	 private TextView hrNameText;
	 private TextView titleLabel;
	 /**
	  * Read from the "id" extra with default 0 and sent as the id of the detail request.
	  */
	 int feedId;

   //消息Handler
	private FeedMessageHandler messageHandler = new FeedMessageHandler();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Uses the base activity's two-argument overload, which also takes the title text.
		setContentView(R.layout.applyback, getString(R.string.pub_apply_title));
		hrName = getIntent().getStringExtra("hrName");//简历反馈名字
		//控件
		inventButton = (LinearLayout) findViewById(R.id.inventbt);
		inventRefuseLayout = (LinearLayout) findViewById(R.id.invent_refuse);
		inventLayout = (LinearLayout) findViewById(R.id.inventLayout);
		hasInventLayout = (LinearLayout) findViewById(R.id.hasinventLayout);
		// Both buttons go through onClick, which tells them apart by view id.
		inventButton.setOnClickListener(this);
		inventRefuseLayout.setOnClickListener(this);

		inventStatusText = (TextView) findViewById(R.id.invent_status);
		//时间
		timeRefText = (TextView) findViewById(R.id.time_ref);
		addressRefText = (TextView) findViewById(R.id.address_ref);
		contactRefText = (TextView) findViewById(R.id.books_ref);
		mobRefText = (TextView) findViewById(R.id.mob_ref);

		hrNameText = (TextView) findViewById(R.id.hrName);
		titleLabel = (TextView) findViewById(R.id.tite);
		//内容
		letterText = (TextView) findViewById(R.id.letter);
		
		updateDateText = (TextView) findViewById(R.id.updateDate);
		//头像
		hrAvatar = (ImageView) findViewById(R.id.hravatar);
		appLayout =(LinearLayout) findViewById(R.id.appLayout);
		//ImageLoader
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo)
				.cacheOnDisc().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
		// 数据传递
		feedId = getIntent().getIntExtra("id", 0);
		 feedTitle  = getIntent().getStringExtra("title");
		isShow = getIntent().getBooleanExtra("isshow", false);
		feedBean = (ApplyFeedBean) getIntent().getSerializableExtra("info");
		// Supplies the name in the greeting; it stays the empty string when no current user is
		// stored.
		DatabaseManager dm = new DatabaseManager(ApplayBackFeedUI.this);
		User user = dm.getUserDao().getCurrentUser();
		if (user != null) {
			userName = user.getUserName();
		}
		// Only the detail path can set feedDetail, which the accept and refuse buttons need before
		// they act.
		if (isShow) {

			requestFeedDetail();
		} else {
			//假的数据只是展示简历反馈信息
			initLocalData();
		}
	}

	/**
	 * 初始化请求数据(假数据)
	 */
	private void initLocalData() {
		// Fills only the header from the passed-in bean and leaves the screen unchanged when the
		// bean is null; the greeting is written only when a title was passed.
		if(feedBean!=null){
			hrNameText.setText(hrName);
			if(!TextUtil.isEmpty(feedTitle)){
				letterText.setText(userName + "," + context.getResources().getString(R.string.nihao) +" \n"+feedTitle);
			}
			imageLoader.displayImage(feedBean.getHrAvatar(), hrAvatar,
					imageOptions);
			updateDateText.setText(DateUtil.formatFeedDate(feedBean.getUpdateDate()));
		}

	}

	/**
	 * 解析HR反馈类型
	 */
	String getFeedBackText(String feedBackEnum) {
		// A value matches when it appears inside a listed literal, checked from top to bottom, so
		// the first literal containing it wins; for example "UNPASSED" is not inside "PASSED" and
		// falls through to the UNPASSED branch.
		if ("MISMATCH".contains(feedBackEnum)) {
			return context.getResources().getString(R.string.resumenotpass);
		} else if ("INTERVIEW_NOTICE".contains(feedBackEnum)) {
			return context.getResources().getString(R.string.interview3);
		} else if ("INTERVIEW_INVITED".contains(feedBackEnum)) {
			return context.getResources().getString(R.string.interview4);
		} else if ("JOB_STOP".contains(feedBackEnum)) {
			return context.getResources().getString(R.string.positionend);
		} else if ("GO_NETAPPLY".contains(feedBackEnum)) {
			return context.getResources().getString(R.string.checkonline);
		} else if ("FAVORITE".contains(feedBackEnum)) {
			return context.getResources().getString(R.string.markedinterest);
		} else if ("READED".contains(feedBackEnum)) {
			return context.getResources().getString(R.string.resumeviewd);
		} else if ("PASSED".contains(feedBackEnum)) {
			return context.getResources().getString(R.string.resumepass);
		} else if ("UNPASSED".contains(feedBackEnum)) {
			return context.getResources().getString(R.string.notmatch);
		} else if ("UNHANDLE".contains(feedBackEnum)) {
			return context.getResources().getString(R.string.nofeedback);
		} else if ("UNHANDLED_REMINDED".contains(feedBackEnum)) {
			return context.getResources().getString(R.string.nofeedbackbutremind);
		} else if ("INTERVIEW_EXPIRED".contains(feedBackEnum)) {
			return context.getResources().getString(R.string.interviewtimeout);
		} else if ("INTERVIEW_ACCEPT".contains(feedBackEnum)) {
			return context.getResources().getString(R.string.hasinterviewd);
		} else if ("INTERVIEW_REFUSE".contains(feedBackEnum)) {
			return context.getResources().getString(R.string.haveinterviewd);
		}
		else if ("INTERVIEW_REFUSE".contains(feedBackEnum)) {
			return context.getResources().getString(R.string.undelivered);
		} else {
			// Any value that no literal contains gives an empty string, so the title becomes
			// blank.
			return "";
		}
	}

	/**
	 * 初始化请求数据(网络请求)
	 */
	private void requestFeedDetail() {
		// The request body is the JSON form of this bean, which carries only the feedback id.
		PositionRequestBean bean = new PositionRequestBean();
		bean.id = feedId;//话述ID

		  //反馈详情数据 请求
		 NetworkManager.getInstance(this).sendRequest(ApiUrls.FEEDBACK_BASE_URL+
				 ApiUrls.FEEDBACK_DETAIL, JsonUtil.toJson(bean), new ResponseListener() {
					
					@Override
					public void onWait() {
						
					}
					
					@Override
					public void onError2(NetworkException e) {
						// A network error shows the error toast, then hides the loading dialog and
						// shows the no-data toast.
						messageHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
						notifyDataNull();
						
					}
					
					@Override
					public void onStart2() {
						// Queued as a message so the loading dialog is opened by the handler
						// rather than inside the listener.
						messageHandler.sendEmptyMessage(MSG_LOADING_SHOW);
						
					}
					
					@Override
					public void onResult2(String json) {
						LogUtil.logInfo("json", "json=" + json);
						 feedDetail = JsonUtil.parseApplyFeedDetail(json);// 反馈详情Bean
						 
						// A null parse result or a code of -1 counts as no data; the toast message
						// is sent without an obj, and the handler shows its text only when obj
						// holds a non-empty string.
						if (feedDetail == null || feedDetail.getCode() == -1) {
							Message msg = messageHandler.obtainMessage();
							msg.what = MSG_SHOW_TOAST;
							messageHandler.sendMessage(msg);
							notifyDataNull();
						} else {//反馈详情数据
							// feedDetail is assigned before this message is sent, so
							// showFeedDetail finds it set when the handler runs.
							messageHandler.sendEmptyMessage(MSG_DETAIL_LOADED);
						}
						
					}
					
					@Override
					public void onComplete() {
						messageHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
						notifyDataNull();
						
					}
					
					// Shared by the error, empty-result and completion callbacks: closes the
					// loading dialog and shows the no-data toast.
					private void notifyDataNull() {
						//提示无数据
						messageHandler.sendEmptyMessage(MSG_LOADING_HIDE);
						messageHandler.sendEmptyMessage(MSG_DATA_NULL);
					}

				});
		
	}

	/**简历反馈用户拒绝
	 *
	 */
	private void showRefuseDialog(){
		// The dialog's listener builds the refuse request from the loaded detail's jid and the
		// chosen reason code.
		RejectReasonDialog dialog = new RejectReasonDialog(this,3);
		dialog.setListener(new RejectReasonDialog.OnReasonSelectedListener(){

			@Override
			public void onReasonSelected(int from, int position, String tag, String strArabic, int selectedReason) {
				//原因9不提交拒绝请求
				if(selectedReason != 9){
					// feedDetail is non-null here, because onClick opens this dialog only after
					// the detail has loaded.
					RequetPareRefuse request = new RequetPareRefuse();
					request.jid = feedDetail.getJid();
					request.reason = selectedReason;
					refuseInvitation(request);
				}
			}
		});
	}



	/**
	 * Created as a field initializer, so it is bound to the looper of the thread that builds the
	 * activity, and all view updates requested by the listeners happen in handleMessage on that
	 * thread.
	 */
	class FeedMessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The loading dialog is closed before the detail is drawn.
			case MSG_DETAIL_LOADED://1.请求数据成功
				closeLoadingDialog();
				showFeedDetail();
				break;
			case MSG_LOADING_SHOW://显示对话框
				showLoadingDialog();
				break;
			case MSG_LOADING_HIDE://关闭对话框
				closeLoadingDialog();
				break;
			case MSG_DATA_NULL:
				ToastFactory.getToast(context,
						getString(R.string.data_null)).show();
				break;
			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
				break;
			case MSG_NETWORK_NULL:
				ToastFactory.getToast(context,
						getString(R.string.network_null)).show();
				break;
			case MSG_SHOW_TOAST:
				String errorMsg = (String) msg.obj;
				if (!TextUtil.isEmpty(errorMsg)) {
					ToastFactory.getToast(context, errorMsg).show();
				}
				break;
				// On accept, the button area is swapped for the status line, and the stamped time
				// is the device's current clock, not a server value.
				case MSG_ACCEPT_SUCCESS:
					//显示已邀约状态
					hasInventLayout.setVisibility(View.VISIBLE);
					inventLayout.setVisibility(View.GONE);
					inventStatusText.setText("您"+context.getResources().getString(R.string.yiyu)+ DateTimeUtils.formatDate(System.currentTimeMillis())+context.getResources().getString(R.string.accept)+"了面试邀请");
					ToastFactory.getToast(ApplayBackFeedUI.this, getString(R.string.pub_apply_success)).show();
					break;
				case MSG_ACCEPT_FAILED:
					ToastFactory.getToast(ApplayBackFeedUI.this, getString(R.string.pub_apply_failed)).show();
					break;
				// Setting isRefused makes onClick ignore later taps on the refuse button.
				case MSG_REFUSE_SUCCESS:
					//显示已拒绝状态
					isRefused = true;
					hasInventLayout.setVisibility(View.VISIBLE);
					inventLayout.setVisibility(View.GONE);
					inventStatusText.setText("您"+context.getResources().getString(R.string.yiyu)+ DateTimeUtils.formatDate(System.currentTimeMillis())+context.getResources().getString(R.string.refuse)+"了面试邀请");
					Toast.makeText(context,getResources().getString(R.string.pub_invent_refuse_success),Toast.LENGTH_SHORT).show();
					break;
				case MSG_REFUSE_FAILED:
					
					Toast.makeText(context,getResources().getString(R.string.pub_invent_refuse_failed),Toast.LENGTH_SHORT).show();
					break;
			default:
				break;
			}
		}
	}

	/**接受邀约
	 *
	 */
	class RequetPare extends BaseRequest {
		/**
		 * Serialized by JsonUtil.toJson into the body of the accept request.
		 */
		String  jid;
	}
	/**拒绝邀约
	 *
	 */

	class RequetPareRefuse extends BaseRequest {
		/**
		 * The refuse body carries the jid together with the reason code chosen in the dialog.
		 */
		String  jid;
		int     reason;
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inventbt:
			// Nothing happens until the detail request has set feedDetail, since the jid comes
			// from it.
			if(feedDetail!=null){
				//接受邀约
				RequetPare request = new RequetPare();
				request.jid = feedDetail.getJid();
				acceptInvitation(request);
			}
			break;
		case R.id.invent_refuse:
			// A refusal is offered only once the detail is loaded and only until a refusal has
			// succeeded.
			if(feedDetail !=null && !isRefused){//未点击拒绝
				showRefuseDialog();
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * Success means a "code" field equal to "0"; getString also turns a numeric 0 into "0", so
	 * {"code":0} succeeds. A missing code or malformed JSON throws JSONException, which is only
	 * logged, so no toast appears.
	 */
	class RefuseResponseListener implements ResponseListener{

		@Override
		public void onResult2(String json) {
			LogUtil.logInfo("json",json);
			try {
				JSONObject jsonobj = new JSONObject(json);
				String code =jsonobj.getString("code");
						if(!TextUtil.isEmpty(code)&&code.equals("0")){//邀约反馈成功
							messageHandler.sendEmptyMessage(MSG_REFUSE_SUCCESS);
						}else{//失败
							messageHandler.sendEmptyMessage(MSG_REFUSE_FAILED);
						}
			} catch (JSONException e) {
				CrashHandler.saveCrashLog(e);
			}
				
		}

		
		
		private void handleFailure() {
			
		}

		@Override
		public void onStart2() {
			
		}

		@Override
		public void onError2(NetworkException e) {
			// A network error reports the same failure toast as a non-zero code.
			messageHandler.sendEmptyMessage(MSG_REFUSE_FAILED);
		}

		@Override
		public void onWait() {
			
		}

		@Override
		public void onComplete() {
			
		}
		
	}
	//拒绝邀约反馈
	private void refuseInvitation(RequetPareRefuse request) {
		 // Posts the refuse request to the invitation service; the result reaches the user only
		 // through RefuseResponseListener's messages.
		 NetworkManager.getInstance(context).sendRequest(ApiUrls.INVITATION_BASE_URL+
				 ApiUrls.INVITATION_REFUSE, JsonUtil.toJson(request), new RefuseResponseListener());
	}
	/**
	 * Mirrors RefuseResponseListener for the accept request, but reports through the accept
	 * message codes.
	 */
	class AcceptResponseListener implements ResponseListener{

		@Override
		public void onResult2(String json) {
			LogUtil.logInfo("json",json);
			try {
				JSONObject jsonobj = new JSONObject(json);
				String code =jsonobj.getString("code");
				if(!TextUtil.isEmpty(code)&&code.equals("0")){//邀约反馈成功
					messageHandler.sendEmptyMessage(MSG_ACCEPT_SUCCESS);
				}else{//失败
					messageHandler.sendEmptyMessage(MSG_ACCEPT_FAILED);
				}
			} catch (JSONException e) {
				CrashHandler.saveCrashLog(e);
			}
				
		}

		
		
		private void handleFailure() {
			
		}

		@Override
		public void onStart2() {
			
		}

		@Override
		public void onError2(NetworkException e) {
			// A network error shows the accept-failed toast.
			messageHandler.sendEmptyMessage(MSG_ACCEPT_FAILED);
			handleFailure();
		}

		@Override
		public void onWait() {
			
		}

		@Override
		public void onComplete() {
			handleFailure();
		}
		
	}
	//接受邀约反馈
	private void acceptInvitation(RequetPare request) {
		 // Posts the accept request; the layout changes only when AcceptResponseListener sends
		 // MSG_ACCEPT_SUCCESS.
		 NetworkManager.getInstance(context).sendRequest(ApiUrls.INVITATION_BASE_URL+
				 ApiUrls.INVITATION_ACCEPT, JsonUtil.toJson(request), new AcceptResponseListener());
	}
	/**
	 * 初始化请求数据 反馈详情
	 */
	public void showFeedDetail() {
		  // The title is set from feedBean's enum before feedDetail is checked, so it is written
		  // even when the detail is null.
		  titleTextView.setText(getFeedBackText(feedBean.getFeedBackEnum()));//标题
		if (feedDetail != null) {
			// The user name is read again into a local that hides the field of the same name.
			DatabaseManager dm = new DatabaseManager(context);
			User user = dm.getUserDao().getCurrentUser();
			String userName = "";
			if (user != null) {
				userName = user.getUserName();
			}
			hrNameText.setText(hrName);
			//内容
			if (!TextUtil.isEmpty(feedDetail.getContent())){
				
				// The server content is preferred; when it is empty, the title passed in the
				// intent is shown after the greeting.
				letterText.setText(userName + "," + context.getResources().getString(R.string.nihao) + " \n\n"
						+ feedDetail.getContent());
			}else{
				letterText.setText(userName + "," + context.getResources().getString(R.string.nihao) + " \n\n"
						+ feedTitle);
				
			}
			//ImageLoader
			imageLoader.displayImage(feedDetail.getSavatar(), hrAvatar,
					imageOptions);
			//hr发送时间
			updateDateText.setText(DateUtil.formatFeedDate(feedDetail.getCreateDate()));

			//邀约时间
			if (feedDetail.getInterTime() > 0){
				// An interview time of zero or less means none was given, and a placeholder text
				// is shown instead.
				timeRefText.setText(DateTimeUtils.formatDateTimeMinute(feedDetail.getInterTime()));
			}else{
				timeRefText.setText(getResources().getString(R.string.recr_detail_no_date));
			}
			if (!TextUtil.isEmpty(feedDetail.getAddress()))
				addressRefText.setText(feedDetail.getAddress());
			else
				addressRefText.setText(getResources().getString(R.string.recr_detail_no_date));
			// Contact and phone views keep their layout text when the detail leaves these fields
			// empty.
			if (!TextUtil.isEmpty(feedDetail.getContact()))
				contactRefText.setText(feedDetail.getContact());
			if (!TextUtil.isEmpty(feedDetail.getTel()))
				mobRefText.setText(feedDetail.getTel());

			// With isShow set, the quoted invitation block is shown and the detail status picks
			// the layout; otherwise all three invitation layouts are hidden.
			if (isShow) {
				appLayout.setVisibility(View.VISIBLE);
				// Status 1 is an accepted invitation, -1 a refused one; any other value means
				// still pending or expired.
				if (feedDetail.getStatus() == 1) {//接受邀约
					inventLayout.setVisibility(View.GONE);
					// The match is made on the resolved display text, so a feedback whose title
					// equals the interview3 string hides the status line as well as the buttons.
					if(getFeedBackText(feedBean.getFeedBackEnum()).equals(context.getString(R.string.interview3))){//面试中显示单独文案
						hasInventLayout.setVisibility(View.GONE);
					}else{
						hasInventLayout.setVisibility(View.VISIBLE);
						// An update time above zero is stamped into the status sentence; otherwise
						// a fixed accepted text is shown.
						if (feedDetail.getUpdateDate() > 0) {
							inventStatusText.setText("您"+context.getResources().getString(R.string.yiyu)+ DateTimeUtils.formatDate(feedDetail.getUpdateDate())+context.getResources().getString(R.string.accept)+"了面试邀请");
						} else
							inventStatusText
									.setText(getResources().getString(R.string.has_invent_yes));
					}
					
				} else if (feedDetail.getStatus() == -1) {//拒绝邀约
					hasInventLayout.setVisibility(View.VISIBLE);
					inventLayout.setVisibility(View.GONE);
					if (feedDetail.getUpdateDate() > 0) {
						inventStatusText.setText("您"+context.getResources().getString(R.string.yiyu)+ DateTimeUtils.formatDate(feedDetail.getUpdateDate())+context.getResources().getString(R.string.refuse)+"了面试邀请");
					} else
						inventStatusText.setText(context.getResources()
								.getString(R.string.refused));
				} else {
					// A pending invitation that has expired shows the out-of-time text in place of
					// the buttons; one that has not expired shows the accept and refuse buttons.
					if (feedDetail.isExpired()) {// 已过期
						inventStatusText.setText(context.getResources()
								.getString(R.string.outoftime));
						inventLayout.setVisibility(View.GONE);
						hasInventLayout.setVisibility(View.VISIBLE);
					} else {
						hasInventLayout.setVisibility(View.GONE);
						inventLayout.setVisibility(View.VISIBLE);
						
					}

				}
			} else {
				appLayout.setVisibility(View.GONE);
				hasInventLayout.setVisibility(View.GONE);
				inventLayout.setVisibility(View.GONE);
			}
			
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages so no listener result updates views after the activity is
		// destroyed.
		if (messageHandler != null)
			messageHandler.removeCallbacksAndMessages(null);
	}
}
