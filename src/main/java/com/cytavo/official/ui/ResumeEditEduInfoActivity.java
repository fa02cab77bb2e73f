/*
 * Edits one education entry of a resume. A caller may pass an existing entry in the Intent, which
 * is copied into requestBean and the views; without one the screen creates a new entry and hides
 * the delete button. Picker dialogs and the school search screen write their choices straight into
 * the shared requestBean, while free-text fields are copied in only by validateInput just before
 * saveEdu posts the bean. Field errors returned by the server appear as per-field tips, which hide
 * again when the user changes that field. Delete asks for confirmation, then posts a delete
 * request, and a response code of 0 from either request closes the screen.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.bean.DataMsgResponseBean;
import com.cytavo.official.bean.ResumeEditDeleteRequestBean;
import com.cytavo.official.bean.ResumeEditEduRequestBean;
import com.cytavo.official.bean.ResumeEditResponseBean;
import com.cytavo.official.bean.ResumeInfoResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.QRcodeHandler;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.datetimepicker.DatePickerDialog;

import java.util.Calendar;

public class ResumeEditEduInfoActivity extends BaseCustomTitleActivity {
	/**
	 * Intent key for a serialized EducationBean; when the extra is absent, eduInfo stays null and
	 * the screen works in create mode.
	 */
	public static final String EXTRA_EDU_INFO = "intent_key_edu_info";

	private ImageView backView;
	private TextView titleView;
	private TextView toPcView;
	private LinearLayout schoolLayout;
	private TextView schoolView;
	private EditText academyEdit;
	private EditText majorEdit;
	private TextView majorTypeView;
	private LinearLayout majorTypeLayout;
	private TextView degreeView;
	private LinearLayout degreeLayout;
	private TextView recruitView;
	private LinearLayout recruitLayout;
	private TextView startDateView;
	private TextView endDateView;
	private TextView majorDescTitleView;
	private EditText majorDescEdit;
	private TextView majorDescCountView;
	private ScrollView scrollView;
	private LinearLayout bottomLayout;
	private TextView deleteView;
	private TextView saveView;
	private TextView schoolTipView;
	private TextView academyTipView;
	private TextView majorTipView;
	private TextView majorTypeTipView;
	private TextView degreeTipView;
	private TextView recruitTipView;
	private TextView dateTipView;
	private TextView majorDescTipView;

	/**
	 * One request object shared by every listener: dictionary picks and dates set it as soon as
	 * they are chosen, text fields only inside validateInput. In create mode its id is never
	 * assigned.
	 */
	private ResumeEditEduRequestBean requestBean = new ResumeEditEduRequestBean();

	/**
	 * Started from toPcView and fed results in onActivityResult; it is created in initViews with
	 * 300 and this activity.
	 */
	private QRcodeHandler qrHandler;
	private ResumeInfoResponseBean.EducationBean eduInfo;

	/**
	 * Request code for SearchSchoolActivity, matched in onActivityResult to read the chosen school
	 * name.
	 */
	public static final int REQUEST_CODE_SCHOOL = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_edit_edu);

		// Order matters: eduInfo must be read before initViews checks it for null, and listeners
		// are bound before filling so that setText on majorDescEdit fires its watcher and the
		// character counter shows the loaded length.
		readEduInfoFromIntent();
		initViews();
		bindListeners();
		fillFieldsFromEduInfo();
	}

	/**
	 * 从 Intent 中取出教育信息
	 */
	private void readEduInfoFromIntent() {
		Intent intent = getIntent();
		// getSerializableExtra returns null when the key is missing, and that null is the
		// create-mode marker used by initViews, fillFieldsFromEduInfo and deleteEdu.
		eduInfo = (ResumeInfoResponseBean.EducationBean) intent.getSerializableExtra(EXTRA_EDU_INFO);
	}

	private void initViews() {
		qrHandler = new QRcodeHandler(300, this);
		backView = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("编辑教育信息");
		toPcView = (TextView) findViewById(R.id.tv_to_pc);
		schoolLayout = (LinearLayout) findViewById(R.id.ll_school);
		schoolView = (TextView) findViewById(R.id.tv_school);
		academyEdit = (EditText) findViewById(R.id.et_academy);
		majorEdit = (EditText) findViewById(R.id.et_major);
		majorTypeView = (TextView) findViewById(R.id.tv_major_type);
		majorTypeLayout = (LinearLayout) findViewById(R.id.ll_major_type);
		degreeView = (TextView) findViewById(R.id.tv_degree);
		degreeLayout = (LinearLayout) findViewById(R.id.ll_degree);
		recruitView = (TextView) findViewById(R.id.tv_recruit);
		recruitLayout = (LinearLayout) findViewById(R.id.ll_recruit);
		startDateView = (TextView) findViewById(R.id.tv_start_date);
		endDateView = (TextView) findViewById(R.id.tv_end_date);
		majorDescTitleView = (TextView) findViewById(R.id.tv_major_desc_title);
		majorDescEdit = (EditText) findViewById(R.id.et_major_desc);
		majorDescCountView = (TextView) findViewById(R.id.tv_major_desc_count);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		deleteView = (TextView) findViewById(R.id.tv_delete);
		saveView = (TextView) findViewById(R.id.tv_save);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		schoolTipView = (TextView) findViewById(R.id.tv_school_tip);
		academyTipView = (TextView) findViewById(R.id.tv_academy_tip);
		majorTipView = (TextView) findViewById(R.id.tv_major_tip);
		majorTypeTipView = (TextView) findViewById(R.id.tv_major_type_tip);
		degreeTipView = (TextView) findViewById(R.id.tv_degree_tip);
		recruitTipView = (TextView) findViewById(R.id.tv_recruit_tip);
		dateTipView = (TextView) findViewById(R.id.tv_date_tip);
		majorDescTipView = (TextView) findViewById(R.id.tv_major_desc_tip);

		// A new entry has nothing to delete, so the button is hidden; deleteEdu also returns early
		// on null.
		if (eduInfo == null) {
			deleteView.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		toPcView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qrHandler.startScan();
			}
		});

		schoolLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SearchSchoolActivity.class);
				intent.putExtra("title", "查找学校名称");
				intent.putExtra("right_title", "确定");
				startActivityForResult(intent, REQUEST_CODE_SCHOOL);
				// The school tip hides as soon as the search opens, even if the user then cancels
				// without picking a school.
				schoolTipView.setVisibility(View.GONE);
			}
		});

		majorTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.createDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext, DictDataManager.DictType.ASSETS_STU_MAJOR);
				dialog.setTitle("专业类别");
				dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
					@Override
					public void onDictItemClick(DictItem dictItem) {
						majorTypeView.setText(dictItem.name);
						// The dictionary id goes into the request and only the name is displayed;
						// when loading, the display name comes from the separate field majorStr.
						requestBean.major = dictItem.id;
						majorTypeTipView.setVisibility(View.GONE);
					}
				});
				dialog.show();
			}
		});

		degreeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.createDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext, DictDataManager.DictType.ASSETS_DEGREE);
				dialog.setTitle("学历");
				dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
					@Override
					public void onDictItemClick(DictItem dictItem) {
						degreeView.setText(dictItem.name);
						requestBean.degree = dictItem.id;
						degreeTipView.setVisibility(View.GONE);
					}
				});
				dialog.show();
			}
		});

		recruitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.createDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext, DictDataManager.DictType.RECRUITMENT);
				dialog.setTitle("是否统招");
				dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
					@Override
					public void onDictItemClick(DictItem dictItem) {
						recruitView.setText(dictItem.name);
						requestBean.isUnify = dictItem.id;
						recruitTipView.setVisibility(View.GONE);
					}
				});
				dialog.show();
			}
		});

		startDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog dialog = new DatePickerDialog(mContext);
				// Only year and month are picked, since day is hidden and the year wheel does not
				// wrap; the picker's raw timeInMillis is stored unchanged as startDate.
				dialog.setDateFormat("yyyy-MM");
				dialog.setYearWrap(false);
				dialog.setDayVisible(false);
				dialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
					@Override
					public void onDateSelected(int year, int month, int day, String formattedText, long timeInMillis) {
						startDateView.setText(formattedText);
						requestBean.startDate = timeInMillis;
						dateTipView.setVisibility(View.GONE);
					}
				});
				dialog.show();
			}
		});

		endDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog dialog = new DatePickerDialog(mContext);
				dialog.setDateFormat("yyyy-MM");
				dialog.setYearWrap(false);
				// Graduation may be set up to five years past the current year; the start picker
				// has no such cap, but validateInput rejects start dates that are not in the past.
				dialog.setMaxYear(Calendar.getInstance().get(Calendar.YEAR) + 5);
				dialog.setDayVisible(false);
				dialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
					@Override
					public void onDateSelected(int year, int month, int day, String formattedText, long timeInMillis) {
						endDateView.setText(formattedText);
						requestBean.endDate = timeInMillis;
						dateTipView.setVisibility(View.GONE);
					}
				});
				dialog.show();
			}
		});

		majorDescEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the current length against 1500; nothing here stops input
				// beyond that length.
				majorDescCountView.setText(s.length() + "/1500字");
			}
		});

		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDelete();
			}
		});

		saveView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// validateInput must run first because it also copies academy, major name and
				// description text into requestBean; saving without it would send stale or null
				// text.
				if (validateInput()) {
					saveEdu();
				}
			}
		});

		// Text-field tips hide on any change, including programmatic setText; tips for picker
		// fields hide in their selection callbacks instead.
		hideErrorOnTextChange(academyEdit, academyTipView);
		hideErrorOnTextChange(majorEdit, majorTipView);
		hideErrorOnTextChange(majorDescEdit, majorDescTipView);
	}

	/**
	 * 用 eduInfo 中的数据填充页面字段
	 */
	void fillFieldsFromEduInfo() {
		// In create mode requestBean keeps its defaults and every view stays empty.
		if (eduInfo == null) {
			return;
		}

		// Ids and codes go into the request, while the views show the separate display-name fields
		// majorStr, degreeName and isUnifyName.
		requestBean.id = eduInfo.eid;
		requestBean.schoolName = eduInfo.schoolName;
		requestBean.college = eduInfo.college;
		requestBean.major = eduInfo.major;
		requestBean.majorName = eduInfo.majorName;
		requestBean.majorDescr = eduInfo.majorDescr;
		requestBean.degree = eduInfo.degree;
		requestBean.startDate = eduInfo.startDate;
		requestBean.endDate = eduInfo.endDate;
		requestBean.isUnify = eduInfo.isUnify;

		schoolView.setText(eduInfo.schoolName);
		academyEdit.setText(eduInfo.college);
		majorEdit.setText(eduInfo.majorName);
		majorTypeView.setText(eduInfo.majorStr);
		degreeView.setText(eduInfo.degreeName);
		recruitView.setText(eduInfo.isUnifyName);

		// A null start or end date leaves the view blank, so validateInput then treats that date
		// as a missing required field.
		if (eduInfo.startDate != null) {
			String startDateStr = DateTimeUtils.formatDateWithPattern(mContext, eduInfo.startDate, "yyyy-MM");
			startDateView.setText(startDateStr);
		}

		if (eduInfo.endDate != null) {
			String endDateStr = DateTimeUtils.formatDateWithPattern(mContext, eduInfo.endDate, "yyyy-MM");
			endDateView.setText(endDateStr);
		}

		majorDescEdit.setText(eduInfo.majorDescr);
	}

	/**
	 * Turns the hint text of the six required fields to the warning colour; academy and
	 * description are optional and are not included.
	 */
	void applyRequiredHints() {
		setHintColor(schoolView, majorEdit, majorTypeView, degreeView, startDateView, endDateView);
	}

	void setHintColor(TextView... views) {
		int warnColor = getResources().getColor(R.color.text_warn);
		for (TextView view : views) {
			view.setHintTextColor(warnColor);
		}
	}

	/**
	 * Posts a delete request with type 0 and the entry's eid; a response code of 0 closes the
	 * screen, otherwise the server's message is toasted when one is present.
	 */
	private void deleteEdu() {
		if (eduInfo == null) {
			return;
		}
		showLoadingDialog();
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		ResumeEditDeleteRequestBean deleteRequestBean = new ResumeEditDeleteRequestBean();
		deleteRequestBean.type = 0;
		deleteRequestBean.id = eduInfo.eid;
		RequestManager.getInstance().postRequest(ApiUrls.DELETE_RESUME_ITEM, deleteRequestBean, DataMsgResponseBean.class, options, mContext, new HttpCallback() {
			@Override
			public void onSuccess(Object t) {
				handleDeleteResponse((DataMsgResponseBean) t);
			}

			public void handleDeleteResponse(DataMsgResponseBean dataMsgResponseBean) {
				// A null response, or a failure with null data, shows no extra toast here.
				if (dataMsgResponseBean != null && dataMsgResponseBean.code == 0) {
					finish();
				} else if (dataMsgResponseBean != null && dataMsgResponseBean.data != null) {
					ToastFactory.showToast(mContext, dataMsgResponseBean.data.msg);
				}
			}

			@Override
			public void onFailed(String message) {
				super.onFailed(message);
				// Transport failure shows the generic system-error string in addition to the
				// superclass handling.
				ToastFactory.getToast(mContext, getString(R.string.system_error)).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the loading dialog that was opened before the request was posted.
				closeLoadingDialog();
			}
		});
	}

	private void saveEdu() {
		showLoadingDialog();
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		// Sends the whole shared requestBean; for a new entry its id is unset, and for an edit it
		// carries eduInfo.eid.
		RequestManager.getInstance().postRequest(ApiUrls.SAVE_EDUCATION, requestBean, ResumeEditResponseBean.class, options, mContext, new HttpCallback() {
			@Override
			public void onSuccess(Object t) {
				handleSaveResponse((ResumeEditResponseBean) t);
			}

			public void handleSaveResponse(ResumeEditResponseBean responseBean) {
				if (responseBean != null) {
					if (responseBean.code == 0) {
						finish();
					} else {
						// A nonzero code gives a generic failure toast, then one tip for each
						// entry in errorParam whose field name showFieldError recognises.
						ToastFactory.showToast(mContext, "保存失败");

						if (responseBean.data != null && responseBean.data.errorParam != null && !responseBean.data.errorParam.isEmpty()) {
							for (ResumeEditResponseBean.ErrorParam errorParam : responseBean.data.errorParam) {
								showFieldError(errorParam.errorField, errorParam.msg);
							}
						}
					}
				}
			}

			@Override
			public void onFailed(String message) {
				super.onFailed(message);
				ToastFactory.getToast(mContext, getString(R.string.system_error)).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				closeLoadingDialog();
			}
		});
	}

	private boolean validateInput() {
		// Required fields are checked by their displayed text rather than by requestBean, so a
		// value loaded from eduInfo counts as filled even if its display name is empty.
		if (TextUtil.isEmpty(schoolView.getText().toString()) || TextUtil.isEmpty(majorEdit.getText().toString())
				|| TextUtil.isEmpty(majorTypeView.getText().toString()) || TextUtil.isEmpty(degreeView.getText().toString())
				|| TextUtil.isEmpty(startDateView.getText().toString()) || TextUtil.isEmpty(endDateView.getText().toString())) {
			ToastFactory.showToast(mContext, "请填写所有必填项");
			applyRequiredHints();
			return false;
		}

		// The comparison uses >=, so a start equal to the current millisecond is also rejected,
		// and checks stop at the first failing rule.
		if (requestBean.startDate >= System.currentTimeMillis()) {
			ToastFactory.showToast(mContext, "入学时间不能晚于当前时间");
			return false;
		}

		// Equal start and end times fail too, so picking the same month for both is rejected.
		if (requestBean.startDate >= requestBean.endDate) {
			ToastFactory.showToast(mContext, "入学时间不能晚于毕业时间");
			return false;
		}

		// Empty text is sent as null rather than as an empty string; these three fields are
		// optional, so null is allowed here.
		requestBean.college = (academyEdit.getText().length() == 0 ? null : academyEdit.getText().toString());
		requestBean.majorName = (majorEdit.getText().length() == 0 ? null : majorEdit.getText().toString());
		requestBean.majorDescr = (majorDescEdit.getText().length() == 0 ? null : majorDescEdit.getText().toString());

		return true;
	}

	private void confirmDelete() {
		final CustomDialog dialog = new CustomDialog(mContext);
		dialog.setMessage("确定删除?");
		// The positive button is labelled cancel and only dismisses; the negative button, labelled
		// ok, dismisses and then runs deleteEdu.
		dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
		dialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteEdu();
            }
        });
		dialog.show();
	}

	private void showFieldError(String errorField, String msg) {
		// Only these field names show a tip; any other errorField is ignored. Both date fields
		// share dateTipView.
		switch (errorField) {
			case "schoolName":
				schoolTipView.setVisibility(View.VISIBLE);
				schoolTipView.setText(msg);
				break;
			case "college":
				academyTipView.setVisibility(View.VISIBLE);
				academyTipView.setText(msg);
				break;
			case "majorName":
				majorTipView.setVisibility(View.VISIBLE);
				majorTipView.setText(msg);
				break;
			case "major":
				majorTypeTipView.setVisibility(View.VISIBLE);
				majorTypeTipView.setText(msg);
				break;
			case "degree":
				degreeTipView.setVisibility(View.VISIBLE);
				degreeTipView.setText(msg);
				break;
			case "isUnify":
				recruitTipView.setVisibility(View.VISIBLE);
				recruitTipView.setText(msg);
				break;
			case "startDate":
			case "endDate":
				dateTipView.setVisibility(View.VISIBLE);
				dateTipView.setText(msg);
				break;
			case "majorDescr":
				majorDescTipView.setVisibility(View.VISIBLE);
				majorDescTipView.setText(msg);
				break;
		}
	}

	/**
	 * Attaches a watcher that hides tipView after every edit of editText, so a server error tip
	 * lasts only until the field is touched.
	 */
	private void hideErrorOnTextChange(EditText editText, final TextView tipView) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				tipView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored entirely, including any scan result.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_SCHOOL:
					if (data != null) {
						// The search screen returns the school name as a string extra; a null
						// extra keeps the previous school.
						String school = data.getStringExtra("schoolsearchbean");
						if (school != null) {
							schoolView.setText(school);
							requestBean.schoolName = school;
						}
					}
					break;
			}

			// Every OK result is passed to qrHandler together with its request code, including the
			// school-search result handled above.
			qrHandler.handleScanResult(data, requestCode);
		}
	}
}
