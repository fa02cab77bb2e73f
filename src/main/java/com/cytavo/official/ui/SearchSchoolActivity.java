/*
 * Lets the user enter a school name, shows server suggestions while typing, and returns the chosen
 * or typed name. The text watcher cleans the input, fills a CorpByNameBean with type "school" and
 * calls requestSuggestions. Its callback refills suggestions and posts a message to handler, which
 * notifies the adapter. Tapping a suggestion sets suppressWatcher to false before setText, so the
 * resulting text change hides the list instead of searching again. The confirm button returns the
 * box's text under EXTRA_SCHOOL_SEARCH_BEAN.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.SchoolSuggestAdapter;
import com.cytavo.official.bean.CorpByNameBean;
import com.cytavo.official.bean.SearchSchoolResBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.EditTextHelper;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;
import java.util.List;

public class SearchSchoolActivity extends BaseCustomTitleActivity {
	private ListView suggestListView;
	private EditText searchEdit;
	private LinearLayout backButton;
	private TextView confirmButton;
	private TextView titleView, leftTipView;
	private SchoolSuggestAdapter suggestAdapter;
	/**
	 * Passed to EditTextHelper.setInputLimit for the search box.
	 */
	private int inputLimit = 400;
	/**
	 * Both message codes are handled identically by handler.
	 */
	private final int MSG_EMPTY = 4007;
	private final int MSG_FAILED = 4008;
	private String title, rightTitle;
	/**
	 * Shared with suggestAdapter and changed only in place, so notifyDataSetChanged is enough to
	 * refresh the list.
	 */
	private List<String> suggestions = new ArrayList<String>();
	/**
	 * Holds the latest cleaned text; reply callbacks compare against it to drop replies for older
	 * input.
	 */
	private String keyword;
	/**
	 * Created on first use and reused for every keystroke, with only keyWord and type changing.
	 */
	private CorpByNameBean searchRequest;
	private String selectedSchool;

	public final static String EXTRA_TITLE = "title";
	public final static String EXTRA_RIGHT_TITLE = "right_title";
	public final static String EXTRA_SCHOOL_SEARCH_BEAN = "schoolsearchbean";
	public final static int REQUEST_CODE = 0x12d;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The company-search layout is reused, and its texts are overwritten in initViews.
		setContentView(R.layout.activity_search_company);
		initViews();
		setupListeners();
	}

	private void initViews() {
		suggestAdapter = new SchoolSuggestAdapter(mContext, suggestions);
		searchEdit = (EditText) findViewById(R.id.search_content);
		confirmButton = (TextView) findViewById(R.id.addDefine);
		leftTipView = (TextView) findViewById(R.id.tip_left);
		leftTipView.setText("学校名称");
		confirmButton.setText("确定");
		searchEdit.setHint("请输入学校名称（必填）");
		backButton = (LinearLayout) findViewById(R.id.btnBack);
		suggestListView = (ListView) findViewById(R.id.suggest_listview);
		titleView = (TextView) findViewById(R.id.title_textView);
		titleView.setText("查找学校名称");
		suggestListView.setAdapter(suggestAdapter);
		// Non-empty extras override the default title and confirm-button text.
		if (getIntent() != null) {
			title = getIntent().getStringExtra(EXTRA_TITLE);
			rightTitle = getIntent().getStringExtra(EXTRA_RIGHT_TITLE);
			if (!TextUtil.isEmpty(title)) {
				titleView.setText(title);
			}
			if (!TextUtil.isEmpty(rightTitle)) {
				confirmButton.setText(rightTitle);
			}
		}
	}

	private void returnSchool(String bean) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_SCHOOL_SEARCH_BEAN, bean);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void setupListeners() {
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The raw box text is returned without the cleaning the watcher applies.
				if (!TextUtil.isEmpty(searchEdit.getText().toString())) {
					selectedSchool = searchEdit.getText().toString();
					returnSchool(selectedSchool);
				} else {
					ToastFactory.showToast(mContext, "请选择学校");
				}
			}
		});

		suggestListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> v, View view, int position,
					long id) {
				// With the flag false, the afterTextChanged fired by setText hides the list
				// instead of requesting. If the suggestion is empty, no setText happens, so the
				// flag is set back to true here.
				suppressWatcher = false;
				selectedSchool = suggestions.get(position);
				if (!TextUtil.isEmpty(selectedSchool)) {
					searchEdit.setText(selectedSchool);
					// The trimmed length never exceeds the text length, so the cursor index stays
					// in range.
					searchEdit.setSelection(selectedSchool.trim().length());
				} else {
					suppressWatcher = true;
				}

			}
		});

		EditTextHelper.setInputLimit(mContext, searchEdit, null, inputLimit);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (suppressWatcher) {
					suggestListView.setVisibility(View.VISIBLE);
					if (s != null) {
						String value = s.toString();
						// Spaces and colons are stripped before the request; for example, "北京 大学:"
						// becomes "北京大学".
						value = value.replace(" ", "");
						value = value.replace(":", "");
						keyword = value.trim();
						keyword = EditTextHelper.filterText(keyword);
						// If the text is empty after cleaning, the list is cleared without sending
						// a request.
						if (keyword.length() > 0) {
							suggestAdapter.setKeyword(keyword);
							if (searchRequest == null) {
								searchRequest = new CorpByNameBean();
							}
							searchRequest.type = "school";
							searchRequest.keyWord = keyword;
							requestSuggestions(searchRequest);
						} else {
							suggestions.clear();
							suggestAdapter.notifyDataSetChanged();
						}
					} else {
						suggestions.clear();
						suggestAdapter.notifyDataSetChanged();
					}
				} else {
					suggestListView.setVisibility(View.GONE);
				}
				// Reset after every change, so only the one change caused by a suggestion tap
				// skips the search.
				suppressWatcher = true;
			}
		});
	}

	/**
	 * Defaults to true, so ordinary typing triggers suggestion requests.
	 */
	private boolean suppressWatcher = true;

	/**
	 * Created without a Looper during activity construction, so handleMessage runs on the main
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_EMPTY:
				// Both messages clear the list only when the box is empty; otherwise the current
				// suggestions are kept and redrawn.
				if (TextUtil.isEmpty(searchEdit.getText().toString())) {
					suggestions.clear();
				}
				suggestAdapter.notifyDataSetChanged();
				break;
			case MSG_FAILED:
				if (TextUtil.isEmpty(searchEdit.getText().toString())) {
					suggestions.clear();
				}
				suggestAdapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 请求联想
	 * 
	 * @param bean
	 *            request
	 */
	private void requestSuggestions(CorpByNameBean bean) {
		// The keyword is captured so a late reply can be recognised. For example, if a request for
		// "清" is followed by typing "清华", keyword becomes "清华" and the reply for "清" is dropped.
		final String requestKeyword = bean.keyWord;
		NetworkManager.getInstance(this).requestGet(ApiUrls.SCHOOL_SUGGEST_URL,
				JsonUtil.toJson(bean), null, new ResponseListener() {

					@Override
					public void onStart2() {
					}

					@Override
					public void onComplete() {
						// onComplete also posts MSG_FAILED, which just redraws the list unless the
						// box is empty.
						handler.obtainMessage(MSG_FAILED).sendToTarget();
					}

					@Override
					public void onResult2(String json) {
						if (!requestKeyword.equals(keyword)) {
							return;
						}
						try {
							SearchSchoolResBean resBean = null;
							try {
								// A parse failure is logged and leaves resBean null, which takes
								// the MSG_FAILED path below.
								resBean = JsonUtil.getGson().fromJson(json,
										SearchSchoolResBean.class);
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
							// Only a reply with code 0, non-null data and a non-empty content list
							// replaces the suggestions.
							if (resBean != null && resBean.data != null
									&& resBean.code == 0) {

								if (resBean.data.content == null
										|| resBean.data.content.size() == 0) {
									handler.obtainMessage(MSG_FAILED)
											.sendToTarget();
									return;
								} else {
									suggestions.clear();
									suggestions.addAll(resBean.data.content);
									handler.sendEmptyMessage(MSG_EMPTY);
								}
							} else {
								handler.obtainMessage(MSG_FAILED)
										.sendToTarget();
								return;
							}
						} catch (Exception e) {
							CrashHandler.saveCrashLog(e);
						}
					}

					@Override
					public void onWait() {
					}

					@Override
					public void onError2(NetworkException e) {
						// A network error redraws the list and clears it only if the box is empty.
						handler.obtainMessage(MSG_FAILED).sendToTarget();
					}
				});
	}
}
