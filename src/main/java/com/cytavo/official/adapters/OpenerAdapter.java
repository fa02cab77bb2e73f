/*
 * Binds each opener in the list to a stock one-line list row. The row shows the opener's content
 * text and is shaded gray when its isSelected is 1, white otherwise. Rows the list view hands back
 * are reused instead of inflated again.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.bean.NewOpenersResponseBean2;
import com.cytavo.official.chat.R;

import java.util.List;

/**
 * Ready-made opening lines of the chat's self-introduction dialog; the chosen one (isSelected 1)
 * is shaded as the chosen picture is.
 */
public class OpenerAdapter extends ListContextAdapter<NewOpenersResponseBean2.OpenerContent> {

    public OpenerAdapter(Context context, List<NewOpenersResponseBean2.OpenerContent> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a fresh row is inflated, with attachToRoot false
        // because the list view attaches it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        NewOpenersResponseBean2.OpenerContent content = items.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(content.content);
        // The background is set on every bind, not only when selected, because a recycled row may
        // still carry the shade of an earlier opener.
        convertView.setBackgroundResource(content.isSelected == 1 ? R.color.graydialog : R.color.white);
        return convertView;
    }
}
