/*
 * Shows the coupon screen as three swipeable tabs of unused, used and expired coupons, and lets
 * the user redeem a code from a title-bar button. A click opens a new input dialog, and a
 * non-empty code is sent through PointApi.exchangeTicketByCode. The callback either shows the
 * server's message inside the still-open dialog or, on code 0, closes it and posts two EventBus
 * events. The dialog is kept in a field because the network callback runs later and must reach the
 * dialog the user typed into.
 */
package com.cytavo.official.chat.point.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cytavo.business.widget.CustomContentDialog;
import com.cytavo.business.widget.tablayout.SlidingTabLayout;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.BaseCustomTitleActivity;
import com.cytavo.official.chat.extra.ExchangeSuccessEvent;
import com.cytavo.official.chat.point.PointApi;
import com.cytavo.official.chat.point.bean.event.RefreshCouponUnusedFragmentEvent;
import com.cytavo.official.chat.point.bean.request.ExchangeTicketByCodeRequestBean;
import com.cytavo.official.chat.point.bean.response.ExchangeTicketByCodeResponseBean;
import com.cytavo.official.chat.point.fragment.CouponOverdueFragment;
import com.cytavo.official.chat.point.fragment.CouponUnusedFragment;
import com.cytavo.official.chat.point.fragment.CouponUsedFragment;
import com.cytavo.official.chat.position.adapter.TabPagerAdapter;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 特权券
 */
public class CouponHomeActivity extends BaseCustomTitleActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The order here must match the tab titles passed to the tab layout in initViews, because page
     * i is shown under title i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    /**
     * Replaced on every redeem click. The HTTP callback reads this field when the reply arrives,
     * so it acts on whichever dialog the field holds at that moment.
     */
    private CustomContentDialog exchangeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.djb_activity_coupon_home, "特权券");

        initViews();
        bindListeners();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // titleRightText comes from the base class; here it becomes the "兑换" entry point and is
        // made visible.
        titleRightText.setText("兑换");
        titleRightText.setVisibility(View.VISIBLE);

        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        fragments.add(new CouponUnusedFragment());
        fragments.add(new CouponUsedFragment());
        fragments.add(new CouponOverdueFragment());

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Titles pair with pages by index: 未使用 with CouponUnusedFragment, 已使用 with
        // CouponUsedFragment and 已过期 with CouponOverdueFragment. Adding a page without a title, or
        // reordering only one of the two lists, misaligns them.
        tabLayout.setViewPager(viewPager, new String[]{"未使用", "已使用", "已过期"});
    }

    /**
     * 添加监听器
     */
    private void bindListeners() {
        // 兑换
        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends an Umeng analytics event, whose id comes from a string resource, before
                // the dialog opens.
                MobclickAgent.onEvent(mContext, getString(R.string.UserCouponExchange));
                showExchangeDialog();
            }
        });
    }

    /**
     * 显示兑换Dialog
     */
    private void showExchangeDialog() {
        // A fresh dialog is built on each click, so text and warnings from an earlier attempt do
        // not carry over.
        exchangeDialog = new CustomContentDialog(mContext);
        exchangeDialog.setTitle(R.string.exchange_coupon);
        exchangeDialog.setPositiveButton(R.string.ok_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = exchangeDialog.getContent();
                // Input that TextUtil.isEmpty rejects never reaches the server; the dialog stays
                // open with a warning so the user can type again.
                if (!TextUtil.isEmpty(code)) {
                    exchangeCode(code);
                } else {
                    exchangeDialog.setWarning("请输入兑换码");
                }
            }
        });
        exchangeDialog.setNegativeButton(R.string.non_exchange, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exchangeDialog.dismiss();
            }
        });
        exchangeDialog.show();
    }

    /**
     * 兑换码
     *
     * @param exchangeCode 兑换码
     */
    private void exchangeCode(String exchangeCode) {
        // The request carries only the entered code.
        ExchangeTicketByCodeRequestBean requestBean = new ExchangeTicketByCodeRequestBean();
        requestBean.code = exchangeCode;
        PointApi.exchangeTicketByCode(mContext, requestBean, new HttpCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The cast assumes PointApi delivers an ExchangeTicketByCodeResponseBean for this
                // call.
                ExchangeTicketByCodeResponseBean responseBean = (ExchangeTicketByCodeResponseBean) responseObj;
                handleExchangeResult(responseBean);
            }

            public void handleExchangeResult(ExchangeTicketByCodeResponseBean responseBean) {
                // A null reply shows a "兑换失败" toast and leaves the dialog open. Code 1 with data
                // puts the server message into the dialog as a warning, so the user can correct
                // the code and retry. Code 0 counts as success. Any other code, or code 1 with
                // null data, changes nothing visible.
                if (responseBean != null) {
                    if (responseBean.code == 1 && responseBean.data != null) {// 提示
                        exchangeDialog.setWarning(responseBean.data.msg);
                    } else if (responseBean.code == 0) { // 兑换成功
                        ToastFactory.showToast(mContext, "兑换成功");
                        exchangeDialog.dismiss();
                        // Success posts a refresh event for the unused-coupon list and then
                        // ExchangeSuccessEvent. MissionHomeActivity posts only the second of
                        // these.
                        EventBus.getDefault().post(new RefreshCouponUnusedFragmentEvent());
                        EventBus.getDefault().post(new ExchangeSuccessEvent());
                    }
                } else {
                    ToastFactory.showToast(mContext, "兑换失败");
                }
            }

            @Override
            public void onStart() {
                // onStart and onFinish bracket the request, so the loading dialog is shown for its
                // whole duration.
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }
        });
    }

}
