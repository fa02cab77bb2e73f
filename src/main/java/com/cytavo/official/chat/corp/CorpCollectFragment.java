/*
 * Shows the user's collected companies in a pull-to-refresh list that loads favourites page by
 * page and lets the user follow or unfollow each company. Views, the adapter and the refresh
 * header and footer are set up in onActivityCreated, which also starts the first load. loadData
 * either replaces or appends rows, tracks the next page in page, and switches between the content,
 * empty and network-error layouts. Follow taps come from the adapter as positions, and
 * toggleFollow flips that bean's hasFollow when the server answers code 0. Callbacks check mRfl
 * for null because onDestroyView unbinds the views.
 */
package com.cytavo.official.chat.corp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.corp.bean.CorpCollectResp;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.fragments.BaseFragment;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 我的收藏 - 企业收藏
 */
public class CorpCollectFragment extends BaseFragment {

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	@BindView(R.id.rv_corp_collect)
	RecyclerView mRv;
	@BindView(R.id.rfl_corp_collect)
	SmartRefreshLayout mRfl;
	Unbinder unbinder;
	private CorpCollectAdapter adapter;

	private int page;
	private String param1;
	private String param2;
	private OnFragmentInteractionListener listener;

	public CorpCollectFragment() {

		// Required empty public constructor

	}

	/**
	 * Arguments go into a Bundle so the framework can restore them when it recreates the fragment.
	 * onCreate reads them back.
	 */
	public static CorpCollectFragment newInstance(String param1, String param2) {

		CorpCollectFragment fragment = new CorpCollectFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			param1 = getArguments().getString(ARG_PARAM1);
			param2 = getArguments().getString(ARG_PARAM2);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_corp_collect, container, false);

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		initStateLayout(R.layout.fragment_corp_collect, true);
		// Binding needs getView, so it runs here, after onCreateView. mRv and mRfl are null before
		// this line. The Unbinder is kept for onDestroyView.
		unbinder = ButterKnife.bind(this, getView());

		//set adapter
		adapter = new CorpCollectAdapter(getContext(), new CorpCollectAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {

				//follow click
				toggleFollow(position);

			}
		});
		mRv.setLayoutManager(new LinearLayoutManager(getContext()));
		mRv.setAdapter(adapter);

		// The header and footer are built with the application context and tinted with the app
		// colour.
		MaterialHeader header = new MaterialHeader(CytavoApp.getInstance());
		header.setColorSchemeResources(R.color.app);
		BallPulseFooter footer = new BallPulseFooter(CytavoApp.getInstance());
		footer.setAnimatingColor(ContextCompat.getColor(CytavoApp.getInstance(), R.color.app));
		mRfl.setRefreshHeader((RefreshHeader) header);
		mRfl.setRefreshFooter((RefreshFooter) footer);
		mRfl.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {

				loadData(true);
				// The indicator closes at once while the request carries on. onFinish calls
				// finishRefresh again when the request ends.
				mRfl.finishRefresh();

			}

		});
		mRfl.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {

			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

				// Load-more requests the next unloaded page. page grows only after a non-empty load,
				// so a failed or empty load asks for the same number again.
				loadData(false);
				mRfl.finishLoadMore();

			}

		});


		//load data
		loadData(true);

	}

	private void loadData(final boolean refresh) {

		// A refresh always asks for page 1. Otherwise page holds one past the last page loaded.
		// For example, a refresh that returns rows sets page to 2, and the next load-more asks for
		// page 2 and sets it to 3.
		final int reqPage = refresh ? 1 : page;

		CorpCollectApi.listFav(reqPage, 1, new ResponseCallback<CorpCollectResp>() {

			@Override
			public void onSuccess(CorpCollectResp resp) {

				super.onSuccess(resp);
				// onDestroyView nulls mRfl, so a reply that arrives after the view is gone is
				// dropped here.
				if (mRfl == null) { return; }
				if (resp != null && resp.getData() != null && resp.getData().getList() != null &&
						resp.getData().getList().size() > 0) {
					if (refresh) {
						adapter.setBeans(resp.getData().getList());
					} else {
						adapter.appendBeans(resp.getData().getList());
					}
					// Counting from reqPage rather than incrementing page means a refresh restarts
					// the sequence.
					page = reqPage + 1;
					// hasNext turns the load-more gesture on or off for the next scroll.
					if (resp.getData().isHasNext()) {
						mRfl.setEnableLoadMore(true);
					} else {
						mRfl.setEnableLoadMore(false);
					}
					// 还原到正常状态
					showContentLayout();
				} else {
					// When no rows come back and nothing is on screen, the empty layout with a
					// reload action appears. When rows are already shown, they stay, even after a
					// refresh, and only a toast appears.
					if (adapter.getItemCount() <= 0) {
						showEmptyView();
					} else {
						Toast.makeText(mContext, "好像遇到点问题，请您稍后再试", Toast.LENGTH_SHORT)
								.show();
					}
				}

			}

			@Override
			public void onFinish() {

				super.onFinish();
				if (mRfl == null) { return; }
				if (refresh) {
					mRfl.finishRefresh();
				} else {
					mRfl.finishLoadMore();
				}

			}

			@Override
			public void onNoNet() {

				super.onNoNet();
				// Same split as for an empty reply: the error layout when the list is empty, a
				// toast otherwise.
				if (adapter.getItemCount() <= 0) {
					showNetError();
				} else {
					Toast.makeText(mContext, "你的网络好像有问题，请稍后再试", Toast.LENGTH_SHORT)
							.show();
				}

			}

		});

	}

	/**
	 * Both the error layout and the empty layout retry with a full refresh from page 1.
	 */
	private void showNetError() {

		showNetErrorLayout(new CommonNetView.OnReloadClickListener() {
			@Override
			public void onReload() {

				loadData(true);

			}
		});

	}

	private void showEmptyView() {

		showEmptyLayout(new CommonEmptyView.OnReloadClickListener() {
			@Override
			public void onReload() {

				loadData(true);

			}
		});

	}

	private void toggleFollow(int position) {

		// Sends the opposite of the current state: a followed company sends 1 and an unfollowed
		// one sends 0.
		final int follow = adapter.getBean(position).hasFollow ? 1 : 0;
		CorpCollectApi.followCorp(String.valueOf(adapter.getBean(position).corpId), follow,
				new ResponseCallback<BaseResp>() {

					@Override
					public void onSuccess(BaseResp resp) {

						super.onSuccess(resp);
						if (null == resp) { return; }
						int code = resp.getCode();
						if (code == 0) {
							// Only code 0 changes the row. follow 0 sets hasFollow true and follow
							// 1 sets it false. The bean is looked up again by the same position,
							// and the whole list is redrawn.
							adapter.getBean(position).hasFollow =
									follow == 0;
							adapter.notifyDataSetChanged();
						}

					}

					@Override
					public void onStart() {

						super.onStart();

					}

					@Override
					public void onFinish() {

						super.onFinish();

					}

				});

	}

	public void notifyInteraction(Uri uri) {

		if (listener != null) {
			listener.onInteraction(uri);
		}

	}

	@Override
	public void onAttach(Context context) {

		super.onAttach(context);
		// The host is kept only if it implements the interface. Otherwise notifyInteraction does
		// nothing.
		if (context instanceof OnFragmentInteractionListener) {
			listener = (OnFragmentInteractionListener) context;
		}

	}

	@Override
	public void onDetach() {

		super.onDetach();
		listener = null;

	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		// Clears mRv and mRfl. Callbacks still in flight rely on that to skip their work.
		unbinder.unbind();

	}

	public interface OnFragmentInteractionListener {

		void onInteraction(Uri uri);

	}

}
