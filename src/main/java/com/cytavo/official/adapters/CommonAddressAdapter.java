/*
 * Lists saved addresses in the search-history row layout. Taps on each row's delete icon go to one
 * listener as the row position. The adapter removes nothing itself, so the listener has to change
 * the list and refresh it.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.bean.LbsshowAddressResponseBean;
import com.cytavo.official.chat.R;

import java.util.List;

/**
 * The user's saved addresses ("city address"), each with a delete button reported to
 * {@link OnDeleteClickListener} by row position.
 */
public class CommonAddressAdapter extends ListContextAdapter<LbsshowAddressResponseBean.CommonAddress> {

    /**
     * Optional; while it is null, delete taps are ignored.
     */
    private OnDeleteClickListener onDeleteClickListener;

    public CommonAddressAdapter(Context context, List<LbsshowAddressResponseBean.CommonAddress> items) {
        super(context, items);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.onDeleteClickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.djb_list_item_search_history, parent, false);
        }
        LbsshowAddressResponseBean.CommonAddress address = items.get(position);
        TextView nameView = ViewHolderFinder.findCachedView(convertView, R.id.tv_name);
        // With city "X" and address "Y" the row reads "X Y"; an empty city leaves just the
        // address.
        nameView.setText(TextUtils.isEmpty(address.cityName) ? address.address : address.cityName + " " + address.address);
        // A new click listener is set on each bind, so a recycled row reports the position it is
        // now showing.
        ViewHolderFinder.findCachedView(convertView, R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after the rows were bound still
                // gets the taps.
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onDeleteClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Callback for the delete icon; it receives the row's index in the adapter's list, not the
     * address itself.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }
}
