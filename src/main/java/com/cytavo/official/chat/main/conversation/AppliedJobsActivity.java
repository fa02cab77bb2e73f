/*
 * Shows a four-tab pager of applied-job lists and clears the unread state of one conversation.
 * onCreate builds a title list and a fragment list, gives each fragment its tab index as its
 * status filter, hands both lists to a ConversationPagerAdapter, and links the tab bar to the
 * pager. markConversationRead runs on creation and again on back press. It acts only when a latest
 * message exists and the conversation has unread messages: it first clears the local unread count,
 * then posts a sync request that carries the latest message id.
 */
package com.cytavo.official.chat.main.conversation;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavo.official.bean.SyncUnreadCountMessagesRequestBean;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.model.MConversation;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class AppliedJobsActivity extends BaseTitleActivity implements AppliedJobsFragment.OnInteractionListener {

    @BindView(R.id.tl_applied_jobs)
    TabLayout mTl;
    @BindView(R.id.vp_applied_jobs)
    ViewPager mVp;


    /**
     * titles and fragments are parallel lists, so tab i shows titles[i] over fragments[i]; adding
     * to one without the other breaks the pairing.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * The same id is used for the local conversation lookup, the latest-message query and the
     * unread-count reset.
     */
    private String conversationId = "40268456_3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_applied_jobs);
        // Binding comes after setContentLayout so the tab bar and pager exist when they are looked
        // up.
        ButterKnife.bind(this);
        titleView.initWhiteTitle(this, "已投递职位");

        titles.add("全部");
        titles.add("已投递");
        titles.add("HR已查看");
        titles.add("不合适");

        // The first argument becomes the fragment's status type, which it sends with each list
        // request; 0 is the "全部" (all) tab.
        fragments.add(AppliedJobsFragment.newInstance(0, ""));
        fragments.add(AppliedJobsFragment.newInstance(1, ""));
        fragments.add(AppliedJobsFragment.newInstance(2, ""));
        fragments.add(AppliedJobsFragment.newInstance(3, ""));

        // A limit of 4 covers all three pages other than the current one, so no fragment's view is
        // torn down when the user switches tabs, and each keeps its loaded rows.
        mVp.setOffscreenPageLimit(4);
        mVp.setAdapter(new ConversationPagerAdapter(getSupportFragmentManager(), this, fragments, titles));
        // setupWithViewPager takes the tab labels from the adapter's page titles, so the adapter
        // must be set first.
        mTl.setupWithViewPager(mVp);

        markConversationRead();
    }

    /**
     * Nothing happens without a latest message, because its id is what the server request reports
     * as read.
     */
    protected void markConversationRead() {
        MConversation conversation = DaoUtils.getManagerDao(this).getConversationById(conversationId);
        MMessage message = MMessageDao.getInstance().queryLastestMessage(conversationId);
        if (message == null) {
            return;
        }
        if (conversation != null && conversation.count > 0) {
            // The local count is cleared before the request is sent, so the local state is reset
            // whether or not the request succeeds.
            DaoUtils.getManagerDao(this).cleanUnreadCountById(conversationId);
            SyncUnreadCountMessagesRequestBean bean1 = new SyncUnreadCountMessagesRequestBean();
            bean1.uid = 40268456;
            bean1.msgId = message.id;
            // POST MARK AS READ
            RequestOptions options = new RequestOptions();
            options.showToast = false;
            // Both callbacks only defer to HttpCallback's default handling, so nothing in this
            // activity changes on the result.
            RequestManager.getInstance().postRequest(ApiUrls.SYNC_UNREAD_COUNT_MESSAGES, bean1, BaseResponse.class, options, this, new HttpCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse data) {
                    handleSuccess(data);
                }

                public void handleSuccess(BaseResponse data) {
                    super.onSuccess(data);
                }

                @Override
                public void onFailed(String error) {
                    super.onFailed(error);
                }

            });
        }
    }


    @Override
    public void onInteraction(Uri uri) {

    }

    @Override
    public void onBackPressed() {
        // Runs again before leaving, so messages that arrived while this screen was open are also
        // cleared.
        markConversationRead();
        super.onBackPressed();
    }
}
