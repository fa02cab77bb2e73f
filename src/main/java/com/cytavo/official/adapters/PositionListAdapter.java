/*
 * Binds search-result positions to ListView rows, showing name, company, tag icons, salary and a
 * summary line of cities, experience and degree. The adapter holds a list it can replace with
 * setPositions or extend with appendPositions; each call ends with notifyDataSetChanged so the
 * ListView reads getCount and getView again. getView reuses rows through a ViewHolder tag and
 * resets every field it shows, because a recycled row still holds the previous item's content.
 * Logos load through the shared Universal Image Loader with options built once in the constructor.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.SearchPositionBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PositionListAdapter extends BaseContextAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<SearchPositionBean> positions;
	private ImageLoader imageLoader;
	/**
	 * Shows bg_no_logo while a logo loads and when its URL is empty, and caches loaded logos on
	 * disk.
	 */
	private DisplayImageOptions displayOptions;

	public PositionListAdapter(Context context, List<SearchPositionBean> inPositions) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		positions = inPositions;
		imageLoader = ImageLoader.getInstance();
		// 企业logo的显示参数
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo)
				.cacheOnDisc()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return positions.size();
	}

	@Override
	public Object getItem(int pos) {
		return positions.get(pos);
	}

	/**
	 * Adds to the list currently held, which is the one passed to the constructor or to
	 * setPositions, so the caller's list grows as well.
	 */
	public void appendPositions(List<SearchPositionBean> pos) {
		positions.addAll(pos);
		this.notifyDataSetChanged();
	}

	/**
	 * Keeps the given list by reference; it must not be null, since getCount calls size on it at
	 * the next redraw.
	 */
	public void setPositions(List<SearchPositionBean> pos) {
		positions = pos;
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (positions == null) {
			return null;
		}
		SearchPositionBean searchPositionBean = positions.get(position);
		if (searchPositionBean == null) {
			return null;
		}
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the ListView's layout params
			// without attaching the view, because the ListView adds the row itself.
			convertView = inflater.inflate(R.layout.search_postion_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.tagLabel = (ImageView)convertView.findViewById(R.id.tag_label);
			holder.tagIcon1 = (ImageView)convertView.findViewById(R.id.iv_tag_01);
			holder.tagIcon2 = (ImageView)convertView.findViewById(R.id.iv_tag_02);
			holder.corpName = (TextView)convertView.findViewById(R.id.corpName);
			holder.corpNameVip = (TextView)convertView.findViewById(R.id.corpNameVip);
			holder.salary = (TextView)convertView.findViewById(R.id.salary);
			holder.otherText = (TextView)convertView.findViewById(R.id.otherText);
			holder.divider = convertView.findViewById(R.id.item_devider);
			holder.corpLogo = (ImageView)convertView.findViewById(R.id.corpLogo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// 获取职位名
		imageLoader.displayImage(searchPositionBean.getCorpLogo(), holder.corpLogo, displayOptions);
		if (!TextUtils.isEmpty(searchPositionBean.getName())) {
			holder.name.setText(String.valueOf(searchPositionBean.getName()).trim());
		} else {
			holder.name.setText("");
		}
		holder.name.requestLayout();
		// 获取公司
		if (!TextUtils.isEmpty(searchPositionBean.getCorpName())) {
			// Both company views get the same trimmed text, and the isVip check further down
			// decides which one is visible.
			holder.corpName.setText(String.valueOf(searchPositionBean.getCorpName()).trim());
			holder.corpNameVip.setText(String.valueOf(searchPositionBean.getCorpName()).trim());
		} else {
			holder.corpName.setText("");
			holder.corpNameVip.setText("");
		}

		// 显示职位或推广等状态
		switch (searchPositionBean.tagType) {
			case 1:
				holder.tagLabel.setImageResource(R.drawable.promote_label);
				holder.tagLabel.setVisibility(View.VISIBLE);
				break;

			case 2:
				holder.tagLabel.setImageResource(R.drawable.icon_top);
				holder.tagLabel.setVisibility(View.VISIBLE);
				break;

			case 3:
				holder.tagLabel.setImageResource(R.drawable.icon_hot_2);
				holder.tagLabel.setVisibility(View.VISIBLE);
				break;

			default:
				holder.tagLabel.setVisibility(View.GONE);
		}
		// Only the first two tagTypes entries become icons, each resolved by getTagIconRes; with
		// no entries both icon views are hidden.
		if (searchPositionBean.tagTypes != null && searchPositionBean.tagTypes.size() > 0) {
			holder.tagIcon1.setVisibility(View.VISIBLE);
			holder.tagIcon1.setImageResource(getTagIconRes(searchPositionBean.tagTypes.get(0)));
			if (searchPositionBean.tagTypes.size() > 1) {
				holder.tagIcon2.setVisibility(View.VISIBLE);
				holder.tagIcon2.setImageResource(getTagIconRes(searchPositionBean.tagTypes.get(1)));
			} else {
				holder.tagIcon2.setVisibility(View.GONE);
			}
		} else {

			holder.tagIcon1.setVisibility(View.GONE);
			holder.tagIcon2.setVisibility(View.GONE);
		}

		if (searchPositionBean.isVip()) {
			holder.corpNameVip.setVisibility(View.VISIBLE);
			holder.corpName.setVisibility(View.GONE);
		} else {
			holder.corpName.setVisibility(View.VISIBLE);
			holder.corpNameVip.setVisibility(View.GONE);
		}

		// The last position hides its divider: with 3 results, position 2 hides it and positions 0
		// and 1 show it.
		if (positions != null && positions.size() > 0) {
			if (position == positions.size() - 1) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
		// 获取薪资
		if (!TextUtils.isEmpty(searchPositionBean.getSalary())) {
			holder.salary.setText(String.valueOf(searchPositionBean.getSalary()).trim());
		} else {
			holder.salary.setText("");
		}
		// 获取城市、工作经验、学历
		StringBuilder text = new StringBuilder();
		String[] jc = searchPositionBean.getJobCities();

		// Cities are joined with commas and no spaces, so ["A","B","C"] becomes "A,B,C".
		if (jc != null && jc.length > 0) {
			StringBuilder builderCity = new StringBuilder();
			for (int i = 0; i < jc.length; i++) {
				if (jc.length - 1 == i) {
					builderCity.append(jc[i]);
				} else {
					builderCity.append(jc[i] + ",");
				}
			}
			text.append(builderCity.toString().trim());
		}


		// Experience and degree are each added after " | " only when non-empty; cities ["A","B"],
		// experience "3y" and no degree give "A,B | 3y".
		if (!TextUtils.isEmpty(searchPositionBean.getExperience())) {
			text.append(" | " + String.valueOf(searchPositionBean.getExperience()).trim());
		} else {
			text.append("");
		}

		if (!TextUtils.isEmpty(searchPositionBean.getDegree())) {
			text.append(" | " + String.valueOf(searchPositionBean.getDegree()).trim());
		} else {
			text.append("");
		}

		if (!TextUtils.isEmpty(text.toString())) {
			holder.otherText.setText(text.toString());
		} else {
			holder.otherText.setText("");
		}

		return convertView;
	}

	/**
	 * Removes every occurrence of anotherOrig and compares lengths, so an unchanged length means
	 * no match: "abc" with "x" gives 3 == 3, true, while "abc" with "b" gives 3 vs 2, false.
	 */
	boolean doesNotContain(String orig, String anotherOrig) {
		return (orig.length() == orig.replace(anotherOrig, "").length());
	}

	/**
	 * True only for the exact string "0"; strings such as "0.0" or " 0" return false.
	 */
	boolean isZero(String salary) {
		if (salary.equals("0")) {
			return true;
		}
		return false;
	}

	class ViewHolder {
		TextView name;
		ImageView tagLabel;
		ImageView tagIcon1;
		ImageView tagIcon2;
		TextView corpName;
		TextView salary;
		TextView otherText;
		TextView corpNameVip;
		View divider;
		ImageView corpLogo;
	}


	/**
	 * Same mapping as in the part-time list: 2 and 3 have small drawables and every other type
	 * yields 0, which leaves the icon view with no drawable.
	 */
	int getTagIconRes(int type) {
		int res = 0;
		switch (type) {
			case 2:
				res = R.drawable.icon_top_little;
				break;
			case 3:
				res = R.drawable.icon_hot_2_little;
				break;
			default:
				res = 0;
				break;
		}
		return res;
	}
}
