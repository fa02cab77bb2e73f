/*
 * Builds a bottom dialog listing the units of one dictionary type, loaded by
 * DictDataManager.loadUnits, where each tap toggles a unit in or out of the selection. The inner
 * SingleListDialog shares the units list with its MultiSelectDictAdapter and keeps selectedItems
 * in step with each unit's selectFlag. Every tap is also reported immediately to multiUnitCallback
 * or, if that is null, to unitCallback. The right-hand view is shown only while something is
 * selected, and clicking it passes selectedItems to listCallback and closes the dialog.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytavo.official.chat.R;

import java.util.ArrayList;
import java.util.List;

public class SingleDictDialog extends BaseDictDialog {

    public SingleDictDialog(DictDataManager.DictType dictType, Context context) {
        super(dictType);
        dialog = new SingleListDialog(context);
    }

    /**
     * After the base handling, the new list is handed to the adapter so the rows redraw. The cast
     * relies on the SingleListDialog assigned to dialog in the constructor.
     */
    @Override
    public void setUnits(List<DictUnit> units) {
        super.setUnits(units);
        ((SingleListDialog) dialog).setItems(units);
    }

    private class SingleListDialog extends BottomDictDialog {
        ListView listView;
        private MultiSelectDictAdapter adapter;
        private List<DictUnit> selectedItems = new ArrayList<DictUnit>();

        public SingleListDialog(Context context) {
            super(context);

            extraView = getLayoutInflater().inflate(R.layout.layout_singledictdialog, null);
            listView = (ListView) extraView.findViewById(R.id.singledict_lv);
            units.addAll(DictDataManager.loadUnits(this.context, dictType));
            adapter = new MultiSelectDictAdapter(context, units);
            adapter.setShowDivider(true);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.setSelectedPosition(position);
                    // The tapped unit is reported before its flag is toggled, so callbacks see its
                    // earlier selectFlag.
                    if (units != null && !units.isEmpty()) {
                        if (multiUnitCallback != null) {
                            multiUnitCallback.onUnitsSelected(units.get(position));
                        } else if (unitCallback != null) {
                            unitCallback.onUnitSelected(units.get(position));
                        }
                    }

                    DictUnit dictUnit = (DictUnit) parent.getItemAtPosition(position);
                    // A flag above 0 means selected, so the unit is removed and reset to 0.
                    // Otherwise it is added with flag 1, which the adapter shows as blue text and
                    // a tick.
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
                    // Closing with nothing selected skips listCallback entirely.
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
