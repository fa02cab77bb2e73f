/*
 * Binds WalletRecord entries to the item_wallet_record layout through BaseQuickAdapter. Order
 * number, type, pay date, status and amount are always filled in. The service-time and
 * service-type rows appear only when their text is non-empty.
 */
package com.cytavo.official.chat.wallet.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.wallet.bean.WalletRecord;

import java.util.List;

public class WalletRecordAdapter extends BaseQuickAdapter<WalletRecord, BaseViewHolder> {

    public WalletRecordAdapter(List<WalletRecord> recordList) {

        super(R.layout.item_wallet_record,recordList);

    }

    @Override
    protected void convert(BaseViewHolder helper, WalletRecord item) {

        // The amount is turned into text with String.valueOf before it is set.
        helper.setText(R.id.tv_number, item.getOid()).setText(R.id.tv_name, item.getOrderType())
                .setText(R.id.tv_buy_time,item.getPayDate())
                .setText(R.id.tv_status, item.getOrderStatus())
                .setText(R.id.tv_amount, String.valueOf(item.getMoney()));

        // Visibility is set in both branches because rows are reused, so a row hidden for one
        // record must be shown again for the next.
        if(TextUtils.isEmpty(item.getServiceDate())){
            helper.getView(R.id.ll_service_time).setVisibility(View.GONE);
        }else{
            helper.setText(R.id.tv_service_time, item.getServiceDate());
            helper.getView(R.id.ll_service_time).setVisibility(View.VISIBLE);
        }

        // Follows the same rule as the service-time row: empty content hides the whole row rather
        // than showing a blank value.
        if(TextUtils.isEmpty(item.getContent())){
            helper.getView(R.id.ll_service_type).setVisibility(View.GONE);
        }else{
            helper.setText(R.id.tv_service_type,item.getContent());
            helper.getView(R.id.ll_service_type).setVisibility(View.VISIBLE);
        }
    }
}
