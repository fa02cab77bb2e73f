/*
 * Binds a list of AttentionCompanyBean records to list rows, each showing a company's logo, its
 * name and a selected or unselected check image. The adapter keeps a reference to the caller's
 * list, so changes the caller makes to that list show once notifyDataSetChanged is called. Logos
 * load asynchronously through the shared Universal Image Loader instance.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AttentionCompanyAdapter extends BaseAdapter {
	
	private Context context;
	private List<AttentionCompanyBean> companies;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	public AttentionCompanyAdapter(Context context,List<AttentionCompanyBean> companies) {
		this.context = context;
		this.companies = companies;
		this.inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// An empty or failing logo URL falls back to the no-logo drawable, and loaded logos are
		// cached both in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_no_logo).showImageOnFail(R.drawable.bg_no_logo).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return companies.size();
	}

	@Override
	public Object getItem(int position) {
		return companies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id follows the slot rather than the company when
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttentionCompanyBean item = companies.get(position);
		CompanyViewHolder holder;
		// A new row is inflated once and its child views are stored in a holder kept on the view's
		// tag, so a recycled row can skip findViewById.
		if (convertView == null) {
			holder = new CompanyViewHolder();
			convertView = inflater.inflate(R.layout.item_zhida_company_list, null);
			holder.logoView = (ImageView) convertView.findViewById(R.id.iv_company_logo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_company_name);
			holder.selectedView = (ImageView) convertView.findViewById(R.id.iv_selected);

			convertView.setTag(holder);
		} else {
			holder = (CompanyViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(item.logo11Middle, holder.logoView, displayOptions);
		holder.nameView.setText(item.corp_name);
		// Both branches set an image because a recycled row still shows the check state of the
		// company it last displayed.
		if(item.selected){
			holder.selectedView.setImageResource(R.drawable.btn_list_s);
		}else{
			holder.selectedView.setImageResource(R.drawable.btn_list_uns);
		}

		return convertView;
	}
	
	static class CompanyViewHolder {
		ImageView logoView;
		TextView nameView;
		ImageView selectedView;
	}

}
