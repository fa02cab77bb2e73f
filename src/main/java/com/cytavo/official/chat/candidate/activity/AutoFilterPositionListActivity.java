/*
 * Shows a paged list of positions for the auto-filter setting screen, with three filter dropdowns:
 * whether a filter is set, position type and work location. Each dropdown writes one field of the
 * shared jobListRequest and reloads page one. onCreate starts both the job-list request and the
 * filter-condition request. The filter bar appears only if the condition response has non-empty
 * degree, job and work-year lists. jobListRequest.page carries paging state between loadJobList,
 * which resets it, and loadMoreJobs, which sends and advances it. Tapping a row opens
 * AutoFilterSetActivity for a result; an OK result reloads the list and, when this screen
 * finishes, posts an AutoFilterCandidateRefreshEvent on EventBus.
 */
package com.cytavo.official.chat.candidate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.business.dictdialog.BaseDictDialog;
import com.cytavo.business.dictdialog.DictDataManager;
import com.cytavo.business.dictdialog.DictDialogFactory;
import com.cytavo.business.dictdialog.DictUnit;
import com.cytavo.business.dictdialog.IDictDialog;
import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.CandidateApi;
import com.cytavo.official.chat.candidate.adapter.JobListAdapter;
import com.cytavo.official.chat.candidate.bean.entity.FilterConditionType;
import com.cytavo.official.chat.candidate.bean.event.AutoFilterCandidateRefreshEvent;
import com.cytavo.official.chat.candidate.bean.request.AutoFilterJobListRequestBean;
import com.cytavo.official.chat.candidate.bean.request.CandidateFilterConditionRequestBean;
import com.cytavo.official.chat.candidate.bean.response.AutoFilterJobListResponseBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateFilterConditionResponseBean;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.util.TextUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置自动过滤职位列表页
 */
public class AutoFilterPositionListActivity extends BaseCustomTitleActivity {

  //筛选条件
  private LinearLayout filterContainer;

  private LinearLayout autoFilterLayout;
  private TextView autoFilterText;

  private LinearLayout jobLayout;
  private TextView jobText;

  private LinearLayout cityLayout;
  private TextView cityText;

  private LinearLayout hiddenLayout;
  private TextView hiddenText;

  private LinearLayout emptyView;
  private ImageView emptyImage;
  private TextView emptyTitle;
  private TextView emptyMessage;
  private TextView emptyButton;

  private LinearLayout networkErrorView;
  private TextView errorTitle;

  private SwipeRefreshLayout swipeRefreshLayout;
  private LoadMoreListView listView;

  private JobListAdapter adapter;

  /**
   * Backs the adapter by reference, so it is only ever cleared, filled and followed by
   * notifyDataSetChanged, never reassigned.
   */
  private ArrayList<AutoFilterJobListResponseBean.JobBean> jobs = new ArrayList<>();
  //请求参数
  private AutoFilterJobListRequestBean jobListRequest = new AutoFilterJobListRequestBean();

  //服务端获取筛选列表分页
  private int conditionPage = 1;

  /**
   * Options for the "是否设置" dialog, built on the first tap and reused afterwards; their ids "1",
   * "2" and "3" become jobListRequest.autoFilterType.
   */
  private List<FilterConditionType> filterTypes;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.djb_activity_candidate_auto_filter_position_list,
        "设置自动过滤");

    // initViews must run first: setListeners registers on the views it finds, and loadJobList
    // updates the adapter it creates.
    initViews();
    setListeners();
    loadJobList();
    loadFilterCondition();
  }

  private void initViews() {
    filterContainer = (LinearLayout) findViewById(R.id.ll_filter_container);
    autoFilterLayout = (LinearLayout) findViewById(R.id.layout_01);
    autoFilterText = (TextView) findViewById(R.id.tv_01);
    jobLayout = (LinearLayout) findViewById(R.id.layout_02);
    jobText = (TextView) findViewById(R.id.tv_02);
    cityLayout = (LinearLayout) findViewById(R.id.layout_03);
    cityText = (TextView) findViewById(R.id.tv_03);

    // Only three filter slots are used, so the fourth slot and the divider before it are hidden.
    View division3 = findViewById(R.id.divider_03);
    hiddenLayout = (LinearLayout) findViewById(R.id.layout_04);
    hiddenText = (TextView) findViewById(R.id.tv_04);
    division3.setVisibility(View.GONE);
    hiddenLayout.setVisibility(View.GONE);

    swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    listView = (LoadMoreListView) findViewById(R.id.listview);

    initEmptyViews();

    swipeRefreshLayout.setColorSchemeResources(R.color.main_theme_color);

    adapter = new JobListAdapter(mContext, jobs);
    listView.setAdapter(adapter);

    jobListRequest.page = 1;
  }

  private void initEmptyViews() {
    emptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
    emptyImage = (ImageView) findViewById(R.id.iv_empty_image);
    emptyTitle = (TextView) findViewById(R.id.tv_empty_title);
    emptyMessage = (TextView) findViewById(R.id.tv_empty_message);
    emptyButton = (TextView) findViewById(R.id.tv_empty_btn_01);
    // Defaults for the no-filter empty state; showState rewrites the image and message on each
    // empty result.
    emptyImage.setImageResource(R.drawable.icon_empty_happy);
    emptyMessage.setText("暂时没有可设置的职位");
    emptyTitle.setVisibility(View.GONE);
    emptyMessage.setVisibility(View.VISIBLE);

    networkErrorView = (LinearLayout) findViewById(R.id.ll_network_error);
    errorTitle = (TextView) findViewById(R.id.tv_error_title);
  }

  /**
   * State 1 shows the empty view and state 2 the network-error view, each hiding the other. The
   * list is cleared first so stale rows do not remain behind the overlay; any other value only
   * clears the list.
   */
  private void showState(int state) {
    jobs.clear();
    adapter.notifyDataSetChanged();
    if (state == 1) {
      //无数据
      if(hasFilterCondition()){
        emptyImage.setImageResource(R.drawable.icon_empty_cry);
        emptyMessage.setText("抱歉，暂没有符合条件的职位");
      }else{
        emptyImage.setImageResource(R.drawable.icon_empty_happy);
        emptyMessage.setText("暂时没有可设置的职位");
      }
      emptyView.setVisibility(View.VISIBLE);
      networkErrorView.setVisibility(View.INVISIBLE);
    } else if (state == 2) {
      //加载失败
      networkErrorView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.INVISIBLE);
    }
  }

  private void hideEmptyState() {
    emptyView.setVisibility(View.INVISIBLE);
    networkErrorView.setVisibility(View.INVISIBLE);
  }

  private void setListeners() {
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadJobList();
      }
    });

    listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadMoreJobs();
      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AutoFilterJobListResponseBean.JobBean job = (AutoFilterJobListResponseBean.JobBean) parent
            .getAdapter().getItem(position);
        Intent intent = new Intent(mContext, AutoFilterSetActivity.class);
        intent.putExtra("INTENT_KEY_JOB_SEQ", job.jobSeq);
        // Uses the requestCode field (101), which onActivityResult checks to recognise this
        // result.
        startActivityForResult(intent, requestCode);
      }
    });

    emptyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    networkErrorView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadJobList();
      }
    });
  }

  /**
   * 绑定筛选条件
   */
  private void bindFilterCondition(final CandidateFilterConditionResponseBean.Data data) {
    // The bar is hidden if the data or any one of the three lists is null or empty, even though
    // the dropdowns read only the job list.
    if (data == null || data.degree == null || data.degree.isEmpty() || data.job == null || data.job
        .isEmpty() || data.workYear == null || data.workYear.isEmpty()) {
      //学历、职位类型、工作年限任意一项缺失时隐藏筛选条件
      filterContainer.setVisibility(View.GONE);
    } else {
      filterContainer.setVisibility(View.VISIBLE);

      autoFilterText.setText("是否设置");
      jobText.setText("职位类型");
      cityText.setText("工作地点");

      autoFilterLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (filterTypes == null) {
            filterTypes = new ArrayList<>();
            filterTypes.add(new FilterConditionType("不限", "1"));
            filterTypes.add(new FilterConditionType("已设置", "2"));
            filterTypes.add(new FilterConditionType("未设置", "3"));
          }
          IDictDialog dialog = DictDialogFactory
              .createDynamicList(IDictDialog.DictDialogType.DYNAMIC_LIST_SINGLE_DICT_DIALOG,
                  mContext, filterTypes);
          dialog.setDialogTitle("是否设置");
          dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
            @Override
            public void onUnitSelected(DictUnit item) {
              autoFilterText.setText(item.name);
              autoFilterText.setSelected(true);
              // An empty idStr maps to 0; otherwise the id is parsed, so picking "已设置" (id "2")
              // sends autoFilterType 2.
              jobListRequest.autoFilterType =
                  TextUtil.isEmpty(item.idStr) ? 0 : Integer.parseInt(item.idStr);
              loadJobList();
            }
          });
          dialog.show();
        }
      });

      jobLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          //打开职位类型对话框
          conditionPage = 2;
          IDictDialog dialog = DictDialogFactory
              .createDynamicList(IDictDialog.DictDialogType.DYNAMIC_LOAD_MORE_LIST_SINGLE_DICT_DIALOG,
                  mContext, data.job);
          dialog.setDialogTitle("职位类型");
          dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
            @Override
            public void onUnitSelected(DictUnit item) {
              jobText.setText(item.name);
              jobText.setSelected(true);
              jobListRequest.jobSeq =
                  TextUtil.isEmpty(item.idStr) ? 0 : Integer.parseInt(item.idStr);
              loadJobList();
            }
          });

          dialog.setLoadMoreCallback(new BaseDictDialog.LoadMoreCallback() {

            @Override
            public void onLoadMore(IDictDialog dialog, LoadMoreListView loadMoreListView) {
              // data is the first-page response captured when the bar was bound, so this check
              // sees only the first page's hasMore; later pages signal the end through
              // loadMoreJobTypes.
              if (data.hasMore) {
                loadMoreJobTypes(dialog, loadMoreListView);
              } else {
                loadMoreListView.setLoadNoMoreData();
              }
            }

          });
          dialog.show();
        }
      });

      cityLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          //打开城市对话框
          IDictDialog dialog = DictDialogFactory
              .create(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
                  DictDataManager.DictType.CITY1);
          dialog.addUnlimitedItem();
          dialog.setDialogTitle("工作地点");
          dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
            @Override
            public void onUnitSelected(DictUnit item) {
              cityText.setText(item.name);
              cityText.setSelected(true);
              // The city filter takes the unit's numeric id, while the other two filters parse
              // idStr.
              jobListRequest.liveCity = item.id;
              loadJobList();
            }
          });
          dialog.show();
        }
      });
    }
  }

  private void setRefreshing(final boolean refreshing) {
    // Posting puts the change on the view's message queue, so a call made from onCreate, before
    // layout, still takes effect.
    swipeRefreshLayout.post(new Runnable() {
      @Override
      public void run() {
        swipeRefreshLayout.setRefreshing(refreshing);
      }
    });
  }

  private boolean hasFilterCondition(){
    // The three fields are tested for null rather than 0, so any selection counts as a filter,
    // even one that maps to 0 or to the "不限" option (id "1").
    return jobListRequest.jobSeq != null || jobListRequest.autoFilterType != null || jobListRequest.liveCity != null;
  }

  // 加载筛选对话框数据
  private void loadFilterCondition() {
    CandidateFilterConditionRequestBean requestBean = new CandidateFilterConditionRequestBean();
    // Same request as loadMoreJobTypes, but this one always asks for page 1.
    requestBean.pageType = "setting";
    requestBean.page = 1;
    CandidateApi.getFilterCondition(mContext, requestBean, new HttpCallback() {
      @Override
      public void onSuccess(Object object) {
        onFilterConditionLoaded((CandidateFilterConditionResponseBean) object);
      }

      public void onFilterConditionLoaded(CandidateFilterConditionResponseBean responeData) {
        // If the code is non-zero, the data is missing, or the request fails, bindFilterCondition
        // is not called and the filter bar keeps its current visibility.
        if (responeData != null && responeData.code == 0 && responeData.data != null) {
          CandidateFilterConditionResponseBean.Data data = responeData.data;
          bindFilterCondition(data);
        }
      }
    });
  }

  /**
   * 加载更多服务端请求的职位过滤类型
   */
  private void loadMoreJobTypes(final IDictDialog dialog, final LoadMoreListView moreView) {
    CandidateFilterConditionRequestBean requestBean = new CandidateFilterConditionRequestBean();
    requestBean.pageType = "setting";
    requestBean.page = conditionPage;
    CandidateApi.getFilterCondition(mContext, requestBean, new HttpCallback() {
      @Override
      public void onSuccess(Object object) {
        onFilterConditionLoaded((CandidateFilterConditionResponseBean) object);
      }

      public void onFilterConditionLoaded(CandidateFilterConditionResponseBean responeData) {
        // Called before checking the response, so the footer leaves its loading state whatever the
        // outcome.
        moreView.setLoadComplete();
        if (responeData != null && responeData.code == 0 && responeData.data != null) {
          // An empty page ends paging without touching the dialog's list.
          if (responeData.data.job == null || responeData.data.job.isEmpty()) {
            moreView.setLoadNoMoreData();
            return;
          }
          dialog.setFilterConditions(responeData.data.job);
          if (responeData.data.hasMore) {
            // conditionPage advances only when more pages remain: opening the dialog sets 2, and
            // if page 2 reports hasMore the next request asks for 3.
            conditionPage++;
            moreView.setCanLoadMore();
          } else {
            moreView.setLoadNoMoreData();
          }

        } else {
          moreView.setLoadNoMoreData();
        }
      }

      @Override
      public void onFailed(String failMsg) {
        super.onFailed(failMsg);
        moreView.setLoadError();
      }

      @Override
      public void onNoNet() {
        super.onNoNet();
        moreView.setLoadError();
      }
    });
  }

  //加载职位列表
  private void loadJobList() {
    setRefreshing(true);
    // Refreshes, filter changes and returns from the edit screen all restart from page 1, so the
    // list is replaced, not appended.
    jobListRequest.page = 1;
    CandidateApi.getAutoFilterJobList(mContext, jobListRequest, new HttpCallback() {

      @Override
      public void onSuccess(Object object) {
        onJobListLoaded((AutoFilterJobListResponseBean) object);
      }

      public void onJobListLoaded(AutoFilterJobListResponseBean data) {
        if (data != null && data.code == 0) {
          if (data.data != null) {
            if (data.data.list != null && data.data.list.size() > 0) {
              hideEmptyState();
              jobs.clear();
              jobs.addAll(data.data.list);
              adapter.notifyDataSetChanged();
              // Scrolls back to the top after replacement so a new filter's results are shown from
              // the start.
              listView.setSelection(0);
            } else {
              showState(1);
            }
            if (data.data.hasMore) {
              // The next loadMoreJobs sends page 2 and then advances it to 3 if the server reports
              // more.
              jobListRequest.page = 2;
              listView.setCanLoadMore();
            } else {
              jobListRequest.page = 1;
              listView.setLoadNoMoreData();
            }
          } else {
            listView.setLoadNoMoreData();
            showState(1);
          }
        } else {
          // A non-zero response code shows the empty view, not the network-error view; only
          // onNoNet and onFailed show state 2.
          listView.setLoadError();
          showState(1);
        }
      }

      @Override
      public void onNoNet() {
        // The error view is clickable and retries through loadJobList.
        showState(2);
      }

      @Override
      public void onFailed(String failMsg) {
        showState(2);
      }

      @Override
      public void onFinish() {
        // onFinish turns the spinner off after the request ends, which also ends a
        // pull-to-refresh.
        setRefreshing(false);
      }
    });
  }

  //加载更多职位
  private void loadMoreJobs() {
    // Sends jobListRequest unchanged, so it relies on loadJobList having set page for the next
    // page and on the filters still matching.
    CandidateApi.getAutoFilterJobList(mContext, jobListRequest, new HttpCallback() {

      @Override
      public void onSuccess(Object object) {
        onJobListLoaded((AutoFilterJobListResponseBean) object);
      }

      public void onJobListLoaded(AutoFilterJobListResponseBean data) {
        if (data != null && data.code == 0) {
          if (data.data != null) {
            if (data.data.list != null && data.data.list.size() > 0) {
              // Appends to the loaded pages; an empty page adds nothing but still reaches the
              // hasMore check.
              jobs.addAll(data.data.list);
              adapter.notifyDataSetChanged();
            }
            if (data.data.hasMore) {
              // Advances only on hasMore, so a failed load-more retries the same page.
              jobListRequest.page++;
              listView.setCanLoadMore();
            } else {
              listView.setLoadNoMoreData();
            }
          } else {
            listView.setLoadNoMoreData();
          }
        } else {
          // A non-zero code here marks the footer as an error and keeps the already-loaded rows.
          listView.setLoadError();
        }
      }

      @Override
      public void onNoNet() {
        listView.setLoadError();
      }

      @Override
      public void onFailed(String failMsg) {
        listView.setLoadError();
      }

      @Override
      public void onFinish() {
        // Also stops the swipe spinner in case a pull-to-refresh overlaps with load-more.
        setRefreshing(false);
      }
    });
  }

  /**
   * Request code for AutoFilterSetActivity; onActivityResult compares it with the incoming code.
   */
  private int requestCode = 101;
  /**
   * Becomes RESULT_OK after any OK result from the edit screen and is never reset, so finish posts
   * the refresh event even if later edits are cancelled.
   */
  private int refreshNeeded = 0;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // this.requestCode is needed because the parameter shadows the field.
    if (resultCode == RESULT_OK && requestCode == this.requestCode) {
      refreshNeeded = RESULT_OK;
      loadJobList();
    }
  }

  @Override
  public void finish() {
    super.finish();
    // The event is posted only if at least one edit returned OK, so subscribers to
    // AutoFilterCandidateRefreshEvent reload only when a setting may have changed.
    if (refreshNeeded == RESULT_OK) {
      EventBus.getDefault().post(new AutoFilterCandidateRefreshEvent());
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
