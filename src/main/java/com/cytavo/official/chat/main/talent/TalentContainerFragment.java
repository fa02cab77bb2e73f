/*
 * Hosts two pages, talents and elites, in a swipe-controllable pager under a matching TabLayout,
 * plus a search icon. onActivityCreated builds the page fragments, their titles and the adapter,
 * adds the tabs, and then lets setupTabs keep the pager and the tabs in step. selectedTab, which
 * is set from outside through setSelectedTab, drives the behaviour: 0 allows swiping and free tab
 * changes and makes the search icon open the search screen, while other values block swiping, send
 * a tap on the elites tab back to the first tab, and show a dialog asking for a position to be
 * published. With the initial -1 the tab rule applies but the search icon does nothing.
 */
package com.cytavo.official.chat.main.talent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.position.activity.PubPositionActivity;
import com.cytavo.official.chat.talentsearch.activity.ErSearchActivity;
import com.cytavo.official.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class TalentContainerFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.tl_talents_container)
    TabLayout mTl;
    @BindView(R.id.vp_talents_container)
    NoScrollViewPager mVp;
    @BindView(R.id.iv_talent_container_search)
    ImageView mIvSearch;

    Unbinder unbinder;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Starts at -1, which matches neither branch of onViewClicked, so the search icon does nothing
     * until setSelectedTab is called.
     */
    private int selectedTab = -1;

    public TalentContainerFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TalentContainerFragment.
     */
    public static TalentContainerFragment newInstance(String param1, String param2) {
        TalentContainerFragment fragment = new TalentContainerFragment();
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
        View view = inflater.inflate(R.layout.fragment_talent_container, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both lists are fields that outlive the view, so they are cleared first; otherwise
        // recreating the view would append a second pair of pages and titles.
        fragments.clear();
        titles.clear();
        fragments.add(new TalentsFragment());
        fragments.add(new ElitesFragment());

        titles.add("人才");
        titles.add("精英");

        mVp.setAdapter(new TalentTabPagerAdapter(getChildFragmentManager(), getContext(), fragments, titles));
        mVp.setCanScroll(true);
        // The first tab is selected while it is added, before setupTabs registers its listener, so
        // this initial selection does not reach onTabSelected.
        mTl.addTab(mTl.newTab().setText("人才"), true);
        mTl.addTab(mTl.newTab().setText("精英"));

        setupTabs();
    }

    @OnClick(R.id.iv_talent_container_search)
    public void onViewClicked() {
        // selectedTab 0 opens ErSearchActivity with search type 6, selectedTab 1 shows the publish
        // prompt, and any other value, including the initial -1, is ignored.
        if (selectedTab == 0) {
            Intent intent = new Intent(getContext(), ErSearchActivity.class);
            intent.putExtra("INTENT_SEARCH_TYPE", 6);
            startActivity(intent);
        } else if (selectedTab == 1) {
            showPublishDialog();
        }
    }

    private void setupTabs() {
        // Every tab change is gated by selectedTab. At 0 the pager follows the tab and swiping is
        // re-enabled. At any other value, choosing position 1 moves the selection back to tab 0
        // and shows the publish prompt, so the pager stays on page 0, while any other position
        // just moves the pager.
        mTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("TalentContainer", "onTabSelected");
                if (selectedTab == 0) {
                    mVp.setCurrentItem(tab.getPosition());
                    mVp.setCanScroll(true);
                } else {
                    if (tab.getPosition() == 1) { // “精英”位置
                        mTl.getTabAt(0).select();
                        showPublishDialog();
                    } else {
                        mVp.setCurrentItem(tab.getPosition());
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // A page change selects the matching tab, so with swiping allowed a swipe to page 1
        // reaches onTabSelected. If selectedTab is not 0, that call sends the selection back to
        // tab 0 and shows the publish prompt, as a tap would.
        mVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.e("TalentContainer", "onPageSelected");
                mTl.getTabAt(position).select();
            }
        });
    }

    /**
     * The positive button starts PubPositionActivity with position kind 1 and then dismisses the
     * dialog; no negative button is set.
     */
    private void showPublishDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("开始找人前，先发个职位啊");
        builder.setMessage("为了保证招人效率，请先发布职位，发布职位后，即可与人才聊天");
        builder.setPositiveButton("发布职位", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // 发布职位
                Intent intent = new Intent(getContext(), PubPositionActivity.class);
                intent.putExtra("INTENT_KEY_POSITION_KIND", 1);
                startActivity(intent);

                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Uses mVp, so it must be called while the view is bound, between onCreateView and
     * onDestroyView. Only 0 enables swiping, so 1 and -1 both lock the pager.
     */
    public void setSelectedTab(int position) {
        this.selectedTab = position;
        if (selectedTab == 0) {
            mVp.setCanScroll(true);
        } else {
            mVp.setCanScroll(false);
        }
    }

    public void notifyListener(Uri uri) {
        if (mListener != null) {
            mListener.onInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Optional listener that the host activity may implement to receive
     * interactions from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onInteraction(Uri uri);
    }
}
