/*
 * Shows and edits the automatic resume filter settings for one job, identified by the sequence
 * number passed in the intent. On create it binds the views and requests the job's filter info.
 * The callback stores the response in jobInfo and fills in the text and the three switches. The
 * save button and the back-press check both read jobInfo, so neither does anything until a load
 * has produced data. Saving goes through a confirmation dialog, then posts the current switch
 * positions and closes the page with RESULT_OK when the server returns code 0.
 */
package com.cytavo.official.chat.candidate.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.CandidateApi;
import com.cytavo.official.chat.candidate.bean.request.AutoFilterJobInfoRequestBean;
import com.cytavo.official.chat.candidate.bean.request.SaveAutoFilterSettingRequestBean;
import com.cytavo.official.chat.candidate.bean.response.AutoFilterJobInfoResponseBean;
import com.cytavo.official.chat.extra.BaseCustomTitleActivity;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.SlipButton;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动过滤条件设置页
 */
public class AutoFilterSetActivity extends BaseCustomTitleActivity {

	/** 职位Id */
	public static final String INTENT_KEY_JOB_SEQ = "INTENT_KEY_JOB_SEQ";

	/**
	 * Defaults to 0 when the intent has no extra, and is sent unchanged in both the load and save
	 * requests.
	 */
	private int jobSeq;

	/**
	 * Null until the load succeeds. The load callback assigns the whole response, even one with a
	 * non-zero code.
	 */
	private AutoFilterJobInfoResponseBean jobInfo;

	private LinearLayout contentLayout;

	private TextView positionNameText;

	private TextView positionDescText;

	private SlipButton degreeSlipButton;

	private SlipButton workYearSlipButton;

	private SlipButton citySlipButton;

	private TextView degreeText;

	private TextView workYearText;

	private TextView cityText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.djb_activity_auto_filter_set, "设置过滤条件");
		initViews();
		bindListeners();
		// Order matters: initViews reads jobSeq and binds the views that the load callback writes
		// to, so it must run first.
		loadJobInfo();
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		jobSeq = getIntent().getIntExtra(INTENT_KEY_JOB_SEQ, 0);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content_view);
		positionNameText = (TextView) findViewById(R.id.tv_position_name);
		positionDescText = (TextView) findViewById(R.id.tv_position_desc);
		degreeText = (TextView) findViewById(R.id.tv_degree);
		workYearText = (TextView) findViewById(R.id.tv_work_year);
		cityText = (TextView) findViewById(R.id.tv_city);
		degreeSlipButton = (SlipButton) findViewById(R.id.slb_degree);
		workYearSlipButton = (SlipButton) findViewById(R.id.slb_work_year);
		citySlipButton = (SlipButton) findViewById(R.id.slb_city);
		titleRightText.setText("保存");
		titleRightText.setVisibility(View.VISIBLE);
		// Kept hidden so the switches' default states never show before a response arrives.
		contentLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		titleRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before the load finishes, or after a load without data, is ignored with no
				// message.
				if (jobInfo != null && jobInfo.data != null) {
					// A setting of 2 only shows a toast. Any other value opens the confirmation
					// dialog, and the request is sent only when that dialog is confirmed.
					if (jobInfo.data.setting == 2) {
						ToastFactory.showToast(mContext, "每个职位一天只能设置一次");
					} else {
						showSaveSuccessDialog();
					}
				}
			}
		});
	}

	/**
	 * 加载职位信息
	 */
	private void loadJobInfo() {
		// Closed again in onFinish, whichever way the request ends.
		showLoadingDialog();
		AutoFilterJobInfoRequestBean request = new AutoFilterJobInfoRequestBean();
		request.jobSeq = jobSeq;
		CandidateApi.getAutoFilterJobInfo(mContext, request,
				new HttpCallback() {
					@Override
					public void onSuccess(Object object) {
						bindJobInfo((AutoFilterJobInfoResponseBean) object);
					}

					public void bindJobInfo(AutoFilterJobInfoResponseBean response) {
						// Revealed before the code check, so a non-zero code shows the page with
						// its default, empty values.
						contentLayout.setVisibility(View.VISIBLE);
						// Stored before the code check, so a response with a non-zero code but
						// non-null data still enables saving and the unsaved-change check.
						jobInfo = response;
						if (response != null && response.code == 0
								&& response.data != null) {
							positionNameText.setText(response.data.jobName);
							// Job types 1, 3 and 4 each get their own right-hand badge. Any other
							// value, for example 2, clears the drawable.
							if (response.data.jobType == 1) {
								positionNameText
										.setCompoundDrawablesWithIntrinsicBounds(
												0,
												0,
												R.drawable.bg_full_time,
												0);
							} else if (response.data.jobType == 3) {
								positionNameText
										.setCompoundDrawablesWithIntrinsicBounds(
												0,
												0,
												R.drawable.bg_internship,
												0);
							} else if (response.data.jobType == 4) {
								positionNameText
										.setCompoundDrawablesWithIntrinsicBounds(
												0,
												0,
												R.drawable.bg_part_time,
												0);
							} else {
								positionNameText
										.setCompoundDrawablesWithIntrinsicBounds(
												0, 0, 0, 0);
							}

							// Joined in a fixed order: salary, city, then experience, for example
							// "A | B | C". TextUtils.join appends a null entry as the text "null".
							List<String> descList = new ArrayList<String>();
							descList.add(response.data.salary);
							descList.add(response.data.city);
							descList.add(response.data.workExperience);
							positionDescText.setText(TextUtils.join(" | ",
									descList));

							degreeText.setText(response.data.degree);
							workYearText
									.setText(response.data.workExperience);
							cityText.setText(response.data.city);
							degreeSlipButton
									.setChecked(response.data.degreeIsCheck);
							workYearSlipButton
									.setChecked(response.data.workExperienceIsCheck);
							citySlipButton
									.setChecked(response.data.cityIsCheck);

							// The hidden flags only make a switch invisible, keeping its space in
							// the layout. Its value is still compared on back press and still sent
							// on save.
							if (response.data.degreeIsHidden) {
								//学历隐藏
								degreeSlipButton.setVisibility(View.INVISIBLE);
							}
							if (response.data.workExperienceIsHidden) {
								//经验隐藏
								workYearSlipButton.setVisibility(View.INVISIBLE);
							}
							if (response.data.cityIsHidden) {
								//地点隐藏
								citySlipButton.setVisibility(View.INVISIBLE);
							}
						}
					}

					@Override
					public void onFinish() {
						closeLoadingDialog();
					}

					@Override
					public void onNoNet() {
						ToastFactory.showToast(mContext, "网络不可用，请检查网络");
					}

					@Override
					public void onFailed(String errorMsg) {
						ToastFactory.showToast(mContext, TextUtils.isEmpty(errorMsg) ? "加载失败" : errorMsg);
					}
				});
	}

	/**
	 * @return 当前开关状态是否与已保存的设置不同
	 */
	private boolean hasUnsavedChanges() {
		// With no loaded data this returns false, so back press leaves at once.
		if (jobInfo != null && jobInfo.data != null) {
			// Each switch counts as changed when its NowChoose disagrees with the loaded flag. For
			// example, degreeIsCheck true with NowChoose 0 gives true. A NowChoose other than 0 or
			// 1 never counts as a change.
			if ((degreeSlipButton.NowChoose == 1 && !jobInfo.data.degreeIsCheck)
					|| (degreeSlipButton.NowChoose == 0 && jobInfo.data.degreeIsCheck)) {
				return true;
			}
			if ((workYearSlipButton.NowChoose == 1 && !jobInfo.data.workExperienceIsCheck)
					|| (workYearSlipButton.NowChoose == 0 && jobInfo.data.workExperienceIsCheck)) {
				return true;
			}
			if ((citySlipButton.NowChoose == 1 && !jobInfo.data.cityIsCheck)
					|| (citySlipButton.NowChoose == 0 && jobInfo.data.cityIsCheck)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 保存设置
	 */
	private void saveSetting() {
		showLoadingDialog();
		SaveAutoFilterSettingRequestBean request = new SaveAutoFilterSettingRequestBean();
		request.jobSeq = jobSeq;
		// The switch positions are sent as the raw NowChoose ints, not as booleans.
		request.degreeIsCheck = degreeSlipButton.NowChoose;
		request.cityIsCheck = citySlipButton.NowChoose;
		request.workExperienceIsCheck = workYearSlipButton.NowChoose;
		CandidateApi.saveAutoFilterSetting(mContext, request,
				new HttpCallback() {
					@Override
					public void onSuccess(Object object) {
						// The cast throws if the callback delivers an object that is not a
						// BaseResponse.
						handleSaveResponse((BaseResponse) object);
					}

					public void handleSaveResponse(BaseResponse response) {
						// Only code 0 returns RESULT_OK and closes the page. Other codes leave the
						// page open without a message; failures and no-network show a toast.
						if (response != null && response.code == 0) {
							setResult(RESULT_OK);
							finish();
						}
					}

					@Override
					public void onFinish() {
						closeLoadingDialog();
					}

					@Override
					public void onNoNet() {
						ToastFactory.showToast(mContext, "网络不可用，保存失败");
					}

					@Override
					public void onFailed(String errorMsg) {
						ToastFactory.showToast(mContext, TextUtils.isEmpty(errorMsg) ? "保存失败" : errorMsg);
					}
				});
	}

	/**
	 * 显示退出确认弹框
	 */
	private void showExitDialog() {
		// Any exception while building or showing the dialog is logged and swallowed, so the back
		// press then has no visible effect.
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle("提示");
			dialog.setMessage("您的更改尚未保存，是否离开？");
			dialog.setPositiveButton("离开", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Calls finish directly, so leaving does not go through onBackPressed again.
					finish();
				}
			});
			dialog.setNegativeButton("取消", new View.OnClickListener() {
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
	 * 显示保存成功弹框
	 */
	private void showSaveSuccessDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle("设置成功");
			dialog.setMessage("系统将自动把新收到的不符合条件的简历自动过滤到该列表");
			dialog.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Dismisses first, then starts the save, which shows its own loading dialog.
					saveSetting();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	@Override
	public void onBackPressed() {
		// Back press asks for confirmation only when a switch differs from the loaded settings.
		if (hasUnsavedChanges()) {
			showExitDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
