/*
 * Lets the user pick one job from a paged list and sends it back to the caller. The intent extras
 * tid, jid, isJiedouEnough and from are read first. Page 1 loads in onCreate and later pages load
 * through the adapter's load-more footer. Tapping a row marks it selected in the adapter. The next
 * button returns RESULT_OK with the selected jid, the incoming tid, the flag and the from value,
 * then finishes.
 */
package com.cytavo.official.chat.main.flash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.http.HttpCallback;
import com.cytavo.official.chat.main.flash.bean.JobListResp;
import com.cytavo.official.chat.main.flash.adapter.SelectPositionAdapter;
import com.cytavo.official.widget.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * description:闪电面试选择职位
 */

public class SelectPositionActivity extends BaseTitleActivity {

    @BindView(R.id.rv_select_position)
    RecyclerView mRv;
    @BindView(R.id.btn_select_position_next)
    Button mBtnNext;


    private SelectPositionAdapter mAdapter;
    /**
     * Handed to the adapter as its first, empty data set.
     */
    private List<JobListResp.JobListBean> mJobList = new ArrayList<>();
    int mTid;
    String mJid;
    boolean mIsJiedouEnough;
    /**
     * Next page to request; advanced only when the server reports hasMore.
     */
    int mPage = 1;

    String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_position, true);
        ButterKnife.bind(this);
        readIntentExtras();
        initView();
        loadData(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       if(resultCode== Activity.RESULT_OK&&requestCode==100){
           finish();
       }
    }

    /**
     * first=true starts again at page 1 and replaces the rows; false appends. On a first load,
     * failures only return and give the footer no retry.
     */
    private void loadData(final boolean first){
        if(first){
            mPage = 1;
        }
        FlashInterviewApi.getJobList(mPage, new HttpCallback<JobListResp>() {
            @Override
            public void onSuccess(JobListResp jobListResp) {
                // A null response counts as a failure: only a load-more gets loadMoreFail.
                if(jobListResp==null){
                    if(!first){
                        mAdapter.loadMoreFail();
                    }
                    return;
                }
                if(jobListResp.isSuccess()&&jobListResp.data!=null){
                    hideUnusualView();

                    // A null jobList leaves the rows unchanged but still updates the load-more
                    // state below.
                    if(jobListResp.data.jobList!=null){
                        if(first){
                            mAdapter.setNewData(jobListResp.data.jobList);
                        }else{
                            mAdapter.addData(jobListResp.data.jobList);
                        }
                    }
                    // Example: page 1 with hasMore true sets mPage to 2 and keeps the footer
                    // active. With hasMore false the footer ends and mPage stays at 1.
                    if(jobListResp.data.hasMore){
                        mPage++;
                        mAdapter.loadMoreComplete();
                    }else {
                        mAdapter.loadMoreEnd();
                    }
                }else if(!first){
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailed(String caught) {
                // A failed load-more, or one without network, offers the footer's retry.
                if(!first){
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNoNet() {
                // Treated like a failure with no message.
                onFailed(null);
            }

            @Override
            public boolean interceptCallBack() {
                // Results are ignored while finishing; otherwise the callback's default decision
                // applies.
                if(isFinishing()){
                    return true;
                }
                return super.interceptCallBack();
            }
        });
    }

    private void readIntentExtras() {
        // Missing extras become tid 0, a null jid, a null from and a false flag.
        mTid = getIntent().getIntExtra("tid", 0);
        mJid = getIntent().getStringExtra("jid");
        mIsJiedouEnough = getIntent().getBooleanExtra("isJiedouEnough", false);
        mFrom = getIntent().getStringExtra("from");
    }

    private void initView() {
        titleView.initWhiteTitle(this, "选择职位");

        mAdapter = new SelectPositionAdapter(mJobList);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new SimpleDividerItemDecoration(this));
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                mAdapter.setSelected((JobListResp.JobListBean) baseQuickAdapter.getItem(i));
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        },mRv);
        mBtnNext.setText("下一步");
    }


    @OnClick(R.id.btn_select_position_next)
    public void onViewClicked() {
        // Nothing happens until a row has been selected.
        JobListResp.JobListBean item = mAdapter.getSelected();
        if (item == null) {
            return;
        }
        // The result carries the selected job's jid, not the incoming mJid, and passes the other
        // extras back unchanged.
        Intent intent=new Intent();
        intent.putExtra("from",mFrom);
        intent.putExtra("jid",item.jid);
        intent.putExtra("tid",mTid);
        intent.putExtra("isJiedouEnough",mIsJiedouEnough);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
