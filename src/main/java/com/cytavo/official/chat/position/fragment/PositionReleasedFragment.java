/*
 * Shows the positions this user has released, loading them page by page from PositionApi with
 * publishType 1 into a LoadMoreListView. The list switches between rows, an empty-hint header and
 * a network-error layout, and a hint line shows the publish quota. The list is reloaded from page
 * 1 on start, on reload, on pull-to-refresh, on a tap on the error layout, and by most refresh
 * events. Row actions run a DjPayManager check, and on success they open SelectCategoryActivity
 * with a goodId, goodType 3 and the row's jobSeq. The EventBus subscription made in onCreate is
 * dropped in onDestroy.
 */
package com.cytavo.official.chat.position.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.business.dictdialog.BaseDictDialog;
import com.cytavo.business.dictdialog.DictDialogFactory;
import com.cytavo.business.dictdialog.DictUnit;
import com.cytavo.business.dictdialog.IDictDialog;
import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.candidate.fragment.CandidateBaseFragment;
import com.cytavo.official.chat.pay.DjPayManager;
import com.cytavo.official.chat.position.PositionApi;
import com.cytavo.official.chat.position.PositionDialogs;
import com.cytavo.official.chat.position.adapter.PositionPropertyListener;
import com.cytavo.official.chat.position.adapter.PositionReleasedAdapter;
import com.cytavo.official.chat.position.bean.event.RefreshReleasedPositionListEvent;
import com.cytavo.official.chat.position.bean.event.ShowPositionTipsEvent;
import com.cytavo.official.chat.position.bean.request.PositionRequestBean;
import com.cytavo.official.chat.position.bean.response.PositionResponseBean;
import com.cytavo.official.chat.privilege.activity.SelectCategoryActivity;
import com.cytavo.official.chat.privilege.bean.CheckAndPositionsResp;
import com.cytavo.official.chat.talentsearch.activity.ErSearchActivity;
import com.cytavo.official.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PositionReleasedFragment extends CandidateBaseFragment{
	
	/**
	 * Also compared with an incoming event's tab to decide whether the event edits one row in
	 * place or reloads the whole list.
	 */
	public static final String TAG = "PositionReleasedFragment";
    
    private PositionReleasedAdapter adapter;
	
	/**
	 * Handed to the adapter at construction. Afterwards it is cleared, appended to or edited in
	 * place, and each change is followed by notifyDataSetChanged.
	 */
	private List<PositionResponseBean.InnerPositionResponseBean.PositionProperty> positions = new ArrayList<>();

	private LinearLayout topTipsLayout;
    private ImageView tipsCloseView;

    private TextView hintText;

    private LoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout networkErrorLayout;
    private LinearLayout contentLayout;

    private View emptyView; // 空提示布局
    private TextView emptyHintText; // 空提示文字
    private Button publishButton; // 发布按钮
    private Button searchTalentButton; // 搜索人才按钮
    
    /**
     * Created lazily on the first load and reused after that. Its page and publishType are
     * overwritten before every request.
     */
    private PositionRequestBean request;
    /**
     * The next page to request. Refresh resets it to 1, and it moves forward only when a response
     * with rows reports hasNext.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.djb_position_released);
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Order matters: initAdapter needs listView from initViews, and bindListeners needs both
        // the adapter and the views.
        initViews();
        initAdapter();
        bindListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment becomes visible again, the list reloads from page 1.
        refresh();
    }

    @Override protected void onReload() {
        super.onReload();
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume so the tips bar follows the current AuthorizeStatus.
        topTipsLayout.setVisibility(AuthorizeStatus.hasAuthorized() ? View.VISIBLE : View.GONE);
    }

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        contentLayout.setVisibility(View.VISIBLE);

        networkErrorLayout = (LinearLayout) findViewById(R.id.ll_network_error);
        networkErrorLayout.setVisibility(View.GONE);

        hintText = (TextView) findViewById(R.id.tv_position_hint);
        // Placeholder counts of zero until the first response supplies publishNumber and
        // restCount.
        hintText.setText(String.format(getResources().getString(R.string.position_released_hint), 0, 0));

        topTipsLayout =  (LinearLayout) findViewById(R.id.ll_top_tips);
        tipsCloseView = (ImageView) findViewById(R.id.iv_tips_close);
        
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_theme_color);

        listView = (LoadMoreListView) findViewById(R.id.list_view);
        // 设置空页面
        emptyView = LayoutInflater.from(context).inflate(R.layout.djb_position_empty,
                null);
        // The header is attached and then detached at once. From here on, emptyView stays out of
        // the list until loadPositions or onFailed adds it back.
        listView.addHeaderView(emptyView);
        // 从列表中删除页面
        listView.removeHeaderView(emptyView);

        // The lookups go through emptyView because it is inflated separately from the fragment
        // layout.
        emptyHintText = (TextView) emptyView.findViewById(R.id.tv_empty_hint);
        emptyHintText.setText(R.string.no_released_jobs_hint);
        publishButton = (Button) emptyView.findViewById(R.id.btn_pub);
        searchTalentButton = (Button) emptyView
                .findViewById(R.id.btn_search_talent);
    }

    private void initAdapter() {
        adapter = new PositionReleasedAdapter(context, positions);
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        adapter.setListener(new PositionPropertyListener() {
            @Override
            public void onPropertySelected(
                    PositionResponseBean.InnerPositionResponseBean.PositionProperty property) {

                // Selecting a row opens the goods-type dialog for that row's jobSeq.
                showGoodDialog(property.jobSeq);
            }

            @Override
            public void onPropertyRemoved(
                    final PositionResponseBean.InnerPositionResponseBean.PositionProperty property) {
                // Nothing happens unless context is an Activity. The check and the extra both use
                // the same fixed good id, 1000040.
                if (context instanceof Activity) {
                    BaseActivity activity = (BaseActivity) context;
                    DjPayManager djPayManager = new DjPayManager(activity);
                    djPayManager
                            .setOnCheckResultCallback(new DjPayManager.OnCheckResultCallback() {
                                @Override
                                public void onCheckSuccess(
                                        CheckAndPositionsResp resp) {
                                    Intent intent = new Intent(getContext(),
                                            SelectCategoryActivity.class);
                                    intent.putExtra("goodId", 1000040);
                                    intent.putExtra("goodType", 3);
                                    intent.putExtra("jobSeq",
                                            property.jobSeq);
                                    startActivity(intent);
                                }
                            });
                    // The callback is set before check runs so that a successful check can reach
                    // it.
                    djPayManager.check(property.jobSeq, 1000040);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more does not reset page. It requests whichever page the last response with
                // rows advanced to.
                loadPositions(false);
            }
        });

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PositionDialogs.startPublish(getActivity());
            }
        });

        searchTalentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,
                        ErSearchActivity.class);
                intent.putExtra("INTENT_SEARCH_TYPE", 6);
                startActivity(intent);
            }
        });

        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog opened here is closed in the callback's onFinish.
                showLoadingDialog();
                refresh();
            }
        });

        tipsCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topTipsLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends one page request. On success, a page-1 response replaces the rows and a later page
     * appends to them; the response also decides whether more pages can load and whether the empty
     * header is shown.
     */
    private void loadPositions(boolean isRefresh) {
        if (isRefresh) {
            // The pull-to-refresh spinner is shown only for refreshes, never for load-more.
            setRefreshing(true);
        }

        if (request == null) {
            request = new PositionRequestBean();
        }
        request.page = page;
        // The page is captured when the request is sent, and the callbacks compare against this
        // copy. Example: load-more sends page 3, then a refresh sets page to 1; the page-3 reply
        // still sees requestPage 3, so it appends instead of clearing.
        final int requestPage = page;
        request.publishType = 1;
        PositionApi.loadHichatJobs(context, request, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                PositionResponseBean response = (PositionResponseBean) object;

                handleResponse(response);
            }

            private void handleResponse(PositionResponseBean response) {
                // If the fragment is already detached, it returns before touching any view or
                // resource.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // A missing body leaves the list, hint and load-more state exactly as they were.
                if (response == null || response.data == null) {
                    return;
                }
                listView.setLoadComplete();

                // The quota hint is filled with publishNumber and restCount. When restCount is 0,
                // it is replaced by a fixed message that carries only publishNumber.
                hintText.setText(String.format(getResources().getString(
                                R.string.position_released_hint),
                        response.data.publishNumber, response.data.restCount));
                if (response.data.restCount == 0) {
                    hintText.setText(String.format(Locale.getDefault(),
                            "您已发布%d个职位，达到上限后职位将保存在待发布中",
                            response.data.publishNumber));
                }
                topTipsLayout.setVisibility(AuthorizeStatus.hasAuthorized() ? View.VISIBLE : View.GONE);
                
                // A response to page 1 clears the rows before new ones go in, so a refresh
                // replaces the list instead of appending to it.
                if (requestPage == 1) {
                    positions.clear();
                }
                if (response.data.lists == null || response.data.lists.isEmpty()) {
                    listView.setLoadNoMoreData();
                    // A header count of 0 means the empty view is not attached yet, so it is added
                    // once and never doubled.
                    if (requestPage == 1) {
                        // 没有数据:添加空视图
                        if (listView.getHeaderViewsCount() == 0) {
                            showEmptyHint();
                            listView.addHeaderView(emptyView);
                        }
                    } else {
                        // An empty later page only removes the header. Rows from earlier pages
                        // stay in place.
                        if (listView.getHeaderViewsCount() == 1) {
                            // 从列表中删除页面
                            listView.removeHeaderView(emptyView);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Example: page 1 with hasNext sets page to 2 and enables load-more. Without
                    // hasNext, page stays where it is and loading stops.
                    if (response.data.hasNext) {
                        page = requestPage + 1;
                        listView.setCanLoadMore();
                    } else {
                        listView.setLoadNoMoreData();
                    }

                    // 有数据: 删除空视图
                    positions.addAll(response.data.lists);
                    // A header count of 1 is taken to mean the empty view, which is the only
                    // header this code adds.
                    if (listView.getHeaderViewsCount() == 1) {
                        // 从列表中删除页面
                        listView.removeHeaderView(emptyView);
                    }
                    adapter.notifyDataSetChanged();

                    // page equals 2 after a response with hasNext only when page 1 was requested,
                    // so the list jumps to the top after a fresh first page.
                    if (response.data.hasNext && page == 2) {
                        listView.setSelection(0);
                    }
                }

                // Every response that gets this far also hides the network-error layout.
                showContent();
            }

            @Override
            public void onFinish() {
                // Runs for both outcomes, clearing the dialog and spinner started by refresh or by
                // a tap on the error layout.
                closeLoadingDialog();
                setRefreshing(false);
                hintText.requestFocus();
            }

            @Override
            public void onFailed(String failMsg) {
                // On failure, the empty header appears only when there are no rows; existing rows
                // stay visible.
                listView.setLoadError();

                if (adapter.getCount() == 0) {
                    showEmptyHint();
                    if (listView.getHeaderViewsCount() == 0) {
                        listView.addHeaderView(emptyView);
                    }
                }
                // The failure message is then passed to the base callback.
                super.onFailed(failMsg);
            }

            @Override
            public void onNoNet() {
                // With no network, the error layout replaces the content only when the list has no
                // rows.
                listView.setLoadError();

                if (adapter.getCount() == 0) {
                    showNetworkError();
                }
            }
        });
    }

    private void setRefreshing(final boolean isRefresh) {
        // Posted to the view's queue, so the spinner change runs on the UI thread after work that
        // is already queued.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(isRefresh);
            }
        });
    }

    private void refresh() {
        // Resets to the first page, so the page-1 response clears the rows.
        page = 1;
        loadPositions(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshReleasedPositionListEvent event) {
        // An event for another tab, or one without a property, falls back to a full reload.
        if (!TAG.equals(event.tab) || event.property == null) {
            refresh();
            return;
        }

        int location = event.location;
        // The location indexes positions. A negative location makes no change, and only the copied
        // fields are overwritten on the existing row.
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
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no further events reach a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
    
    private void showEmptyHint() {
        // The empty state offers publishing only; the search-talent button stays hidden.
        emptyHintText.setText(R.string.no_released_jobs_hint);
        publishButton.setVisibility(View.VISIBLE);
        searchTalentButton.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        networkErrorLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        networkErrorLayout.setVisibility(View.GONE);
    }
    
    private void showGoodDialog(final int jobSeq) {
        // The dialog values are "id,label" pairs separated by semicolons. The chosen unit's id
        // becomes the good id for both the check and the extra.
        String goodValues = String.format(Locale.getDefault(),
                "%d,邀约投递（活跃用户）（推荐）; %d,普通邀请投递;",
                1000050, 1000030);
        IDictDialog dialog = DictDialogFactory.createDynamic(
                IDictDialog.DictDialogType.DYNAMIC_SINGLE_DICT_DIALOG, context, goodValues);
        dialog.setDialogTitle("选择商品类型");
        dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
            @Override
            public void onUnitSelected(final DictUnit unit) {
                if (context instanceof Activity) {
                    BaseActivity activity = (BaseActivity) context;
                    DjPayManager djPayManager = new DjPayManager(activity);
                    djPayManager.setOnCheckResultCallback(new DjPayManager.OnCheckResultCallback() {
                        @Override
                        public void onCheckSuccess(CheckAndPositionsResp resp) {
                            Intent intent = new Intent(context,
                                    SelectCategoryActivity.class);
                            intent.putExtra("goodId", unit.id);
                            intent.putExtra("goodType", 3);
                            intent.putExtra("jobSeq", jobSeq);
                            startActivity(intent);
                        }
                    });
                    // The check runs only after the callback is attached. Both use the jobSeq
                    // passed in and the selected unit's id.
                    djPayManager.check(jobSeq, unit.id);
                }
            }
        });
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowPositionTipsEvent event) {
        // Uses the same visibility rule as onResume, so the tips bar updates without waiting for a
        // resume.
        topTipsLayout.setVisibility(AuthorizeStatus.hasAuthorized() ? View.VISIBLE : View.GONE);
    }
}
