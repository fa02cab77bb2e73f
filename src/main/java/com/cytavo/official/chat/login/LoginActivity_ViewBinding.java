/*
 * Binds five LoginActivity fields (tab layout, pager and three text views) by id under a root
 * view. No click handlers are set, so unbind only clears the fields and throws if run twice.
 */
package com.cytavo.official.chat.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // The decor view is the lookup root, so LoginActivity must have set its layout before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a layout without any of these ids fails at bind time, not
        // later.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_login, "field 'tabLayout'", TabLayout.class);
        target.loginPager = Utils.findRequiredViewAsType(source, R.id.vp_login, "field 'loginPager'", ViewPager.class);
        target.weixinButton = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'weixinButton'", TextView.class);
        target.mTxProtocol1 = Utils.findRequiredViewAsType(source, R.id.tv_protocol1, "field 'mTxProtocol1'", TextView.class);
        target.mTxProtocol2 = Utils.findRequiredViewAsType(source, R.id.tv_protocol2, "field 'mTxProtocol2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeat call hits the guard above.
        this.target = null;

        target.tabLayout = null;
        target.loginPager = null;
        target.weixinButton = null;
        target.mTxProtocol1 = null;
        target.mTxProtocol2 = null;
    }
}
