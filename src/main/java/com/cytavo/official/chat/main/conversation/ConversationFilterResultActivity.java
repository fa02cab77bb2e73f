/*
 * Shows the single-chat conversations that match a status, a tag, or both, as chosen before this
 * screen opens. start() packs the criteria into the intent, and onCreate reads them, fills the
 * filter summary and calls loadConversations. That method queries every stored conversation on a
 * worker thread and runs filterConversations there. The filtered list comes back to the UI thread
 * as a what-101 message on the handler, which copies it into the adapter's list and updates the
 * title count. Tapping a row opens AppliedJobsActivity or ChatActivity, depending on the parsed
 * type of the conversation id.
 */
package com.cytavo.official.chat.main.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.model.ConversationBean;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.main.conversation.bean.StatusMessageBean;
import com.cytavo.official.chat.main.conversation.bean.TagMessageBean;
import com.cytavo.official.util.ThreadUtils;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonProgressView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationFilterResultActivity extends BaseTitleActivity {

    @BindView(R.id.rv_result)
    RecyclerView rvResult;
    @BindView(R.id.tv_filter_info)
    TextView tvFilterInfo;
    @BindView(R.id.tv_filter)
    TextView tvFilter;

    /**
     * List handed to the adapter in onCreate; the handler refills it in place rather than
     * replacing it, so the adapter and the title count read the same object.
     */
    private List<ConversationBean> conversations = Collections.synchronizedList(new ArrayList<ConversationBean>());
    private ConversationAdapter adapter;
    /**
     * status and tagId hold 0 when that criterion is not chosen; filterConversations and the
     * summary text both treat 0 as no filter on that field.
     */
    private int status;
    private String statusName;
    private String tagName;
    private int tagId;

    public static final String EXTRA_STATUS = "intent_status";
    public static final String EXTRA_STATUS_NAME = "intent_status_name";
    public static final String EXTRA_TAG_NAME = "intent_tag_name";
    public static final String EXTRA_TAG_ID = "intent_tag_id";
    /**
     * Receives the worker thread's result from loadConversations; 101 is the only message code it
     * acts on, and any other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    // The worker may finish after the user has left, so returning here keeps the
                    // adapter and title from being touched on a closing activity.
                    if (isFinishing()) {
                        return;
                    }
                    List<ConversationBean> tmp = (List<ConversationBean>) msg.obj;
                    if (tmp != null && tmp.size() > 0) {
                        conversations.clear();
                        conversations.addAll(tmp);
                        adapter.setNewData(conversations);
                        // Clears the list produced by filterConversations once its items have been
                        // copied into conversations.
                        tmp.clear();

                    } else {

                        // Covers both a null result (no stored conversations) and a filter that
                        // removed every entry.
                        adapter.setEmptyView(new CommonEmptyView(mContext, "未搜索到结果"));

                    }
                    // The count is taken after the branch, so an empty result leaves conversations
                    // as it was; on the first load that list is empty and the count reads 0.
                    titleView.addCenter(mContext, conversations.size() + "个联系人");

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_conversation_filter_result);
        titleView.initWhiteTitle(this,"");
        // Binding must follow setContentLayout so the annotated views already exist in the
        // hierarchy.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // Missing extras fall back to 0, the same value start() uses to switch a criterion
            // off.
            status = getIntent().getIntExtra(EXTRA_STATUS, 0);
            statusName = getIntent().getStringExtra(EXTRA_STATUS_NAME);
            tagName = getIntent().getStringExtra(EXTRA_TAG_NAME);
            tagId = getIntent().getIntExtra(EXTRA_TAG_ID, 0);
        }

        adapter = new ConversationAdapter(conversations);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setAdapter(adapter);
        adapter.setNewData(conversations);
        // Builds the summary from the names whose ids are nonzero; with both ids 0 no branch runs
        // and the text stays as the layout sets it.
        if (status != 0 && tagId != 0) {
            tvFilterInfo.setText("已选 \"" + tagName + " , " + statusName + "\"");
        } else if (status != 0) {
            tvFilterInfo.setText("已选 \"" + statusName + "\"");
        } else if (tagId != 0) {
            tvFilterInfo.setText("已选 \"" + tagName + "\"");
        }
        // The result arrives later through the handler, so the click listener below is in place
        // before any rows appear.
        loadConversations();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ConversationBean bean = (ConversationBean) ConversationFilterResultActivity.this.adapter.getItem(position);
                if (bean != null) {
                    if (ImUtils.splitSidType(bean.conversationId) == 3 && bean.sidSubType == 3004) {   // 申请职位消息
                        Intent intent = new Intent(mContext, AppliedJobsActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, ChatActivity.class);

                        // Type 2 conversations open by sid with uid 0; type 1 goes through
                        // ChatActivity.start with the parsed id; every other type passes the
                        // parsed id as uid along with sid, sidType and sidSUbType.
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
    }

    /**
     * Closes this screen; the binding class wires the debounced click on tv_filter to this method.
     */
    @OnClick({ R.id.tv_filter})
    public void onViewClicked() {
        finish();
    }

    private void loadConversations() {
        // A progress view stands in as the empty view while the query runs; the handler later
        // replaces it with data or an empty-state view.
        adapter.setEmptyView(new CommonProgressView(this));
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Both the database query and the filtering run off the UI thread, and
                // filterConversations reads further tables through the DAO.
                List<ConversationBean> cons = filterConversations(DaoUtils.getManagerDao(getApplicationContext()).queryConversation());
                Message message = handler.obtainMessage();
                message.what = 101;
                message.obj = cons;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * Pass 0 for status or tagId to leave that criterion out; the matching name is used only for
     * the summary text.
     */
    public static void start(Context context, int status, int tagId, String statusName, String tagName) {
        Intent intent = new Intent(context, ConversationFilterResultActivity.class);
        intent.putExtra(EXTRA_STATUS, status);
        intent.putExtra(EXTRA_STATUS_NAME, statusName);
        intent.putExtra(EXTRA_TAG_NAME, tagName);
        intent.putExtra(EXTRA_TAG_ID, tagId);
        context.startActivity(intent);
    }

    /**
     * Removes entries from the list it receives and returns that same object; returns null when
     * given null or an empty list.
     */
    private List<ConversationBean> filterConversations(List<ConversationBean> conversations) {
        if (conversations != null && !conversations.isEmpty()) {
            // Status rows and tag rows are both read for the logged-in uid from CytavoApp, and the
            // tag rows are limited to tagId.
            List<StatusMessageBean> allBeans = DaoUtils.getManagerDao(mContext).getConversationStatus(CytavoApp.getInstance().getUid());
            List<TagMessageBean> tagUidBeans = DaoUtils.getManagerDao(mContext).getConversationTags(tagId, CytavoApp.getInstance().getUid());
            List<Integer> statusUids = new ArrayList<>();
            // Turns status into a uid list: 0 keeps every row, 1 needs bit 1 set, 2 needs both
            // bits 2 and 4 (mask 6), and 3 needs the whole value to equal 3. A row with status 7
            // passes filters 1 and 2 but not 3, and a row with status 3 passes 1 and 3 but not 2.
            for (int i = 0; i < allBeans.size(); i++) {
                if (status == 0) {
                    statusUids.add(allBeans.get(i).uid);
                } else if (status == 1) {
                    if ((allBeans.get(i).status & 1) == 1) {
                        statusUids.add(allBeans.get(i).uid);
                    }
                } else if (status == 2) {
                    if ((allBeans.get(i).status & 6) == 6) {
                        statusUids.add(allBeans.get(i).uid);
                    }
                } else if (status == 3) {
                    if (allBeans.get(i).status == 3) {
                        statusUids.add(allBeans.get(i).uid);
                    }
                }
            }
            // Only the uids are needed from the tag rows, so they are flattened into a list for
            // contains() checks.
            List<Integer> tagUids = new ArrayList<>();
            for (int i = 0; i < tagUidBeans.size(); i++) {
                tagUids.add(tagUidBeans.get(i).uid);
            }

            // keep only single chats (except sub type 1001) that match the selected status and tag
            for (int i = conversations.size() - 1; i >= 0; i--) {
                // Walking from the end lets remove(i) run without shifting entries still to be
                // visited; any entry whose message sidType is not 1 is dropped in the else branch.
                if (conversations.get(i).message.sidType == 1) {
                    if (conversations.get(i).message.sidType == 1 && conversations.get(i).message.sidSubType == 1001)
                        conversations.remove(i);
                    else if (status != 0 || tagId != 0) {
                        // With both criteria set, the chat's parsed id must appear in both the
                        // status list and the tag list.
                        if (status != 0 && tagId != 0 && (!statusUids.contains(ImUtils.splitId(conversations.get(i).conversationId)) || !tagUids.contains(ImUtils.splitId(conversations.get(i).conversationId)))) {
                            conversations.remove(i);
                        }

                        // With status off, only tag membership decides.
                        if (status == 0 && !tagUids.contains(ImUtils.splitId(conversations.get(i).conversationId))) {
                            conversations.remove(i);
                        }

                        // With the tag off, only status membership decides; with both off this
                        // block is skipped and every remaining single chat stays.
                        if (tagId == 0 && !statusUids.contains(ImUtils.splitId(conversations.get(i).conversationId))) {
                            conversations.remove(i);
                        }

                    }
                } else {
                    conversations.remove(i);
                }
            }


            return conversations;
        }
        return null;
    }
}
