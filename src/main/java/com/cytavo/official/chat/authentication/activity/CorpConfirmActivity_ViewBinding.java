/*
 * Looks up the confirmation screen's text views and next button in a view tree, stores them in the
 * CorpConfirmActivity fields, and sends debounced next-button clicks to the activity's no-argument
 * onViewClicked. unbind reverses this by nulling the fields and detaching the listener. A binding
 * can be cleared only once.
 */
package com.cytavo.official.chat.authentication.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class CorpConfirmActivity_ViewBinding implements Unbinder {

    private CorpConfirmActivity target;

    private View nextView;

    @UiThread
    public CorpConfirmActivity_ViewBinding(CorpConfirmActivity target) {
        // Uses the window's decor view as the search root, so the activity's content layout must
        // already be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CorpConfirmActivity_ViewBinding(final CorpConfirmActivity target, View source) {
        this.target = target;

        target.mTvFullName = Utils.findRequiredViewAsType(source, R.id.tv_corp_confirm_full_name, "field 'mTvFullName'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_corp_confirm_name, "field 'mTvName'", TextView.class);
        target.mTvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_corp_confirm_industry, "field 'mTvIndustry'", TextView.class);
        target.mTvCorpScale = Utils.findRequiredViewAsType(source, R.id.tv_confirm_corp_scale, "field 'mTvCorpScale'", TextView.class);
        target.mTvNature = Utils.findRequiredViewAsType(source, R.id.tv_confirm_corp_nature, "field 'mTvNature'", TextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_corp_confirm_address, "field 'mTvAddress'", TextView.class);
        target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_corp_confirm_intro, "field 'mTvIntro'", TextView.class);
        // The button is looked up once and kept twice: cast into the activity field, and held in
        // nextView so unbind can detach its listener later.
        View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        nextView = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap calls onViewClicked
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CorpConfirmActivity target = this.target;
        // A second unbind call, or one after the target is cleared, throws instead of failing
        // later on a null view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvFullName = null;
        target.mTvName = null;
        target.mTvIndustry = null;
        target.mTvCorpScale = null;
        target.mTvNature = null;
        target.mTvAddress = null;
        target.mTvIntro = null;
        target.btnNext = null;

        // Detaching the listener drops the anonymous class's reference to the activity, so the
        // view no longer keeps it reachable.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
