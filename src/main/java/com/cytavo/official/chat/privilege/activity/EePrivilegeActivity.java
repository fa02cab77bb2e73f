/*
 * Shows the user's own privileges as a paged list under a header that displays an amount and links
 * to PrivilegeMallActivity and a rules page. onCreate sets the layout, binds views, builds the
 * adapter and header in setupViews, then calls loadPrivileges(true). The adapter's load-more
 * listener calls loadPrivileges(false) for later pages. Each response updates the header through
 * updateHeader and either replaces or appends rows, while pageIndex tracks the next page to
 * request.
 */
package com.cytavo.official.chat.privilege.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.privilege.PrivilegeApi;
import com.cytavo.official.chat.privilege.adapter.PrivilegeToCAdapter;
import com.cytavo.official.chat.privilege.bean.PrivilegeMine;
import com.cytavo.official.chat.privilege.bean.PrivilegeMineResp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EePrivilegeActivity extends BaseTitleActivity {

    @BindView(R.id.rv_privilege)
    RecyclerView mRv;

    private List<PrivilegeMine> privilegeList = new ArrayList<>();
    /**
     * 1-based page for the next request: reset to 1 on refresh and advanced only after a
     * successful page that reports more data. For example, loading pages 1 and 2 with hasMore true
     * leaves it at 3.
     */
    private int pageIndex = 1;
    PrivilegeToCAdapter adapter;
    /**
     * Created once by createHeaderView; updateHeader dereferences it, which holds once setupViews
     * has run.
     */
    HeaderViewHolder header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_privilege, true);
        ButterKnife.bind(this);
        // setupViews must run before loadPrivileges, because the response callback uses adapter
        // and header.
        setupViews();
        loadPrivileges(true);
    }

    void setupViews() {
        titleView.initWhiteTitle(this, "专享特权");
        adapter = new PrivilegeToCAdapter(privilegeList);
        // The header is added before the adapter is attached to mRv, so it sits above every data
        // row.
        adapter.addHeaderView(createHeaderView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPrivileges(false);
            }
        }, mRv);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Keeps the header visible above the empty view when the list has no rows.
        adapter.setHeaderAndEmpty(true);
        adapter.setEmptyView(R.layout.layout_empty_view, mRv);
        mRv.setAdapter(adapter);
        // This lookup depends on setEmptyView having run above, so the empty message is set last.
        TextView tvEmpty = adapter.getEmptyView().findViewById(R.id.tv_empty_content);
        tvEmpty.setText("您没有特权服务哦");
    }

    private View createHeaderView(){
        // The guard keeps a single header holder; its more link opens PrivilegeMallActivity.
        if (header == null){
            header = new HeaderViewHolder(getLayoutInflater().inflate(R.layout.item_privilege_my_banner_to_c,null,false));
            header.tvPrivilegeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), PrivilegeMallActivity.class);
                    startActivity(intent);
                }
            });
        }
        return header.rootView;
    }

    private void updateHeader(PrivilegeMineResp.DataBean data ){
        // A response without data leaves the header as it was.
        if (data == null){
            return;
        }
        header.bindData(data);
    }

    @SuppressWarnings("unchecked")
    void loadPrivileges(boolean refresh) {
        // A refresh restarts from page 1; a load-more keeps the current pageIndex.
        if (refresh) {
            pageIndex = 1;
        }
        // Passes 0 as the first argument, where ErPrivilegeActivity passes 1. Results reach
        // handleResponse through onSuccess with an unchecked cast to PrivilegeMineResp.
        PrivilegeApi.getMinePrivileges(0, pageIndex, new ResponseCallback() {
            @Override
            public void onSuccess(Object t) {
                handleResponse((PrivilegeMineResp) t);
            }

            public void handleResponse(PrivilegeMineResp response) {
                // A null response marks only a load-more as failed; a refresh changes nothing on
                // screen.
                if (response == null) {
                    if (!refresh) {
                        adapter.loadMoreFail();
                    }
                    return;
                }
                if (response.isSuccess() && response.getData() != null) {
                    hideUnusualView();
                    updateHeader(response.getData());
                    // A refresh replaces the whole list with the returned page; a load-more
                    // appends it after the existing rows.
                    if (refresh) {
                        adapter.setNewData(response.getData().getPrivilegeDetails());
                    } else {
                        adapter.addData((Collection) response.getData().getPrivilegeDetails());
                    }
                    // hasMore decides whether the footer allows another load-more or shows the end
                    // state.
                    if (response.getData().isHasMore()) {
                        pageIndex++;
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }

                } else if (!refresh) {
                    // An unsuccessful or data-less reply is reported only for load-more; after a
                    // refresh the list keeps its old rows.
                    adapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Holds the banner's views; ButterKnife.bind fills the annotated fields and routes tv_rule
     * clicks to onRuleViewClick.
     */
    public static class HeaderViewHolder {

        @BindView(R.id.tv_amount)
        TextView tvPrivilegeAmount;
        @BindView(R.id.tv_privilege_more)
        TextView tvPrivilegeMore;

        public View rootView;

        public HeaderViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }

        @OnClick(R.id.tv_rule)
        public void onRuleViewClick() {
            Intent intent = new Intent(rootView.getContext(), WebViewActivity.class);
            // Picks one of two rule pages from the app-wide student identity flag, which is read
            // at click time.
            if (CytavoApp.getInstance().isStudentIdentity()) {
                intent.putExtra("url", "https://m.recruit.example/bean/instruction/b");
            } else {
                intent.putExtra("url", "https://m.recruit.example/bean/instruction/c");
            }
            rootView.getContext().startActivity(intent);
        }

        public void bindData(PrivilegeMineResp.DataBean data){
            // Only the amount from getMyMoney is shown, turned into text by String.valueOf.
            if (data != null){
                tvPrivilegeAmount.setText(String.valueOf(data.getMyMoney()));
            }
        }

    }
}
