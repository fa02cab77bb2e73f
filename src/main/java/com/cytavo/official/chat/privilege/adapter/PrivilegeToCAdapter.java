/*
 * Renders each PrivilegeMine row for EePrivilegeActivity with its title, date and status text.
 */
package com.cytavo.official.chat.privilege.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.privilege.bean.PrivilegeMine;

import java.util.List;

public class PrivilegeToCAdapter extends BaseQuickAdapter<PrivilegeMine,BaseViewHolder> {

    public PrivilegeToCAdapter(@Nullable List<PrivilegeMine> data) {
        super(R.layout.item_privilege_to_c, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, PrivilegeMine chatMessagePrivilege) {
        // Unlike PrivilegeToBAdapter, no tags line is filled and the date view's visibility is
        // never changed, so an empty date shows as blank text.
        viewHolder
                .setText(R.id.tv_name, chatMessagePrivilege.getPrivilegeTitle())
                .setText(R.id.tv_date, chatMessagePrivilege.getPrivilegeDate())
                .setText(R.id.tv_status, chatMessagePrivilege.getPrivilegeStatusString());
    }
}
