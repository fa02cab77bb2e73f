/*
 * Shows one paged list of wallet records for a single type code. newInstance stores the title and
 * type as arguments, and onCreate reads them back. onActivityCreated sets and binds the view,
 * builds the adapter and requests page 1. Later pages are requested through the adapter's
 * load-more callback. Each response either replaces or extends the list and moves page forward
 * while the server reports more.
 */
package com.cytavo.official.chat.wallet.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.privilege.PrivilegeApi;
import com.cytavo.official.chat.wallet.adapter.WalletRecordAdapter;
import com.cytavo.official.chat.wallet.bean.WalletRecord;
import com.cytavo.official.chat.wallet.bean.WalletRecordResp;
import com.cytavo.official.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class WalletRecordFragment extends BaseFragment {

  private static final String TITLE_KEY = "title";
  private static final String TYPE_KEY = "type";
  @BindView(R.id.rv_wallet_record)
  RecyclerView mRv;
  Unbinder      unbinder;
  private String               title;
  private int                  type;
  private WalletRecordAdapter  adapter;
  private List<WalletRecord>   records = new ArrayList<>();
  /**
   * page is 1-based and names the next page to request. It only grows after a successful response
   * with hasMore true.
   */
  private int                  page    = 1;

  /**
   * Creates a new instance of this fragment for the given title and record type.
   *
   * @param title tab title
   * @param type  record type
   * @return a new instance of this fragment
   */
  public static WalletRecordFragment newInstance(String title, int type) {
    WalletRecordFragment fragment = new WalletRecordFragment();
    Bundle args = new Bundle();
    args.putString(TITLE_KEY, title);
    args.putInt(TYPE_KEY, type);
    // Arguments survive when the system recreates the fragment, so onCreate can read the same
    // title and type again.
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      title = getArguments().getString(TITLE_KEY);
      type = getArguments().getInt(TYPE_KEY);
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setContentView(R.layout.fragment_wallet_record, true);
    if (getView() != null) {
      unbinder = ButterKnife.bind(this, getView());
    }
    // setupViews must run before loadData, because the response handler uses adapter.
    setupViews();
    loadData(true);
  }

  protected void setupViews() {
    adapter = new WalletRecordAdapter(records);
    mRv.setLayoutManager(new LinearLayoutManager(getContext()));
    // Load-more requests call loadData(false), so the current page is fetched and appended.
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override public void onLoadMoreRequested() {
        loadData(false);
      }
    }, mRv);
    adapter.setEmptyView(R.layout.layout_empty_view, mRv);
    mRv.setAdapter(adapter);
    // getEmptyView returns the layout set just above, so this lookup works only after
    // setEmptyView.
    TextView content = (TextView) adapter.getEmptyView().findViewById(R.id.tv_empty_content);
    content.setText("您没有消费记录哦");
  }


  private void loadData(final boolean refresh) {
    if (refresh) {
      // A refresh restarts from page 1, while a load-more keeps the page already advanced.
      page = 1;
    }
    PrivilegeApi.getWalletRecords(type, page, new ResponseCallback() {
      @Override public void onSuccess(Object obj) {
        handleResponse(((WalletRecordResp) obj));
      }

      public void handleResponse(WalletRecordResp resp) {
        // A null or failed response leaves page unchanged, so the next load-more asks for the same
        // page again.
        if (resp == null) {
          dismissLoading();
          adapter.loadMoreFail();
          return;
        }
        if (!resp.isSuccess()) {
          dismissLoading();
          adapter.loadMoreFail();
          return;
        }
        // A successful response with null data changes neither the list, page nor the load-more
        // state.
        if (resp.getData() != null) {
          dismissLoading();
          if (refresh) {
            // Example: the first load gets page 1 with hasMore true, so page becomes 2. The next
            // load-more fetches page 2 and appends it through addData.
            adapter.setNewData(resp.getData().getOrders());
          } else {
            adapter.addData(resp.getData().getOrders());
          }
          if (resp.getData().isHasMore()) {
            page++;
            adapter.loadMoreComplete();
          } else {
            // Marks the end of the data, so the adapter stops asking for more pages.
            adapter.loadMoreEnd();
          }
        }
      }
    });
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      // unbinder is null when getView was null at bind time, so the check avoids calling unbind on
      // nothing.
      unbinder.unbind();
    }
  }
}
