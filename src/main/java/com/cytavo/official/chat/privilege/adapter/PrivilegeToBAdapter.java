/*
 * Renders each PrivilegeMine row for ErPrivilegeActivity with its title, date, status text and a
 * tags line taken from its content.
 */
package com.cytavo.official.chat.privilege.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.privilege.bean.PrivilegeMine;

import java.util.List;

public class PrivilegeToBAdapter extends BaseQuickAdapter<PrivilegeMine,BaseViewHolder> {

    public PrivilegeToBAdapter(@Nullable List<PrivilegeMine> data) {
        super(R.layout.item_privilege_to_b, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, PrivilegeMine chatMessagePrivilege) {
        viewHolder
                .setText(R.id.tv_name, chatMessagePrivilege.getPrivilegeTitle())
                .setText(R.id.tv_date, chatMessagePrivilege.getPrivilegeDate())
                .setText(R.id.tv_status, chatMessagePrivilege.getPrivilegeStatusString())
                .setText(R.id.tv_tags, chatMessagePrivilege.getPrivilegeContent());
        // The tags and date views collapse with GONE when their text is null or empty, and are
        // made visible otherwise, so a recycled row does not keep a previous row's visibility. For
        // example, an item with empty content and a date shows the date but no tags line.
        viewHolder.getView(R.id.tv_tags).setVisibility(TextUtils.isEmpty(chatMessagePrivilege.getPrivilegeContent())? View.GONE :View.VISIBLE);
        viewHolder.getView(R.id.tv_date).setVisibility(TextUtils.isEmpty(chatMessagePrivilege.getPrivilegeDate())? View.GONE :View.VISIBLE);

    }
}
