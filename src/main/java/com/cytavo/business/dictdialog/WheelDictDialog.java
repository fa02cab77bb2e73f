/*
 * Shows two linked wheels that pick a pair from one ordered dictionary list. The first wheel shows
 * every unit except the last. Whenever it moves, the second wheel, backed by the base unitCache,
 * is rebuilt with the units that follow the chosen one. When the first wheel is at index 0, the
 * second wheel holds only the first unit. The right button hands the two current picks to
 * listCallback, and the left button closes without reporting.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.widget.wheelview.OnWheelChangedListener;
import com.cytavo.official.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮盘字典对话框，包含两个联动的滚轮<br/>
 * 左侧为取消按钮，右侧按钮回调两个滚轮当前选中的项<br/>
 */
public class WheelDictDialog extends BaseDictDialog {
	
	public WheelDictDialog(DictDataManager.DictType dictType, Context context) {
		super(dictType);
		dialog = new WheelDictPanel(context);
	}

	private class WheelDictPanel extends BottomDictDialog {
		
		private WheelView firstWheel;
		private WheelView secondWheel;
		private List<DictUnit> selectedUnits = new ArrayList<DictUnit>();
		
		/**
		 * The full list, including the last unit, used to fill the second wheel.
		 */
		private List<DictUnit> allUnits = new ArrayList<DictUnit>();
		/**
		 * Holds only the first unit; the second wheel shows this when the first wheel is at index
		 * 0.
		 */
		private List<DictUnit> initialUnits = new ArrayList<DictUnit>();
		
		public WheelDictPanel(Context context) {
			super(context);
			
			extraView = getLayoutInflater().inflate(R.layout.dialog_salary_picker_view, null);
			firstWheel = (WheelView) extraView.findViewById(R.id.firstWheelView);
			
			//读取字典列表，第一项作为第二个列表的初始数据，并去掉最后一项
			List<DictUnit> tempUnits = DictDataManager.loadUnits(context, dictType);
			allUnits.addAll(tempUnits);
			// Requires a non-empty dictionary.
			DictUnit temp = tempUnits.get(0);
			initialUnits.add(temp);
			
			// Drops the last unit from the first wheel only, after allUnits has copied it. So for
			// any first-wheel index above 0 at least one later unit remains: with A, B, C, D, the
			// first wheel offers A, B, C, and picking C leaves only D.
			tempUnits.remove(tempUnits.size() - 1);
			
			units.addAll(tempUnits);
			WheelDictAdapter adapter = new WheelDictAdapter(context, units);
			firstWheel.setViewAdapter(adapter);
			firstWheel.setVisibleItems(7);
			
			secondWheel = (WheelView) extraView.findViewById(R.id.secondWheelView);
			//添加第二级列表中的数据
			unitCache.addAll(initialUnits);
			WheelDictAdapter adapter2 = new WheelDictAdapter(context, unitCache);
			secondWheel.setViewAdapter(adapter2);
			secondWheel.setVisibleItems(7);
			
			//设定左右侧按键以及定义行为
			rightView.setVisibility(View.VISIBLE);
			leftView.setText("取消");
			leftView.setVisibility(View.VISIBLE);
			
			leftView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss2();
				}
			});
			
			rightView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both picks are read from the lists that back each wheel's current adapter.
					int index1 = firstWheel.getCurrentItem();
					DictUnit unit1 = units.get(index1);
					int index2 = secondWheel.getCurrentItem();
					DictUnit unit2 = unitCache.get(index2);
					
					selectedUnits.clear();
					selectedUnits.add(unit1);
					selectedUnits.add(unit2);
					if (WheelDictDialog.this.units == null || WheelDictDialog.this.units.isEmpty() || WheelDictDialog.this.unitCache == null || WheelDictDialog.this.unitCache.isEmpty()) {
						return;
					}
					// Always reports exactly two units, first wheel then second.
					listCallback.onListLoaded(selectedUnits);
				}
			});
			
			firstWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// The listener is attached only to the first wheel, so only that case acts.
					switch (wheel.getId()) {
					case R.id.firstWheelView:
						int index2 = firstWheel.getCurrentItem();
						if (index2 == 0) {//第二个列表只保留初始数据
							unitCache.clear();
							unitCache.addAll(initialUnits);
							// A new adapter is needed each time because WheelDictAdapter copies
							// unitCache when it is built and does not see later edits.
							WheelDictAdapter adapter2 = new WheelDictAdapter(context, unitCache);
							secondWheel.setViewAdapter(adapter2);
							secondWheel.setCurrentItem(0);
						} else if (index2 > 0) {//第二个列表为当前项之后的所有项
							unitCache.clear();
							// Picking B, index 1, from A, B, C, D gives C and D on the second
							// wheel.
							for (int i = index2 + 1; i < allUnits.size(); i++) {
								unitCache.add(allUnits.get(i));
							}
							WheelDictAdapter adapter2 = new WheelDictAdapter(context, unitCache);
							secondWheel.setViewAdapter(adapter2);
							// Only this branch shrinks the second wheel to 5 visible rows; the
							// index-0 branch leaves the count as it was.
							secondWheel.setVisibleItems(5);
							secondWheel.setCurrentItem(0);
						}
						break;
					default:
						break;
					}
				}
			});
		}
		
		/**
		 * Ignores windowHeight. The window is 255 dp tall, capped at the screen height, full
		 * width, and anchored to the bottom.
		 */
		@Override
		public void applyWindowLayout(int windowHeight) {
			window = getWindow();
			window.setWindowAnimations(R.style.RegDialogAnimation);
			WindowManager.LayoutParams params = window.getAttributes();
			params.x = 0;
			params.y = 0;
			params.height = Math.min(CytavoApp.screenHeight, DensityUtil.dipToPx(context, 255));
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.gravity = Gravity.BOTTOM;
			window.setAttributes(params);
		}
	}
}
