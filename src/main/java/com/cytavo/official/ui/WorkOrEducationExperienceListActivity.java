/*
 * Shows the work or education entries of a resume, taken from the intent, and lets the user add,
 * edit or delete them. The "which" extra, "work" or "edu", picks the title, the list extra, the
 * add text and the editor screen, and every later branch checks it again. A delete is posted to
 * the server, and only on success is the row removed and a profile-change broadcast sent. New or
 * edited entries return through onActivityResult and are merged into the same list the adapter
 * shows.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.adapters.WorkOrEducationAdapter;
import com.cytavo.official.bean.WorkAndEdu;
import com.cytavo.official.cache.DeleteListener2;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.ToastFactory;

import java.util.List;

/**
 * 工作/教育经历列表
 * 
 */
public class WorkOrEducationExperienceListActivity extends BaseCustomTitleActivity {
	private RelativeLayout errorLayout;
	private LinearLayout addExperienceLayout;
	private TextView addNewText;
	private TextView noExpHintText;
	private ListView listView;
	/**
	 * The same list object is passed to the adapter; it stays null when "which" is neither "work"
	 * nor "edu".
	 */
	private List<WorkAndEdu> experienceList;
	private String experienceType;
	private WorkOrEducationAdapter experienceAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_or_education_list, "工作经历");

		// Must run before initViews, which reads experienceType and experienceList.
		loadArguments();
		initViews();
		bindListeners();
	}

	private void loadArguments() {
		Intent intent = getIntent();
		experienceType = intent.getStringExtra("which");
		if ("work".equals(experienceType)) {
			setTitle("工作经历");
			experienceList = (List<WorkAndEdu>) intent.getSerializableExtra("workExperienceList");
		} else if ("edu".equals(experienceType)) {
			setTitle("教育经历");
			experienceList = (List<WorkAndEdu>) intent.getSerializableExtra("educationList");
		}
	}
	
	private void initViews() {
		errorLayout = (RelativeLayout) findViewById(R.id.load_error_layout);
		addExperienceLayout = (LinearLayout) findViewById(R.id.ll_add_new_experience);
		addNewText = (TextView) findViewById(R.id.tv_add_new);
		if ("work".equals(experienceType)) {
			addNewText.setText("添加工作经历");
		} else if ("edu".equals(experienceType)) {
			addNewText.setText("添加教育经历");
		}
		noExpHintText = (TextView) findViewById(R.id.tv_no_exp_hint);
		
		listView = (ListView) findViewById(R.id.work_or_education_list);
		experienceAdapter = new WorkOrEducationAdapter(mContext, experienceList, experienceType);
		listView.setAdapter(experienceAdapter);
		experienceAdapter.setDeleteListener(new DeleteListener2() {
			@Override
			public void onDelete(WorkAndEdu bean, int position, int flag) {
				// A flag of 1 from the adapter means education; any other value is treated as
				// work.
				deleteExperience(bean, position, flag);
			}
		});
	}

	private void bindListeners() {
		// 添加新的经历
		addExperienceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("work".equals(experienceType)) {
					Intent intent = new Intent();
					intent.putExtra("profileOrResumeType", 0);
					intent.setClass(mContext, WorkExperienceEditUI.class);
					// onActivityResult does not check the request code, only RESULT_OK and
					// non-null data.
					startActivityForResult(intent, 1);
				} else if ("edu".equals(experienceType)) {
					Intent intent = new Intent();
					intent.putExtra("profileOrResumeType", 0);
					intent.setClass(mContext, EducationInfoEditUI.class);
					startActivityForResult(intent, 1);
				}
			}
		});
	}
	
	/**
	 * Copies the row's id into educationId or workId, depending on the flag, and sets
	 * operationType to 1 for delete. The bean itself is the request body. The position captured at
	 * tap time is the index removed on success.
	 */
	private void deleteExperience(final WorkAndEdu bean, final int position, int flag) {
		String url ;
		if(flag == 1){
			url = ApiUrls.DELETE_EDUCATION;//1;教育经历
			bean.educationId = bean.id;//教育经历id
			bean.operationType = 1;//删除
		}else{
			url = ApiUrls.DELETE_WORK;//工作经历
			bean.workId = bean.id;//工作经历id
			bean.operationType = 1;//删除
		}
		
		showLoadingDialog();
		RequestOptions options = new RequestOptions();
		options.showToast = false;
		RequestManager.getInstance().postRequest(url, bean, BaseResponse.class, options, this,
				new HttpCallback<BaseResponse>() {

					@Override
					public void onSuccess(BaseResponse response) {
						closeLoadingDialog();
						if (response != null) {
							if (response.code == 0) {
								ToastFactory.showToast(mContext, "删除成功");
								experienceList.remove(position);
								// Removing the last entry hides the list and shows the empty hint
								// in the error layout instead.
								if (experienceList.size() == 0) {
									if ("work".equals(experienceType)) {
										noExpHintText.setText(R.string.no_work_exp_hint);
									} else if ("edu".equals(experienceType)) {
										noExpHintText.setText(R.string.no_edu_exp_hint);
									}
									listView.setVisibility(View.GONE);
									errorLayout.setVisibility(View.VISIBLE);
								}
								experienceAdapter.notifyDataSetChanged();
								Intent intent = new Intent();
								// Lets any receiver registered for this action know that profile
								// data changed.
								intent.setAction("change_profileinfo_Send");
								sendBroadcast(intent);
							} else if (response.code == -10) {
								ToastFactory.showToast(mContext, getResources().getString(R.string.del_type_id_toast));
							} else {
								ToastFactory.showToast(mContext, getResources().getString(R.string.system_error));
							}
						}
					}

					@Override
					public void onFailed(String error) {
						closeLoadingDialog();
						ToastFactory.showToast(mContext, error);
					}

					@Override
					public void onNoNet() {
						closeLoadingDialog();
						ToastFactory.showToast(mContext, getResources().getString(R.string.no_network_tip));
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == Activity.RESULT_OK && data != null) {
			int clickIndex = data.getIntExtra("clickIndex", -1);
			WorkAndEdu workOrEdu = (WorkAndEdu) data.getSerializableExtra("WorkAndEdu");
			data.getIntExtra("experienceId", -1);
			String corpLogo = data.getStringExtra("corpLogo");
			// clickIndex -1 means a new entry, which is inserted at the top. Otherwise fields are
			// copied onto the existing object in place, so clickIndex 2 updates the third row and
			// keeps its id.
			if (clickIndex != -1) { // 编辑工作经历或者教育经历
				WorkAndEdu beforeExperience = experienceList.get(clickIndex);
				beforeExperience.startDate = workOrEdu.startDate;
				beforeExperience.endDate = workOrEdu.endDate;
				if ("work".equals(experienceType)) {
					beforeExperience.position = workOrEdu.position;
					beforeExperience.corpName = workOrEdu.corpName;
					beforeExperience.descr = workOrEdu.descr;
					beforeExperience.jobKindName = workOrEdu.jobKindName;
					beforeExperience.jobKind = workOrEdu.jobKind;
					// The logo comes from its own extra rather than from the returned entry.
					beforeExperience.corpLogo = corpLogo;
				} else if ("edu".equals(experienceType)) {
					beforeExperience.schoolName = workOrEdu.schoolName;
					beforeExperience.majorName = workOrEdu.majorName;
					beforeExperience.degreeName = workOrEdu.degreeName;
					beforeExperience.majorDesrc = workOrEdu.majorDesrc;
				}
			} else { // 新添加的工作经历或者教育经历
				experienceList.add(0, workOrEdu);
			}
			// Both branches are set so that a list hidden after deleting the last entry is shown
			// again once an entry is added.
			if (experienceList.size() == 0) {
				if ("work".equals(experienceType)) {
					noExpHintText.setText(R.string.no_work_exp_hint);
				} else if ("edu".equals(experienceType)) {
					noExpHintText.setText(R.string.no_edu_exp_hint);
				}
				listView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
			}
			experienceAdapter.notifyDataSetChanged();
		}
	}
}
