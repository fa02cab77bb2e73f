/*
 * Shows one page-by-page list of positions, loaded through PositionApi.loadHichatJobs with
 * publishType 4, together with an empty-state header, a network-error view and a dismissible tip
 * bar. reloadFirstPage resets the page counter and calls loadPositions. The callback merges each
 * response into positions, the list the adapter was built with, and then calls
 * notifyDataSetChanged. Row deletes, pull-to-refresh, load-more and EventBus events all feed back
 * into positions or into reloadFirstPage. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.cytavo.official.chat.position.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.fragment.CandidateBaseFragment;
import com.cytavo.official.chat.position.PositionApi;
import com.cytavo.official.chat.position.PositionDialogs;
import com.cytavo.official.chat.position.adapter.PositionAdapter;
import com.cytavo.official.chat.position.bean.event.RefreshReleasedPositionListEvent;
import com.cytavo.official.chat.position.bean.event.ShowPositionTipsEvent;
import com.cytavo.official.chat.position.bean.request.EditPositionDetailRequestBean;
import com.cytavo.official.chat.position.bean.request.PositionRequestBean;
import com.cytavo.official.chat.position.bean.response.DeleteOrRepublishPositionResponseBean;
import com.cytavo.official.chat.position.bean.response.PositionResponseBean;
import com.cytavo.official.chat.talentsearch.activity.ErSearchActivity;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.wheelview.MarqueeTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 职位发布管理-审核未通过
 */
public class PositionAuditFailedFragment extends CandidateBaseFragment {

    /**
     * onEventMainThread compares event.tab with this value: a matching event edits one row in
     * place, and any other event reloads the whole list.
     */
    public static final String TAG = "PositionAuditFailedFragment";

    // 无数据提示 列表第一项
    private View emptyView;
    // 无数据顶部提示文本
    private TextView emptyHintText;
    // 无数据提示发布职位按钮
    private Button publishButton;
    // 无数据提示搜索牛人按钮
    private Button searchTalentButton;

    // 下拉刷新控件
    private SwipeRefreshLayout refreshLayout;
    // 列表控件
    private LoadMoreListView listView;
    // 列表适配器
    private PositionAdapter adapter;
    // 数据源
    private List<PositionResponseBean.InnerPositionResponseBean.PositionProperty> positions = new ArrayList<PositionResponseBean.InnerPositionResponseBean.PositionProperty>();
    // 请求数据的bean
    private PositionRequestBean requestBean;
    // 当前页码
    private int page = 1;

    // 内容layout
    private LinearLayout contentLayout;
    // 网络异常layout
    private LinearLayout networkErrorLayout;

    // 顶部悬浮提示layout
    private RelativeLayout hintLayout;
    // 悬浮提示关闭按钮
    private ImageView closeHintButton;
    // 悬浮提示文本
    private MarqueeTextView hintText;

    // 父级职位Fragment,用于界面通信
    private PositionFragment parentPositionFragment;

    /**
     * The order of steps matters: initViews needs the layout set just above, initAdapter needs
     * listView from initViews, and bindListeners needs the adapter. The isRegistered check stops a
     * second register call, which EventBus would reject.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.djb_position_audit_failed);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        initAdapter();
        bindListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 加载第一页数据
        reloadFirstPage();
    }

    /**
     * Besides the onStart load, every time the page becomes visible it logs a Umeng event and
     * fetches page 1 again.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        MobclickAgent.onEvent(context, getString(R.string.JobNoPass));
        // 页面可见时，刷新第一页
        reloadFirstPage();
    }

    // 初始化View
    private void initViews() {
        // Gives null when there is no parent fragment; loadPositions checks for null before asking
        // the parent about its authorize tip.
        parentPositionFragment = (PositionFragment) getParentFragment();
        contentLayout = (LinearLayout) findView(R.id.ll_content);
        contentLayout.setVisibility(View.VISIBLE);
        networkErrorLayout = (LinearLayout) findView(R.id.ll_network_error);
        networkErrorLayout.setVisibility(View.GONE);

        hintLayout = (RelativeLayout) findView(R.id.rl_position_hint);
        hintLayout.setVisibility(View.GONE);
        closeHintButton = (ImageView) findView(R.id.iv_close_hint);
        hintText = (MarqueeTextView) findView(R.id.tv_position_hint);

        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.main_theme_color);

        listView = (LoadMoreListView) findView(R.id.list_view);
        // The header is inflated with no parent, and the next two lines add it and remove it
        // again, so no header is attached at this point. loadPositions and deletePosition attach
        // it later, and only when the list is empty.
        emptyView = LayoutInflater.from(context).inflate(R.layout.djb_position_empty, null);
        listView.addHeaderView(emptyView);
        listView.removeHeaderView(emptyView);
        // These widgets are looked up inside emptyView, not in the fragment layout, so they exist
        // even while the header is detached.
        emptyHintText = (TextView) emptyView.findViewById(R.id.tv_empty_hint);
        emptyHintText.setText(R.string.no_audit_failed_jobs_hint);
        publishButton = (Button) emptyView.findViewById(R.id.btn_pub);
        searchTalentButton = (Button) emptyView.findViewById(R.id.btn_search_talent);
    }

    // 初始化Adapter
    private void initAdapter() {
        // Later code changes positions and then calls notifyDataSetChanged to redraw the list.
        adapter = new PositionAdapter(context, positions);
        listView.setAdapter(adapter);
    }

    // 绑定监听器
    private void bindListeners() {
        // 删除职位监听器
        adapter.setDeleteListener(new PositionAdapter.DeleteListener() {
            @Override
            public void onDelete(PositionResponseBean.InnerPositionResponseBean.PositionProperty property) {
                // The row's own property object is passed on, so deletePosition can remove that
                // exact element after the server confirms.
                deletePosition(property);
            }
        });

        // 刷新时回调
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新界面第一页
                reloadFirstPage();
            }
        });

        // 加载更多监听器
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载下页
                loadPositions(false);
            }
        });

        // 无数据提示，发布按钮监听器
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开发布对话框
                PositionDialogs.startPublish(getActivity());
            }
        });

        // 无数据提示，搜索牛人按钮监听器
        searchTalentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开搜索页面
                Intent intent = new Intent(context, ErSearchActivity.class);
                intent.putExtra("INTENT_SEARCH_TYPE", 6);
                startActivity(intent);
            }
        });

        // 网络异常界面点击事件，点击重新载入数据
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新载入数据
                showLoading();
                reloadFirstPage();
            }
        });

        // 悬浮提示关闭事件
        closeHintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 通知服务端关闭提示并隐藏
                hideHintRemote();
                hintLayout.setVisibility(View.GONE);
            }
        });

    }

    // 加载职位
    private void loadPositions(boolean showLoadingView) {
        // Only reloadFirstPage passes true. Load-more passes false, so the pull-to-refresh spinner
        // does not appear while paging.
        if (showLoadingView) {
            setRefreshing(true);
        }
        // The request bean is created once and reused by every later load; hideHintRemote sends
        // the same object.
        if (requestBean == null) {
            requestBean = new PositionRequestBean();
        }
        requestBean.page = page;
        // The requested page is captured so the callback works with the page this call asked for,
        // even if a refresh resets page to 1 before the response arrives.
        final int requestPage = page;
        requestBean.publishType = 4;
        PositionApi.loadHichatJobs(context, requestBean, new HttpCallback<PositionResponseBean>() {
            @Override
            public void onFinish() {
                hideLoading();
                setRefreshing(false);
                hintText.requestFocus();
            }

            @Override
            public void onSuccess(PositionResponseBean response) {
                hideLoading();
                // If the response or its data is null, nothing changes except hiding the loading
                // view; the list and the header stay as they were.
                if (response != null && response.data != null) {
                    // 加载成功
                    listView.setLoadComplete();
                    // The tip bar shows only when a parent fragment exists, the parent's authorize
                    // tip is hidden and the server sets isShowTips, so the two tips never show
                    // together.
                    if (parentPositionFragment == null || parentPositionFragment.isAuthorizeTipVisible() || !response.data.isShowTips) {
                        hintLayout.setVisibility(View.GONE);
                    } else {
                        hintLayout.setVisibility(View.VISIBLE);
                    }

                    // 清空
                    if (requestPage == 1) {
                        positions.clear();
                    }
                    if (response.data.lists == null || response.data.lists.isEmpty()) {
                        // 设置不可以加载更多
                        listView.setLoadNoMoreData();

                        // 无数据提示第一项是否添加到了ListView
                        if (requestPage == 1) {
                            // These header checks assume emptyView is the only header, so the
                            // count is 0 or 1. An empty first page attaches it; an empty later
                            // page detaches it because rows already exist.
                            if (listView.getHeaderViewsCount() == 0) {
                                showEmptyView();
                                listView.addHeaderView(emptyView);
                            }
                        } else {
                            if (listView.getHeaderViewsCount() == 1) {
                                listView.removeHeaderView(emptyView);
                            }
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        // 有数据
                        if (response.data.hasNext) {
                            // 设置可以加载更多
                            page = requestPage + 1;
                            listView.setCanLoadMore();
                        } else {
                            // 设置不可以加载更多
                            listView.setLoadNoMoreData();
                        }

                        positions.addAll(response.data.lists);

                        // 无数据提示第一项是否添加到了ListView
                        if (listView.getHeaderViewsCount() == 1) {
                            listView.removeHeaderView(emptyView);
                        }

                        adapter.notifyDataSetChanged();

                        // This is true only when page 1 was just loaded and has more after it (1 +
                        // 1 = 2), so a fresh first page scrolls to the top.
                        if (response.data.hasNext && page == 2) {
                            listView.setSelection(0);
                        }
                    }

                    // 显示内容
                    showContent();
                }
            }

            @Override
            public void onFailed(String reason) {
                hideLoading();
                setRefreshing(false);
                // Marks the load-more footer as failed, so paging is not left in a loading state.
                listView.setLoadError();
                // 如果没有数据 显示无数据提示
                if (adapter.getCount() == 0) {
                    // On a server failure with no rows, the empty-state header shows instead of
                    // the network-error view. Rows that are already loaded are kept.
                    showEmptyView();
                    // 无数据提示第一项是否添加到了ListView
                    if (listView.getHeaderViewsCount() == 0) {
                        listView.addHeaderView(emptyView);
                    }
                }
                super.onFailed(reason);
            }

            @Override
            public void onNoNet() {
                hideLoading();
                setRefreshing(false);
                listView.setLoadError();
                // 如果没有数据 显示网络异常view
                if (adapter.getCount() == 0) {
                    // With no network, the full-screen error replaces the content only when there
                    // are no rows; otherwise the existing rows stay visible.
                    showNetworkError();
                }
            }

        });
    }

    // 设置刷新状态
    private void setRefreshing(final boolean refreshing) {
        // Posting runs the change on the view's message queue on the UI thread, after any layout
        // work still pending for refreshLayout.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }

    // 重新加载第一页的数据
    private void reloadFirstPage() {
        // Resetting to page 1 makes requestPage 1 in loadPositions, which clears the rows before
        // the fresh results are added.
        page = 1;
        loadPositions(true);
    }

    // 删除职位
    private void deletePosition(final PositionResponseBean.InnerPositionResponseBean.PositionProperty property) {
        // onSuccess does not hide the loading view itself; onFinish, onFailed or onNoNet do that.
        showLoading();
        EditPositionDetailRequestBean editPositionDetailRequestBean = new EditPositionDetailRequestBean();
        editPositionDetailRequestBean.jid = property.jid;
        PositionApi.deleteJob(context, editPositionDetailRequestBean, new HttpCallback<DeleteOrRepublishPositionResponseBean>() {

            @Override
            public void onSuccess(DeleteOrRepublishPositionResponseBean response) {
                if (response != null) {
                    if (response.code == 0) {
                        ToastFactory.showToast(context, "职位已删除成功");
                        // List.remove(Object) drops the first element that equals the row's
                        // property; the other rows and their order stay the same.
                        positions.remove(property);
                        adapter.notifyDataSetChanged();
                        // Deleting the last row brings back the empty-state header without another
                        // request.
                        if (positions.isEmpty()) {
                            showEmptyView();
                            if (listView.getHeaderViewsCount() == 0) {
                                listView.addHeaderView(emptyView);
                            }
                        }
                    } else {
                        // A non-zero code shows the server's message when it is not empty;
                        // otherwise a generic delete-failed toast.
                        if (response.data != null && !TextUtil.isEmpty(response.data.msg)) {
                            ToastFactory.showToast(context, response.data.msg);
                        } else {
                            ToastFactory.showToast(context, "删除失败");
                        }
                    }
                } else {
                    ToastFactory.showToast(context, "删除失败");
                }
            }

            @Override
            public void onFailed(String reason) {
                hideLoading();
                ToastFactory.showToast(context, "删除失败");
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onNoNet() {
                hideLoading();
            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshReleasedPositionListEvent event) {
        // 刷新列表,如果是从同一页面过来的,只改动对应的列表项;如果从其他页面过来的,刷新整个列表页面
        if (TAG.equals(event.tab) && event.property != null) {
            // location indexes into positions. -1 or any negative value skips the update. Only the
            // listed fields are copied onto the existing row; all others keep their old values.
            int location = event.location;
            if (location > -1) {
                PositionResponseBean.InnerPositionResponseBean.PositionProperty property = positions.get(location);
                property.name = event.property.name;
                property.postDate = event.property.postDate;
                property.endDate = event.property.endDate;
                property.city = event.property.city;
                property.cityName = event.property.cityName;
                property.experience = event.property.experience;
                property.experienceName = event.property.experienceName;
                property.degree = event.property.degree;
                property.degreeName = event.property.degreeName;
                property.salarySetting = event.property.salarySetting;
                property.salarySettingName = event.property.salarySettingName;
                property.internshipDays = event.property.internshipDays;
                adapter.notifyDataSetChanged();
            }
        } else {
            // Events from another tab, or events without a property, reload page 1 instead of
            // patching a row.
            reloadFirstPage();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in onCreate, so events stop reaching this
        // fragment once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // 显示无数据提示
    private void showEmptyView() {
        // Each call sets the text and the button visibility again: publish is shown and
        // search-talent is always hidden here.
        emptyHintText.setText(R.string.no_audit_failed_jobs_hint);
        publishButton.setVisibility(View.VISIBLE);
        searchTalentButton.setVisibility(View.GONE);
    }

    // 显示网络异常
    private void showNetworkError() {
        // The network-error layout and the content layout are shown one at a time; showContent
        // swaps them back.
        networkErrorLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    // 显示内容
    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    // 隐藏提示页签
    private void hideHintRemote() {
        // The request is sent and its result ignored, since every callback is empty. It sends
        // requestBean from the last list load.
        PositionApi.loadCloseTip(context, requestBean, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
            }

            @Override
            public void onFailed(String reason) {
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * 隐藏发布职位的悬浮tip
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowPositionTipsEvent event) {
        // PositionFragment posts this event once authorization is confirmed, and the tip bar is
        // hidden in response.
        hintLayout.setVisibility(View.GONE);
    }

}
