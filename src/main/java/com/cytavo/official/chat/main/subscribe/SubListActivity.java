/*
 * Lists the user's subscriptions, lets each one be edited, and offers adding a new one from the
 * title bar or the empty view. onCreate sets up the title, the adapter and a refresh-only layout,
 * then calls loadData, which fetches the whole list in one request and shows it, the empty panel
 * or the network-error panel. While registered on the event bus, from onStart until onDestroy, a
 * condition-changed event reloads the list.
 */
package com.cytavo.official.chat.main.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.http.RespList;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.widget.CommonTitleView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订阅页-订阅列表页
 */
public class SubListActivity extends BaseTitleActivity {

    /**
     * Tags the list request so onDestroy can cancel it.
     */
    private static final String TAG = "SubListActivity";
    @BindView(R.id.layout_subscribe_no_data)
    LinearLayout mViewEmpty;
    @BindView(R.id.empty_net_error)
    FrameLayout mViewNet;
    @BindView(R.id.rv_sub_list)
    RecyclerView mRv;

    @BindView(R.id.tv_empty_btn_01)
    TextView mTvCreate;
    @BindView(R.id.rfl_sub_list)
    SmartRefreshLayout mRfl;

    private SubListAdapter adapter;
    private ArrayList<MessageIndexBean> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_sub_list);
        // Binding must follow setContentLayout, because each bound id is looked up among the
        // window's views.
        ButterKnife.bind(this);

        // The right-hand title action opens SubscribeSetActivity with no extras, which is the path
        // for a new subscription.
        titleView.initWhiteTitle(SubListActivity.this, "我的订阅", "新增");

        titleView.setOnSideClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {
            @Override
            public void onLeftClick(View v) {
                super.onLeftClick(v);
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                Intent intent = new Intent(mContext, SubscribeSetActivity.class);
                startActivity(intent);
            }
        });

        // Edit taps on a row come back with its position and open the settings screen filled in
        // with that subscription.
        adapter = new SubListAdapter(this, new SubListAdapter.OnModifyListener() {
            @Override
            public void onModifyClick(int position) {
                openSubscribeSet(position);
            }
        });

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(adapter);

        MaterialHeader header = new MaterialHeader(CytavoApp.getInstance());
        header.setColorSchemeResources(R.color.app);

        mRfl.setRefreshHeader((RefreshHeader) header);
        // The list arrives in one response, so only pull-to-refresh is enabled.
        mRfl.setEnableLoadMore(false);

        mRfl.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        loadData(true);
    }

    private void loadData(final boolean showProgress) {
        SubscribeApi.fetchCustomFirstScreen(TAG, new ResponseCallback<MessageIndexBean>() {
            @Override
            public boolean interceptCallBack() {
                // Once the activity is finishing, the callback is claimed and the base class is
                // not consulted.
                if (isFinishing()) {
                    return true;
                }
                return super.interceptCallBack();
            }

            @Override
            public void onSuccess(RespList<MessageIndexBean> resp) {
                super.onSuccess(resp);
                Log.d("devtrace", "onSuccess(112): ");
                // A null response, a null list or zero items all count as empty.
                if (resp == null || resp.responseList == null || resp.responseList.size() <= 0) {
                    Log.d("devtrace", "onSuccess(104): ");
                    mViewNet.setVisibility(View.GONE);
                    mViewEmpty.setVisibility(View.VISIBLE);
                    // Every outcome calls finishRefresh, so the pull-to-refresh spinner stops
                    // whether data, nothing or an error came back.
                    mRfl.finishRefresh();
                    return;
                }
                mViewNet.setVisibility(View.GONE);
                mViewEmpty.setVisibility(View.GONE);
                // Replaces the adapter's rows with the full list.
                adapter.setItems(resp.responseList);
                mRfl.finishRefresh();
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                // Any failure is shown the same way as having no network.
                onNoNet();
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                mViewNet.setVisibility(View.VISIBLE);
                mViewEmpty.setVisibility(View.GONE);
                mRfl.finishRefresh();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The dialog appears for every load, pull-to-refresh included, and onFinish closes
                // it.
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }
        });
    }

    /**
     * 打开订阅设置输入页
     *
     * @param position 标签位置
     */
    public void openSubscribeSet(int position) {
        // The edit screen gets the subscription's filter info, its job type name as the title and
        // modify_flag true; changeSwitchCondition is passed on only when this activity itself
        // received it as true.
        FilterInfoBean filterInfoBean = adapter.getItem(position).getFilterInfo();
        Intent intent = new Intent(this, SubscribeSetActivity.class);
        intent.putExtra("title", adapter.getItem(position).getFilterInfo().getJobTypeName());
        intent.putExtra("modify_flag", true);
        if (getIntent().getBooleanExtra("changeSwitchCondition", false)) {
            intent.putExtra("changeSwitchCondition", true);
        }
        intent.putExtra("modify_info", filterInfoBean);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending list request and leaves the event bus before the activity goes away.
        HttpManager.getInstance().cancel(TAG);

        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard keeps repeated starts from registering twice; registration lasts past onStop,
        // so a change made in SubscribeSetActivity reloads this list while that screen is still in
        // front.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread. Any non-null ConditionChangedEvent reloads the whole list. Not named onEvent*, so the older
     * bus (BaseActivity registers this screen on it too) does not deliver SubscribeSetActivity's event a second time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConditionChangedEvent(ConditionChangedEvent event) {
        Log.d("devtrace", "onEventMainThread(182): ");
        if (event != null) {
            loadData(true);
            Log.d("devtrace", "onEventMainThread(185): ");
        }
    }

    /**
     * Tapping the network-error panel retries the load; the empty view's button opens a blank
     * SubscribeSetActivity.
     */
    @OnClick({R.id.empty_net_error, R.id.tv_empty_btn_01})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.empty_net_error:
                loadData(true);
                break;
            case R.id.tv_empty_btn_01:
                Intent intent = new Intent(mContext, SubscribeSetActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
