/*
 * Shows a company's profile (scale, nature, website, city and HTML introduction) and a footer for
 * joining or leaving the company's talent pool. Requests go through requestSender with this
 * fragment as requester. Replies come back as EventBus events, and each onEventMainThread overload
 * ignores events whose requesterClass is not this class. The host CompanyIndexUI provides the corp
 * id and the talent-pool state. The fragment writes a new state back to the host and posts
 * CorpRenCaiEvent so other code can react.
 */
package com.cytavo.official.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.bean.CompanyIndexBeanNew;
import com.cytavo.official.bean.CorpInfoRequestBean;
import com.cytavo.official.bean.CorpIntroduceResponseBean;
import com.cytavo.official.bean.CorpOpenTalentEvent;
import com.cytavo.official.bean.CorpRenCaiEvent;
import com.cytavo.official.bean.CorpZxResposeBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.dialogs.TalentPoolJoinedDialog;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.util.TextUtil;

import de.greenrobot.event.EventBus;

/**
 * 公司首页-简介界面
 *
 */
public class CorpIntroduceFragment extends ScrollViewFragment implements
		View.OnClickListener {

	/** 规模 */
	private TextView scaleText;

	/**
	 * Shows the response's qualityName.
	 */
	private TextView characterText;

	/** 网站 */
	private TextView websiteText;

	/** 城市 */
	private TextView cityText;

	/** 简介 */
	private TextView introduceText;

	/**
	 * Join button (btn_pub), shown when the pool is open and the user is not in it.
	 */
	private LinearLayout inviteButton;

	/**
	 * Leave button (btn_pub1), shown when the pool is open and the user is in it.
	 */
	private LinearLayout manageButton;

	private View talentFooterView;

	private TextView chatText;

	/**
	 * 1 when the user is in this company's talent pool, per the host or the latest
	 * CorpOpenTalentEvent.
	 */
	private int inTalentLib;

	/**
	 * 1 when the company's talent pool is open; any other value hides both buttons.
	 */
	private int openTalentLib;

	/**
	 * Company info from the host; its name is shown in the join dialog.
	 */
	private CompanyIndexBeanNew companyIndex;

	private TalentPoolJoinedDialog shareDialog;

	private CorpRenCaiEvent renCaiEvent;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.layout_corp_introduce);
		initViews();
	}

	@Override
	protected void loadData() {
		CorpInfoRequestBean infoBean = new CorpInfoRequestBean();
		infoBean.corpId = ((CompanyIndexUI) getActivity()).getCorpId();
		requestSender.sendRequest(ApiUrls.BASE_URL+ApiUrls.CORP_INTRODUCE,
				infoBean, CorpIntroduceResponseBean.class, this, null);
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		scrollView=(ScrollView)findView(R.id.corp_scrollview);
		scaleText = (TextView) findView(R.id.scale_tv);
		characterText = (TextView) findView(R.id.character_tv);
		websiteText = (TextView) findView(R.id.website_tv);
		cityText = (TextView) findView(R.id.city_tv);
		introduceText = (TextView) findView(R.id.introduce_tv);

	}

	/**
	 * 设置界面
	 */
	public void onEventMainThread(CorpIntroduceResponseBean introduceResponseBean) {
		// Responses started by other classes share this event type and are skipped.
		if(introduceResponseBean == null || introduceResponseBean.requestParams.requesterClass!=getClass()){
			return;
		}
		scaleText.setText(introduceResponseBean.scaleName);

		characterText.setText(introduceResponseBean.qualityName);
		// An empty city or website shows the placeholder "暂无" in its place.
		if (TextUtil.isEmpty(introduceResponseBean.cityName)) {
			cityText.setText("暂无");
		} else {
			cityText.setText(introduceResponseBean.cityName);
		}

		if (TextUtil.isEmpty(introduceResponseBean.websites)) {
			websiteText.setText("暂无");
		} else {
			websiteText.setText(introduceResponseBean.websites);
		}
		// The introduction is read as HTML; an empty one leaves the view unchanged.
		if (!TextUtils.isEmpty(introduceResponseBean.introduction)) {
			introduceText.setText(Html.fromHtml(introduceResponseBean.introduction));
		}
	}

	@Override
	public void onEventMainThread(RequestStateEvent event){
		if(event.requestParams == null || event.requestParams.requesterClass != getClass()){
			return;
		}
		// State 0 shows the loading view, and states 1 and 2 hide it.
		switch (event.state){
			case 0:
				showLoadingView();
				break;
			case 1:
			case 2:
				hideLoadingView();
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View createFooterView() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		talentFooterView = inflater.inflate(R.layout.btn_talent, null);
		inviteButton = (LinearLayout) talentFooterView
				.findViewById(R.id.btn_pub);
		manageButton = (LinearLayout) talentFooterView
				.findViewById(R.id.btn_pub1);
		chatText = (TextView) talentFooterView.findViewById(R.id.tv_chat);
		inTalentLib = ((CompanyIndexUI) getActivity()).getTalentLibState();
		openTalentLib = ((CompanyIndexUI) getActivity())
				.getCorpOpenTalentState();
		companyIndex = ((CompanyIndexUI) getActivity()).getCompanyInfo();
		// openTalentLib 1 with inTalentLib 1 shows only the leave button, and openTalentLib 1
		// alone shows only join. Any other openTalentLib hides both.
		if (openTalentLib == 1) {
			if (inTalentLib == 1) {
				manageButton.setVisibility(View.VISIBLE);
				inviteButton.setVisibility(View.GONE);
			} else {
				manageButton.setVisibility(View.GONE);
				inviteButton.setVisibility(View.VISIBLE);
			}
		} else {
			inviteButton.setVisibility(View.GONE);
			manageButton.setVisibility(View.GONE);
		}

		inviteButton.setOnClickListener(this);
		manageButton.setOnClickListener(this);
		return talentFooterView;
	}

	public void onEventMainThread(CorpOpenTalentEvent event) {
		// An event that arrives before createFooterView has made the buttons is ignored.
		if (inviteButton != null && manageButton != null) {
			openTalentLib = event.isCorpOpenTalentLib;
			inTalentLib = event.isInTalentLib;
			companyIndex = ((CompanyIndexUI) getActivity()).getCompanyInfo();
			if (openTalentLib == 1) {
				if (inTalentLib == 1) {
					manageButton.setVisibility(View.VISIBLE);
					inviteButton.setVisibility(View.GONE);
				} else {
					manageButton.setVisibility(View.GONE);
					inviteButton.setVisibility(View.VISIBLE);
				}
			} else {
				inviteButton.setVisibility(View.GONE);
				manageButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pub:
			requestInvite();
			break;
		case R.id.btn_pub1:
			requestTalentApply();
			break;
		default:
			break;
		}
	}

	/** 请求-申请加入人才库 **/
	private void requestInvite() {
		CorpInfoRequestBean infoBean = new CorpInfoRequestBean();
		infoBean.corpId = ((CompanyIndexUI) getActivity()).getCorpId();
		requestSender.sendRequest(ApiUrls.TALENT_LIB_JOIN, infoBean,
				CorpZxResposeBean.class, this, null);
	}

	/** 请求-退出人才库 **/
	private void requestTalentApply() {
		CorpInfoRequestBean infoBean = new CorpInfoRequestBean();
		infoBean.corpId = ((CompanyIndexUI) getActivity()).getCorpId();
		requestSender.sendRequest(ApiUrls.TALENT_LIB_QUIT, infoBean,
				BaseResponse.class, this, null);
	}

	public void onEventMainThread(CorpZxResposeBean bean){
		if(bean ==null || bean.requestParams.requesterClass != getClass()){
			return;
		}
		// Only a successful join reply (code 0) updates the state, swaps the buttons and opens the
		// dialog.
		if(ApiUrls.TALENT_LIB_JOIN.equals(bean.requestParams.url)){
			if (bean.code == 0) {
				hideLoadingView();
				inTalentLib = 1;
				((CompanyIndexUI) getActivity()).setTalentLibState(1);
				manageButton.setVisibility(View.VISIBLE);
				inviteButton.setVisibility(View.GONE);
				// companyIndex was read in createFooterView, or on the CorpOpenTalentEvent of data that came later.
				shareDialog = new TalentPoolJoinedDialog(getActivity(),companyIndex.getName(), bean.data.qrcodeUrl,
						bean.data.item1, bean.data.item2);
				// Closing with the button or cancelling the dialog both post CorpRenCaiEvent with
				// flag 1.
				shareDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (shareDialog != null) {
							shareDialog.dismiss();
						}
						renCaiEvent = null;
						renCaiEvent = new CorpRenCaiEvent();
						renCaiEvent.flag = 1;
						EventBus.getDefault().post(renCaiEvent);
					}
				});
				shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						renCaiEvent = null;
						renCaiEvent = new CorpRenCaiEvent();
						renCaiEvent.flag = 1;
						EventBus.getDefault().post(renCaiEvent);
					}
				});
				shareDialog.show();
			}
		}
	}

	/**
	 * Only a successful reply to the leave request (code 0) records state 0 in the host, posts
	 * CorpRenCaiEvent with flag 2 and shows the join button again.
	 */
	public void onEventMainThread(BaseResponse baseResponse) {
		if(baseResponse==null || baseResponse.requestParams.requesterClass != getClass()){
			return;
		}
		if(ApiUrls.TALENT_LIB_QUIT.equals(baseResponse.requestParams.url)){
			if (baseResponse.code == 0) {
				hideLoadingView();
				inTalentLib = 0;
				((CompanyIndexUI) getActivity()).setTalentLibState(0);
				renCaiEvent = null;
				renCaiEvent = new CorpRenCaiEvent();
				renCaiEvent.flag = 2;
				EventBus.getDefault().post(renCaiEvent);
				inviteButton.setVisibility(View.VISIBLE);
				manageButton.setVisibility(View.GONE);
			}
		}
	}

}
