/*
 * Supplies each DictUnit's name as a text item for a wheel view. The constructor copies the given
 * list, so later changes to the caller's list are not seen by this adapter.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;

import com.cytavo.official.chat.R;
import com.cytavo.official.widget.wheelview.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelDictAdapter extends AbstractWheelTextAdapter {

	private List<DictUnit> units = new ArrayList<DictUnit>();
	private Context context;
	
	public WheelDictAdapter(Context context, List<DictUnit> units) {
		super(context, R.layout.layout_station_wheel_text);
		this.context = context;
		this.units.addAll(units);
		setItemTextResource(R.id.station_wheel_textView);
	}

	@Override
	public int getItemsCount() {
		return units.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return units.get(index).name;
	}
}
