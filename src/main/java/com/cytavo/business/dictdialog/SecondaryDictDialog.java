/*
 * Builds a two-column bottom dialog. The left list holds top-level units and the right list the
 * children of whichever parent was tapped, and up to maxSelectCount children can be picked. Picks
 * are kept in selectedItems across parent switches, and copySelectFlags restores each fresh child
 * list's ticks from them. Each parent's selectFlag counts its picked children, which keeps it blue
 * in DictItemAdapter2. A parent with id 0 is a final choice that is reported through a callback
 * and closes the dialog, while the right-hand view hands the whole selection to listCallback.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SecondaryDictDialog extends BaseDictDialog {
    private int maxSelectCount = 5;
    private List<DictUnit> secondaryItems;
    private List<DictUnit> selectedItems = new ArrayList<DictUnit>();              // 多选时有用
    private View emptyView;
    /**
     * Stays true until the first parent tap, which swaps the right list from its placeholder to
     * the real child adapter.
     */
    private boolean firstOpen = true;

    public SecondaryDictDialog(DictDataManager.DictType dictType, Context context) {
        super(dictType);

        dialog = new SecondaryListDialog(context);
    }

    private class SecondaryListDialog extends BottomDictDialog {
        ListView primaryList;
        ListView secondaryList;
        DictItemAdapter2 primaryAdapter;
        private MultiSelectDictAdapter secondaryAdapter;

        public SecondaryListDialog(final Context context) {
            super(context);

            extraView = getLayoutInflater().inflate(R.layout.layout_secondarydictdialog, null);
            primaryList = (ListView) extraView.findViewById(R.id.singledict_lv);
            primaryList.setBackgroundResource(R.color.white);
            secondaryList = (ListView) extraView.findViewById(R.id.secondarydict_lv);
            secondaryList.setBackgroundResource(R.color.dictdialog_bg_gray);
            // Top-level units are loaded with parent id 0 and their flags cleared, because a
            // parent's selectFlag is reused as a count of its picked children.
            units.addAll(dictManager.loadCascadeUnits(context, dictType, 0));
            copySelectFlags(null, units);
            // The first parent's children are preloaded, so the top-level list must not be empty
            // or get(0) throws.
            secondaryItems = dictManager.loadCascadeUnits(context, dictType, units.get(0).id);
            copySelectFlags(selectedItems, secondaryItems);
            primaryAdapter = new DictItemAdapter2(context, units);
            primaryAdapter.setShowDivider(true);

            secondaryAdapter = new MultiSelectDictAdapter(context, secondaryItems);
            secondaryAdapter.setShowDivider(true);
            primaryList.setAdapter(primaryAdapter);

            // Until a parent is tapped, the right list shows an empty DictItemAdapter2 with
            // emptyView as its only header, so only the placeholder is visible.
            emptyView = LayoutInflater.from(this.context).inflate(R.layout.empty_view2, null);
            secondaryList.addHeaderView(emptyView);
            secondaryList.setCacheColorHint(Color.TRANSPARENT);
            List<DictUnit> emptyList = new ArrayList<DictUnit>();
            DictItemAdapter2 adapter2 = new DictItemAdapter2(this.context, emptyList);
            adapter2.setSelectedBgRes(R.drawable.select_white);
            adapter2.setNormalBgColor(R.color.white);
            secondaryList.setAdapter(adapter2);
            //首个item的onItemClickListener处理
            primaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    primaryAdapter.setSelectedPosition(position);
                    // The child column is hidden for a parent with id 0, since that parent ends
                    // the dialog instead of showing children.
                    secondaryList.setVisibility(units.get(position).id == 0 ? View.INVISIBLE : View.VISIBLE);

                    try {
                        // The swap happens once. Removing the header afterwards keeps list
                        // positions equal to adapter indices, which the child click handler relies
                        // on. Any failure is printed and ignored so the tap still goes on.
                        if (firstOpen) {
                            bindSecondaryClick();
                            secondaryList.setAdapter(secondaryAdapter);
                            secondaryList.removeHeaderView(emptyView);

                            firstOpen = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!units.isEmpty()) {
                        DictUnit dictUnit = units.get(position);

                        // A parent with id 0 is reported and ends the dialog at once, skipping the
                        // child load below.
                        if (dictUnit.id == 0) {
                            if (multiUnitCallback != null) {
                                multiUnitCallback.onUnitsSelected(dictUnit);
                            } else if (unitCallback != null) {
                                unitCallback.onUnitSelected(dictUnit);
                            }
                            dismiss2();
                            return;
                        }
                    }

                    // Children are reloaded on every parent tap and re-marked from selectedItems
                    // by id, so picks made under this parent earlier show as ticked again.
                    secondaryItems = dictManager.loadCascadeUnits(context, dictType, units.get(position).id);
                    copySelectFlags(selectedItems, secondaryItems);
                    secondaryAdapter.setItems(secondaryItems);

                    primaryAdapter.notifyDataSetChanged();
                }
            });
            adjustEmptyLayout();
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

        private void bindSecondaryClick() {
            secondaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    secondaryAdapter.setSelectedPosition(position);
                    DictUnit dictUnit = (DictUnit) parent.getItemAtPosition(position);
                    // Deselecting needs no limit check. The parent whose id equals the child's
                    // flag field gets its count lowered by one, so its highlight clears once none
                    // of its picks remain.
                    if (dictUnit.selectFlag > 0) {

                        selectedItems.remove(dictUnit);
                        dictUnit.selectFlag = 0;

                        for (DictUnit capitalUnit : units) {
                            if (capitalUnit.id == dictUnit.flag) {
                                capitalUnit.selectFlag--;
                                break;
                            }
                        }
                    } else {
                        // At the limit a new pick is refused with a centred toast and nothing
                        // changes. With the default of 5, a sixth pick is blocked while
                        // deselecting still works.
                        if (selectedItems.size() >= maxSelectCount) {
                            Toast toast = Toast.makeText(context, "最多" + maxSelectCount + "个类别", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                        selectedItems.add(dictUnit);
                        dictUnit.selectFlag = 1;

                        for (DictUnit capitalUnit : units) {
                            if (capitalUnit.id == dictUnit.flag) {
                                capitalUnit.selectFlag++;
                                break;
                            }
                        }
                    }

                    // The counter shows picks over the limit, for example 3/5.
                    countView.setText(selectedItems.size() + "/" + maxSelectCount);
                    secondaryAdapter.notifyDataSetChanged();

                    if (selectedItems.size() > 0) {
                        rightView.setVisibility(View.VISIBLE);
                    } else {
                        rightView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        private void adjustEmptyLayout() {
            // Sizes the placeholder to the primary list's expected height. With 4 units at 2 px
            // per dp, rows take 4 × 86 = 344 px and the cap on a 1920 px screen is 1280 − 80 =
            // 1200, so 344 is used and the top margin is (344 − 100) / 2 = 122 px.
            int itemHeight = DensityUtil.dpToPx(context, 43f);
            int listMaxHeight = itemHeight * units.size();
            int screenMaxHeight = (CytavoApp.screenHeight * 2 / 3 - DensityUtil.dpToPx(context, 40f));
            int prefferedHeight = Math.min(screenMaxHeight, listMaxHeight);

            View layout = emptyView.findViewById(R.id.empty_layout);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil.dpToPx(context, 32f), (prefferedHeight - DensityUtil.dpToPx(context, 50f)) / 2, DensityUtil.dpToPx(context, 32f), 0);
            layout.setLayoutParams(params);
        }
    }

    /**
     * For each target unit, copies the selectFlag of the source unit with the same id, or 0 when
     * none matches. A null or empty source clears every target flag, and a null or empty target is
     * left untouched. For example, source [{id 7, flag 1}] with target [{id 7}, {id 8}] gives
     * flags 1 and 0.
     */
    private void copySelectFlags(List<DictUnit> source, List<DictUnit> target) {
        if (target == null || target.isEmpty()) return;

        if (source == null || source.isEmpty()) {
            for (DictUnit dictUnit : target) {
                dictUnit.selectFlag = 0;
            }
            return;
        }

        for (DictUnit dictUnit : target) {
            int flag = 0;
            for (DictUnit sourceUnit : source) {
                if (sourceUnit.id == dictUnit.id) {
                    flag = sourceUnit.selectFlag;
                    break;
                }
            }
            dictUnit.selectFlag = flag;
        }
    }
}
