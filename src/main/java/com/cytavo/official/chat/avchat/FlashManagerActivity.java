/*
 * Shows a paged list of interview history rows, with optional job and status filters. onCreate
 * wires a pull-to-refresh layout to loadFlashHistory. That method fetches a page by pageNo, jobId
 * and statusFilter, then replaces the adapter rows on refresh or appends them on load-more. Unless
 * restricted mode hides the filter bar, loadFilterConditions fetches the filter options once and
 * setupFilters attaches handlers that open single-choice dialogs. A choice stores jobId or
 * statusFilter and calls autoRefresh, which triggers the refresh listener and reloads page 1 with
 * the new filter. The job dialog can page in more options through loadMoreJobs, which jobPageNo
 * tracks.
 */
package com.cytavo.official.chat.avchat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavo.business.dictdialog.BaseDictDialog;
import com.cytavo.business.dictdialog.DictDialogFactory;
import com.cytavo.business.dictdialog.DictUnit;
import com.cytavo.business.dictdialog.IDictDialog;
import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.bean.response.FlashHistoryConditionResp;
import com.cytavo.official.chat.avchat.bean.response.FlashHistoryResp;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.candidate.bean.entity.FilterConditionType;
import com.cytavo.official.chat.http.HttpCallback;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FlashManagerActivity extends BaseTitleActivity {

  private static final String TAG = "FlashManagerActivity";
  private FlashManagerAdapter adapter;

  @BindView(R.id.ll_filter) LinearLayout llFilter;
  @BindView(R.id.tv_filter_job) TextView tvFilterJob;
  @BindView(R.id.tv_filter_status) TextView tvFilterStatus;
  @BindView(R.id.rv_flash) RecyclerView mRv;
  @BindView(R.id.rfl_flash) SmartRefreshLayout mRfl;
  @BindView(R.id.view_empty_flash) CommonEmptyView mViewEmptyFlash;
  /**
   * This stays null until a job is picked in the filter dialog, and it is sent as-is with every
   * history request.
   */
  private String jobId;
  /**
   * This is 0 until a status is picked, and it is also 0 when the picked unit has an empty id.
   */
  private int statusFilter;
  private boolean loading;
  /**
   * This is set from the server on non-empty pages and cleared on an empty refresh. finishRefresh
   * reads it to turn load-more on or off.
   */
  private boolean hasNext;
  /**
   * This is the next history page to request. A refresh resets it to 1, and only a non-empty page
   * advances it: refresh loads page 1 and leaves 2, so the next load-more asks for page 2.
   */
  private int pageNo = 1;
  /**
   * This is the last page of job filter options in the open dialog. Opening the dialog resets it
   * to 1; only loadMoreJobs advances it, and only when the server reports more.
   */
  private int jobPageNo = 1;

  /**
   * Only success is handled. If the request fails, setupFilters never runs and the filter labels
   * get no click handlers. It runs from onCreate, so jobPageNo is still 1 here.
   */
  private void loadFilterConditions() {
    AvChatApi.getFlashHistoryCondition(TAG, jobPageNo, new HttpCallback<FlashHistoryConditionResp>() {
      @Override
      public void onSuccess(FlashHistoryConditionResp data) {
        super.onSuccess(data);
        setupFilters(data.getData());
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before ButterKnife.bind, because binding looks the views up in the
    // window content.
    setContentLayout(R.layout.activity_flash_manager, true);
    ButterKnife.bind(this);

    titleView.initWhiteTitle(this, "视频面试管理");

    adapter = new FlashManagerAdapter(this);
    mRv.setLayoutManager(new LinearLayoutManager(this));
    mRv.setAdapter(adapter);
    MaterialHeader header = new MaterialHeader(CytavoApp.getInstance());
    header.setColorSchemeResources(R.color.app);
    BallPulseFooter footer = new BallPulseFooter(CytavoApp.getInstance());
    footer.setAnimatingColor(ContextCompat.getColor(CytavoApp.getInstance(), R.color.app));
    mRfl.setRefreshHeader(header);
    mRfl.setRefreshFooter(footer);
    mRfl.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull resets to page 1, replaces the rows, and shows the empty view if nothing comes
        // back.
        loadFlashHistory(true, true);
      }
    });
    mRfl.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more keeps pageNo and appends. An empty page changes neither the rows nor the empty
        // view, because resetData is false.
        loadFlashHistory(false, false);
      }
    });
    // The first history load does not wait for the filter options, and the two requests are
    // independent.
    loadFlashHistory(true, true);
    // In restricted mode the conditions are never fetched, so jobId and statusFilter keep their
    // defaults for the life of the screen.
    if (CytavoApp.getInstance().isRestrictedMode()) {
      llFilter.setVisibility(View.GONE);
    } else {
      loadFilterConditions();
      llFilter.setVisibility(View.VISIBLE);
    }
  }

  private void setEmptyViewVisible(boolean visible) {
    mViewEmptyFlash.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * refresh decides both the page reset and replace-versus-append. resetData only decides whether
   * an empty result shows the empty view. Every caller that passes refresh as true passes
   * resetData as true too.
   */
  private void loadFlashHistory(final boolean refresh, final boolean resetData) {
    if (refresh) {
      pageNo = 1;
    }
    AvChatApi.getFlashHistory(TAG, pageNo, jobId, statusFilter,
        new HttpCallback<FlashHistoryResp>() {
          @Override
          public void onSuccess(FlashHistoryResp data) {
            super.onSuccess(data);
            // A null response, a missing list and a zero-length list all count as empty. In that
            // case pageNo stays unchanged; a refresh also drops the old rows and ends paging.
            if (data == null || data.getData() == null || data.getData().getInterviewList() == null
                || data.getData().getInterviewList().size() <= 0) {
              hideUnusualView();
              if (refresh) {
                hasNext = false;
                // A new empty list is set rather than null, so the adapter's list stays non-null
                // for a later addItems.
                adapter.setItems(new ArrayList<FlashHistoryResp.DataBean.InterviewListBean>());
              }
              if (resetData) {
                setEmptyViewVisible(true);
              }
              return;
            }
            hideUnusualView();
            setEmptyViewVisible(false);
            hasNext = data.getData().isHasNext();
            pageNo++;
            // The adapter keeps this response list object itself, and later load-more pages are
            // appended into it.
            if (refresh) {
              adapter.setItems(data.getData().getInterviewList());
            } else {
              adapter.addItems(data.getData().getInterviewList());
            }
          }

          @Override
          public void onFailed(String description) {
            super.onFailed(description);
            // A server failure goes through the overridden onNoNet below, so it gets the same
            // reload view as a lost connection.
            onNoNet();
          }

          @Override
          public void onFinish() {
            super.onFinish();
            // This passes the field, not the response, so after an empty load-more or a failed
            // page the previous hasNext is used.
            finishRefresh(refresh, hasNext);
          }

          @Override
          public void onNoNet() {
            super.onNoNet();
            finishRefresh(refresh, hasNext);
            showNetErrorView(new CommonNetView.OnReloadClickListener() {
              @Override
              public void onReload() {
                // Reload always starts over from page 1, whichever page failed.
                loadFlashHistory(true, true);
              }
            });
          }

        });
  }

  /**
   * The parameter shadows the field. The header animation stops only for refresh calls. The footer
   * is finished either way, and load-more is enabled only while more pages remain.
   */
  private void finishRefresh(boolean refresh, boolean hasNext) {
    if (refresh) {
      mRfl.finishRefresh();
    }
    if (hasNext) {
      mRfl.finishLoadMore();
      mRfl.setEnableLoadMore(true);
    } else {
      mRfl.finishLoadMore();
      mRfl.setEnableLoadMore(false);
    }
  }

  /**
   * Both listeners capture this first page of options. Job pages fetched later by loadMoreJobs are
   * never stored back into it. When dataBean is null, both labels do nothing on click.
   */
  private void setupFilters(final FlashHistoryConditionResp.DataBean dataBean) {
    tvFilterJob.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (dataBean == null || dataBean.getJobList() == null) {
          return;
        }
        // Each opening rebuilds the list from dataBean's first page, so the page counter restarts
        // and the next load-more asks for page 2 again.
        jobPageNo = 1;

        List<FilterConditionType> dataList = new ArrayList<>();

        for (int i = 0; i < dataBean.getJobList().size(); i++) {
          FlashHistoryConditionResp.DataBean.JobListBean bean = dataBean.getJobList().get(i);
          // The label is the job name, plus the salary in parentheses when it is non-empty. For
          // example, "Engineer" and "10k" give "Engineer (10k)", and an empty salary gives
          // "Engineer".
          dataList.add(new FilterConditionType(
              (bean.getJobName()
                  + (StringUtils.isEmpty(bean.getSalaryName()) ? ""
                  : (" (" + bean.getSalaryName() + ")"))),
              bean.getJid()));
        }

        final IDictDialog dictDialog =
            DictDialogFactory.createDynamicList(IDictDialog.DictDialogType.DYNAMIC_LOAD_MORE_LIST_SINGLE_DICT_DIALOG,
                FlashManagerActivity.this, dataList);
        // If the factory returns no dialog, the click does nothing.
        if (dictDialog == null) {
          return;
        }
        dictDialog.setDialogTitle("面试职位");
        dictDialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
          @Override
          public void onUnitSelected(DictUnit unit) {
            tvFilterJob.setText(unit.name);
            tvFilterJob.setSelected(true);
            jobId = unit.idStr;
            // autoRefresh runs the refresh listener, so the list reloads from page 1 with this
            // jobId and the current statusFilter.
            mRfl.autoRefresh();
          }
        });
        dictDialog.setLoadMoreCallback(new BaseDictDialog.LoadMoreCallback() {
          @Override
          public void onLoadMore(IDictDialog dictDialog, LoadMoreListView loadMoreListView) {
            // This checks the hasMore of the captured first page on every scroll. Later pages only
            // change the list view's state, through loadMoreJobs.
            if (dataBean.isHasMore()) {
              loadMoreJobs(dictDialog, loadMoreListView);
            } else {
              loadMoreListView.setLoadNoMoreData();
            }
          }
        });
        dictDialog.show();
      }
    });
    tvFilterStatus.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (dataBean == null || dataBean.getStatusList() == null) {
          return;
        }

        List<FilterConditionType> dataList = new ArrayList<>();
        for (int i = 0; i < dataBean.getStatusList().size(); i++) {
          FlashHistoryConditionResp.DataBean.StatusListBean bean = dataBean.getStatusList().get(i);
          dataList.add(new FilterConditionType(
              bean.getTitle(),
              String.valueOf(bean.getStatus())));
        }
        final IDictDialog dictDialog =
            DictDialogFactory.createDynamicList(IDictDialog.DictDialogType.DYNAMIC_LIST_SINGLE_DICT_DIALOG,
                FlashManagerActivity.this, dataList);

        if (dictDialog == null) {
          return;
        }
        dictDialog.setDialogTitle("处理状态");
        dictDialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
          @Override
          public void onUnitSelected(DictUnit unit) {
            tvFilterStatus.setText(unit.name);
            tvFilterStatus.setSelected(true);
            // Status ids travel as strings: "3" becomes 3, and an empty id becomes 0, the same as
            // the unfiltered default.
            statusFilter = StringUtils.isEmpty(unit.idStr) ? 0 : Integer.parseInt(unit.idStr);
            mRfl.autoRefresh();
          }
        });
        dictDialog.show();
      }
    });
  }

  /**
   * This requests the page after jobPageNo, but advances jobPageNo only when the response says
   * more remain. With jobPageNo 1 it asks for page 2. If hasMore is true, jobPageNo becomes 2 and
   * the next call asks for page 3. If not, it stays 1 and the list is marked as having no more
   * data.
   */
  private void loadMoreJobs(final IDictDialog dictDialog, final LoadMoreListView mPopListView) {
    AvChatApi.getFlashHistoryCondition(TAG, jobPageNo + 1, new HttpCallback<FlashHistoryConditionResp>() {
      @Override
      public void onSuccess(FlashHistoryConditionResp data) {
        super.onSuccess(data);
        // The loading state ends on every success, before the response is checked.
        mPopListView.setLoadComplete();
        // A missing body, a non-zero code or missing data all end paging in the dialog.
        if (data == null || data.getCode() != 0 || data.getData() == null) {
          mPopListView.setLoadNoMoreData();
          return;
        }

        if (data.getData().getJobList() == null || data.getData()
            .getJobList()
            .isEmpty()) {
          mPopListView.setLoadNoMoreData();
          return;
        }

        List<FilterConditionType> dataList = new ArrayList<>();
        for (int i = 0; i < data.getData().getJobList().size(); i++) {
          FlashHistoryConditionResp.DataBean.JobListBean bean =
              data.getData().getJobList().get(i);
          dataList.add(
              new FilterConditionType(bean.getJobName()
                  + (StringUtils.isEmpty(bean.getSalaryName()) ? ""
                  : (" (" + bean.getSalaryName() + ")")),
                  String.valueOf(bean.getJid())));
        }
        dictDialog.setFilterConditions(dataList);
        if (data.getData().isHasMore()) {
          jobPageNo++;
          mPopListView.setCanLoadMore();
        } else {
          mPopListView.setLoadNoMoreData();
        }
      }

      @Override
      public void onFailed(String description) {
        super.onFailed(description);
        // After a failure jobPageNo is unchanged, so a retry requests the same page again.
        mPopListView.setLoadError();
      }

      @Override
      public void onNoNet() {
        super.onNoNet();
        mPopListView.setLoadError();
      }
    });
  }
}
