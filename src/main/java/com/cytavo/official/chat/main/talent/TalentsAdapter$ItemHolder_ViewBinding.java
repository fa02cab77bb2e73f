/*
 * Wires the six view fields of a talent list row holder to views found by id inside the row
 * layout, and can later clear them. The constructor does every lookup at once, and unbind reverses
 * them and may run only once per binding.
 */
package com.cytavo.official.chat.main.talent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.HorizontalDividerView;

public class TalentsAdapter$ItemHolder_ViewBinding implements Unbinder {
    private TalentsAdapter.ItemHolder target;

    @UiThread
    public TalentsAdapter$ItemHolder_ViewBinding(TalentsAdapter.ItemHolder target,
            View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the given
        // class; the quoted field name goes into that error message.
        target.cirTalent = Utils.findRequiredViewAsType(source, R.id.cir_talent, "field 'cirTalent'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
        target.btnChat = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btnChat'", Button.class);
        target.hdvInfo = Utils.findRequiredViewAsType(source, R.id.hdv_info, "field 'hdvInfo'", HorizontalDividerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TalentsAdapter.ItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the stored holder before nulling the fields is what makes a repeat call fail at
        // the check above.
        this.target = null;

        target.cirTalent = null;
        target.tvName = null;
        target.tvInfo = null;
        target.tvIntro = null;
        target.btnChat = null;
        target.hdvInfo = null;
    }
}
