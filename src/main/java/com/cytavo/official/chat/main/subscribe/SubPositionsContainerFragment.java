/*
 * Hosts a tabbed pager of subscribed job listings: a fixed recommendation tab, then one tab for
 * each qualifying subscription fetched from the server. onActivityCreated starts the fetch and
 * gives the pager adapter the shared tabs and fragments lists. When the response arrives,
 * updateTabs refills both lists in place and notifies the adapter. EventBus events let other
 * screens trigger a reload or jump to a tab by id. The edit text opens the setup screen or the
 * list screen, depending on whether any subscription tab exists.
 */
package com.cytavo.official.chat.main.subscribe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.RespList;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.main.subscribe.bean.SubPositionTabBean;
import com.cytavo.official.chat.main.subscribe.model.ValueHolder;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订阅职位包含的fragment
 */
public class SubPositionsContainerFragment extends BaseFragment {
    /**
     * Tag attached to the fetch so that onDestroyView can cancel it through HttpManager.
     */
    private static final String REQUEST_TAG = "SubPositionsContainerFr";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Unbinder binding;
    @BindView(R.id.tl_subscribe_positions_container)
    TabLayout mTl;
    @BindView(R.id.tv_subscribe_positions_container_edit)
    TextView mTvEdit;
    @BindView(R.id.vp_subscribe_positions_container)
    ViewPager mVp;
    private String mParam1;
    private String mParam2;

    private OnUriSelectedListener listener;

    private SubscribeFragmentAdapter pagerAdapter;

    /**
     * Parallel lists: the page at index i of fragments belongs to the tab at index i of tabs, so
     * both must always change together.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<SubPositionTabBean> tabs = new ArrayList<>();

    public SubPositionsContainerFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SubPositionsContainerFragment.
     */
    public static SubPositionsContainerFragment newInstance(String param1, String param2) {
        SubPositionsContainerFragment fragment = new SubPositionsContainerFragment();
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
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_subscribe_positions_container, container, false);
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadSubscribeList();
        // The adapter receives the same fragments and tabs objects that updateTabs later refills
        // before it calls notifyDataSetChanged.
        pagerAdapter = new SubscribeFragmentAdapter(getChildFragmentManager(), getContext(), fragments, tabs);
        mVp.setAdapter(pagerAdapter);
        mTl.setupWithViewPager(mVp);
    }

    private void loadSubscribeList() {
        SubscribeApi.fetchSubscribeFirstScreen(REQUEST_TAG, new ResponseCallback<MessageIndexBean>() {
            @Override
            public void onSuccess(RespList<MessageIndexBean> response) {
                super.onSuccess(response);
                updateTabs(response.responseList);
            }
        });
    }

    private void updateTabs(List<MessageIndexBean> messageIndexBeans) {
        // The lists are rebuilt from scratch, so repeated loads do not pile up tabs. Index 0 is
        // always the recommendation tab with id 0, paired with a fragment that has no filter.
        tabs.clear();
        fragments.clear();
        tabs.add(new SubPositionTabBean("推荐", 0));
        fragments.add(SubPositionsFragment.newInstance(null, "推荐"));
        for (int i = 0; i < messageIndexBeans.size(); i++) {
            // Only filter types 0, 1 and 5 get a tab. Types 0 and 1 take the job type name with
            // commas turned into plus signs, e.g. A,B becomes A+B. Type 5 takes the part-time
            // profession name, and any other type is skipped.
            if (messageIndexBeans.get(i).getFilterInfo().getFilterType() == 0 || messageIndexBeans.get(i).getFilterInfo().getFilterType() == 1) {
                tabs.add(new SubPositionTabBean(messageIndexBeans.get(i).getFilterInfo().getJobTypeName().replace(",", "+"), messageIndexBeans.get(i).getFilterInfo().getFilterId()));
            } else if (messageIndexBeans.get(i).getFilterInfo().getFilterType() == 5) {
                tabs.add(new SubPositionTabBean(messageIndexBeans.get(i).getFilterInfo().getPartTimeProfessionName(), messageIndexBeans.get(i).getFilterInfo().getFilterId()));
            }
        }
        //添加tab对应的fragment
        for (int i = 0; i < messageIndexBeans.size(); i++) {
            // Uses the same three types as the loop above so fragments stays aligned with tabs,
            // e.g. entries of types 0, 3 and 5 give three tabs and three pages: recommendation,
            // the type 0 entry and the type 5 entry.
            if (messageIndexBeans.get(i).getFilterInfo().getFilterType() == 0 || messageIndexBeans.get(i).getFilterInfo().getFilterType() == 5 || messageIndexBeans.get(i).getFilterInfo().getFilterType() == 1)
                fragments.add(SubPositionsFragment.newInstance(messageIndexBeans.get(i).getFilterInfo(), ""));
        }
        //只有推荐tab，说明没有专属订阅
        if (tabs.size() <= 1) {
            // The prompt invites the user to add a subscription, and the grey font styles only its
            // first phrase.
            mTvEdit.setText(Html.fromHtml("<font color='#666666' size='14'>推荐不精准? </font>试试添加专属订阅"));
        } else {
            mTvEdit.setText("编辑");
        }
        // The adapter already holds these lists, so this notify is what makes the pager and its
        // linked tabs show the new contents.
        pagerAdapter.notifyDataSetChanged();

    }

    @OnClick(R.id.tv_subscribe_positions_container_edit)
    public void onViewClicked() {
        //只有推荐tab，说明没有专属订阅
        if (tabs.size() <= 1) {
            // With no subscription tab the text opens the subscription setup screen; otherwise it
            // opens the subscription list for editing.
            startActivity(new Intent(mContext, SubscribeSetActivity.class));
        } else {
            startActivity(new Intent(mContext, SubListActivity.class));
        }
    }

    // 切换到与事件id对应的tab
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollSubPositionTabEvent(ValueHolder valueHolder) {
        // Selects the first tab whose id matches the event value, so a value of 0 selects the
        // recommendation page; a value that matches no tab leaves the current page unchanged.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId() == valueHolder.value) {
                mVp.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Passes the Uri to the host activity, and does nothing when the host does not implement
     * OnUriSelectedListener or the fragment is detached.
     */
    public void dispatchUri(Uri uri) {
        if (listener != null) {
            listener.onUriSelected2(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnUriSelectedListener) {
            listener = (OnUriSelectedListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending fetch and stops event delivery before the views are unbound, because
        // updateTabs and the event handlers write to mTvEdit and mVp.
        HttpManager.getInstance().cancel((Object) REQUEST_TAG);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every restart, and EventBus throws if an object is registered twice.
        // Unregistering happens in onDestroyView and onDestroy, so events are still received while stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConditionChangedEvent(ConditionChangedEvent event) {
        Log.d("trace", "onConditionChangedEvent(207): ");
        // Any non-null condition change starts a fresh fetch, which rebuilds every tab through
        // updateTabs.
        if (event != null) {
            Log.d("trace", "onConditionChangedEvent(210): ");
            loadSubscribeList();
        }
    }

    public interface OnUriSelectedListener {
        public void onUriSelected2(Uri uri);
    }

}
