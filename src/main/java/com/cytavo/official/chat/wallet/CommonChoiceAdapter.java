/*
 * Adds click, single-select and multi-select behaviour on top of a RecyclerView adapter whose
 * subclasses only fill in item content through onBindItem. onBindViewHolder tags each item view
 * with its position and registers the adapter as the click listener. onClick reads that tag back,
 * updates selectedPosition or selectedPositions according to the current SelectMode, reports the
 * change to the matching listener, and redraws every row. The next bind then applies setSelected
 * from the same state. The public select, clear, limit and reverse methods change that shared
 * state directly and redraw in the same way.
 */
package com.cytavo.official.chat.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonChoiceAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener {

    /**
     * 对item的操作种类
     */
    public enum Operation {
        /**
         * 普通操作，选中与非选中
         */
        ORDINARY,
        /**
         * 全选
         */
        ALL_SELECTED,
        /**
         * 反向选择
         */
        REVERSE_SELECTED,
        /**
         * 取消全选
         */
        ALL_CANCEL,
        /**
         * 设置选择的个数
         */
        SET_MAX_COUNT;
    }

    public enum SelectMode {
        /**
         * 点击就处理
         */
        CLICK,
        /**
         * 单选
         */
        SINGLE_SELECT,
        /**
         * 多选
         */
        MULTI_SELECT
    }

    /**
     * Stays null until setSelectMode is called. While it is null, no branch in onBindViewHolder,
     * onClick or isSelected matches, so clicks do nothing and isSelected returns false.
     */
    private SelectMode selectMode;

    /**
     * Starts at 0, so in single-select mode the first row is drawn as selected before any click.
     */
    private int selectedPosition = 0;

    /**
     * Holds boxed positions, so removals go through Integer.valueOf to remove by value rather than
     * by index.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    /**
     * Any value of 0 or below means no limit, because the checks in onClick test maxCount > 0 and
     * the checks in selectAll and reverseSelection test maxCount <= 0.
     */
    private int maxCount = -1; // 只针对多选模式

    private OnItemClickListener itemClickListener;

    private OnSelectionListener selectionListener;

    private OnOperationListener operationListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnSelectionListener {
        void onSelectionChanged(int position, boolean selected); // 单选模式下选中回调
    }

    public interface OnOperationListener {
        void onOperation(Operation operation, int position, boolean selected); // 对item进行的相关操作的回调
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectionListener(OnSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setOperationListener(OnOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindItem(holder, position);
        // onClick depends on this tag. It is written again on every bind, so a recycled view
        // reports the position it currently shows.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // Every branch sets the selected flag both ways, because a recycled view may still carry
        // the flag from the row it showed before.
        if (selectMode == SelectMode.CLICK) {
            holder.itemView.setSelected(false);
        } else if (selectMode == SelectMode.SINGLE_SELECT) {
            if (selectedPosition == position) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        } else if (selectMode == SelectMode.MULTI_SELECT) {
            if (selectedPositions.contains(position)) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        }
    }

    public abstract void onBindItem(VH holder, int position);

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag written in onBindViewHolder.
        int position = (int) v.getTag();
        if (selectMode == SelectMode.CLICK) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        } else if (selectMode == SelectMode.SINGLE_SELECT) { //单选模式
            // selectedPosition moves whether or not a selection listener is set. Clicking the current
            // item reports false but leaves it selected.
            if (selectionListener != null) {
                if (selectedPosition == position) {
                    selectionListener.onSelectionChanged(position, false);
                } else {
                    selectedPosition = position;
                    selectionListener.onSelectionChanged(position, true);
                }
            } else {
                selectedPosition = position;
            }
            notifyDataSetChanged();
        } else if (selectMode == SelectMode.MULTI_SELECT) { //多选模式
            // Once the limit is reached, a click can only deselect. For example, with maxCount 3
            // and {1,4,7} selected, clicking 4 removes it, while clicking 9 changes nothing and
            // fires no callback. If the list already holds more than maxCount entries, the
            // equality check also fails, so no click has any effect.
            if (maxCount > 0 && selectedPositions.size() >= maxCount) { //选择的数量已经达到最大的数量
                if (selectedPositions.size() == maxCount) {
                    if (selectedPositions.contains(position)) {
                        // Passing an Integer selects List.remove(Object). A bare int would remove
                        // by index instead, so removing 4 from [1,4] would fail rather than drop
                        // the value 4.
                        selectedPositions.remove(Integer.valueOf(position));
                        if (operationListener != null) {
                            operationListener.onOperation(Operation.ORDINARY, position, false);
                        }
                    }
                }
            } else {
                if (selectedPositions.contains(position)) {
                    selectedPositions.remove(Integer.valueOf(position));
                    if (operationListener != null) {
                        operationListener.onOperation(Operation.ORDINARY, position, false);
                    }
                } else {
                    selectedPositions.add(position);
                    if (operationListener != null) {
                        operationListener.onOperation(Operation.ORDINARY, position, true);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 设置模式
     */
    public void setSelectMode(SelectMode mode) {
        this.selectMode = mode;
        notifyDataSetChanged();
    }

    /**
     * 获取当前模式
     */
    public SelectMode getSelectMode() {
        return selectMode;
    }

    /**
     * 设置选中的位置对应列表
     */
    public void setSelectedPositions(int... positions) {
        // The multi-select list is emptied even in single-select mode.
        selectedPositions.clear();
        if (selectMode == SelectMode.SINGLE_SELECT) {
            // Single-select mode reads only the first element, so positions must not be empty
            // here, and any further values are ignored. The else branch adds every value without
            // checking maxCount or duplicates and fires one ORDINARY callback for each value.
            selectedPosition = positions[0];
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(selectedPosition, true);
            }
        } else {
            for (int position : positions) {
                selectedPositions.add(position);
                if (operationListener != null) {
                    operationListener.onOperation(Operation.ORDINARY, position, true);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 获取选中的位置
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 取消选择
     */
    public void clearSelection() {
        // Only multi-select mode is affected; a single-select choice stays as it is.
        if (selectMode == SelectMode.MULTI_SELECT) {
            selectedPositions.clear();
            if (operationListener != null) {
                operationListener.onOperation(Operation.ALL_CANCEL, -1, false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 获取选中的位置
     */
    public int getSelectedIndex() {
        // Returns the same value as getSelectedPosition.
        return selectedPosition;
    }

    /**
     * 获取选中的位置列表
     */
    public List<Integer> getSelectedPositions() {
        // Returns the field itself, so any change a caller makes to this list changes the
        // adapter's selection.
        return selectedPositions;
    }

    /**
     * 设置选中的个数，建议在setOperationListener后面调用
     * 
     * @param maxCount 个数
     */
    public void setMaxCount(int maxCount) {
        // Lowering the limit below the current count drops every selection, and no per-item
        // callbacks are fired for them. For example, 4 selected with setMaxCount(2) leaves the
        // list empty, while setMaxCount(4) keeps all four.
        if (maxCount < selectedPositions.size()) {
            selectedPositions.clear();
        }
        this.maxCount = maxCount;
        if (operationListener != null) {
            // The SET_MAX_COUNT notice only reaches a listener that is already set, which is why
            // the Javadoc asks for this call after setOperationListener.
            operationListener.onOperation(Operation.SET_MAX_COUNT, -1, false);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取当前设置的个数
     */
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * 仅在未设置最大选择个数时生效
     */
    public void selectAll() {
        if (maxCount <= 0) {
            selectedPositions.clear();
            // Rebuilds the list as 0 through getItemCount() - 1, so earlier entries cannot be
            // duplicated.
            for (int i = 0; i < getItemCount(); i++) {
                selectedPositions.add(i);
            }
            if (operationListener != null) {
                operationListener.onOperation(Operation.ALL_SELECTED, -1, false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 仅在未设置最大选择个数时生效
     */
    public void reverseSelection() {
        if (maxCount <= 0) {
            // The callback fires before the list is flipped, so a listener that reads
            // getSelectedPositions sees the old selection.
            if (operationListener != null) {
                operationListener.onOperation(Operation.REVERSE_SELECTED, -1, false);
            }
            // Toggles each position in turn. For example, 4 items with {0,2} selected end up as
            // {2,0} removed and {1,3} added, giving [1,3].
            for (int i = 0; i < getItemCount(); i++) {
                if (selectedPositions.contains(i)) {
                    selectedPositions.remove(Integer.valueOf(i));
                } else {
                    selectedPositions.add(i);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 该下标的 item 是否选中
     */
    public boolean isSelected(int position) {
        // CLICK mode, or a mode that was never set, always reports false.
        if (selectMode == SelectMode.SINGLE_SELECT) {
            return position == selectedPosition;
        } else if (selectMode == SelectMode.MULTI_SELECT) {
            return selectedPositions.contains(position);
        }
        return false;
    }
}
