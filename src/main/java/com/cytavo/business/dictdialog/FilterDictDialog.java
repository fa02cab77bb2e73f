/*
 * Builds a bottom dialog listing units derived from filter conditions, where each tap toggles a
 * unit in or out of a multi-selection. The inner FilterListDialog owns the ListView, a
 * MultiSelectDictAdapter over the units list, and selectedItems, which is kept in step with each
 * unit's selectFlag. Each tap also reports the tapped unit at once to multiUnitCallback or, if
 * that is null, to unitCallback. The right-hand view is shown only while something is chosen, and
 * clicking it hands selectedItems to listCallback before closing.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.bean.entity.FilterConditionType;

import java.util.ArrayList;
import java.util.List;

public class FilterDictDialog extends BaseDictDialog {

    public FilterDictDialog(DictDataManager.DictType dictType, Context context, List<FilterConditionType> filterConditionTypes) {
        super(dictType);
        // The inner dialog is created here, so dialog is set before any setUnits call reaches the
        // cast below.
        dialog = new FilterListDialog(context, filterConditionTypes);
    }

    /**
     * After the base handling, the new list is passed to the adapter so the visible rows follow
     * it.
     */
    @Override
    public void setUnits(List<DictUnit> units) {
        super.setUnits(units);
        ((FilterListDialog) dialog).setItems(units);
    }

    private class FilterListDialog extends BottomDictDialog {
        ListView listView;
        private MultiSelectDictAdapter adapter;
        private List<DictUnit> selectedItems = new ArrayList<DictUnit>();

        public FilterListDialog(Context context, List<FilterConditionType> filterConditionTypes) {
            super(context);

            extraView = getLayoutInflater().inflate(R.layout.layout_singledictdialog, null);
            listView = (ListView) extraView.findViewById(R.id.singledict_lv);
            // Units are appended to the list the adapter wraps, so they are in place before
            // setAdapter binds the rows.
            units.addAll(DictDataManager.fromFilterConditions(context, filterConditionTypes));
            adapter = new MultiSelectDictAdapter(context, units);
            adapter.setShowDivider(true);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.setSelectedPosition(position);
                    // The callback fires on every tap, before the toggle below, so it sees the
                    // unit's earlier selectFlag whether the tap selects or deselects.
                    if (units != null && !units.isEmpty()) {
                        if (multiUnitCallback != null) {
                            multiUnitCallback.onUnitsSelected(units.get(position));
                        } else if (unitCallback != null) {
                            unitCallback.onUnitSelected(units.get(position));
                        }
                    }

                    DictUnit dictUnit = (DictUnit) parent.getItemAtPosition(position);
                    // MultiSelectDictAdapter reads selectFlag to draw the tick and the blue text,
                    // so the flag changes together with selectedItems and the adapter is redrawn.
                    if (dictUnit.selectFlag > 0) {
                        selectedItems.remove(dictUnit);
                        dictUnit.selectFlag = 0;
                    } else {
                        selectedItems.add(dictUnit);
                        dictUnit.selectFlag = 1;
                    }
                    adapter.notifyDataSetChanged();
                    if (selectedItems.size() > 0) {
                        rightView.setVisibility(View.VISIBLE);
                    } else {
                        rightView.setVisibility(View.INVISIBLE);
                    }
                }
            });

            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing chosen, the dialog closes without calling listCallback.
                    if (selectedItems.isEmpty()) {
                        dismiss();
                        return;
                    }

                    if (listCallback != null) {
                        listCallback.onListLoaded(selectedItems);
                    }

                    dismiss();
                }
            });

        }

        public void setItems(List<DictUnit> units) {
            adapter.setItems(units);
        }
    }
}
