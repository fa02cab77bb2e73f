/*
 * Subscription screen with two tabs, "职位" and "公司", held in a ViewPager that is linked to a
 * TabLayout. Views are bound in onCreateView and released in onDestroyView. The tabs are built in
 * onActivityCreated, after binding. The search icon opens EeSearchActivity, and notifyUri passes a
 * Uri to the host activity when the host implements OnUriSelectedListener.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cytavo.official.chat.R;
import com.cytavo.official.fragments.NewBaseFragment;
import com.cytavo.official.ui.EeSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class SubscribesFragment extends NewBaseFragment {

    /**
     * Both lists are cleared and refilled in onActivityCreated, so a recreated view does not
     * duplicate tabs; they must stay the same length and order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    Unbinder unbinder;
    @BindView(R.id.tl_subscribes)
    TabLayout mTl;
    @BindView(R.id.vp_subscribes)
    ViewPager mVp;
    @BindView(R.id.iv_subscribe_search)
    ImageView mIvSearch;

    private OnUriSelectedListener listener;

    /**
     * Arguments are kept in the Bundle so they survive fragment recreation and are read back in
     * onCreate.
     */
    public static SubscribesFragment newInstance(String param1, String param2) {
        SubscribesFragment fragment = new SubscribesFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribes, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragments.clear();
        tabTitles.clear();
        fragments.add(new SubPositionsContainerFragment());
        fragments.add(new SubCorpsFragment());
        tabTitles.add("职位");
        tabTitles.add("公司");

        // Uses the child fragment manager because the pages are nested inside this fragment.
        mVp.setAdapter(new TitledFragmentPagerAdapter(getChildFragmentManager(), getContext(), fragments, tabTitles));

        // Must follow setAdapter; the tabs are then built from the adapter's pages.
        mTl.setupWithViewPager(mVp);
    }

    @OnClick(R.id.iv_subscribe_search)
    public void onViewClicked() {
        Intent intent = new Intent(context, EeSearchActivity.class);
        // Search type 2 is passed under the key "intent_search_type".
        intent.putExtra("intent_search_type", 2);
        startActivity(intent);
    }

    /**
     * Does nothing when the host activity does not implement the listener.
     */
    public void notifyUri(Uri uri){
        if (listener != null){
            listener.onUriSelected(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only if the host implements the interface, and it is cleared again
        // in onDetach.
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
        super.onDestroyView();
        unbinder.unbind();
    }

    public interface OnUriSelectedListener{
        void onUriSelected(Uri uri);
    }
}
