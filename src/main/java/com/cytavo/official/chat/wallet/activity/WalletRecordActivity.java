/*
 * Shows the wallet record screen as a tab strip over a pager of three record lists. Each page is a
 * WalletRecordFragment built with a tab title and a type code of 1, 2 or 3. onCreate sets the
 * layout, binds the two views and then builds the tabs and pages.
 */
package com.cytavo.official.chat.wallet.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.wallet.adapter.WalletPagerAdapter;
import com.cytavo.official.chat.wallet.fragment.WalletRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class WalletRecordActivity extends BaseTitleActivity {
    @BindView(R.id.tl_wallet)
    TabLayout mTl;
    @BindView(R.id.vp_wallet_record)
    ViewPager mVp;
    private WalletPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_spend_record);
        // Binding must follow setContentLayout, because it looks up tl_wallet and vp_wallet_record
        // in that layout. Until it runs, mTl and mVp are null and setupViews cannot use them.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        titleView.initWhiteTitle(this, "消费记录");
        // Titles and fragments are paired by list position. A new tab needs an entry at the same
        // index in both lists.
        titles.add("全部");
        titles.add("充值");
        titles.add("消费");
        fragments.add(WalletRecordFragment.newInstance("全部", 1));
        fragments.add(WalletRecordFragment.newInstance("充值", 2));
        fragments.add(WalletRecordFragment.newInstance("消费", 3));
        pagerAdapter = new WalletPagerAdapter(getSupportFragmentManager(), this, fragments, titles);
        mVp.setAdapter(pagerAdapter);
        // A limit of 3 with three pages keeps all of them attached, so swiping between tabs does
        // not rebuild a page and repeat its first load.
        mVp.setOffscreenPageLimit(3);
        // The tabs are built from the pager's adapter, so the adapter has to be set on mVp first.
        mTl.setupWithViewPager(mVp);
    }
}
