/*
 * Fills the six view fields of an AttentionEeListAdapter.ViewHolder from an inflated row and nulls
 * them on unbind. The ViewHolder constructor triggers it through ButterKnife.bind(this, itemView).
 */
package com.cytavo.official.chat.main.me;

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

public class AttentionEeListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AttentionEeListAdapter.ViewHolder target;

    /**
     * source is the row view, so each id is looked up only inside that row. Every one must exist
     * in the item layout with the listed type, or the lookup throws.
     */
    @UiThread
    public AttentionEeListAdapter$ViewHolder_ViewBinding(AttentionEeListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
        target.btnChat = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btnChat'", Button.class);
        target.hdvInfo = Utils.findRequiredViewAsType(source, R.id.hdv_info, "field 'hdvInfo'", HorizontalDividerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttentionEeListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar = null;
        target.tvName = null;
        target.tvInfo = null;
        target.tvIntro = null;
        target.btnChat = null;
        target.hdvInfo = null;
    }
}
