/*
 * Lets the user search conversations by contact profile name. The history list is shown while the
 * query field is empty. A search action or a tap on a history entry switches to the results list
 * and calls loadSearchResults, which copies the query into searchQuery, queries every stored
 * conversation on a worker thread and filters it with filterSearchResults. The result returns to
 * the UI thread as a what-101 message on the handler. Search actions are also saved to history,
 * and tapping a result opens AppliedJobsActivity or ChatActivity by the parsed type of the
 * conversation id.
 */
package com.cytavo.official.chat.main.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.model.ConversationBean;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.main.conversation.bean.HistoryBean;
import com.cytavo.official.util.ThreadUtils;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonProgressView;

import java.util.ArrayList;
import java.util.List;

public class ConversationSearchActivity extends BaseActivity {

    @BindView(R.id.search_content)
    EditText searchContent;
    @BindView(R.id.del_btn)
    ImageView delBtn;
    @BindView(R.id.cancelLayout)
    LinearLayout cancelLayout;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.rv_result)
    RecyclerView rvResult;

    private SearchHistoryAdapter historyAdapter;
    private ConversationAdapter resultAdapter;
    /**
     * Replaced by a fresh DAO read in onCreate and after each search action; each new list is
     * handed to the history adapter.
     */
    private List<HistoryBean> historyList = new ArrayList<>();
    /**
     * Backing list for resultAdapter, refilled in place by the handler.
     */
    private List<ConversationBean> resultList = new ArrayList<>();
    // Query text captured on the UI thread when a search starts; read by the worker thread.
    private volatile String searchQuery = "";

    /**
     * Delivers worker results; only code 101 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    if (isFinishing()) {
                        return;
                    }
                    List<ConversationBean> tmp = (List<ConversationBean>) msg.obj;
                    if (tmp != null && tmp.size() > 0) {
                        resultList.clear();
                        resultList.addAll(tmp);
                        // The keyword is read from the field when the message arrives, so it
                        // reflects any typing since the search began rather than searchQuery.
                        resultAdapter.setKeyword(searchContent.getText().toString());
                        resultAdapter.setNewData(resultList);
                        tmp.clear();
                    } else {

                        // Covers both null and empty results; both search paths call
                        // setNewData(null) before loading, so the list is already empty when this
                        // view shows.
                        resultAdapter.setEmptyView(new CommonEmptyView(mContext, "未搜索到结果"));

                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_search);
        ButterKnife.bind(this);
        // Starts in history mode; results stay hidden until a search runs.
        rvHistory.setVisibility(View.VISIBLE);
        rvResult.setVisibility(View.GONE);

        historyList = DaoUtils.getManagerDao(this).getHistoryList();
        historyAdapter = new SearchHistoryAdapter(historyList);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setAdapter(historyAdapter);
        historyAdapter.setNewData(historyList);

        resultAdapter = new ConversationAdapter(resultList);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setAdapter(resultAdapter);
        resultAdapter.setNewData(resultList);

        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HistoryBean bean = (HistoryBean) adapter.getItem(position);
                if (bean != null) {
                    // Setting the text first matters: loadSearchResults copies the field into
                    // searchQuery, so the tapped word is what gets searched. The watcher also
                    // fires here and shows the delete button.
                    searchContent.setText(bean.word);
                }
                rvResult.setVisibility(View.VISIBLE);
                rvHistory.setVisibility(View.GONE);
                // Clears old results so the progress view set in loadSearchResults is visible.
                resultAdapter.setNewData(null);
                loadSearchResults();
            }
        });

        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position check stops a stale index past the end of historyList; the row is
                // then deleted from the database and afterwards from the adapter.
                if (view.getId() == R.id.iv_delete && position < historyList.size()) {
                    HistoryBean bean = (HistoryBean) adapter.getItem(position);
                    DaoUtils.getManagerDao(mContext).deleteHistory(bean);
                    historyAdapter.remove(position);
                }
            }
        });

        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ConversationBean bean = (ConversationBean) resultAdapter.getItem(position);

                if (bean != null) {
                    if (ImUtils.splitSidType(bean.conversationId) == 3 && bean.sidSubType == 3004) {   // 申请职位消息
                        Intent intent = new Intent(mContext, AppliedJobsActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, ChatActivity.class);

                        // Type 2 conversations open by sid with uid 0; type 1 goes through
                        // ChatActivity.start with the parsed id; other types pass the parsed id as
                        // uid with sid, sidType and sidSUbType.
                        if (ImUtils.splitSidType(bean.conversationId) == 2) {
                            intent.putExtra("uid", 0);
                            intent.putExtra("sid", bean.sid);
                            intent.putExtra("sidType", bean.sidType);
                            intent.putExtra("sidSUbType", bean.sidSubType);
                            startActivity(intent);
                        } else if (ImUtils.splitSidType(bean.conversationId) == 1) {
                            ChatActivity.start(mContext, ImUtils.splitId(bean.conversationId), true);
                        } else {
                            intent.putExtra("uid", ImUtils.splitId(bean.conversationId));
                            intent.putExtra("sid", bean.sid);
                            intent.putExtra("sidType", bean.sidType);
                            intent.putExtra("sidSUbType", bean.sidSubType);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        searchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit refreshes the delete button; an empty field switches back to history
                // but leaves the result list as it was.
                delBtn.setVisibility(editable.toString().isEmpty() ? View.GONE : View.VISIBLE);
                if (editable.toString().isEmpty()) {
                    rvHistory.setVisibility(View.VISIBLE);
                    rvResult.setVisibility(View.GONE);
                }

            }
        });
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is handled; returning false for other actions lets the
                // default handling go ahead.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    rvResult.setVisibility(View.VISIBLE);
                    rvHistory.setVisibility(View.GONE);
                    resultAdapter.setNewData(null);
                    loadSearchResults();
                    // The query is stored after the worker is started, and history is then read
                    // again so the new entry is listed when history mode returns.
                    DaoUtils.getManagerDao(mContext).insertHistory(searchContent.getText().toString());
                    historyList = DaoUtils.getManagerDao(mContext).getHistoryList();
                    historyAdapter.setNewData(historyList);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * del_btn clears the field, which through the watcher hides the button and returns to history;
     * cancelLayout closes the screen.
     */
    @OnClick({R.id.del_btn, R.id.cancelLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.del_btn:
                searchContent.setText("");
                break;
            case R.id.cancelLayout:
                finish();
                break;
        }
    }

    private void loadSearchResults() {
        resultAdapter.setEmptyView(new CommonProgressView(this));
        // Set before the worker is queued, so the run() that follows sees this query.
        searchQuery = searchContent.getText().toString();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<ConversationBean> cons = filterSearchResults(DaoUtils.getManagerDao(getApplicationContext()).queryConversation());
                Message message = handler.obtainMessage();
                message.what = 101;
                message.obj = cons;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * Opens the search screen with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ConversationSearchActivity.class));
    }

    /**
     * Removes entries from the list it receives and returns that same list; returns null for null
     * or empty input, which the handler shows as no results.
     */
    private List<ConversationBean> filterSearchResults(List<ConversationBean> conversations) {
        if (conversations != null && !conversations.isEmpty()) {
            // Uids whose profile name matches the searched query text; a conversation is kept only
            // if its parsed id is in this list.
            List<Integer> allBeans = DaoUtils.getManagerDao(mContext).getUidListByProfileName(searchQuery);
            // keep only single chats (except sub type 1001) whose profile name matches the query
            for (int i = conversations.size() - 1; i >= 0; i--) {
                // Iterating from the end keeps remove(i) from shifting entries not yet visited.
                // For example, a single chat with any sub type other than 1001 whose parsed id is
                // 42 stays only if the DAO returned 42 for the query; any non-single chat is
                // dropped.
                if (conversations.get(i).message.sidType == 1) {
                    if (conversations.get(i).message.sidType == 1 && conversations.get(i).message.sidSubType == 1001)
                        conversations.remove(i);
                    else if (!allBeans.contains(ImUtils.splitId(conversations.get(i).conversationId)))
                        conversations.remove(i);
                } else {
                    conversations.remove(i);
                }


            }

            return conversations;
        }
        return null;
    }
}
