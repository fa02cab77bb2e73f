/*
 * Shows a paged, pull-to-refresh list of job templates fetched through
 * PositionApi.loadJobTemplates; tapping one opens PubPositionActivity with that template's kind
 * and id. loadFirstPage replaces the whole list and resets paging, while loadPage appends the next
 * page and advances nextPage. The activity and its adapter share one jobs list instance, so each
 * change to it is followed by notifyDataSetChanged. Two EventBus subscribers reload the first page
 * after a publish succeeds and close the screen on request.
 */
package com.cytavo.official.chat.position.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.business.position.bean.entity.SimpleJobInfoBean;
import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.position.PositionApi;
import com.cytavo.official.chat.position.bean.event.FinishPositionTemplateEvent;
import com.cytavo.official.chat.position.bean.event.PositionPubSuccessEvent;
import com.cytavo.official.chat.position.bean.request.JobTemplateListRequestBean;
import com.cytavo.official.chat.position.bean.response.JobTemplateListResponseBean;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.ui.BaseCustomTitleActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 职位模板列表页
 */
public class PositionTemplateActivity extends BaseCustomTitleActivity {

    /**
     * Paged list whose load-more callback requests nextPage; after each response its footer state
     * is set with setCanLoadMore, setLoadNoMoreData or setLoadError.
     */
    LoadMoreListView listView;
    SwipeRefreshLayout refreshLayout;
    private View headerView;
    private RelativeLayout emptyView;
    private TextView emptyText;

    JobTemplateAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it must be changed in place (clear/addAll);
     * assigning a new list here would leave the adapter showing the old one.
     */
    ArrayList<SimpleJobInfoBean> jobs = new ArrayList<SimpleJobInfoBean>();
    /**
     * Page number asked for by the next load-more. A first page with hasNext sets it to 2, and
     * each later page with hasNext adds one: page 2 with hasNext makes it 3.
     */
    private int nextPage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_template, "选择职位模板");

        // Views must exist before the listeners and the first load, which both use refreshLayout,
        // listView and adapter.
        initViews();
        initListeners();
        loadFirstPage();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.main_theme_color);

        listView = (LoadMoreListView) findViewById(R.id.listview);
        // The header holds the empty-state view, so "no templates" shows inside the list rather
        // than replacing it.
        headerView = View.inflate(mContext, R.layout.djb_layout_position_template_list_header, null);

        emptyView = (RelativeLayout) headerView.findViewById(R.id.rl_empty_view);
        emptyText = (TextView) headerView.findViewById(R.id.tv_empty_view);
        adapter = new JobTemplateAdapter(jobs);
        // Added before setAdapter with isSelectable false, so the header cannot be clicked. It
        // takes list position 0, which shifts every template row down by one.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Reads nextPage when load-more fires, so it always asks for the page after the
                // last one that succeeded.
                loadPage(nextPage);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Goes through the list's own adapter, which wraps ours because of the header and
                // maps the shifted position back to the right template; jobs.get(position) would
                // be off by one.
                SimpleJobInfoBean job = (SimpleJobInfoBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(mContext, PubPositionActivity.class);
                // The kind selects the tab in PubPositionActivity, and these extras are passed on
                // to that tab's fragment.
                intent.putExtra(PubPositionActivity.KEY_POSITION_KIND, job.kind);
                intent.putExtra(PubPositionActivity.KEY_POSITION_TEMPLATE_ID, job.jid);
                startActivity(intent);
            }
        });
    }

    /**
     * 设置下拉刷新的状态
     */
    private void setRefreshing(final boolean isRefresh) {
        // Posting defers the change to the view's message queue, so it also takes effect when
        // called from onCreate before layout.
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(isRefresh);
            }
        });
    }

    private void showEmptyView2() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 加载首页模板
     */
    private void loadFirstPage() {

        // The spinner is turned off in onFinish whatever the outcome.
        setRefreshing(true);
        JobTemplateListRequestBean request = new JobTemplateListRequestBean();
        // Always page 1, whatever nextPage holds.
        request.page = 1;
        PositionApi.loadJobTemplates(mContext, request, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                JobTemplateListResponseBean bean = (JobTemplateListResponseBean) o;
                onTemplateLoaded(bean);
            }

            // A failure, or no network, leaves the current list as it is; only the spinner is
            // stopped, in onFinish.
            @Override
            public void onFailed(String message) {
            }

            @Override
            public void onNoNet() {
            }

            @Override
            public void onFinish() {
                setRefreshing(false);
            }

            /**
             * 加载模板成功
             */
            public void onTemplateLoaded(JobTemplateListResponseBean bean) {
                // Every path except "code 0 with a non-empty jobList" ends with an empty list and
                // the empty view shown.
                if (bean != null) {
                    if (bean.code == 0) {
                        if (bean.data != null) {
                            if (bean.data.jobList != null && bean.data.jobList.size() > 0) {
                                jobs.clear();
                                jobs.addAll(bean.data.jobList);
                                adapter.notifyDataSetChanged();
                                PositionTemplateActivity.this.hideEmptyView();
                            } else {
                                //有数据但是没有模板则显示整个emptyView
                                PositionTemplateActivity.this.showEmptyView2();
                                jobs.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // hasNext is checked even when the page was empty. Resetting to 2
                            // means a refresh after several pages restarts paging from page 2.
                            if (bean.data.hasNext) {
                                nextPage = 2;
                                listView.setCanLoadMore();
                            } else {
                                listView.setLoadNoMoreData();
                            }
                        } else {
                            jobs.clear();
                            adapter.notifyDataSetChanged();
                            showEmptyView2();
                        }
                    } else {
                        //没数据则显示整个emptyView
                        jobs.clear();
                        adapter.notifyDataSetChanged();
                        showEmptyView2();
                    }
                } else {
                    jobs.clear();
                    adapter.notifyDataSetChanged();
                    showEmptyView2();
                }
            }
        });
    }

    /**
     * 加载后续页面
     */
    private void loadPage(int page) {
        // Unlike loadFirstPage, this does not start the swipe spinner; progress is left to the
        // list's load-more state.
        JobTemplateListRequestBean request = new JobTemplateListRequestBean();
        request.page = page;
        PositionApi.loadJobTemplates(mContext, request, new HttpCallback() {

            @Override
            public void onSuccess(Object result) {
                JobTemplateListResponseBean bean = (JobTemplateListResponseBean) result;
                onTemplateLoaded(bean);
            }

            /**
             * 加载模板成功
             */
            public void onTemplateLoaded(JobTemplateListResponseBean bean) {

                if (bean != null) {
                    if (bean.code == 0) {
                        if (bean.data != null) {
                            if (bean.data.jobList != null && bean.data.jobList.size() > 0) {
                                // Appends after the earlier pages; nothing checks for templates
                                // that are already present.
                                jobs.addAll(bean.data.jobList);
                                adapter.notifyDataSetChanged();
                                setRefreshing(false);
                            }
                            // nextPage moves on only when the server reports more, even if this
                            // page had no jobs.
                            if (bean.data.hasNext) {
                                nextPage++;
                                listView.setCanLoadMore();
                            } else {
                                listView.setLoadNoMoreData();
                            }
                        } else {
                            // Missing data is treated as the end of the list.
                            listView.setLoadNoMoreData();
                        }
                    } else {
                        // A non-zero code or a null response marks the load as failed without
                        // touching nextPage, so a retry asks for the same page again.
                        listView.setLoadError();
                    }
                } else {
                    listView.setLoadError();
                }
            }

            @Override
            public void onNoNet() {
                listView.setLoadError();
            }

            @Override
            public void onFailed(String message) {
                listView.setLoadError();
            }

            @Override
            public void onFinish() {
                setRefreshing(false);
            }
        });
    }

    /**
     * Adapter over the activity's jobs list; each row shows the name with a kind badge, the
     * salary, the city and one kind-specific detail.
     */
    private class JobTemplateAdapter extends BaseAdapter {

        ArrayList<SimpleJobInfoBean> jobs;

        public JobTemplateAdapter(ArrayList<SimpleJobInfoBean> jobs) {
            this.jobs = jobs;
        }

        @Override
        public int getCount() {
            return jobs.size();
        }

        @Override
        public Object getItem(int position) {
            return jobs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the bean's hashCode, not from its position.
            return jobs.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated once and their child views cached in a ViewHolder tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_position_template_list, null);
                holder.positionLayout = (RelativeLayout) convertView.findViewById(R.id.rl_positon);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_position_name);
                holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.tv_position_info);
                holder.salaryText = (TextView) convertView.findViewById(R.id.tv_position_salary);
                holder.cityText = (TextView) convertView.findViewById(R.id.tv_position_city);
                holder.degreeText = (TextView) convertView.findViewById(R.id.tv_position_degree);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SimpleJobInfoBean bean = jobs.get(position);
            holder.nameText.setText(bean.name);

            holder.nameText.setText(bean.name);
            // The kind picks both the badge and the third text: experience for full-time,
            // degreeName for internship, partTimeSalarySettlingName for part-time. For any other
            // kind neither the badge nor that text is set in this call.
            if (bean.kind == PubPositionActivity.KIND_FULL_TIME) {
                holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.bg_full_time), null);
                holder.degreeText.setText(bean.experience);
            } else if (bean.kind == PubPositionActivity.KIND_INTERNSHIP) {
                holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.bg_internship), null);
                holder.degreeText.setText(bean.degreeName);
            } else if (bean.kind == PubPositionActivity.KIND_PART_TIME) {
                holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.bg_part_time), null);
                holder.degreeText.setText(bean.partTimeSalarySettlingName);
            }
            // Joining with an empty string hands setText a String, whatever type the field has.
            holder.salaryText.setText(bean.salary + "");
            holder.cityText.setText(bean.city + "");
            return convertView;
        }

        private class ViewHolder {
            public RelativeLayout positionLayout;
            public TextView nameText;
            public LinearLayout infoLayout;
            public TextView salaryText;
            public TextView cityText;
            public TextView degreeText;
            public View divider;
        }
    }

    /**
     * A successful publish reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PositionPubSuccessEvent event) {
        loadFirstPage();
    }

    /**
     * Closes this screen when another part of the app posts this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishPositionTemplateEvent event) {
        finish();
    }
}
