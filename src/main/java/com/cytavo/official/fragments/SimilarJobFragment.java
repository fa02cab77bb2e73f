package com.cytavo.official.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytavo.official.adapters.JobListAdapter2;
import com.cytavo.official.bean.LbsGetNearsameJobsRequestBean;
import com.cytavo.official.bean.LbsGetNearsameJobsResponseBean;
import com.cytavo.official.bean.LbsGetNearsameJobsResponseBean.Nearjob;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One page of the apply-success screen: jobs like the one just applied to (tabType 0), recommended
 * ones (1) or the company's other openings (2). Tapping a job selects or unselects it;
 * selectedJobIds holds the chosen ids joined by commas, for the next application.
 */
public class SimilarJobFragment extends NewBaseFragment implements AdapterView.OnItemClickListener {

    public int tabType;
    public String jobId;
    public StringBuilder selectedJobIds = new StringBuilder();

    private final List<Nearjob> jobs = new ArrayList<>();
    private final Set<String> selected = new LinkedHashSet<>();
    private JobListAdapter2 adapter;
    private final LbsGetNearsameJobsRequestBean request = new LbsGetNearsameJobsRequestBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_job_list_page);
        ListView list = findView(R.id.lv_job_page);
        adapter = new JobListAdapter2(getActivity(), jobs);
        list.setAdapter(adapter);
        // The list keeps each picked row activated, also as it recycles rows while scrolling.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener(this);
        request.jid = jobId;
        request.recommendType = tabType;
        requestManager.sendRequest(ApiUrls.NEAR_SAME_JOBS_URL, request, LbsGetNearsameJobsResponseBean.class, this,
                new RequestOptions());
    }

    public void onEventMainThread(LbsGetNearsameJobsResponseBean result) {
        // Every page of the screen hears every page's reply: each takes its own request's.
        if (result == null || result.requestParams == null || result.requestParams.payload != request
                || getView() == null) {
            return;
        }
        if (result.data != null && result.data.jobList != null) {
            jobs.addAll(result.data.jobList);
            adapter.notifyDataSetChanged();
        }
        findView(R.id.tv_job_page_empty).setVisibility(jobs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String jid = jobs.get(position).jid;
        if (!selected.remove(jid)) {
            selected.add(jid);
        }
        view.setSelected(selected.contains(jid));
        selectedJobIds.setLength(0);
        for (String s : selected) {
            if (selectedJobIds.length() > 0) selectedJobIds.append(',');
            selectedJobIds.append(s);
        }
    }
}
