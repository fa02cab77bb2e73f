/*
 * Adds or edits one work-experience record and sends it to the server. An optional WorkAndEdu from
 * the launching Intent selects the mode: none means add (operationType 0), while a record fills
 * the form and its current values become the baseline for change detection. Field watchers,
 * pickers and dialogs keep the inherited Done button enabled only while an edit differs from that
 * baseline. Network callbacks only set fields and post message codes to the shared handler. That
 * handler shows the loading dialog, toasts and company suggestions, and after a save it
 * broadcasts, posts an EventBus event and returns the record to the caller.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.StringListAdapter;
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.bean.CorpByNameBean;
import com.cytavo.official.bean.Degree;
import com.cytavo.official.bean.SearchCorpNameResponseBean;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.bean.WorkAndEdu;
import com.cytavo.official.bean.WorkExperienceEditResponseBean;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.common.AppConstants;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.eventbus.ExperinceChangedEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.HttpHelper;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DatePickListener2;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.EditTextHelper;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.SlipButton;
import com.cytavo.official.widget.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener for the labels, date fields and back button. The inherited Done
 * button (addDefine) gets its own listener in initViews.
 */
public class WorkExperienceEditUI extends BaseCustomTitleActivity
		implements View.OnClickListener {

	/**
	 * Handled by the handler: upload success does nothing, and upload error toasts msg.obj, or a
	 * default text when that is empty.
	 */
	private static final int msgUploadSuccess = 2005;
	private static final int msgUploadError = 2006;

	/**
	 * Codes for the handler's switch. Only the int values matter, and they must stay distinct from
	 * every other code in that switch.
	 */
	protected static final int msgShowLoading = 4001;
	protected static final int msgRegisterSuccess = 4002;
	protected static final int msgSaveSuccess = 4012;
	protected static final int msgShowError = 4003;
	protected static final int msgHideLoading = 4004;
	protected static final int msgReserved = 4005;
	protected static final int msgShowToast = 4006;
	/**
	 * Posted by the company search callbacks, to fill or empty the suggestion dropdown.
	 */
	private static final int msgShowCorpList = 4007;
	private static final int msgClearCorpList = 4008;
	private View emptyView;
	private ScrollView scrollRoot;

	private TextView jobTypeView;
	private TextView companyText;
	private AutoCompleteTextView companyInput;
	private TextView positionText;
	private EditText positionInput;
	private TextView startTimeView;
	private TextView endTimeView;
	private EditText descriptionInput;
	private TextView wordCountView;
	private SlipButton syncSwitch;
	private LinearLayout backButton;

	/**
	 * The initial* fields hold what was shown when the form opened. isFormUnchanged compares the
	 * live form against them.
	 */
	private String jobTypeName = "";
	private long initialStartDate = 0L;
	private long initialEndDate = 0L;
	private String initialStartText = "";
	private String initialEndText = "";
	/**
	 * Millis picked for the start and end of the job. buildWorkAndEdu sends these values as they
	 * are.
	 */
	private long startDate = 0L;
	private long endDate = 0L;
	private Degree initialPositionLevel = new Degree();
	private Degree positionLevel = new Degree();
	private int lastIndex = -1;
	private int endYear = 0;
	private int endMonth = 0;
	/**
	 * 0 means add. Any other value means an existing record is being changed, and that enables the
	 * Done-state checks in the watchers.
	 */
	private int operationType = 0;
	/**
	 * From the "profileOrResumeType" extra. 0 selects the profile broadcast action after a save,
	 * and any other value selects the resume action.
	 */
	private int sourceType = 0;
	private int jobKind;
	/**
	 * Set by the sync switch and copied into sync2Resume on each build. It stays false unless the
	 * switch reports 1.
	 */
	private boolean syncToResume;
	private LoadingDialog loadingDialog;
	private DatePickerDialog datePickerDialog;
	/**
	 * Returned unchanged in the result Intent, so the caller can match the result to the row that
	 * opened this screen.
	 */
	private int clickIndex = -1;
	private Context context;
	private InputMethodManager inputMethodManager;
	private DatabaseManager userManager;
	private WorkAndEdu workAndEdu;
	Calendar calendar = Calendar.getInstance();
	/**
	 * Character cap shared by the description length filter, the input-limit helpers and the
	 * remaining-count label.
	 */
	private int maxWordCount = 400;
	/**
	 * Set just before an update is submitted. From then on isFormUnchanged returns false, so Done
	 * stays enabled and back prompts to save.
	 */
	private boolean dirty = false;

	/**
	 * Filled from a successful save response before msgSaveSuccess is posted. The handler then
	 * reads them.
	 */
	private int workId;

	private String corpLogoUrl;

	/**
	 * Written by the search callback and read by msgShowCorpList on the handler.
	 */
	private String[] corpNameSuggestions;

	private StringListAdapter<String> corpAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before initData. initData uses the views it binds, and it re-enables
		// Done in add mode after initViews has disabled it; the reverse order would fail on
		// unbound views and leave Done disabled.
		setContentView(R.layout.layout_workexperience_edit,
				getString(R.string.user_info_gzjl));
		context = this;
		userManager = new DatabaseManager(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume smoothly scrolls the form to y = 20.
		scrollRoot.smoothScrollTo(0, 20);
	}

	private void initData() {
		// A null extra means a new record. operationType then stays 0, and no baseline is filled.
		workAndEdu = (WorkAndEdu) getIntent().getSerializableExtra(
				"usereducationinfo");
		sourceType = getIntent().getIntExtra("profileOrResumeType", 0);
		clickIndex = getIntent().getIntExtra("clickIndex", -1);
		if (workAndEdu != null) {
			operationType = workAndEdu.operationType;
			jobKind = workAndEdu.jobKind;
			// The record's id is copied into workId, because buildWorkAndEdu reads workId from
			// this field when it builds an update.
			workAndEdu.workId = workAndEdu.id;
		} else {
			operationType = 0;
		}
		// Add mode has no baseline to compare against, so Done is enabled at once. In update mode
		// it stays disabled until a watcher sees a difference. Mode 1 keeps the layout's title.
		switch (operationType) {
		case 0:
			this.setTitle(context.getResources().getString(
					R.string.add_user_info_gzjl));
			addDefine.setTextColor(getResources().getColor(R.color.white));
			addDefine.setClickable(true);
			break;
		case 2:
			this.setTitle(context.getResources().getString(
					R.string.update_user_info_gzjl));
			break;
		default:
			break;
		}
		// The adapter starts empty. Only the handler changes its items, when search results or
		// clear messages arrive.
		List<String> emptyList = new ArrayList<String>();
		emptyList.clear();
		corpAdapter = new StringListAdapter<String>(context,
				android.R.layout.simple_dropdown_item_1line, emptyList);

		companyInput.setAdapter(corpAdapter);
		companyInput.setOnItemClickListener(corpAdapter);
		// Touching a non-empty company field reopens the dropdown only when suggestions exist.
		// Returning false lets normal focus and cursor handling go on.
		companyInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (companyInput.getText().length() != 0
						&& corpAdapter.getCount() != 0) {
					companyInput.showDropDown();
				}
				return false;
			}
		});

		if (workAndEdu != null) {
			fillFormFromEdu();
		}
	}

	/**
	 * Reads the AppConstants.COMPANY_FILE text through TextUtil.splitLines and returns one entry
	 * per line.
	 */
	private String[] loadDictArray() {

		String education = AppConstants.COMPANY_FILE;
		return TextUtil.splitLines(context, education);

	}

	/**
	 * Copies the record into the views and records the baseline. It expects corpName and position
	 * to be non-null, since both are trimmed here.
	 */
	private void fillFormFromEdu() {
		jobKind = workAndEdu.jobKind;
		jobTypeName = DictDataManager.getItemName(context,
				DictDataManager.DictType.JOB_TYPE3, workAndEdu.jobKind);
		jobTypeView.setText(jobTypeName);
		// The starting and current position levels get the same id, so the level comparison in
		// isFormUnchanged holds until a new level is picked.
		initialPositionLevel.setId(workAndEdu.positionExperience);
		initialPositionLevel.setName(DictDataManager.getItemName(context,
				DictDataManager.DictType.POSITION_LEVEL,
				workAndEdu.positionExperience));
		positionLevel.setName(DictDataManager.getItemName(context,
				DictDataManager.DictType.POSITION_LEVEL,
				workAndEdu.positionExperience));
		positionLevel.setId(workAndEdu.positionExperience);
		companyInput.setText(workAndEdu.corpName);
		companyInput.setSelection(workAndEdu.corpName.trim().length());
		companyText.setText(workAndEdu.corpName);
		positionInput.setText(workAndEdu.position);
		positionInput.setSelection(workAndEdu.position.trim().length());
		positionText.setText(workAndEdu.position);

		initialStartDate = workAndEdu.startDate;
		initialEndDate = workAndEdu.endDate;
		startDate = workAndEdu.startDate;
		endDate = workAndEdu.endDate;

		// splitYearMonth is read as [year, month]. A zero in either part leaves the label blank
		// instead of showing a partial date.
		int[] startYearMonth = DateUtil.splitYearMonth(workAndEdu.startDate);
		startYear = startYearMonth[0];
		startMonth = startYearMonth[1];

		int[] endYearMonth = DateUtil.splitYearMonth(workAndEdu.endDate);
		endYear = endYearMonth[0];
		endMonth = endYearMonth[1];

		if (startYear != 0 && startMonth != 0) {
			startTimeView.setText(startYear
					+ getString(R.string.reg_time_to_school_year) + startMonth
					+ getString(R.string.reg_time_to_school_month));
		}
		// The baseline text is captured after formatting, so isFormUnchanged compares two strings
		// built the same way.
		initialStartText = startTimeView.getText().toString();
		if (endYear != 0 && endMonth != 0) {
			// Year 2030 is shown as the date_now string instead of a year and month, which matches
			// what the end picker writes for that year.
			if (endYear == 2030) {
				endTimeView.setText(getString(R.string.date_now));
			} else {
				endTimeView.setText(endYear
						+ getString(R.string.reg_time_to_school_year)
						+ endMonth
						+ getString(R.string.reg_time_to_school_month));
			}
		}
		initialEndText = endTimeView.getText().toString();

		if (!TextUtil.isEmpty(workAndEdu.descr)) {
			descriptionInput.setText(workAndEdu.descr.trim());
			descriptionInput.setSelection(workAndEdu.descr.trim().length());
		}

	}

	/**
	 * Binds the views and installs every listener. The three field watchers and the pickers share
	 * the same rule for toggling Done.
	 */
	private void initViews() {
		scrollRoot = (ScrollView) findViewById(R.id.root_view);
		emptyView = findViewById(R.id.view_empty);

		backButton = (LinearLayout) findViewById(R.id.btnBack);
		addDefine.setText("完成");
		addDefine.setVisibility(View.VISIBLE);
		addDefine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Network type 0 is handled as offline: it shows the network_null toast and sends
				// nothing.
				if (HttpHelper.getNetworkType(context) == 0) {
					ToastFactory.getToast(context,
							getString(R.string.network_null)).show();
				} else {

					if (operationType == 0) {
						if (validateForm()) {
							// The built record is stored back in the field, so the save-success
							// handler returns that same object in the result Intent.
							workAndEdu = buildWorkAndEdu(workAndEdu);
							submitWorkExperience(workAndEdu);
						}

					} else {
						// In edit mode, an unchanged form closes without a request. A changed form
						// is validated, marked dirty and then submitted.
						if (isFormUnchanged()) {
							finish();
						} else {
							if (validateForm()) {
								dirty = true;
								submitWorkExperience(buildWorkAndEdu(workAndEdu));
							}
						}

					}
				}
			}
		});
		// Done starts disabled. initData re-enables it for add mode.
		addDefine.setTextColor(getResources().getColor(R.color.white_50));
		addDefine.setClickable(false);

		jobTypeView = (TextView) findViewById(R.id.tv_jobtype);
		companyText = (TextView) findViewById(R.id.tv_company);
		positionText = (TextView) findViewById(R.id.tv_position);
		companyInput = (AutoCompleteTextView) findViewById(R.id.search_text);
		companyInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		positionInput = (EditText) findViewById(R.id.edtPositiontName);
		descriptionInput = (EditText) findViewById(R.id.work_miaoshu);
		// The length filter stops input beyond maxWordCount characters, including pasted text.
		descriptionInput
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						maxWordCount) });
		startTimeView = (TextView) findViewById(R.id.edtTimeToSchool);
		endTimeView = (TextView) findViewById(R.id.endTimeToSchool);
		syncSwitch = (SlipButton) findViewById(R.id.btn_sync2resume);
		// Only 1 and 0 change syncToResume. Any other check value leaves it as it was.
		syncSwitch.SetOnChangedListener(1, new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(int id, int check) {
				if (check == 1) {
					syncToResume = true;
				} else if (check == 0) {
					syncToResume = false;
				}
			}
		});
		wordCountView = (TextView) findViewById(R.id.tv_words_number);

		companyText.setOnClickListener(this);
		positionText.setOnClickListener(this);
		jobTypeView.setOnClickListener(this);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		positionInput.setOnClickListener(this);
		backButton.setOnClickListener(this);

		descriptionInput.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void afterTextChanged(Editable s) {

				// In edit mode, every description change re-checks the whole form against the
				// baseline and sets Done's colour and clickability to match.
				if (operationType != 0) {
					if (isFormUnchanged()) {
						addDefine
								.setTextColor(getResources().getColor(
										R.color.white_50));
						addDefine.setClickable(false);
					} else {
						addDefine
								.setTextColor(getResources().getColor(
										R.color.white));
						addDefine.setClickable(true);
					}
				}

				// Newlines are replaced in place with spaces, one character for one, so the length
				// and the loop index stay valid. Each replace makes the Editable call
				// afterTextChanged again. For example, "a\nb" becomes "a b".
				for (int i = 0; i < s.toString().length(); i++) {
					if (s.charAt(i) == '\n') {
						s.replace(i, i + 1, " ");
					}
				}
				// The counter shows characters left after trimming. For example, "  hi " has a
				// trimmed length of 2, so it shows 400 - 2 = 398.
				updateWordCount(s.toString().trim().length());
			}
		});

		// Position edits only affect Done's state. The label copy shown before editing is not
		// updated here.
		positionInput.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void afterTextChanged(Editable s) {

				if (operationType != 0) {
					if (isFormUnchanged()) {
						addDefine
								.setTextColor(getResources().getColor(
										R.color.white_50));
						addDefine.setClickable(false);
					} else {
						addDefine
								.setTextColor(getResources().getColor(
										R.color.white));
						addDefine.setClickable(true);
					}
				}
			}
		});

		// The description helper also gets the counter view. The company and position helpers get
		// none.
		EditTextHelper.attachInputLimit(context, companyInput, null,
				maxWordCount);

		EditTextHelper.attachInputLimit(context, positionInput, null,
				maxWordCount);
		EditTextHelper.attachInputLimit(context, descriptionInput,
				wordCountView, maxWordCount);

		companyInput.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			// In edit mode, Done's state is updated first. Then a company search runs for this
			// change.
			public void afterTextChanged(Editable s) {

				if (operationType != 0) {
					if (isFormUnchanged()) {
						addDefine
								.setTextColor(getResources().getColor(
										R.color.white_50));
						addDefine.setClickable(false);
					} else {
						addDefine
								.setTextColor(getResources().getColor(
										R.color.white));
						addDefine.setClickable(true);
					}
				}

				if (s != null) {
					s.toString().replace(" ", "");
					// The keyword is the trimmed text plus one trailing space, passed through
					// normalizeKeyword. A search request is sent for each change whose normalized
					// keyword is non-empty, so fast typing can send several in a row.
					String keyword = EditTextHelper.normalizeKeyword(s
							.toString().trim() + " ");
					if (keyword.length() > 0) {
						CorpByNameBean corpByNameBean = new CorpByNameBean();
						corpByNameBean.keyWord = keyword;
						searchCorpName(corpByNameBean);
					}
				}
			}
		});
	}

	/**
	 * Shows maxWordCount minus the given length. A length above the cap would show a negative
	 * number.
	 */
	private void updateWordCount(int userinputlength) {
		wordCountView.setText(String.valueOf(maxWordCount - userinputlength));
	}

	/**
	 * The && chain checks in order and stops at the first failure, so only the checks up to and
	 * including the failing one run. The order is job type, company, position, start, then end
	 * dates.
	 */
	protected boolean validateForm() {
		long currentTime = System.currentTimeMillis();
		boolean ret = (TextUtil
				.verifyJobKind(context, jobTypeView.getText().toString()))
				&& (TextUtil.verifyCorpName(context, companyInput.getText()
				.toString()))
				&& (TextUtil.verifyJobName(context, positionInput
				.getText().toString()))
				&& (TextUtil.verifyAfterStartTime(context, currentTime,
				startDate))
				&& (TextUtil.verifyTakeInDate(context, startTimeView
				.getText().toString(), startDate))
				&& (TextUtil.verifyLeaveDate(context, endTimeView.getText()
				.toString(), endDate))
				&& (checkWorkTime(context, startDate, endDate))
				&& (TextUtil.verifyAfterTime(context, currentTime, endDate));
		if (!ret) {
			return ret;
		} else {

			// The description is optional. An empty description skips verifyDescription, and the
			// result is decided by the checks above.
			if (TextUtil.isEmpty(descriptionInput.getText().toString())) {
				return ret;
			} else {
				boolean descriptionValid = TextUtil.verifyDescription(context,
						"work", descriptionInput.getText().toString());
				return ret && descriptionValid;
			}
		}
	}

	/**
	 * Fails only when the leave time is earlier than the start time, and then shows a toast. Equal
	 * times pass; for example, a start and end in the same month give equal millis, and that is
	 * accepted.
	 */
	public static boolean checkWorkTime(Context mContext, long take_in_time,
										long leave_work_time) {
		boolean isOK = true;
		if (leave_work_time < take_in_time) {
			ToastFactory.showToast(mContext, mContext
					.getString(R.string.check_work_time_error2));
			isOK = false;
		}

		return isOK;
	}

	/**
	 * Sends the record as JSON through requestGet to the edit URL. A response with code 0 triggers
	 * msgSaveSuccess, any other or unparsed response shows the system_error toast, and a parse
	 * exception is only logged.
	 */
	public void submitWorkExperience(final WorkAndEdu workEducation) {

		String url = ApiUrls.WORK_EXPERIENCE_EDIT_URL;
		NetworkManager manager = NetworkManager.getInstance(this);
		String json = JsonUtil.toJson(workEducation);
		manager.requestGet(url, json, null, new ResponseListener() {

			@Override
			public void onError2(NetworkException error) {
				handler.obtainMessage(msgShowError,
						getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onResult2(String result) {
				try {
					WorkExperienceEditResponseBean workExperienceEditResponseBean = JsonUtil
							.parseWorkExperienceEdit(result);
					if (workExperienceEditResponseBean != null
							&& workExperienceEditResponseBean.code == 0) {
						workId = workExperienceEditResponseBean.getWid();
						corpLogoUrl = workExperienceEditResponseBean
								.getCorpLogo();
						// workId and corpLogoUrl are set before the message is posted, so the
						// handler reads the new values.
						handler.obtainMessage(msgSaveSuccess).sendToTarget();
					} else {
						try {
							handler.obtainMessage(msgShowError,
									getString(R.string.system_error))
									.sendToTarget();
						} catch (Exception ex) {
						}
					}
				} catch (Exception ex) {
					CrashHandler.saveCrashLog(ex);
				}

			}

			@Override
			public void onStart2() {
				// The loading dialog opens on start with the submitting text and closes on onWait.
				handler.obtainMessage(msgShowLoading,
						getString(R.string.dlg_msg_submiting)).sendToTarget();
			}

			@Override
			public void onWait() {
				handler.sendEmptyMessage(msgHideLoading);
			}

			@Override
			public void onComplete() {
				// onComplete shows the network_null text as an error toast.
				handler.obtainMessage(msgShowError,
						getString(R.string.network_null)).sendToTarget();
			}
		});
	}

	/**
	 * Looks up company names for a keyword and posts either msgShowCorpList with
	 * corpNameSuggestions filled, or msgClearCorpList. A failure, a non-zero code, null data and
	 * an empty list all clear the list.
	 */
	private void searchCorpName(CorpByNameBean corpByNameBean) {
		String url = ApiUrls.CORP_SEARCH_BASE_URL
				+ ApiUrls.CORP_SEARCH_PATH;
		NetworkManager manager = NetworkManager.getInstance(this);
		String json = JsonUtil.toJson(corpByNameBean);
		manager.requestGet(url, json, null, new ResponseListener() {

			@Override
			public void onError2(NetworkException error) {
				handler.obtainMessage(msgClearCorpList).sendToTarget();
			}

			@Override
			public void onResult2(String result) {

				SearchCorpNameResponseBean searchCorpNameResponseBean = null;
				try {
					searchCorpNameResponseBean = JsonUtil.getGson().fromJson(
							result, SearchCorpNameResponseBean.class);
				} catch (Exception ex) {
					CrashHandler.saveCrashLog(ex);
				}
				try {
					if (searchCorpNameResponseBean != null
							&& searchCorpNameResponseBean.getCode() == 0) {
						// Names are joined with CRLF and then split back into an array. Java's
						// split drops trailing empty parts, so for names "A" and "B", "A\r\nB\r\n"
						// gives ["A", "B"]. A name that itself contains CRLF would become several
						// entries.
						StringBuffer sb = new StringBuffer();
						if (searchCorpNameResponseBean.data != null) {
							if (searchCorpNameResponseBean.data.size() != 0) {

								for (CorpBean cb : searchCorpNameResponseBean.data) {
									sb.append(cb.name + "\r\n");
								}
								corpNameSuggestions = sb.toString().split(
										"\r\n");
								handler.sendEmptyMessage(msgShowCorpList);
							} else {
								handler.obtainMessage(msgClearCorpList)
										.sendToTarget();
							}
						} else {
							handler.obtainMessage(msgClearCorpList)
									.sendToTarget();
						}
					} else {
						handler.obtainMessage(msgClearCorpList).sendToTarget();
					}
				} catch (Exception ex) {
					CrashHandler.saveCrashLog(ex);
				}
			}

			@Override
			public void onStart2() {
			}

			@Override
			public void onWait() {
			}

			@Override
			public void onComplete() {
				handler.obtainMessage(msgClearCorpList).sendToTarget();
			}
		});
	}

	/**
	 * Created with the activity, so its messages run on that thread's looper. Every view update
	 * from the network callbacks passes through here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgShowLoading:
				// The loading dialog is created on first use and reused for later submits.
				if (this != null && loadingDialog == null) {
					loadingDialog = new LoadingDialog(WorkExperienceEditUI.this);
				}
				loadingDialog.setMessage((String) msg.obj);
				loadingDialog.show();
				break;
			case msgRegisterSuccess:
				// Stores the user as current, replaces the saved user in the database, sets the
				// app token, then opens the main activity and closes this one.
				User user = (User) msg.obj;
				StorageUtils.currentUser = user;
				userManager.getUserDao().clear();
				userManager.getUserDao().save(user);
				CytavoApp.userToken = user.getT();
				ToastFactory.getToast(context,
						context.getResources().getString(R.string.registersuc))
						.show();
				if (!TextUtil.isEmpty(user.getT())) {
					CytavoApp.userToken = user.getT();
				}
				Intent intent = new Intent(); // 创建Intent对象
				intent.setClass(context, NewCytavoOfficialMainActivity.class);
				startActivity(intent);
				finish();
				break;

			case msgShowError:
				String errorMessage = (String) msg.obj;
				ToastFactory.getToast(context, errorMessage).show();
				break;

			case msgHideLoading:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.close();
				}
				break;

			case msgShowToast:

				ToastFactory.getToast(context, (String) msg.obj).show();
				break;

			// Sets the dropdown height by suggestion count: 1 gives 56dp, 2 gives 95dp, and 3 or
			// more gives 125dp.
			case msgShowCorpList:
				if (corpNameSuggestions != null
						&& corpNameSuggestions.length != 0) {
					corpAdapter.setItems(Arrays.asList(corpNameSuggestions));
					corpAdapter.notifyDataSetChanged();
					if (corpNameSuggestions.length == 1) {
						companyInput.setDropDownHeight(DensityUtil.dipToPx(
								context, 56.0F));
					} else if (corpNameSuggestions.length == 2) {
						companyInput.setDropDownHeight(DensityUtil.dipToPx(
								context, 95.0F));
					} else if (corpNameSuggestions.length > 2) {
						companyInput.setDropDownHeight(DensityUtil.dipToPx(
								context, 125.0F));
					}
				} else {
					List<String> emptyList = new ArrayList<String>();
					emptyList.clear();
					corpAdapter.setItems(emptyList);
					corpAdapter.notifyDataSetChanged();
					return;
				}
				break;
			case msgClearCorpList:
				List<String> emptyList = new ArrayList<String>();
				emptyList.clear();
				corpAdapter.setItems(emptyList);
				corpAdapter.notifyDataSetChanged();
				break;
			// After a save, it toasts add or update success and sends a broadcast whose action
			// depends on sourceType. It then posts ExperinceChangedEvent and returns RESULT_OK
			// with clickIndex, corpLogo and the record.
			case msgSaveSuccess:
				if (operationType == 0) {
					ToastFactory
							.getToast(context,
									getString(R.string.user_info_add_succuss))
							.show();
				} else {
					ToastFactory
							.getToast(context,
									getString(R.string.user_info_save_succuss))
							.show();
				}
				Intent action_intent = new Intent();
				if (sourceType == 0) {
					action_intent.setAction("change_profileinfo_Send");
				} else {
					action_intent.setAction("change_rusemeinfo_Send");
				}

				sendBroadcast(action_intent);
				ExperinceChangedEvent event = new ExperinceChangedEvent();
				EventBus.getDefault().post(event);
				Intent data = new Intent();
				data.putExtra("clickIndex", clickIndex);
				// Only add mode copies the server id into the record. This gives the caller the
				// new record's id.
				if (operationType == 0) {
					if (workAndEdu != null) {
						workAndEdu.workId = workId;
						workAndEdu.id = workId;
					}
				}

				data.putExtra("corpLogo", corpLogoUrl);
				data.putExtra("WorkAndEdu", workAndEdu);

				setResult(RESULT_OK, data);
				finish();
				break;
			case msgUploadSuccess:
				break;
			case msgUploadError:
				String msgErrorStatus = (String) msg.obj;
				if (TextUtil.isEmpty(msgErrorStatus)) {
					ToastFactory
							.getToast(
									context,
									getString(R.string.user_info_upload_error_toast))
							.show();
				} else {
					ToastFactory.getToast(context, msgErrorStatus).show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Reuses the passed record, or creates one when it is null, and overwrites it with the form
	 * values. In modes 1 and 2, workId comes from the field, which is non-null there because
	 * operationType only leaves 0 when a record was passed in.
	 */
	protected WorkAndEdu buildWorkAndEdu(WorkAndEdu workAndEdu) {
		if (workAndEdu == null) {
			workAndEdu = new WorkAndEdu();
		}

		switch (operationType) {
		case 0:
			workAndEdu.operationType = 0;
			break;
		case 1:
			workAndEdu.operationType = 1;
			workAndEdu.workId = this.workAndEdu.workId;
			break;
		case 2:
			workAndEdu.operationType = 2;
			workAndEdu.workId = this.workAndEdu.workId;
			break;
		default:
			break;
		}

		workAndEdu.jobKind = jobKind;
		workAndEdu.sync2Resume = syncToResume;

		workAndEdu.corpName = companyInput.getText().toString();
		workAndEdu.position = positionInput.getText().toString();

		workAndEdu.startDate = startDate;
		workAndEdu.endDate = endDate;

		workAndEdu.descr = descriptionInput.getText().toString();
		return workAndEdu;
	}

	/**
	 * Set only by fillFormFromEdu, from the record's start date.
	 */
	private int startYear;
	private int startMonth;

	/**
	 * chooseType 0 edits the start date and any other value edits the end date. One dialog
	 * instance is created on first use and reused for both.
	 */
	private void showDatePicker(int chooseType) {
		final String yearStr = getString(R.string.reg_time_to_school_year);
		final String monthStr = getString(R.string.reg_time_to_school_month);
		if (datePickerDialog == null) {
			datePickerDialog = new DatePickerDialog(context,
					R.style.PickerViewDialogTheme);
		}
		if (chooseType == 0) {
			datePickerDialog.setTitle(context.getResources().getString(
					R.string.workexperience_hint_takein_job));
			// The end picker differs by passing true as the second setIsNowshow flag.
			datePickerDialog.setIsNowshow(false, false);
			int[] ymd = datePickerDialog.showMyDialog(new DatePickListener2() {
				@Override
				public void onDatePicked(int year, int month, int day,
										 int DialogId) {
					startTimeView.setText(year + yearStr + month + monthStr);

					// Only the year and month reach toMillis. The picked day is ignored.
					startDate = DateUtil.toMillis(year, month);

					if (operationType != 0) {
						if (isFormUnchanged()) {
							addDefine.setTextColor(getResources().getColor(
									R.color.white_50));
							addDefine.setClickable(false);
						} else {
							addDefine.setTextColor(getResources().getColor(
									R.color.white));
							addDefine.setClickable(true);
						}
					}
				}
			}, calendar.get(Calendar.YEAR) - 4, 9);
			datePickerDialog.show(ymd[0], ymd[1]);
		} else {
			datePickerDialog.setTitle(context.getResources().getString(
					R.string.workexperience_hint_leave_job));
			datePickerDialog.setIsNowshow(false, true);
			int[] ymd = datePickerDialog.showMyDialog(new DatePickListener2() {
				@Override
				public void onDatePicked(int year, int month, int day,
										 int DialogId) {
					// Picking year 2030 stores the fixed endDate constant and shows date_now. Any
					// other year goes through toMillis.
					if (year == 2030) {
						endTimeView.setText(context.getResources().getString(
								R.string.date_now));
					} else {
						endTimeView.setText(year + yearStr + month + monthStr);
					}

					if (year == 2030) {
						endDate = 1893427200000L;
					} else {
						endDate = DateUtil.toMillis(year, month);
					}

					if (operationType != 0) {
						if (isFormUnchanged()) {
							addDefine.setTextColor(getResources().getColor(
									R.color.white_50));
							addDefine.setClickable(false);
						} else {
							addDefine.setTextColor(getResources().getColor(
									R.color.white));
							addDefine.setClickable(true);
						}
					}
				}

			}, calendar.get(Calendar.YEAR), 5);
			datePickerDialog.show(ymd[0], ymd[1]);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnBack:
			onBackPressed();
			break;
		case R.id.tv_jobtype:
			showJobTypeDialog();
			break;

		// Tapping a label hides it and shows its editable field, which takes focus and opens the
		// soft keyboard.
		case R.id.tv_company:
			companyText.setVisibility(View.GONE);
			companyInput.setVisibility(View.VISIBLE);
			companyInput.setFocusable(true);
			companyInput.setFocusableInTouchMode(true);
			companyInput.requestFocus();
			inputMethodManager.showSoftInput(companyInput, 0);
			break;
		case R.id.tv_position:
			positionText.setVisibility(View.GONE);
			positionInput.setVisibility(View.VISIBLE);
			positionInput.setFocusable(true);
			positionInput.setFocusableInTouchMode(true);
			positionInput.requestFocus();
			inputMethodManager.showSoftInput(positionInput, 0);
			break;
		case R.id.edtPositiontName:
			positionInput.setCursorVisible(true);
			break;
		// The position field's cursor is hidden while a date picker is open.
		case R.id.edtTimeToSchool:// 入职时间
			positionInput.setCursorVisible(false);
			showDatePicker(0);
			break;
		case R.id.endTimeToSchool:// 离职时间
			positionInput.setCursorVisible(false);
			showDatePicker(1);
			break;
		default:
			break;

		}
	}

	/**
	 * Opens a single-choice JOB_TYPE3 dialog. A pick updates jobKind, the shown name and, in edit
	 * mode, Done's state.
	 */
	private void showJobTypeDialog() {
		IDictDialog jobTypeDialog = DictDialogFactory.create(
				IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, context,
				DictDataManager.DictType.JOB_TYPE3);
		jobTypeDialog.setTitle("工作类型");

		jobTypeDialog
				.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
					@Override
					public void onDictItemClick(DictItem item) {

						jobKind = item.id;
						jobTypeName = item.name;
						jobTypeView.setText(jobTypeName);

						if (operationType != 0) {
							if (isFormUnchanged()) {
								addDefine.setTextColor(getResources().getColor(
										R.color.white_50));
								addDefine.setClickable(false);
							} else {
								addDefine.setTextColor(getResources().getColor(
										R.color.white));
								addDefine.setClickable(true);
							}
						}
					}

				});

		jobTypeDialog.show();

	}

	/**
	 * Opens a single-choice POSITION_LEVEL dialog. A pick updates positionLevel, and nothing here
	 * refreshes Done.
	 */
	private void showPositionLevelDialog() {
		IDictDialog positionLevelDialog = DictDialogFactory.create(
				IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, context,
				DictDataManager.DictType.POSITION_LEVEL);
		positionLevelDialog.setTitle(context.getResources().getString(
				R.string.reg_to_job_no));

		positionLevelDialog
				.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
					@Override
					public void onDictItemClick(DictItem item) {
						if (positionLevel == null) {
							positionLevel = new Degree();
						}
						positionLevel.setId(item.id);
						positionLevel.setName(item.name);
					}
				});

		positionLevelDialog.show();
	}

	/**
	 * In add mode, an empty form closes and any input prompts. Mode 2 closes when unchanged and
	 * prompts otherwise. In mode 1 and other values the press does nothing, because super is not
	 * called.
	 */
	@Override
	public void onBackPressed() {
		switch (operationType) {
		case 0:
			if (isFormEmpty()) {
				finish();
			} else {
				showExitConfirmDialog();
			}
			break;
		case 1:
			break;
		case 2:
			if (isFormUnchanged()) {
				finish();
			} else {
				showExitConfirmDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The drop button discards and closes. The save button calls performClick on Done, which runs
	 * the same offline check, validation and submit as a tap. Any error while building the dialog
	 * is only logged.
	 */
	private void showExitConfirmDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(context);
			dialog.setTitle(R.string.prompt);
			dialog.setMessage("编辑的内容尚未保存，是否保存？");
			dialog.setPositiveButton(R.string.picker_view_btn_drop,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							finish();
						}
					});
			dialog.setNegativeButton(R.string.picker_view_btn_save, false,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							addDefine.performClick();
						}
					});
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
			CrashHandler.saveCrashLog(ex);
		}
	}

	/**
	 * Returns true when no save was sent and nothing differs from the opening record, and always
	 * true when there is no record. Dates are compared by their displayed text, not by millis, so
	 * picking a different day in the same month counts as unchanged. The Done button's enabled
	 * state and the back-press prompt both rely on this.
	 */
	private boolean isFormUnchanged() {
		// corpName, position and descr of the record must be non-null, since equals is called on
		// them.
		if (workAndEdu != null) {
			return !dirty && workAndEdu.jobKind == jobKind
					&& workAndEdu.corpName.equals(companyInput.getText()
					.toString())
					&& positionLevel.getId() == initialPositionLevel
					.getId()
					&& workAndEdu.position.equals(positionInput.getText()
					.toString())
					&& initialStartText.equals(startTimeView.getText()
					.toString())
					&& initialEndText.equals(endTimeView.getText()
					.toString())
					&& workAndEdu.descr.equals(descriptionInput
					.getText().toString());
		} else {

			return true;
		}
	}

	/**
	 * Holds a key and enabled flag set at construction, plus title, subtitle, sort order and
	 * count. The title setter is setTitle2.
	 */
	class EditItem {
		private String title;
		private String subtitle;
		private int sortOrder;
		private int count;
		private String key;
		private boolean enabled;

		public EditItem(String key, boolean enabled) {
			this.key = key;
			this.enabled = enabled;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle2(String title) {
			this.title = title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public int getSortOrder() {
			return sortOrder;
		}

		public void setSortOrder(int order) {
			this.sortOrder = order;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}

	/**
	 * On RESULT_OK for any request code, the "miaoshu_value" extra replaces the description. That
	 * runs the description watcher, which replaces newlines and updates the counter.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		if (arg1 == RESULT_OK) {
			String miaoshu_value = arg2.getStringExtra("miaoshu_value");
			descriptionInput.setText(miaoshu_value);
		}

		super.onActivityResult(arg0, arg1, arg2);
	}

	/**
	 * True only when all six text fields are empty. The sync switch and position level are not
	 * checked.
	 */
	private boolean isFormEmpty() {
		if (TextUtil.isEmpty(jobTypeView.getText().toString())
				&& TextUtil.isEmpty(companyInput.getText().toString())
				&& TextUtil.isEmpty(positionInput.getText().toString())
				&& TextUtil.isEmpty(startTimeView.getText().toString())
				&& TextUtil.isEmpty(endTimeView.getText().toString())
				&& TextUtil.isEmpty(descriptionInput.getText().toString())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Every close path, including a save, a discard and a back press, ends with the slide-out
	 * animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.anim_slide_to_right_to_close);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending messages stops network callbacks that arrive late from showing toasts
		// or calling finish on a destroyed screen.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.close();
		}
	}
}
