/*
 * Lets the user type a company name, shows server suggestions while they type, and returns a
 * CorpBean to the caller with RESULT_OK. A TextWatcher sends each sanitized keyword to searchCorp.
 * Its callback ignores replies for an older keyword, fills corpList and posts to handler, which
 * refreshes corpAdapter. The EXTRA_KEY_TYPE extra picks the mode: in TYPE_PICK a tapped suggestion
 * is returned at once, and in TYPE_VIEW it fills the input for the confirm button to return.
 * searchEnabled lets a tap fill the input without starting a new search.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.CorpSuggestAdapter;
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.bean.CorpByNameBean;
import com.cytavo.official.bean.SearchCorpNameResponseBean;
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

public class SearchCompanyActivity extends BaseCustomTitleActivity {

    public static final String EXTRA_KEY_TYPE = "INTENT_KEY_TYPE";
    public static final int TYPE_PICK = 1; // 功能用于挑选
    public static final int TYPE_VIEW = 2; // 功能用于显示
    public static final String EXTRA_CORP_BEAN = "corpsearchbean";// 请求结果
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_RIGHT_TITLE = "right_title";

    /**
     * Default value of maxLength, which onCreate's listener setup hands to
     * EditTextHelper.limitLength for the search input.
     */
    public static final int DEFAULT_MAX_LENGTH = 400;

    private TextView confirmButton; // 确定按钮
    private LinearLayout backButton; // 返回按钮
    private TextView titleView; // 页面标题框
    private EditText searchInput; // 搜索框
    private ListView suggestListView; // 联想词列表

    private String keyword; // 编辑
    private String title;
    private String rightTitle;
    /**
     * Holds either a tapped suggestion or, after any typing, a blank bean with corpId "0". The
     * confirm button writes the input text into its name before returning it.
     */
    private CorpBean selectedCorp; // 查询返回的对象
    private CorpByNameBean searchRequest; // 查询请求对象
    private CorpSuggestAdapter corpAdapter; // 适配器

    private int maxLength = DEFAULT_MAX_LENGTH;

    /**
     * 模板，TYPE_PICK 选择模式，TYPE_VIEW 非选择模式
     */
    private int type;

    /**
     * Posted by the search callback. Both codes end in the same adapter refresh, and neither drops
     * the old suggestions unless the input is empty by then.
     */
    private final int MSG_SEARCH_SUCCESS = 4007; // 搜索成功
    private final int MSG_SEARCH_EMPTY = 4008; // 为空或超时 return
    private List<CorpBean> corpList = new ArrayList<CorpBean>();
    /**
     * Cleared by a suggestion tap so that the setText it causes only hides the list instead of
     * searching. The watcher sets it back to true after every change.
     */
    private boolean searchEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_company);

        initViews();
        initListeners();
    }

    private void initViews() {
        corpAdapter = new CorpSuggestAdapter(mContext, corpList);

        searchInput = (EditText) findViewById(R.id.search_content);
        confirmButton = (TextView) findViewById(R.id.addDefine);
        backButton = (LinearLayout) findViewById(R.id.btnBack);
        suggestListView = (ListView) findViewById(R.id.suggest_listview);
        titleView = (TextView) findViewById(R.id.title_textView);

        suggestListView.setAdapter(corpAdapter);

        if (null != getIntent()) {
            title = getIntent().getStringExtra(EXTRA_TITLE);
            rightTitle = getIntent().getStringExtra(EXTRA_RIGHT_TITLE);
            // A missing extra falls back to TYPE_VIEW.
            type = getIntent().getIntExtra(EXTRA_KEY_TYPE, TYPE_VIEW);
            if (!TextUtil.isEmpty(title)) {
                titleView.setText(title);
            }
            if (!TextUtil.isEmpty(rightTitle)) {
                confirmButton.setText(rightTitle);
            }
            // In pick mode only a tapped suggestion can be returned, so the confirm button is
            // hidden.
            if (type == TYPE_PICK) {
                confirmButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void returnResult(CorpBean corpBean) {
        Intent intent = new Intent();

        // The caller reads the bean under EXTRA_CORP_BEAN; finish then closes this screen.
        intent.putExtra(EXTRA_CORP_BEAN, corpBean);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty input is rejected with a toast. Otherwise the typed text becomes the
                // returned name, set on the selected bean, so a picked company's other fields go
                // back with it unless the text was edited afterwards.
                if (!TextUtil.isEmpty(searchInput.getText().toString())) {
                    if (null == selectedCorp) {
                        selectedCorp = new CorpBean();
                    }
                    selectedCorp.name = searchInput.getText().toString();
                    returnResult(selectedCorp);
                } else {
                    ToastFactory.showToast(mContext, "请选择公司");
                }
            }
        });

        suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Set before setText, so afterTextChanged treats the change as a selection rather
                // than typing.
                searchEnabled = false;

                selectedCorp = corpList.get(position);

                if (type == TYPE_PICK) {
                    returnResult(selectedCorp);
                } else {
                    // A suggestion with no name leaves the input as it is and re-enables
                    // searching, because no text change will come to reset the flag.
                    if (TextUtil.isEmpty(selectedCorp.name)) {
                        searchEnabled = true;
                        return;
                    }
                    searchInput.setText(selectedCorp.name);
                    // The cursor goes to the trimmed name's length, which is the end of the text
                    // when the name has no surrounding spaces.
                    searchInput.setSelection(selectedCorp.name.trim().length());
                }
            }
        });

        EditTextHelper.limitLength(mContext, searchInput, null, maxLength);

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchEnabled) {
                    suggestListView.setVisibility(View.VISIBLE);
                    // Any edit detaches the earlier pick: the selection is replaced by a new bean
                    // whose corpId is "0", so confirm returns only the typed name.
                    if (selectedCorp != null) {
                        CorpBean editedCorp = new CorpBean();
                        editedCorp.corpId = "0";
                        selectedCorp = editedCorp;
                    }
                    if (null != s) {
                        // searchCorp's callback reads keyword again and ignores replies for text
                        // that has changed since.
                        keyword = EditTextHelper.sanitizeKeyword(s.toString().trim());

						if (keyword.length() > 0) {
							corpAdapter.setKeyword(keyword);
							
							// One request bean is reused, and only its keyWord changes from one
							// search to the next.
							if (null == searchRequest) {
								searchRequest = new CorpByNameBean();
							}
							searchRequest.keyWord = keyword;
							searchCorp(searchRequest);
						} else {
							corpList.clear();
							corpAdapter.notifyDataSetChanged();
						}
                    } else {
                        corpList.clear();
                        corpAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A change caused by a suggestion tap hides the list and sends no search.
                    suggestListView.setVisibility(View.GONE);
                }

                searchEnabled = true;

            }
        });
    }

    /**
     * 查询公司匹配
     * @param corpByNameBean
     */
    @SuppressWarnings("deprecation")
    private void searchCorp(CorpByNameBean corpByNameBean) {
        // Captured for each request; a reply is used only if the current keyword still equals it.
        // For example, typing "ab" and then "abc" ignores a late reply for "ab".
        final String requestKeyword = corpByNameBean.keyWord;
        // 启动异步请求
        NetworkManager.getInstance(this).requestGet(ApiUrls.CORP_SERVICE_URL
                + ApiUrls.SEARCH_CORP_NAME_PATH, JsonUtil.toJson(corpByNameBean), null,
                new ResponseListener() {

                    @Override
                    public void onStart2() {
                    }

                    @Override
                    public void onWait() {
                    }

                    @Override
                    public void onResult2(String result) {
                        // 请求成功
                        if (!requestKeyword.equals(keyword)) {
                            return;
                        }
                        SearchCorpNameResponseBean searchCorpResponseBean = null;
                        try {
                            // A parse failure is logged and leaves the bean null, which the next
                            // block treats as no data.
                            searchCorpResponseBean = JsonUtil.getGson().fromJson(result,
                                    SearchCorpNameResponseBean.class);
                        } catch (Exception e) {
                            CrashHandler.saveCrashLog(e);
                        }
                        try {

                            // A missing bean, a code other than 0 or empty data all post
                            // MSG_SEARCH_EMPTY, which keeps the last suggestions.
                            if ((null != searchCorpResponseBean)
                                    && (searchCorpResponseBean.getCode() == 0)) {
                                if ((searchCorpResponseBean.data == null)
                                        || (searchCorpResponseBean.data.size() == 0)) {
                                    // 返回数据为空
                                    handler.obtainMessage(MSG_SEARCH_EMPTY).sendToTarget();
                                } else {

                                    // The list is filled here, before the message is sent; the
                                    // adapter is notified only when the handler runs.
                                    corpList.clear();
                                    corpList.addAll(searchCorpResponseBean.data);
                                    handler.sendEmptyMessage(MSG_SEARCH_SUCCESS);
                                }
                            } else {
                                // 未返回数据
                                handler.obtainMessage(MSG_SEARCH_EMPTY).sendToTarget();
                            }
                        } catch (Exception e) {
                            CrashHandler.saveCrashLog(e);
                        }
                    }

                    @Override
                    public void onError2(NetworkException e) {
                        // 请求失败
                        handler.obtainMessage(MSG_SEARCH_EMPTY).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                        // 请求异常
                        handler.obtainMessage(MSG_SEARCH_EMPTY).sendToTarget();
                    }
                });
    }

    /**
     * 异步执行线程工具
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEARCH_SUCCESS: {

                    // If the input was cleared in the meantime, the suggestions are dropped before
                    // the refresh.
                    if (TextUtil.isEmpty(searchInput.getText().toString())) {
                        corpList.clear();
                    }
                    corpAdapter.notifyDataSetChanged();
                    break;
                }

                case MSG_SEARCH_EMPTY: {

                    if (TextUtil.isEmpty(searchInput.getText().toString())) {
                        corpList.clear();
                    }
                    corpAdapter.notifyDataSetChanged();
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };
}
