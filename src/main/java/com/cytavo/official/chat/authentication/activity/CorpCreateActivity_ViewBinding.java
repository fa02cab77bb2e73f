/*
 * Looks up all eight CorpCreateActivity fields in a view tree. It puts debounced click listeners
 * on six of them: the industry, scale, nature, address and intro views and the next button. Every
 * listener passes the tapped view to the single onViewClicked(View), which dispatches on the id.
 * Each clickable view is also kept in its own field so unbind can detach its listener. The
 * full-name and short-name views are only looked up.
 */
package com.cytavo.official.chat.authentication.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class CorpCreateActivity_ViewBinding implements Unbinder {

    private CorpCreateActivity target;

    private View industryView;
    private View scaleView;
    private View natureView;
    private View addressView;
    private View introView;
    private View nextView;

    @UiThread
    public CorpCreateActivity_ViewBinding(CorpCreateActivity target) {
        // The decor view is the lookup root, so setContentView (here via setContentLayout) must
        // have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CorpCreateActivity_ViewBinding(final CorpCreateActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the id is missing or the
        // view has the wrong type.
        target.mTvFullName = Utils.findRequiredViewAsType(source, R.id.tv_corp_create_full_name, "field 'mTvFullName'", TextView.class);
        target.mEdtName = Utils.findRequiredViewAsType(source, R.id.tv_corp_create_name, "field 'mEdtName'", EditText.class);
        // The description names both the field and the click method, because this one view serves
        // as both.
        View view = Utils.findRequiredView(source, R.id.tv_corp_create_industry, "field 'mTvIndustry' and method 'onViewClicked'");
        target.mTvIndustry = Utils.castView(view, R.id.tv_corp_create_industry, "field 'mTvIndustry'", TextView.class);
        industryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view itself is passed on, because onViewClicked chooses its action by
                // that view's id.
                target.onViewClicked(p0);
            }
        });
        View view1 = Utils.findRequiredView(source, R.id.tv_corp_create_scale, "field 'mTvScale' and method 'onViewClicked'");
        target.mTvScale = Utils.castView(view1, R.id.tv_corp_create_scale, "field 'mTvScale'", TextView.class);
        scaleView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_corp_create_nature, "field 'mTvNature' and method 'onViewClicked'");
        target.mTvNature = Utils.castView(view2, R.id.tv_corp_create_nature, "field 'mTvNature'", TextView.class);
        natureView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.tv_corp_create_address, "field 'mTvAddress' and method 'onViewClicked'");
        target.mTvAddress = Utils.castView(view3, R.id.tv_corp_create_address, "field 'mTvAddress'", TextView.class);
        addressView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.tv_corp_create_intro, "field 'mTvIntro' and method 'onViewClicked'");
        target.mTvIntro = Utils.castView(view4, R.id.tv_corp_create_intro, "field 'mTvIntro'", TextView.class);
        introView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The next button shares the same dispatch method. Its id leads onViewClicked to submit.
        View view5 = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
        target.mBtnNext = Utils.castView(view5, R.id.btn_next, "field 'mBtnNext'", Button.class);
        nextView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CorpCreateActivity target = this.target;
        // Unbinding a second time throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the activity from touching views after unbinding.
        target.mTvFullName = null;
        target.mEdtName = null;
        target.mTvIndustry = null;
        target.mTvScale = null;
        target.mTvNature = null;
        target.mTvAddress = null;
        target.mTvIntro = null;
        target.mBtnNext = null;

        // Each listener holds the activity through the captured target, so detaching it releases
        // that reference before the view field is dropped.
        industryView.setOnClickListener(null);
        industryView = null;
        scaleView.setOnClickListener(null);
        scaleView = null;
        natureView.setOnClickListener(null);
        natureView = null;
        addressView.setOnClickListener(null);
        addressView = null;
        introView.setOnClickListener(null);
        introView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
