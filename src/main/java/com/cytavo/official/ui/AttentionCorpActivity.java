/*
 * Lists the companies the user follows in a list that refreshes only by pulling down.
 * loadCompanies sends a request through NetworkManager, and its listener fills companies and posts
 * MSG_LOADING, MSG_SUCCESS or MSG_FAILURE to a Handler. The Handler shows or closes the dialog,
 * ends the refresh animation, sets the empty-view text and hands the list to the adapter. A
 * receiver registered in onCreate and removed in onDestroy reloads the list on "guanzhu" and adds
 * or removes one company locally on "non_guanzhu". The empty view doubles as an error screen whose
 * retry button reloads.
 */
package com.cytavo.official.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.AttentionCorpListAdapter;
import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>
 * <b>
 * 关注的公司
 * </b>
 * </p>
 * <p>通过BroadcastReceiver 监听 关注/取消关注事件
 */
public class AttentionCorpActivity extends BaseCustomTitleActivity implements
        View.OnClickListener {

    /**
     * Handler message codes; they only need to differ from one another.
     */
    private static final int MSG_SUCCESS = 888888;
    private static final int MSG_LOADING = 444;
    private static final int MSG_FAILURE = 777777;
    private PullToRefreshListView pullListView;
    private View footerView;
    private AttentionCorpListAdapter adapter;
    private ArrayList<AttentionCompanyBean> companies = new ArrayList<AttentionCompanyBean>();
    /**
     * Created with the no-argument constructor during onCreate, so its messages run on the main
     * thread, where the views can be touched.
     */
    private Handler handler;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button retryButton;
    private ListView listView;
    private View footerClickArea;
    private View footerProgress;
    private TextView footerMoreText;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_attention_corp, "已关注公司");
        // The receiver is registered before the first load so follow changes made while it runs
        // are not missed; onDestroy unregisters it.
        registerFollowReceiver();
        // The handler must exist before loadCompanies, whose callbacks post to it.
        initHandler();
        initViews();
        setupListeners();
        loadCompanies();
    }

    private void initViews() {
        pullListView = (PullToRefreshListView) findViewById(R.id.attention_pull_listview);
        listView = pullListView.getRefreshableView();
        // Pull-up is not used; its callback below is empty.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        footerView = getLayoutInflater().inflate(R.layout.item_footer, null);
        footerClickArea = footerView.findViewById(R.id.footer);
        footerProgress = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);

        emptyView = LayoutInflater.from(mContext).inflate(
                R.layout.layout_empty_switch_dashan,
                null);
        emptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
        emptyImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.expression02));
        emptyText = (TextView) emptyView.findViewById(R.id.tvInfo);
        // The empty view starts with the network-error text and retry button; a successful empty
        // result replaces both.
        emptyText.setText(R.string.network_error);
        retryButton = (Button) emptyView.findViewById(R.id.btnEvent);
        retryButton.setText("重新加载");
        listView.setEmptyView(emptyView);

    }


    private void setupListeners() {
        // The adapter is created only once and keeps its own copy of the companies list, so each
        // later change reaches it through setCompanies.
        if(adapter == null) {
            // The null check keeps the adapter from being rebuilt if setupListeners runs again.
            adapter = new AttentionCorpListAdapter(this, companies);
            listView.setAdapter(adapter);
        }

        // 刷新关注公司列表
        pullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loadCompanies();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                    }

                });

        // 公司详细信息
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // There is no header view, so the row position is the index into companies.
                AttentionCompanyBean beanItem = companies
                        .get(position);
                Intent intent = new Intent();
                intent.setClass(mContext, CompanyIndexUI.class);
                // corp_id is cast so the extra is stored as a long value.
                intent.putExtra("corpId", (long) beanItem.corp_id);
                mContext.startActivity(intent);
            }
        });

        // 重新加载按钮
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                loadCompanies();
            }
        });

    }

    private void initHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case MSG_LOADING: {
                        showLoadingDialog();
                        break;
                    }
                    case MSG_SUCCESS: {
                        closeLoadingDialog();
                        if (pullListView != null) {
                            pullListView
                                    .onRefreshComplete(true,
                                            LoadingLayout.RefreshState.SUCCESS);
                        }
                        // An empty result is not an error here: the tip says no company is
                        // followed and retry is hidden.
                        if (companies.isEmpty()) {
                            emptyText.setText("抱歉，您还没有关注任何公司");
                            retryButton.setVisibility(View.GONE);
                        }
                        adapter.setCompanies(companies);

                        if (pullListView != null) {
                            pullListView.setVisibility(View.VISIBLE);
                        }
                        break;
                    }

                    case MSG_FAILURE: {
                        closeLoadingDialog();
                        if (pullListView != null) {
                            pullListView
                                    .onRefreshComplete(true,
                                            LoadingLayout.RefreshState.FAIL);
                        }

                        // Failure restores the network-error tip and retry button that a
                        // successful empty result hides.
                        emptyText.setText(R.string.network_error);
                        ToastFactory
                                .showToast(
                                        mContext,
                                        getResources()
                                                .getString(
                                                        R.string.network_error));
                        retryButton.setVisibility(View.VISIBLE);
                        pullListView.setVisibility(View.VISIBLE);

                        break;
                    }
                    default:
                        break;
                }
            }

        };
    }

    private BroadcastReceiver followReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // "non_guanzhu" carries one changed company in the company_bean extra; "guanzhu"
            // triggers a full reload.
            if (action.equals("non_guanzhu")) {
                AttentionCompanyBean company = (AttentionCompanyBean) intent
                        .getSerializableExtra("company_bean");
                onFollowChanged(company);

            } else if (action.equals("guanzhu")) {
                loadCompanies();
            }
        }
    };


    private void registerFollowReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("guanzhu");
        filter.addAction("non_guanzhu");
        registerReceiver(followReceiver, filter);
    }

    private void onFollowChanged(AttentionCompanyBean company) {
        if (companies != null) {
            // Example: a company with isFollowed 1 is put at index 0. Any other value removes only
            // the first entry whose corp_id matches, and nothing if none does.
            if (company.isFollowed == 1) {
                companies.add(0, company);
                adapter.setCompanies(companies);
            } else {
                Iterator<AttentionCompanyBean> iter = companies.iterator();
                while (iter.hasNext()) {
                    AttentionCompanyBean item = iter.next();
                    if (company.corp_id == item.corp_id) {
                        iter.remove();
                        break;
                    }
                }
                // This text is only visible once the list is empty, so it is set after each
                // removal without checking the size.
                emptyText
                        .setText("抱歉，您现在还没有已关注公司");
                retryButton.setVisibility(View.GONE);
                adapter.setCompanies(companies);
            }
        }
    }

    public void loadCompanies() {
        BaseRequest params = new BaseRequest();
        NetworkManager
                .getInstance(this)
                .requestSimple(
                        ApiUrls.CORP_API + ApiUrls.FOLLOWED_CORP_LIST_PATH,
                        JsonUtil.toJson(params),
                        new ResponseListener() {

                            // Records whether onResult2 ran, so onComplete reports failure only
                            // when no result was delivered.
                            private boolean resultDelivered;

                            @Override
                            public void onStart2() {
                                handler.sendEmptyMessage(MSG_LOADING);
                            }

                            @Override
                            public void onResult2(String s) {
                                ArrayList<AttentionCompanyBean> company = JsonUtil
                                        .parseCompanyFollowList(s);
                                // A null or empty parse result empties the list, and the success
                                // message then shows the "no followed company" tip.
                                if (company != null && company.size() > 0) {
                                    companies.clear();
                                    companies.addAll(company);
                                    // Every company in this list is followed by definition, so
                                    // each gets isFollowed 1, the value onFollowChanged checks.
                                    for (AttentionCompanyBean co : companies) {
                                        co.isFollowed = 1;
                                    }
                                } else {
                                    companies.clear();
                                }
                                resultDelivered = true;
                                // Views change only in the handler; this callback just fills
                                // companies and posts the message.
                                handler.sendEmptyMessage(MSG_SUCCESS);

                            }

                            @Override
                            public void onComplete() {
                                if (!resultDelivered) {
                                    handleFailure();
                                }
                            }

                            @Override
                            public void onError2(NetworkException e) {
                                handleFailure();
                            }

                            private void handleFailure() {
                                handler.sendEmptyMessage(MSG_FAILURE);
                            }

                            @Override
                            public void onWait() {

                            }

                        });

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, and queued handler messages are
        // dropped so none reach the views afterwards.
        if(followReceiver != null){
            unregisterReceiver(followReceiver);
        }
        super.onDestroy();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }
}
