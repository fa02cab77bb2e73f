/*
 * Shows the candidates on the "uninterest" page type, loading pages from CandidateApi into a
 * candidates list that CandidateListAdapter displays. onCreate reads the arguments and builds
 * views, then listeners, in that order; outside single-job mode it also loads filter options,
 * whose dialogs write into listRequest and reload the first page. refreshCandidates resets
 * listRequest.page to 1 and replaces the list, while loadMoreCandidates appends rows and moves the
 * page forward only when the server reports more. EventBus events refresh the list, recheck one
 * application's interview status, or update the count and empty state after a removal. The parent
 * CandidateFragment gets the total for its title.
 */
package com.cytavo.official.chat.candidate.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.business.dictdialog.BaseDictDialog;
import com.cytavo.business.dictdialog.DictDataManager;
import com.cytavo.business.dictdialog.DictDialogFactory;
import com.cytavo.business.dictdialog.DictUnit;
import com.cytavo.business.dictdialog.IDictDialog;
import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.ActivityStack;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.CandidateApi;
import com.cytavo.official.chat.candidate.adapter.CandidateListAdapter;
import com.cytavo.official.chat.candidate.bean.entity.CandidateInfoBean;
import com.cytavo.official.chat.candidate.bean.event.CandidateFragmentRefreshEvent;
import com.cytavo.official.chat.candidate.bean.event.CandidateInterviewStatusRefreshEvent;
import com.cytavo.official.chat.candidate.bean.event.CandidateRemoveFromListEvent;
import com.cytavo.official.chat.candidate.bean.request.CandidateFilterConditionRequestBean;
import com.cytavo.official.chat.candidate.bean.request.CandidateInterviewStatusRequestBean;
import com.cytavo.official.chat.candidate.bean.request.CandidateListRequestBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateFilterConditionResponseBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateInterviewStatusResponseBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateListResponseBean;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 不合适列表
 * @see CandidateBaseFragment
 * @see CandidateFragmentRefreshEvent
 * @see CandidateInterviewStatusRefreshEvent
 */
public class UnFavoredCandidateListFragment extends CandidateBaseFragment
{
    /**
     * Read from the "isFromSingleJob" argument. When true, the filter bar is hidden, the count
     * header is attached to the list, and filter options are never loaded.
     */
    private boolean fromSingleJob;
    /**
     * Copied into listRequest only when positive, so a missing argument or 0 leaves the request's
     * job field unset.
     */
    private int jobSeq;
    /**
     * Set from each successful refresh and decremented by removal events in single-job mode.
     * updateCandidateCount clamps it so it never goes below 0.
     */
    private int candidateCount;
    /**
     * Set in initViews by casting getParentFragment. It is null when there is no parent, and the
     * cast throws if the parent is of any other type.
     */
    private CandidateFragment parentFragment;
    
    private LinearLayout filterContainer;
    private LinearLayout jobLayout;
    private TextView jobText;
    private LinearLayout degreeLayout;
    private TextView degreeText;
    private LinearLayout workYearLayout;
    private TextView workYearText;
    private LinearLayout liveCityLayout;
    private TextView liveCityText;
    /**
     * Inflated on its own rather than found in the layout, because it is added to the list as a
     * header in single-job mode only.
     */
    private TextView candidateCountHeader;
    private LinearLayout emptyView;
    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptyMessage;
    private TextView emptyButton;
    private LinearLayout networkErrorView;
    private TextView errorTitle;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    
    private CandidateListAdapter adapter;
    /**
     * Rows passed to the adapter. Every change to this list below is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<CandidateInfoBean> candidates = new ArrayList<CandidateInfoBean>();
    
    /**
     * One request object reused by refresh and load-more. Filter choices build up in it, so each
     * later request carries every filter chosen so far plus the current page.
     */
    private CandidateListRequestBean listRequest = new CandidateListRequestBean();
    /**
     * Page of job options already shown in the job dialog. It is reset to 1 each time that dialog
     * opens and moves forward only when a further page reports more.
     */
    private int filterPage = 1;
    
    //===============================================================
    // method
    //===============================================================
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.djb_fragment_candidate_unfavored_list);
        // initViews must run before initListeners, because the listeners are attached to the
        // adapter and views that initViews creates.
        initViews();
        initListeners();
        
        listRequest.pageType = "uninterest";
        // In single-job mode the filter bar stays hidden, so its options are not requested.
        if (!fromSingleJob)
        {
            loadFilterConditions();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    protected void onRefresh()
    {
        // Records an analytics event whose key depends on the mode, then reloads the first page.
        super.onRefresh();
        
        if (fromSingleJob)
        {
            MobclickAgent.onEvent(context, getString(R.string.SingleNoInterest));
        }
        else
        {
            MobclickAgent.onEvent(context, getString(R.string.CanNoInterest));
        }
        refreshCandidates();
    }
    
    //===============================================================
    // view action
    //===============================================================
    private void initViews()
    {
        // Arguments are optional. Without them the fragment stays in multi-job mode with no job
        // filter.
        if (getArguments() != null)
        {
            fromSingleJob = getArguments().getBoolean("isFromSingleJob", false);
            jobSeq = getArguments().getInt("jobSeq", 0);
            if (jobSeq > 0)
            {
                listRequest.jobSeq = jobSeq;
            }
        }
        
        parentFragment = (CandidateFragment) getParentFragment();
        filterContainer = (LinearLayout) findView(R.id.ll_filter_container);
        jobLayout = (LinearLayout) findView(R.id.layout_01);
        jobText = (TextView) findView(R.id.tv_01);
        degreeLayout = (LinearLayout) findView(R.id.layout_02);
        degreeText = (TextView) findView(R.id.tv_02);
        workYearLayout = (LinearLayout) findView(R.id.layout_03);
        workYearText = (TextView) findView(R.id.tv_03);
        liveCityLayout = (LinearLayout) findView(R.id.layout_04);
        liveCityText = (TextView) findView(R.id.tv_04);
        // Inflated with a null parent because it becomes a list header rather than part of the
        // content layout.
        candidateCountHeader = (TextView) (LayoutInflater.from(context)
                .inflate(R.layout.djb_layout_header_position_candidate_list, null, false));
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout);
        listView = (LoadMoreListView) findView(R.id.listview);
        // The header is added here, before the adapter is set further down.
        if (fromSingleJob)
        {
            filterContainer.setVisibility(View.GONE);
            listView.addHeaderView(candidateCountHeader, null, false);
        }
        
        initEmptyView();
        refreshLayout.setColorSchemeResources(R.color.main_theme_color);

        adapter = new CandidateListAdapter(context, candidates, getClass());
        adapter.setFromSingleJob(fromSingleJob);
        listView.setAdapter(adapter);
        // Paging always starts from the first page.
        listRequest.page = 1;
    }
    
    /**
     * Sets the default empty state: the happy icon and the message, with the title hidden.
     * showListState may later change the icon and text.
     */
    private void initEmptyView()
    {
        emptyView = (LinearLayout) findView(R.id.ll_empty_view);
        emptyImage = (ImageView) findView(R.id.iv_empty_image);
        emptyTitle = (TextView) findView(R.id.tv_empty_title);
        emptyMessage = (TextView) findView(R.id.tv_empty_message);
        emptyButton = (TextView) findView(R.id.tv_empty_btn_01);
        emptyImage.setImageResource(R.drawable.icon_empty_happy);
        emptyMessage.setText("暂时没有符合条件的候选人");
        emptyTitle.setVisibility(View.GONE);
        emptyMessage.setVisibility(View.VISIBLE);
        
        networkErrorView = (LinearLayout) findView(R.id.ll_network_error);
        errorTitle = (TextView) findView(R.id.tv_error_title);
    }
    
    /**
     * state 1 shows the empty view and state 2 the network-error view; any other value only clears
     * rows and hides the header. The list is cleared first in every case, so a failed refresh also
     * removes rows that were shown before. For example, with a degree filter chosen and an empty
     * result, hasFilterCondition is true, so the icon_empty_cry image and the apology text appear;
     * with no filter, the happy icon appears.
     */
    private void showListState(int state)
    {
        candidates.clear();
        adapter.notifyDataSetChanged();
        if (state == 1)
        {
            // ListView is empty, show empty view
            if (fromSingleJob)
            {
                emptyMessage.setText("暂时没有符合条件的候选人");
                emptyImage.setImageResource(R.drawable.icon_empty_happy);
            }
            else
            {
                if (hasFilterCondition())
                {
                    emptyImage.setImageResource(R.drawable.icon_empty_cry);
                    emptyMessage.setText("抱歉，暂没有符合条件的候选人");
                }
                else
                {
                    emptyImage.setImageResource(R.drawable.icon_empty_happy);
                    emptyMessage.setText("暂时没有符合条件的候选人");
                }
            }
            emptyView.setVisibility(View.VISIBLE);
            networkErrorView.setVisibility(View.INVISIBLE);
        }
        else if (state == 2)
        {
            // request error, show network error view
            networkErrorView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
        }
        
        // hide total candidate count header view
        if (fromSingleJob)
        {
            candidateCountHeader.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Undoes showListState's views. It is called just before a non-empty first page is shown.
     */
    private void hideStatusViews()
    {
        emptyView.setVisibility(View.INVISIBLE);
        networkErrorView.setVisibility(View.INVISIBLE);
        
        // show total candidate count header view
        if (fromSingleJob)
        {
            candidateCountHeader.setVisibility(View.VISIBLE);
        }
    }
    
    private void updateCandidateCount()
    {
        // Repeated removal events can push the count below zero, so it is clamped first. For
        // example, 3 puts the number 3 into the header text, while 0 or a negative value blanks
        // the header.
        if (candidateCount < 0)
        {
            candidateCount = 0;
        }
        if (candidateCount > 0)
        {
            candidateCountHeader.setText("共" + candidateCount + "份简历");
        }
        else
        {
            candidateCountHeader.setText("");
        }
    }
    
    private void initListeners()
    {
        // The adapter reports whether it is empty. True shows the base loading indicator and false
        // hides it.
        adapter.setOnEmptyStateListener(new CandidateListAdapter.OnEmptyStateListener()
        {
            @Override
            public void onEmptyStateChanged(boolean isEmpty)
            {
                if (isEmpty)
                {
                    showLoading();
                }
                else
                {
                    hideLoading();
                }
            }
        });
        
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // In multi-job mode, a pull-to-refresh also retries the filter options when the
                // bar is not visible, because an earlier load failed or returned incomplete lists.
                if (!fromSingleJob && filterContainer.getVisibility() != View.VISIBLE)
                {
                    loadFilterConditions();
                }
                refreshCandidates();
            }
        });
        
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                loadMoreCandidates();
            }
        });
        
        emptyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // do nothing
            }
        });
        // Tapping the network-error view retries the first page with the current filters.
        networkErrorView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // reload data
                refreshCandidates();
            }
        });
    }
    
    /**
     * The bar is shown only when the job, degree and workYear lists are all non-empty; otherwise
     * it is hidden and no click handlers are set. The labels go back to their defaults on each
     * bind, but listRequest keeps any filters chosen earlier. The job dialog's load-more callback
     * checks the hasMore flag of the data bound here.
     */
    private void bindFilterConditions(final CandidateFilterConditionResponseBean.Data data)
    {
        if (data == null || data.degree == null || data.degree.isEmpty()
                || data.job == null || data.job.isEmpty()
                || data.workYear == null || data.workYear.isEmpty())
        {
            filterContainer.setVisibility(View.GONE);
            return;
        }
        
        filterContainer.setVisibility(View.VISIBLE);
        
        jobText.setText("应聘职位");
        degreeText.setText("学历");
        workYearText.setText("工作经验");
        liveCityText.setText("现居地");
        
        jobLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each opening builds a new dialog from data.job, so option paging starts again at
                // page 1.
                filterPage = 1;
                IDictDialog dictDialog = DictDialogFactory.createDynamicList(
                        IDictDialog.DictDialogType.DYNAMIC_LOAD_MORE_LIST_SINGLE_DICT_DIALOG, context, data.job);
                dictDialog.setDialogTitle("应聘职位");
                dictDialog.setUnitCallback(new BaseDictDialog.UnitCallback()
                {
                    @Override
                    public void onUnitSelected(DictUnit unit)
                    {
                        jobText.setText(unit.name);
                        jobText.setSelected(true);
                        
                        // An empty idStr becomes 0. A non-numeric idStr makes Integer.parseInt
                        // throw NumberFormatException.
                        listRequest.jobSeq = TextUtil.isEmpty(unit.idStr) ? 0 : Integer.parseInt(unit.idStr);
                        // Any choice reloads from page 1 with every filter now held in
                        // listRequest.
                        refreshCandidates();
                    }
                });
                dictDialog.setLoadMoreCallback(new BaseDictDialog.LoadMoreCallback()
                {
                    @Override
                    public void onLoadMore(IDictDialog dialog, LoadMoreListView listView)
                    {
                        if (data.hasMore)
                        {
                            loadMoreJobOptions(dialog, listView);
                        }
                        else
                        {
                            listView.setLoadNoMoreData();
                        }
                    }
                });
                dictDialog.show();
            }
        });
        
        degreeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IDictDialog dictDialog = DictDialogFactory.createDynamicList(
                        IDictDialog.DictDialogType.DYNAMIC_LIST_SINGLE_DICT_DIALOG, context, data.degree);
                dictDialog.setDialogTitle("学历");
                dictDialog.setUnitCallback(new BaseDictDialog.UnitCallback()
                {
                    @Override
                    public void onUnitSelected(DictUnit unit)
                    {
                        degreeText.setText(unit.name);
                        degreeText.setSelected(true);
                        
                        // Same conversion as the job filter: empty gives 0, and a non-numeric id
                        // throws.
                        listRequest.degree = TextUtil.isEmpty(unit.idStr) ? 0 : Integer.parseInt(unit.idStr);
                        refreshCandidates();
                    }
                });
                dictDialog.show();
            }
        });
        
        workYearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IDictDialog dictDialog = DictDialogFactory.createDynamicList(
                        IDictDialog.DictDialogType.DYNAMIC_LIST_SINGLE_DICT_DIALOG, context, data.workYear);
                dictDialog.setDialogTitle("工作经验");
                dictDialog.setUnitCallback(new BaseDictDialog.UnitCallback()
                {
                    @Override
                    public void onUnitSelected(DictUnit unit)
                    {
                        workYearText.setText(unit.name);
                        workYearText.setSelected(true);
                        
                        listRequest.experience = TextUtil.isEmpty(unit.idStr) ? 0 : Integer.parseInt(unit.idStr);
                        refreshCandidates();
                    }
                });
                dictDialog.show();
            }
        });
        
        liveCityLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The city options come from the CITY1 local dictionary with an added unlimited
                // item. unit.id is used directly, so no parsing is needed.
                IDictDialog dictDialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, context, DictDataManager.DictType.CITY1);
                dictDialog.addUnlimitedItem();
                dictDialog.setDialogTitle("现居地");
                dictDialog.setUnitCallback(new BaseDictDialog.UnitCallback()
                {
                    @Override
                    public void onUnitSelected(DictUnit unit)
                    {
                        liveCityText.setText(unit.name);
                        liveCityText.setSelected(true);
                        
                        listRequest.livecity = unit.id;
                        refreshCandidates();
                    }
                });
                dictDialog.show();
            }
        });
    }
    
    /**
     * Posting queues the change on the layout's message queue, so the true posted at the start of
     * a request and the false posted on finish run in that order.
     */
    private void setListRefreshing(final boolean isRefreshing)
    {
        refreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                refreshLayout.setRefreshing(isRefreshing);
            }
        });
    }
    
    /**
     * True once any filter field is non-null. Choosing an option with an empty id stores 0, not
     * null, so it still counts. A positive jobSeq argument also makes this true even before the
     * user chooses anything.
     */
    private boolean hasFilterCondition()
    {
        return listRequest.jobSeq != null || listRequest.degree != null
                || listRequest.experience != null || listRequest.livecity != null;
    }
    
    //===============================================================
    // get data from server
    //===============================================================
    private void loadFilterConditions()
    {
        // Always asks for the first page of options. Only a response with code 0 and non-null data
        // is bound; failures leave the bar as it is, and a pull-to-refresh retries.
        CandidateFilterConditionRequestBean paramsBean = new CandidateFilterConditionRequestBean();
        paramsBean.pageType = "uninterest";
        paramsBean.page = 1;
        
        HttpCallback callback = new HttpCallback()
        {
            @Override
            public void onSuccess(Object object)
            {
                CandidateFilterConditionResponseBean responseBean = (CandidateFilterConditionResponseBean) object;
                if (responseBean != null && responseBean.code == 0 && responseBean.data != null)
                {
                    bindFilterConditions(responseBean.data);
                }
            }
        };
        CandidateApi.getFilterCondition(context, paramsBean, callback);
    }
    
    private void loadMoreJobOptions(final IDictDialog dialog, final LoadMoreListView listView)
    {
        CandidateFilterConditionRequestBean paramsBean = new CandidateFilterConditionRequestBean();
        paramsBean.pageType = "uninterest";
        // Asks for the page after filterPage. For example, with filterPage 1 it requests page 2;
        // if page 2 reports more, filterPage becomes 2 and the next request asks for page 3.
        paramsBean.page = filterPage + 1;
        
        HttpCallback callback = new HttpCallback()
        {
            @Override
            public void onSuccess(Object object)
            {
                // The loading footer is cleared first so that every path below ends in a definite
                // footer state.
                listView.setLoadComplete();
                CandidateFilterConditionResponseBean responseBean = (CandidateFilterConditionResponseBean) object;
                if (responseBean == null || responseBean.code != 0 || responseBean.data == null)
                {
                    listView.setLoadNoMoreData();
                    return;
                }
                
                if (responseBean.data.job == null || responseBean.data.job.isEmpty())
                {
                    listView.setLoadNoMoreData();
                    return;
                }
                
                // Hands the new job options to the open dialog.
                dialog.setFilterConditions(responseBean.data.job);
                if (responseBean.data.hasMore)
                {
                    // filterPage moves forward only when more remain. The final page leaves it
                    // unchanged, since no further request follows.
                    filterPage++;
                    listView.setCanLoadMore();
                }
                else
                {
                    listView.setLoadNoMoreData();
                }
            }
            
            @Override
            public void onFailed(String errorMsg)
            {
                // The base handling still runs before the footer is switched to its error state.
                super.onFailed(errorMsg);
                listView.setLoadError();
            }
            
            @Override
            public void onNoNet()
            {
                super.onNoNet();
                listView.setLoadError();
            }
        };
        CandidateApi.getFilterCondition(context, paramsBean, callback);
    }
    
    /**
     * Resets to page 1 and shows the spinner, which onFinish stops. On success with data, the
     * total goes to the header and parent title, and the rows are replaced and scrolled to the
     * top. A non-zero code or null response asks the parent to requestPreChoose and shows the
     * empty state. A network or request failure shows the error view.
     */
    private void refreshCandidates()
    {
        setListRefreshing(true);
        listRequest.page = 1;
        HttpCallback callback = new HttpCallback()
        {
            @Override
            public void onSuccess(Object object)
            {
                CandidateListResponseBean responseBean = (CandidateListResponseBean) object;
                if (responseBean != null && responseBean.code == 0)
                {
                    if (responseBean.data != null)
                    {
                        candidateCount = responseBean.data.candidateCnt;
                        updateCandidateCount();
                        if (parentFragment != null)
                        {
                            parentFragment.uninterestCount = responseBean.data.candidateCnt;
                            parentFragment.updateTitle();
                        }
                        
                        if (responseBean.data.list != null && responseBean.data.list.size() > 0)
                        {
                            hideStatusViews();
                            candidates.clear();
                            candidates.addAll(responseBean.data.list);
                            adapter.notifyDataSetChanged();
                            // Jumps back to the first row so the new results start at the top.
                            listView.setSelection(0);
                        }
                        else
                        {
                            showListState(1);
                        }
                        
                        if (responseBean.data.hasMore)
                        {
                            // loadMoreCandidates sends listRequest as it stands, so this must
                            // already point at the second page.
                            listRequest.page = 2;
                            listView.setCanLoadMore();
                        }
                        else
                        {
                            // With no more pages, page stays at 1, and the no-more footer stops
                            // further load-more calls.
                            listRequest.page = 1;
                            listView.setLoadNoMoreData();
                        }
                    }
                    else
                    {
                        listView.setLoadNoMoreData();
                        showListState(1);
                    }
                }
                else
                {
                    // Only reached for a null response or a non-zero code, not for a network
                    // failure.
                    if (parentFragment != null)
                    {
                        parentFragment.requestPreChoose();
                    }
                    
                    listView.setLoadError();
                    showListState(1);
                }
            }
            
            @Override
            public void onNoNet()
            {
                showListState(2);
            }
            
            @Override
            public void onFailed(String errorMsg)
            {
                showListState(2);
            }
            
            @Override
            public void onFinish()
            {
                setListRefreshing(false);
            }
        };
        CandidateApi.getCandidateList(context, listRequest, callback);
    }
    
    /**
     * Sends listRequest with its current page and moves the page forward only after a page reports
     * more. For example, after a refresh page is 2; if page 2 reports more, page becomes 3. On
     * failure the page is unchanged, so a retry fetches the same page. An empty list that still
     * reports more also moves the page forward.
     */
    private void loadMoreCandidates()
    {
        HttpCallback callback = new HttpCallback()
        {
            @Override
            public void onSuccess(Object object)
            {
                CandidateListResponseBean responseBean = (CandidateListResponseBean) object;
                if (responseBean != null && responseBean.code == 0)
                {
                    if (responseBean.data != null)
                    {
                        if (responseBean.data.list != null && responseBean.data.list.size() > 0)
                        {
                            candidates.addAll(responseBean.data.list);
                            adapter.notifyDataSetChanged();
                        }
                        
                        if (responseBean.data.hasMore)
                        {
                            listRequest.page++;
                            listView.setCanLoadMore();
                        }
                        else
                        {
                            listView.setLoadNoMoreData();
                        }
                    }
                    else
                    {
                        listView.setLoadNoMoreData();
                    }
                }
                else
                {
                    listView.setLoadError();
                }
            }
            
            @Override
            public void onNoNet()
            {
                listView.setLoadError();
            }
            
            @Override
            public void onFailed(String errorMsg)
            {
                listView.setLoadError();
            }
            
            @Override
            public void onFinish()
            {
                // Also stops the swipe spinner in case a pull-to-refresh is showing.
                setListRefreshing(false);
            }
        };
        CandidateApi.getCandidateList(context, listRequest, callback);
    }
    
    /**
     * Finds the first row with this applyId. Status -2 keeps the row; any other status removes it
     * and posts a CandidateRemoveFromListEvent naming this class, which the handler below uses for
     * the count and empty state. An unknown applyId leaves the rows unchanged. On failure the list
     * is untouched and only onFinish hides the loading indicator.
     */
    private void checkInterviewStatus(final int applyId)
    {
        showLoading();
        CandidateInterviewStatusRequestBean paramsBean = new CandidateInterviewStatusRequestBean();
        paramsBean.applyId = applyId;
        HttpCallback callback = new HttpCallback()
        {
            @Override
            public void onSuccess(Object object)
            {
                CandidateInterviewStatusResponseBean responseBean = (CandidateInterviewStatusResponseBean) object;
                if (responseBean == null || responseBean.code != 0 || responseBean.data == null)
                {
                    return;
                }
                
                for (CandidateInfoBean info : candidates)
                {
                    if (info.applyId == applyId)
                    {
                        if (responseBean.data.status == -2)
                        {
                            break;
                        }
                        else
                        {
                            // The break right after this removal ends the for-each loop before its
                            // iterator advances again, so the list is not read after it has
                            // changed.
                            candidates.remove(info);
                            EventBus.getDefault().post(
                                    new CandidateRemoveFromListEvent(
                                            UnFavoredCandidateListFragment.class, fromSingleJob));
                        }
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
            
            @Override
            public void onFinish()
            {
                hideLoading();
            }
            
            @Override
            public void onFailed(String errorMsg)
            {
            }
            
            @Override
            public void onNoNet()
            {
            }
        };
        CandidateApi.getInterviewStatus(context, paramsBean, callback);
    }
    
    //===============================================================
    // lifecycle
    //===============================================================
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ActivityStack.getInstance().popFragment(this);
        // The adapter can still be null if onCreate stopped before initViews created it.
        if (adapter != null)
        {
            adapter.release();
        }
    }
    
    //===============================================================
    // event
    //===============================================================
    public void onEventMainThread(CandidateFragmentRefreshEvent event)
    {
        // Acts only when posterClass is exactly this class, so other candidate list fragments
        // ignore the event.
        if (event == null || this.getClass() != event.posterClass)
        {
            return;
        }
        refreshCandidates();
    }
    
    public void onEventMainThread(CandidateInterviewStatusRefreshEvent event)
    {
        // Skips non-positive ids and pages that are not visible, so hidden tabs send no status
        // requests.
        if (event == null || event.applyId <= 0 || !this.isPageVisible)
        {
            return;
        }
        checkInterviewStatus(event.applyId);
    }
    
    public void onEventMainThread(CandidateRemoveFromListEvent event)
    {
        if (event == null || this.getClass() != event.posterClass)
        {
            return;
        }
        // The count is decremented only in single-job mode, where the count header is shown. In
        // multi-job mode only the empty check below runs.
        if (event.isFromSingleJob)
        {
            candidateCount--;
            updateCandidateCount();
        }
        // If the removed row was the last one, the empty state replaces the list.
        if (candidates.isEmpty())
        {
            showListState(1);
        }
    }
    
}
