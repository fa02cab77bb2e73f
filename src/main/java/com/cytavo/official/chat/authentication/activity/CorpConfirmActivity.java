/*
 * Shows the company details taken from a LicenceCheck passed in the intent, as read-only text.
 * Pressing next leaves the next step to AuthFlow, which loads the auth progress and navigates from
 * it.
 */
package com.cytavo.official.chat.authentication.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.AuthFlow;
import com.cytavo.official.chat.authentication.bean.response.LicenceCheckResp;
import com.cytavo.official.chat.base.BaseTitleActivity;

public class CorpConfirmActivity extends BaseTitleActivity {
	@BindView(R.id.tv_corp_confirm_full_name)
	TextView mTvFullName;
	@BindView(R.id.tv_corp_confirm_name)
	TextView mTvName;
	@BindView(R.id.tv_corp_confirm_industry)
	TextView mTvIndustry;
	@BindView(R.id.tv_confirm_corp_scale)
	TextView mTvCorpScale;
	@BindView(R.id.tv_confirm_corp_nature)
	TextView mTvNature;
	@BindView(R.id.tv_corp_confirm_address)
	TextView mTvAddress;
	@BindView(R.id.tv_corp_confirm_intro)
	TextView mTvIntro;
	@BindView(R.id.btn_next)
	Button btnNext;
	
	private LicenceCheckResp.LicenceCheck licenceCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_confirm_confirm);
		if (getIntent() != null) {
			// Read before ButterKnife.bind, but used only after binding, in bindCorpInfo.
			licenceCheck = (LicenceCheckResp.LicenceCheck) getIntent().getSerializableExtra("intent_licence_check");
		}
		// Must follow setContentLayout, so the bound views exist.
		ButterKnife.bind(this);
		titleView.initWhiteTitle(this, "公司信息");
		
		bindCorpInfo();
	}

	private void bindCorpInfo() {
		// Without the extra every field keeps its layout text, and the next button still works.
		if(licenceCheck == null){
			return;
		}
		mTvFullName.setText(licenceCheck.getCorpName());
		mTvName.setText(licenceCheck.getCorpAlias());
		mTvIndustry.setText(licenceCheck.getCorpIndustryStr());
		mTvCorpScale.setText(licenceCheck.getCorpScaleStr());
		mTvNature.setText(licenceCheck.getCorpQualityStr());
		mTvAddress.setText(licenceCheck.getCorpAddress());
		mTvIntro.setText(licenceCheck.getCorpIntro());
	}

	/**
	 * The navigation does not depend on licenceCheck; AuthFlow fetches the current progress
	 * itself.
	 */
	@OnClick(R.id.btn_next) public void onViewClicked() {
		AuthFlow.loadProgressAndNavigate(CorpConfirmActivity.this);
	}
}
