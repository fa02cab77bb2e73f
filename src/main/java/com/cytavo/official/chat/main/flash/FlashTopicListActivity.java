/*
 * Shows a paged, pull-to-refresh list of interview topics for the category passed to start() as an
 * int extra. onCreate binds the views, reads the category, builds the adapter and its listeners,
 * shows a progress placeholder and loads page 1. loadData asks FlashInterviewApi for the page in
 * mPage. On a non-empty success it advances mPage and either replaces or appends the rows. Every
 * outcome goes to showResult, which hands RefreshUtil a result code, mHasMore and the category's
 * empty message. Tapping a row opens the interview detail for its tid.
 */
package com.cytavo.official.chat.main.flash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.http.HttpCallback;
import com.cytavo.official.chat.main.flash.bean.FlashTopicListResponseBean;
import com.cytavo.official.chat.main.flash.adapter.FlashTopicAdapter2;
import com.cytavo.official.util.RefreshUtil;
import com.cytavo.official.widget.CommonNetView;
import com.cytavo.official.widget.CommonProgressView;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * description: 显示专场列表
 */

public class FlashTopicListActivity extends BaseTitleActivity {

    /**
     * Each constant picks the server list, the title and the empty message; any other int gives an
     * empty title and an empty message.
     */
    public static final int TYPE_REGISTERED = 0;//已报名
    public static final int TYPE_ONGOING = 1;//面试中
    public static final int TYPE_UPCOMING = 2;//即将开场

    public static final String EXTRA_TYPE = "intent_type";

    @BindView(R.id.recycler_view)
    RecyclerView mRv;
    @BindView(R.id.rfl_flash_topic)
    SwipeRefreshLayout mRfl;


    /**
     * Type has no members and SOURCE retention, so it only marks ints meant to hold one of the
     * TYPE_ constants.
     */
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    @Documented
    public @interface Type {

    }

    private FlashTopicAdapter2 mAdapter;
    @Type
    private int mType = TYPE_REGISTERED;
    /**
     * Page requested next: 1 at start and after each refresh, and raised only after a non-empty
     * successful response, so a failed or empty load-more asks for the same page again.
     */
    private int mPage = 1;
    /**
     * Last hasMore value from the server; failed or empty responses leave it unchanged, and
     * showResult passes it to RefreshUtil every time.
     */
    private boolean mHasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_flash_topic_list);
        ButterKnife.bind(this);
        // Must run before initView, because getTitleText reads mType when the title is built.
        readTypeFromIntent();
        initView();
        // The adapter exists only after initView, and its progress placeholder stays until the
        // first result replaces it.
        mAdapter.setEmptyView(new CommonProgressView(this));
        loadData(true);
    }

    public static void start(Context context, @Type int type) {
        Intent intent = new Intent();
        intent.setClass(context, FlashTopicListActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    private void initView() {
        titleView.initWhiteTitle(this, getTitleText());
        mRfl.setColorSchemeResources(R.color.app);
        mAdapter = new FlashTopicAdapter2(null);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);
        //item 点击
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // getItem can give null for a position with no row, so the tap is ignored rather
                // than opening a detail with no tid.
                FlashTopicListResponseBean.TopicItem item = (FlashTopicListResponseBean.TopicItem)
                        baseQuickAdapter.getItem(i);
                if (item == null) {
                    return;
                }
                FlashInterviewDetailActivity.start(mContext, item.tid);
            }
        });

        //加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page held in mPage and appends it, since refresh is false.
                loadData(false);
            }
        }, mRv);

        //刷新
        mRfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    private String getTitleText() {
        switch (mType) {
            case TYPE_REGISTERED:
                return "已报名专场";
            case TYPE_ONGOING:
                return "火爆面试中";
            case TYPE_UPCOMING:
                return "即将开场";
            default:
                return "";
        }
    }

    private String getEmptyMessage() {
        switch (mType) {
            case TYPE_REGISTERED:
                return "您没有已报名的专场哦";
            case TYPE_ONGOING:
                return "抱歉,暂无进行中的专场哦";
            case TYPE_UPCOMING:
                return "抱歉,暂无即将进行的专场哦";
            default:
                return "";
        }
    }

    private void readTypeFromIntent() {
        if (getIntent() != null) {
            mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_REGISTERED);
        }
    }

    /**
     * Refresh resets the page and turns off load-more, so the footer cannot fire another request
     * while page 1 is on its way.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            mPage = 1;
            mAdapter.setEnableLoadMore(false);
        }
        FlashInterviewApi.getTopicList(mType, mPage, new HttpCallback<FlashTopicListResponseBean>() {
            @Override
            public void onSuccess(FlashTopicListResponseBean response) {
                // A null response, a failed status, missing data or an empty list all count as
                // result 1 (no data), and mPage and the adapter are left alone. For example, an
                // empty page 3 leaves mPage at 3.
                if (response == null || !response.isSuccess() || response.data == null
                        || response.data.list == null || response.data.list.size() <= 0) {
                    showResult(refresh, 1);
                    return;
                }

                // Example: a refresh that returns 20 rows sets mPage to 2, so the next load-more
                // asks for page 2.
                mPage++;
                mHasMore = response.data.hasMore;
                if (refresh) {
                    mAdapter.setNewData(response.data.list);
                } else {
                    mAdapter.addData(response.data.list);
                }
                showResult(refresh, 0);
            }

            @Override
            public boolean interceptCallBack() {
                // Reports whether the activity is finishing, which lets HttpCallback drop a result
                // meant for a closing screen.
                return isFinishing();
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                showResult(refresh, 3);
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                showResult(refresh, 2);
            }
        });
    }


    // result: 0 成功, 1 无数据, 2 无网络, 3 失败
    private void showResult(boolean refresh, int result) {
        // The reload action puts the progress placeholder back and refreshes from page 1.
        RefreshUtil.handleRefreshResult(mContext, mRfl, mAdapter, refresh,
                mHasMore, result, getEmptyMessage(), new CommonNetView.OnReloadClickListener() {
                    @Override
                    public void onReload() {
                        mAdapter.setEmptyView(new CommonProgressView(mContext));
                        loadData(true);
                    }
                });
    }
}
