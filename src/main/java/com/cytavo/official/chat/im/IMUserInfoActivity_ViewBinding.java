/*
 * Connects IMUserInfoActivity's annotated view fields to the views found in its layout, routes
 * clicks on four views to its onViewClicked, and undoes all of this in unbind. The constructor
 * fills the fields and attaches the listeners. Keeping each clickable view in its own field lets
 * unbind detach those listeners after the activity's fields are cleared. Binding must happen after
 * the content view is set, because every lookup requires its view to exist.
 */
package com.cytavo.official.chat.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.cytavo.official.widget.SlipButton;

public class IMUserInfoActivity_ViewBinding implements Unbinder {
    private IMUserInfoActivity target;

    private View viewFabu;
    private View viewBeizhu;
    private View viewJubao;
    private View viewDelete;

    @UiThread
    public IMUserInfoActivity_ViewBinding(IMUserInfoActivity target) {
        // The one-argument form searches the activity's whole window, starting from its decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IMUserInfoActivity_ViewBinding(final IMUserInfoActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has the wrong type; the quoted text
        // names the field or method in that error.
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'mTvJob'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_beizhu, "field 'mTvDesc'", TextView.class);
        // rl_fabu is both a bound field and a click target, so one lookup serves both roles.
        view = Utils.findRequiredView(source, R.id.rl_fabu, "field 'mRlFabu' and method 'onViewClicked'");
        target.mRlFabu = view;
        viewFabu = view;
        // Clicks pass through a debouncing listener, which drops rapid repeat clicks before
        // calling onViewClicked with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mSbPingbi = Utils.findRequiredViewAsType(source, R.id.sb_pingbi, "field 'mSbPingbi'", SlipButton.class);
        view = Utils.findRequiredView(source, R.id.rl_beizhu, "method 'onViewClicked'");
        viewBeizhu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_jubao, "method 'onViewClicked'");
        viewJubao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IMUserInfoActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvAvatar = null;
        target.mTvName = null;
        target.mTvJob = null;
        target.mTvDesc = null;
        target.mRlFabu = null;
        target.mSbPingbi = null;

        // Listeners are removed so the views no longer reference the activity through the captured
        // target.
        viewFabu.setOnClickListener(null);
        viewFabu = null;

        viewBeizhu.setOnClickListener(null);
        viewBeizhu = null;

        viewJubao.setOnClickListener(null);
        viewJubao = null;

        viewDelete.setOnClickListener(null);
        viewDelete = null;
    }
}
