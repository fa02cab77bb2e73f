/*
 * Supplies the text for each entry of a wheel picker from a list of beans whose class depends on a
 * type code. The constructor copies the given items into the adapter's own list and chooses the
 * row layout. getItemText casts the item at an index to the class that the type implies and
 * returns its name. The type must match the element class, or the cast throws ClassCastException.
 */
package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.CertificateBean;
import com.cytavo.official.bean.Degree;
import com.cytavo.official.bean.Industries;
import com.cytavo.official.bean.ItemBean;
import com.cytavo.official.bean.SubClass;
import com.cytavo.official.chat.R;
import com.cytavo.official.widget.SinglePick;
import com.cytavo.official.widget.wheelview.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListWheelAdapter<T> extends AbstractWheelTextAdapter {
	private final String tag = "DegreeAdapter";

	public final static int TYPE_NONE = -1;
	public final static int TYPE_1 = 1;
	public final static int TYPE_2 = 2;
	public final static int TYPE_3 = 3;
	public final static int TYPE_4 = 4;
	public final static int TYPE_5 = 5;
	public final static int TYPE_6 = 6;
	public final static int TYPE_7 = 7;
	public final static int TYPE_8 = 8;
	public final static int TYPE_9 = 9;
	public final static int TYPE_10 = 10;
	public final static int TYPE_11 = 11;
	public final static int TYPE_12 = 12;
	public final static int TYPE_13 = 13;
	public final static int TYPE_14 = 14;
	public final static int TYPE_15 = 15;
	public final static int TYPE_16 = 16;

	/**
	 * Filled by addAll in the constructor, so later edits to the caller's list do not change what
	 * the wheel shows.
	 */
	private List<Object> items = new ArrayList<Object>();
	private int type;

	private Context context;

	public ListWheelAdapter(Context context, List<?> objs, int type) {
		super(context, R.layout.layout_station_wheel_text);
		items.addAll(objs);
		this.setItemTextResource(R.id.station_wheel_textView);

		this.type = type;
	}

	/**
	 * Like the first constructor, but it uses the mapsfit row layout; both write their text into
	 * station_wheel_textView.
	 */
	public ListWheelAdapter(Context context, List<?> objs, int type, Boolean isMapsFit) {
		super(context, R.layout.layout_mapsfit_wheel_text);
		items.addAll(objs);
		this.setItemTextResource(R.id.station_wheel_textView);

		this.type = type;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Types 1 and 6 read Degree, 2 reads ItemBean, 3 and 15 read SubClass, 4 reads plain
		// String, 10 reads CertificateBean and 14 reads SinglePick; 5, 7, 8, 9, 11, 12, 13 and 16
		// all read Industries.name.
		if (type == TYPE_1 || type == TYPE_6) {
			Degree d = (Degree)items.get(index);
			return d.getName();

		} else if (type == TYPE_2) {
			ItemBean d = (ItemBean)items.get(index);
			return d.getName();

		} else if (type == TYPE_3) {
			SubClass s = (SubClass)items.get(index);
			return s.getName();

		} else if (type == TYPE_4) {
			return (String)items.get(index);

		} else if (type == TYPE_5 || type == TYPE_12) {
			Industries industries = (Industries)items.get(index);
			return industries.name;
		} else if (type == TYPE_7 || type == TYPE_8 || type == TYPE_9 || type == TYPE_11
				|| type == TYPE_13 || type == TYPE_16) {
			Industries industries = (Industries)items.get(index);
			return industries.name;
		} else if (type == TYPE_10) {
			CertificateBean certificateBean = (CertificateBean)items.get(index);
			return certificateBean.name;
		} else if (type == TYPE_14) {
			SinglePick singlePick = (SinglePick)items.get(index);
			return singlePick.name;
		} else if (type == TYPE_15) {
			SubClass s = (SubClass)items.get(index);
			return s.name;
		}
		// Any type not listed, TYPE_NONE included, shows an empty string for every item.
		return "";
	}
}
