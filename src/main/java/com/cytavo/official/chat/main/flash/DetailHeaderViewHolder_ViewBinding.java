/*
 * Attaches and detaches the view references of a DetailHeaderViewHolder. The constructor looks up
 * each of the sixteen views in the source view by id, with Utils.findRequiredViewAsType checking
 * that it exists and has the expected class, and stores it in the matching holder field. unbind
 * clears the same sixteen fields and drops the holder, and may run only once.
 */
package com.cytavo.official.chat.main.flash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.widget.FlashMarqueeView;

public class DetailHeaderViewHolder_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private DetailHeaderViewHolder target;

    @UiThread
    public DetailHeaderViewHolder_ViewBinding(DetailHeaderViewHolder target, View source) {
        this.target = target;

        // The quoted field name is passed along to describe the field if the lookup fails; each id
        // must be present in the source view, or construction stops there.
        target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
        target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
        target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
        target.tvExp = Utils.findRequiredViewAsType(source, R.id.tv_exp, "field 'tvExp'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.llSalary = Utils.findRequiredViewAsType(source, R.id.ll_salary, "field 'llSalary'", LinearLayout.class);
        target.tvSalary = Utils.findRequiredViewAsType(source, R.id.tv_salary, "field 'tvSalary'", TextView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        target.llExpandText = Utils.findRequiredViewAsType(source, R.id.ll_expand_tv, "field 'llExpandText'", LinearLayout.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
        target.tvExpandCollapse = Utils.findRequiredViewAsType(source, R.id.tv_expand_collapse, "field 'tvExpandCollapse'", TextView.class);
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'viewFlipper'", FlashMarqueeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailHeaderViewHolder target = this.target;
        // A second call throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The holder reference is cleared first so this binding no longer keeps it alive.
        this.target = null;

        // Nulling each field releases the views while the holder object itself may live on.
        target.tvToday = null;
        target.tvDay = null;
        target.tvMonth = null;
        target.llDate = null;
        target.tvTitle = null;
        target.tvJob = null;
        target.tvExp = null;
        target.tvCity = null;
        target.tvStartTime = null;
        target.llSalary = null;
        target.tvSalary = null;
        target.tvMore = null;
        target.llExpandText = null;
        target.tvIntro = null;
        target.tvExpandCollapse = null;
        target.viewFlipper = null;
    }
}
