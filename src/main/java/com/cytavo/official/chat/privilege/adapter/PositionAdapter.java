/*
 * Lists Position rows with job name, remaining days, city, industry and salary, and tracks one
 * selected position, shown by a checked or unchecked icon.
 */
package com.cytavo.official.chat.privilege.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.privilege.bean.Position;

import java.util.List;
import java.util.Locale;

public class PositionAdapter extends BaseQuickAdapter<Position, BaseViewHolder> {
    private Position selectedPosition;

    public PositionAdapter(@Nullable List<Position> data) {
        super(R.layout.item_select_position, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Position position) {
        // The remaining days are formatted with the default locale and appended to the job name.
        // For example, 5 days left adds a suffix containing 5. The icon is checked only for the
        // row whose item is the same instance as selectedPosition.
        viewHolder.setText(R.id.tv_name, position.getJobName() + String.format(Locale.getDefault(), " （剩余%d天）", position.getRestValidDays()))
                .setText(R.id.tv_info, position.getCity() + "  " + position.getIndustry())
                .setText(R.id.tv_salary, position.getSalary())
                .setImageResource(R.id.iv_check, selectedPosition == position ? R.drawable.icon_chat_check : R.drawable.icon_chat_uncheck);
    }

    public void setSelectedPosition(Position selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row is rebound so the old and new check marks both update.
        this.notifyDataSetChanged();
    }

    public Position getSelectedPosition() {
        return selectedPosition;
    }

}
