/*
 * Shows employees, each with a round avatar, name, current job and city. Every text field falls
 * back to an empty string, so a recycled row never keeps the previous employee's values. getView
 * keeps the EmployeeViewHolder in the view tag and uses a local holder rather than a shared field.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.bean.EmployeeBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class EmployeeAdapter extends BaseAdapter{
	
	private List<EmployeeBean> employees;
	private Context context;
	 private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	/**
	 * Uses ImageScaleType.NONE, so avatars are decoded without scaling to the view size, unlike
	 * the EXACTLY options in the other adapters.
	 */
	private DisplayImageOptions displayOptions;
	
	public EmployeeAdapter(Context context,List<EmployeeBean> employees){
		this.context = context;
		this.employees = employees;
		 imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		    displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_avatar)
		                .showImageForEmptyUri(R.drawable.ic_avatar).cacheInMemory(true).cacheOnDisk(true)
		                .imageScaleType(ImageScaleType.NONE).build();
	}

	@Override
	public int getCount() {
		// Needs a non-null list from the constructor; there is no setter to replace it.
		return employees.size();
	}

	@Override
	public Object getItem(int position) {
		return employees.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		EmployeeViewHolder viewHolder = null;
		if (convertView==null) {
			view = LayoutInflater.from(context).inflate(R.layout.employee_item, parent,false);
			viewHolder = new EmployeeViewHolder();
			viewHolder.avatarView = (CircleImageView) view.findViewById(R.id.head_image);
			viewHolder.nameView = (TextView) view.findViewById(R.id.name);
			viewHolder.positionView = (TextView) view.findViewById(R.id.position_name);
			viewHolder.cityView = (TextView) view.findViewById(R.id.tv_city);
			view.setTag(viewHolder);
		}else {
			viewHolder = (EmployeeViewHolder) view.getTag();
		}
		
		EmployeeBean item = employees.get(position);
		// Loaded on every bind; an empty img shows ic_avatar through showImageForEmptyUri.
		imageLoader.displayImage(item.img,viewHolder.avatarView,displayOptions);
		if (!TextUtil.isEmpty(item.name)) {
			viewHolder.nameView.setText(item.name);
		}else {
			viewHolder.nameView.setText("");
		}
		if (!TextUtil.isEmpty(item.currJob)) {
			viewHolder.positionView.setText(item.currJob);
		}else {
			viewHolder.positionView.setText("");
		}
		if (!TextUtil.isEmpty(item.city)) {
			viewHolder.cityView.setText(item.city);
		}else {
			viewHolder.cityView.setText("");
		}
		
		
		return view;
	}
	
	class EmployeeViewHolder {
		public CircleImageView avatarView;
		public TextView nameView;
		public TextView positionView;
		public TextView cityView;
	}

}
