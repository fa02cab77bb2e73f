/*
 * Shows the user's saved subscription conditions as swipeable tabs, one page per condition whose
 * filter type qualifies, and lets the user add new ones up to a limit of five. onCreate wires the
 * views and the pager adapter, then loadSubscriptions posts a request. The network callbacks only
 * send message codes to SubscribedHorizeHandler, which makes all the view changes. subscribeList
 * and fragments are shared by the callback, the handler and SubscribedPagerAdapter, so each reload
 * replaces the list and hands it back to the adapter. A ConditionChangedEvent or a tap on the
 * empty layout starts the same reload.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.SubscribedPagerAdapter;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.fragments.SubscribedHorizeFragment;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.RequestCallback2;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.tabindicator.TabPageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubscribedHorizeActivity extends BaseCustomTitleActivity {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Message codes sent from the request callbacks to messageHandler; each one is matched by a
     * case in handleMessage.
     */
    private static final int MSG_LOADED = 17006;
    private static final int MSG_LOAD_FAILED = 17003;
    private static final int MSG_NETWORK_ERROR = 17008;
    private static final int MSG_EMPTY = 17009;
    private String param1;
    private String param2;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private List<SubscribedHorizeFragment> fragments = new ArrayList<SubscribedHorizeFragment>();
    private SubscribedPagerAdapter adapter;
    private ArrayList<MessageIndexBean> subscribeList = new ArrayList<MessageIndexBean>();
    /**
     * Created while the activity is being built, so it is bound to the main looper and runs
     * handleMessage there, not on the thread that delivers the network result.
     */
    private SubscribedHorizeHandler messageHandler = new SubscribedHorizeHandler();
    private int pageIndex = 0;
    private TextView editButton;
    private RelativeLayout subsLayout;
    private FrameLayout emptyLayout;
    /**
     * Condition whose tab is selected after a load; a value of 0 or less selects the first tab
     * instead. It is set from the intent extra and replaced by each ConditionChangedEvent.
     */
    private int filterId;

    /**
     * Event-bus handler: records the changed condition's id and reloads, so that condition's tab
     * is selected once the new list arrives.
     */
    public void onEventMainThread(ConditionChangedEvent event) {
        if (event != null) {
            filterId = event.filterId;
            loadSubscriptions();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_chance_horize, "已订阅职位");
        initViews();

        loadSubscriptions();
    }

    private void initViews() {
        addDefine.setVisibility(View.VISIBLE);
        addDefine.setText("新增");
        addDefine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Caps subscriptions at five; e.g. with 5 conditions loaded the toast reads 5／5
                // and NewSubscribeActivity is not opened.
                if (subscribeList != null && subscribeList.size() >= 5) {
                    ToastFactory.showToast(mContext,
                            "订阅条件已到上限" + subscribeList.size() + "／" + 5);
                } else {
                    Intent intent = new Intent(mContext, NewSubscribeActivity.class);
                    intent.putExtra("subscribe_horize", true);
                    startActivity(intent);
                }

            }
        });
        filterId = getIntent().getIntExtra("filterId", 0);
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        emptyLayout = (FrameLayout) findViewById(R.id.empty_layout);
        editButton = (TextView) findViewById(R.id.edit_subs);
        subsLayout = (RelativeLayout) findViewById(R.id.subs_relative);
        editButton.setVisibility(View.GONE);
        // The adapter gets both shared lists here. loadSubscriptions later assigns a new list
        // object, so the handler calls updateData to pass it over again.
        adapter = new SubscribedPagerAdapter(getSupportFragmentManager(), fragments,
                subscribeList);

        viewPager.setAdapter(adapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        tabIndicator.setmMaxTabWidth(8);
        tabIndicator.setViewPager(viewPager);

        // Tapping the empty view retries the whole load.
        emptyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadSubscriptions();
            }
        });

    }

    /**
     * Posts an empty BaseRequest body. The success callback parses the result into subscribeList
     * and then signals the handler; no view is touched from the callbacks.
     */
    public void loadSubscriptions() {
        BaseRequest request = new BaseRequest();

        NetworkManager.getInstance(mContext).requestPost(ApiUrls.BASE_URL + ApiUrls.SUBSCRIBED_CONDITIONS,
                JsonUtil.toJson(request), null, new RequestCallback2(this, false) {
                    @Override
                    public void handleResult(String result) {
                        // Replaces the shared list; a null parse and an empty parse both end in
                        // MSG_EMPTY.
                        subscribeList = JsonUtil.parseMessageIndexList(result);
                        if (subscribeList != null && subscribeList.size() > 0) {

                            messageHandler.sendEmptyMessage(MSG_LOADED);
                        } else {

                            messageHandler.sendEmptyMessage(MSG_EMPTY);
                        }
                    }

                    @Override
                    public void onError2(NetworkException e) {

                        messageHandler.sendEmptyMessage(MSG_LOAD_FAILED);
                    }

                    @Override
                    public void onComplete() {

                        messageHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
                    }

                });
    }

    public void setEmptyVisible(boolean visible) {
        if (visible) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private class SubscribedHorizeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_FAILED:
                    setEmptyVisible(true);
                    Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
                    closeLoadingDialog();
                    break;
                case MSG_EMPTY:
                    closeLoadingDialog();
                    break;
                case MSG_NETWORK_ERROR:
                    Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
                    closeLoadingDialog();
                    setEmptyVisible(true);
                    break;
                case MSG_LOADED:
                    setEmptyVisible(false);
                    // Rebuilds the pages from scratch on each load, so fragments from earlier
                    // loads do not pile up.
                    fragments.clear();
                    for (int i = 0; i < subscribeList.size(); i++) {

                        // only filter types 0, 5 and 1 get a tab
                        if (subscribeList.get(i).getFilterInfo().getFilterType() == 0
                                || subscribeList.get(i).getFilterInfo().getFilterType() == 5
                                || subscribeList.get(i).getFilterInfo().getFilterType() == 1) {

                            SubscribedHorizeFragment hFragment = new SubscribedHorizeFragment();
                            Bundle bundle = new Bundle();
                            // Each page gets its condition and that condition's id as arguments;
                            // the id is read back below to find the tab to select.
                            bundle.putSerializable("requestBean", (Serializable) subscribeList.get(i));
                            bundle.putSerializable("filterId", subscribeList.get(i)
                                    .getFilterInfo().getFilterId());
                            hFragment.setArguments(bundle);
                            fragments.add(hFragment);
                        }
                    }
                    if (filterId > 0) {
                        if (fragments.size() > 0) {
                            // Scans every page without stopping. If two pages share the id, the
                            // later one is selected; if none match, the current selection is left
                            // as it is.
                            for (int i = 0; i < fragments.size(); i++) {
                                int filterId1 = fragments.get(i).getArguments()
                                        .getInt("filterId", 0);
                                if (filterId1 == filterId) {
                                    tabIndicator.setCurrentItem(i);
                                }
                            }
                        }
                    } else {
                        // With no target condition the first tab is chosen, but only when the
                        // indicator already has tabs.
                        if (tabIndicator.getChildCount() > 0) {
                            tabIndicator.setCurrentItem(0);
                        }
                    }

                    if (fragments.size() > 0) {
                        subsLayout.setVisibility(View.VISIBLE);
                    }
                    // Hands over the new list and pages, then refreshes both the pager and the
                    // indicator so the tab titles follow the new pages.
                    adapter.updateData(subscribeList, fragments);
                    adapter.notifyDataSetChanged();
                    tabIndicator.notifyDataSetChanged();
                    break;
            }
        }
    }

}
