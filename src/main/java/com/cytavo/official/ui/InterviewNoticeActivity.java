/*
 * Shows the details of one interview invitation and lets the user accept it or refuse it with one
 * of four reasons. onCreate reads the sendType, applyId, positionId, company and time extras, and
 * then requestInterview fetches the detail. The ApplyFeedDetailBean handler fills the views and,
 * while the application is still unmarked, marks it and broadcasts a feed update. Accept and
 * refuse both post a request that carries positionId as jid, and the BaseResponse handler tells
 * the two replies apart by URL. It then swaps the button row for a status label. Each event
 * handler ignores events whose callerClass is not this class, and RequestStateEvent states 1 and 2
 * close the loading dialog that each request opens.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.bean.ApplyFeedDetailBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.common.BroadcastActions;
import com.cytavo.official.dialogs.CommonButtonDialog;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 面试邀约
 */
public class InterviewNoticeActivity extends BaseCustomTitleActivity implements
		View.OnClickListener {

	/**
	 * 是否是面试通知
	 */
	private int sendType;
	private ImageView logoView;
	private TextView hrNameView;
	private TextView corpView;
	private TextView messageView;
	private TextView timeView;
	private TextView placeView;
	private TextView contactView;
	private TextView telView;
	private TextView statusView;
	private FrameLayout rejectLayout;
	private FrameLayout dropLayout;
	private Button rejectButton;
	private Button dropButton;
	private FrameLayout btnLayout;
	private LinearLayout btnLinearLayout;
	/**
	 * Key into feedStore, used to check and record whether this application has been marked.
	 */
	private String applyId;
	private String positionId;
	private String company;
	private String interviewTime;
	/**
	 * Per-application flag store; getApplyBack returning -1 is the only case that triggers marking
	 * and the broadcast.
	 */
	private AppPreferences feedStore;
	private DatabaseManager accountManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 1 when the extra is absent, so only an explicit 0 gets the notice title and
		// hidden buttons.
		sendType = getIntent().getIntExtra("sendType", 1);
		if (sendType == 0) {
			setContentView(R.layout.layout_interviewnotice, "面试通知");
		} else {
			setContentView(R.layout.layout_interviewnotice, "面试邀约");
		}
		// Created before any response arrives because the detail handler reads the current user's
		// name from it.
		accountManager = new DatabaseManager(this);
		initViews();
		feedStore = AppPreferences.getInstance(this);
		applyId = getIntent().getStringExtra("applyId");
		positionId = getIntent().getStringExtra("positionId");
		company = getIntent().getStringExtra("company");
		interviewTime = getIntent().getStringExtra("time");
		requestInterview(positionId);
	}

	private void initViews() {
		logoView = (ImageView) findViewById(R.id.interview_detail_logo);
		hrNameView = (TextView) findViewById(R.id.interview_detail_hrname);
		corpView = (TextView) findViewById(R.id.interview_detail_corp);
		messageView = (TextView) findViewById(R.id.interview_detail_message);
		timeView = (TextView) findViewById(R.id.interview_detail_time);
		placeView = (TextView) findViewById(R.id.interview_detail_place);
		contactView = (TextView) findViewById(R.id.interview_detail_contact);
		telView = (TextView) findViewById(R.id.interview_detail_tel);
		rejectLayout = (FrameLayout) findViewById(R.id.interview_detail_reject);
		dropLayout = (FrameLayout) findViewById(R.id.interview_detail_drop);
		rejectButton = (Button) findViewById(R.id.interview_detail_reject_btn);
		dropButton = (Button) findViewById(R.id.interview_detail_drop_btn);
		btnLayout = (FrameLayout) findViewById(R.id.interview_detail_btn_fl);
		btnLinearLayout = (LinearLayout) findViewById(R.id.interview_detail_btn_ll);
		statusView = (TextView) findViewById(R.id.apply_status);
		rejectButton.setOnClickListener(this);
		dropButton.setOnClickListener(this);
		// With sendType 0 the whole button frame is gone, so accept and refuse cannot be reached
		// from this screen.
		if (sendType == 0) {
			btnLayout.setVisibility(View.GONE);
		} else {
			btnLayout.setVisibility(View.VISIBLE);
		}
	}

	private void requestInterview(String jid) {
		showLoadingDialog();
		InterviewNoticeRequest request = new InterviewNoticeRequest();
		request.jid = jid;
		// The result arrives later in onEventMainThread(ApplyFeedDetailBean), which uses it only
		// if requestParams.callerClass matches this class.
		mHttpExecutor.execute(ApiUrls.INTERVIEW_DETAIL_BASE + ApiUrls.INTERVIEW_DETAIL_PATH, request,
				ApplyFeedDetailBean.class, this, null);
	}

	public void onEventMainThread(ApplyFeedDetailBean response) {
		if (response == null || response.requestParams == null) {
			return;
		}
		// Events of the same type posted for other callers reach this handler too; this check
		// drops them.
		if (this.getClass() != response.requestParams.callerClass) {
			return;
		}
		// Marks the application and broadcasts only when the stored value is -1, so feed listeners
		// refresh only while it is still unmarked.
		if (feedStore.getApplyBack(applyId) == -1) {
			feedStore.markApplyBack(applyId);
			sendBroadcast(new Intent(BroadcastActions.ACTION_APPLY_FEED_UPDATED));
		}
		// Every fallback is ic_avatar, so a missing, empty or failing avatar URL still shows the
		// default picture.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_avatar)
				.showImageForEmptyUri(R.drawable.ic_avatar)
				.showImageOnFail(R.drawable.ic_avatar).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.build();
		ImageLoader.getInstance().displayImage(response.getHrAvatar(),
				logoView, options);
		if (!TextUtil.isEmpty(response.getHrName())) {
			hrNameView.setText(response.getHrName() + "向你发出面试邀请");
		}
		// Company name comes from the launching intent, not from the response.
		if (!TextUtil.isEmpty(company)) {
			corpView.setText(company);
		}
		if (!TextUtil.isEmpty(response.getContent())) {
			String name = accountManager.getUserDao().getCurrentUser().getUserName();
			messageView.setText(name + ",你好" + "\n\n        "
					+ response.getContent());
		}
		// The interview date is formatted to minute precision; an empty result leaves the time
		// view as it was.
		String time = DateTimeUtils
				.formatDateTimeMinute(response.getInterDate());
		if (!TextUtil.isEmpty(time)) {
			timeView.setText("时间:" + time);
		}

		if (!TextUtil.isEmpty(response.getAddress())) {
			placeView.setText("地点:" + response.getAddress());
		}
		if (!TextUtil.isEmpty(response.getContact())) {
			contactView.setText("联系人:" + response.getContact());
		}
		if (!TextUtil.isEmpty(response.getTel())) {
			telView.setText("联系方式:" + response.getTel());
		}
		// Both checks run in order, so if both flags are true the refused label, set last, is what
		// stays shown.
		if (response.isAccept()) {
			statusView.setVisibility(View.VISIBLE);
			btnLinearLayout.setVisibility(View.GONE);
			statusView.setText("已接受");
		}
		if (response.isRefused()) {
			statusView.setVisibility(View.VISIBLE);
			btnLinearLayout.setVisibility(View.GONE);
			statusView.setText("已拒绝");
		}
	}

	/**
	 * Body of the detail request; jid is filled with positionId.
	 */
	class InterviewNoticeRequest extends BaseRequest {

		String jid;

		public InterviewNoticeRequest() {
		}
	}

	/**
	 * Despite its name, this request is posted to the accept path by acceptInterview.
	 */
	class RequestReject extends BaseRequest {

		String jid;

		public RequestReject() {
		}
	}

	/**
	 * reason holds 0 to 3, matching dialog buttons one to four.
	 */
	class RequestRefuse extends BaseRequest {

		String jid;
		int reason;

		public RequestRefuse() {
		}
	}

	private void acceptInterview(String jid) {
		showLoadingDialog();
		RequestReject request = new RequestReject();
		request.jid = jid;
		// This URL must stay identical to the one compared in onEventMainThread(BaseResponse), or
		// a successful accept never updates the status.
		mHttpExecutor.execute(ApiUrls.INTERVIEW_REPLY_BASE + ApiUrls.INTERVIEW_ACCEPT_PATH, request,
				BaseResponse.class, this, null);
	}

	private void refuseInterview(String jid, int reason) {
		showLoadingDialog();
		RequestRefuse request = new RequestRefuse();
		request.jid = jid;
		request.reason = reason;
		// Same string as the refuse check in the BaseResponse handler; both must change together.
		mHttpExecutor.execute(ApiUrls.INTERVIEW_REPLY_BASE + ApiUrls.INTERVIEW_REFUSE_PATH, request,
				BaseResponse.class, this, null);
	}

	public void onEventMainThread(BaseResponse response) {
		if (response == null || response.requestParams == null) {
			return;
		}
		if (this.getClass() != response.requestParams.callerClass) {
			return;
		}
		// Both replies arrive as BaseResponse, so the request URL is the only way to tell refuse
		// from accept.
		if ((ApiUrls.INTERVIEW_REPLY_BASE + ApiUrls.INTERVIEW_REFUSE_PATH).equals(response.requestParams.url)) {
			// Only code 0 switches to the status label; any other code leaves the buttons visible
			// with no message.
			if (response.code == 0) {
				statusView.setVisibility(View.VISIBLE);
				btnLinearLayout.setVisibility(View.GONE);
				statusView.setText("已拒绝");
			}
		}
		if ((ApiUrls.INTERVIEW_REPLY_BASE + ApiUrls.INTERVIEW_ACCEPT_PATH).equals(response.requestParams.url)) {
			if (response.code == 0) {
				statusView.setVisibility(View.VISIBLE);
				btnLinearLayout.setVisibility(View.GONE);
				statusView.setText("已接受");
			}
		}
	}

	public void onEventMainThread(RequestStateEvent event) {
		if (event.requestParams == null || event.requestParams.callerClass != this.getClass()) {
			return;
		}
		// States 1 and 2 close the dialog that the request opened; any other state leaves it open.
		switch (event.state) {
		case 1:
		case 2:
			closeLoadingDialog();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.interview_detail_reject_btn:
			// The button with id interview_detail_reject_btn sends the accept request.
			acceptInterview(String.valueOf(positionId));
			break;
		case R.id.interview_detail_drop_btn:
			showRefuseDialog();
			break;
		default:

			break;
		}
	}

	private void showRefuseDialog() {
		CommonButtonDialog cdl = new CommonButtonDialog(this,
				R.style.RefuseReasonDialog);
		// Buttons one to four send reasons 0 to 3, for example button three sends 2; cancel sends
		// nothing and the buttons stay.
		cdl.show(new CommonButtonDialog.ButtonListener() {
			@Override
			public void onButtonOne() {
				refuseInterview(String.valueOf(positionId), 0);
			}

			@Override
			public void onButtonTwo() {
				refuseInterview(String.valueOf(positionId), 1);
			}

			@Override
			public void onButtonThree() {
				refuseInterview(String.valueOf(positionId), 2);
			}

			@Override
			public void onButtonFour() {
				refuseInterview(String.valueOf(positionId), 3);
			}

			@Override
			public void onButtonCancel() {
			}
		});
	}
}
