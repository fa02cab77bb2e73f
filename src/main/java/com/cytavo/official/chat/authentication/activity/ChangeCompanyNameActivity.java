/*
 * Edits the company name of the current HR account. On create it fetches the HR profile and
 * prefills the input with the stored company name, setting skipNextSearch so that the prefill does
 * not start a search. Each edit strips spaces, toggles the clear and confirm buttons, and sends
 * the text as a keyword search whose result names fill the dropdown adapter. Confirm runs a local
 * check and then a server check, and it saves the name and shows a success dialog that closes the
 * screen only when the server marks the name as an authenticated company.
 */
package com.cytavo.official.chat.authentication.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.cytavo.business.widget.CustomDialog;
import com.cytavo.official.adapters.StringListAdapter;
import com.cytavo.official.bean.HrInfoResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.AuthApi;
import com.cytavo.official.chat.authentication.bean.CorpInfo;
import com.cytavo.official.chat.authentication.bean.request.CheckCorpNameRequestBean;
import com.cytavo.official.chat.authentication.bean.request.GetCorpByKeywordRequestBean;
import com.cytavo.official.chat.authentication.bean.request.SaveCorpNameRequestBean;
import com.cytavo.official.chat.authentication.bean.response.CheckCorpNameResponseBean;
import com.cytavo.official.chat.authentication.bean.response.GetCorpByKeywordResponseBean;
import com.cytavo.official.chat.authentication.bean.response.SaveCorpNameResponseBean;
import com.cytavo.official.chat.main.me.MeApi;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 更改公司名
 */
public class ChangeCompanyNameActivity extends BaseCustomTitleActivity {

    /**
     * Cleared together with corpNames and the adapter whenever a search gives no names or fails.
     */
    private List<CorpInfo> corpInfos = new ArrayList<CorpInfo>();
    /**
     * Backing list handed to suggestAdapter at construction; it is cleared alongside the adapter
     * after empty or failed searches.
     */
    private List<String>   corpNames = new ArrayList<String>();

    /**
     * Names from the last search, produced by splitting the joined name string in
     * applySearchResult.
     */
    private String[]                suggestions;
    private CustomAutoCompleteTextView companyInput;
    private ImageView clearButton;
    private Button    okButton;

    private StringListAdapter<String> suggestAdapter; //自定义适配器
    /**
     * Set to true just before the server name is written into the input, so the afterTextChanged
     * fired by that setText skips one search and resets the flag to false.
     */
    private boolean skipNextSearch; //跳过下一次查找，从服务器刷新的数据不做查找

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.djb_activity_auth_change_company_name, "更改公司");

        initViews();
        setListeners();

        // The prefill request runs after the views and listeners exist, because its callback
        // writes into companyInput and relies on the text watcher.
        loadHrCompanyName();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        companyInput = (CustomAutoCompleteTextView) findViewById(R.id.et_company);
        clearButton = (ImageView)findViewById(R.id.iv_clear);
        okButton = (Button)findViewById(R.id.btn_ok);
        // Called right after the views are found, so the button starts disabled for the empty
        // input; the watcher keeps it in step afterwards.
        updateOkButtonState();
        suggestAdapter = new StringListAdapter<String>(mContext, android.R.layout.simple_dropdown_item_1line, corpNames);
        companyInput.setAdapter(suggestAdapter);
        // A threshold of 1 lets the dropdown show suggestions from the first typed character.
        companyInput.setThreshold(1);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // 确认
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String corpname = companyInput.getText().toString();
                // TextUtil.verifyCorpName decides from the raw text whether to go on; only a name
                // that passes reaches the server check.
                if (TextUtil.verifyCorpName(mContext, corpname)) {
                    checkCorpName();
                }
            }
        });

        // 清除
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyInput.setText("");
            }
        });

        // 公司名选中监听器
        companyInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // 公司名点击监听器
        companyInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field reruns the adapter filter on the current text and opens the
                // dropdown; returning false lets the normal touch handling, such as focus and
                // cursor placement, still run.
                suggestAdapter.getFilter().filter(companyInput.getText());
                companyInput.showDropDown();
                return false;
            }
        });

        // 公司名文本变化监听器
        companyInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs before the space removal, so the button also reflects the text on each
                // nested call that follows a removed space.
                updateOkButtonState();
                // 将光标移到末尾
                companyInput.setSelection(s.length());
                // 不允许输入空白
                for (int i = s.length(); i > 0; i--) {
                    if (s.subSequence(i - 1, i).toString().equals(" ")) {
                        s.replace(i - 1, i, "");
                        return;
                    }
                }

                String keyword = s.toString();
                // Empty text hides the clear button and sends no search.
                if (keyword.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);

                    if (skipNextSearch) {
                        skipNextSearch = false;
                    } else {
                        searchCorpByKeyword(keyword);
                    }
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 更新确认按钮的状态
     */
    private void updateOkButtonState() {
        // Uses the trimmed length, so text made only of whitespace keeps the button disabled.
        if (companyInput.getText().toString().trim().length()>0) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    /**
     *  设置HR认证公司名
     */
    private void loadHrCompanyName() {
        BaseRequest request = new BaseRequest();
        // The callback's onFinish closes the loading dialog, although this method does not open
        // one.
        MeApi.getHrInfo(mContext, request, new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                HrInfoResponseBean bean = (HrInfoResponseBean) object;
                applyHrCorpName(bean);
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                ToastFactory.showToast(mContext, getString(R.string.network_error));
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                ToastFactory.showToast(mContext, getString(R.string.system_error));
            }

            // Walks bean, data, info and corp one level at a time and writes the name only when
            // code is 0 and the name is non-empty; a missing level leaves the input unchanged.
            public void applyHrCorpName(HrInfoResponseBean bean) {
                if (bean != null) {
                    if (bean.code == 0) {
                        if (bean.data != null) {
                            if (bean.data.info != null) {
                                if (bean.data.info.corp != null) {
                                    if (!TextUtils.isEmpty(bean.data.info.corp.name)) {
                                        // Must be set before setText, because setText calls
                                        // afterTextChanged synchronously.
                                        skipNextSearch = true;
                                        companyInput.setText(bean.data.info.corp.name);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 检测公司名是否可以修改
     */
    private void checkCorpName() {
        final CheckCorpNameRequestBean request = new CheckCorpNameRequestBean();
        // The name is trimmed here, and saveCorpName later sends this trimmed value.
        request.corpName = companyInput.getText().toString().trim();
        AuthApi.checkCorpName(mContext, request, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                CheckCorpNameResponseBean bean = (CheckCorpNameResponseBean) object;
                applyCheckResult(bean);
            }

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }

            @Override
            public void onNoNet() {
                ToastFactory.showToast(mContext, getString(R.string.network_error));
            }

            @Override
            public void onFailed(String msg) {
                ToastFactory.showToast(mContext, getString(R.string.server_error));
            }

            public void applyCheckResult(CheckCorpNameResponseBean bean) {
                // Only code 0 with data present and isAuthenticatedCorp true goes on to save; any
                // other answer ends with no message once the loading dialog closes.
                if (bean.code == 0 && bean.data != null) {
                    if (bean.data.isAuthenticatedCorp) {
                        saveCorpName(request.corpName);
                    }
                }
            }
        });
    }


    /**
     * 根据关键字搜索公司名
     * @param keyword
     */
    private void searchCorpByKeyword(final String keyword) {
        GetCorpByKeywordRequestBean request = new GetCorpByKeywordRequestBean();
        request.keyword = keyword;
        AuthApi.searchCorpByKeyword(mContext, request, new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                // Responses can arrive out of order while the user types, so a result whose
                // keyword no longer matches the current text is dropped and an older result never
                // replaces a newer one.
                if (!keyword.equals(companyInput.getText().toString())) {
                    return;
                }
                GetCorpByKeywordResponseBean bean = (GetCorpByKeywordResponseBean) object;
                applySearchResult(bean);
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                // A failure empties both lists and the adapter, so the dropdown shows no stale
                // names.
                corpInfos.clear();
                corpNames.clear();
                suggestAdapter.clear();
                suggestAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNoNet() {
                corpInfos.clear();
                corpNames.clear();
                suggestAdapter.clear();
                suggestAdapter.notifyDataSetChanged();
            }

            public void applySearchResult(GetCorpByKeywordResponseBean bean) {
                if (bean != null) {
                    // Each name is followed by a CRLF and the string is split again; String.split
                    // drops the trailing empty entry, so names "A" and "B" give "A\r\nB\r\n" and
                    // then ["A", "B"].
                    StringBuffer buffer = new StringBuffer();
                    if (bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                        for (CorpInfo info : bean.data.list) {
                            buffer.append(info.corpName + "\r\n");
                        }
                        suggestions = buffer.toString().split("\r\n");
                        if (suggestions != null && suggestions.length != 0) {
                            // Arrays.asList gives a fixed-size list view backed by the suggestions
                            // array.
                            suggestAdapter.setItems(Arrays.asList(suggestions));
                            suggestAdapter.notifyDataSetChanged();
                        } else {
                            corpInfos.clear();
                            corpNames.clear();
                            suggestAdapter.clear();
                            suggestAdapter.notifyDataSetChanged();
                        }
                    } else {
                        corpInfos.clear();
                        corpNames.clear();
                        suggestAdapter.clear();
                        suggestAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 保存公司名
     * @param corpname
     */
    private void saveCorpName(String corpname) {
        // The callback's onFinish closes the loading dialog opened here.
        showLoadingDialog();
        SaveCorpNameRequestBean request = new SaveCorpNameRequestBean();
        request.corpName = corpname;
        AuthApi.saveCorpName(mContext, request, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                SaveCorpNameResponseBean bean = (SaveCorpNameResponseBean) object;
                handleSaveResult(bean);
            }

            @Override
            public void onFailed(String msg) {
                ToastFactory.showToast(mContext, getString(R.string.network_error));

            }

            @Override
            public void onNoNet() {
                ToastFactory.showToast(mContext, getString(R.string.network_error));
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }

            public void handleSaveResult(SaveCorpNameResponseBean bean) {
                if (bean != null) {
                    // Code 0 means the name was saved. For any other code a toast appears only
                    // when data.code is 1 and data.msg is non-empty; otherwise nothing is shown.
                    if (bean.code == 0) {
                        showSuccessDialog();
                    } else {
                        if (bean.data != null) {
                            if (bean.data.code == 1) {
                                if (!TextUtil.isEmpty(bean.data.msg)) {
                                    ToastFactory.showToast(mContext, bean.data.msg);
                                    //bean.data 错误信息
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /*
    * 弹出成功信息弹层
    * */
    private void showSuccessDialog(){
        // The dialog's only button dismisses it and also finishes the activity, returning to the
        // previous screen.
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("公司信息更改成功");
        dialog.setPositiveButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    private void onReset() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
