/*
 * Shows one row for each user in the praise list, with an avatar and a name, and makes the avatar
 * a link to that user's card page. getView reuses rows through a ViewHolder tag. It attaches a new
 * click listener on every bind, so the listener refers to the item now at that position and not to
 * the one the recycled row first showed.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.PraiseItemBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PraiseItemAdapter extends BaseAdapter{

	/**
	 * The caller's list, held by reference; getCount and getItem treat a null list as empty.
	 */
	private ArrayList<PraiseItemBean> items;
	private Context context;
	
	public PraiseItemAdapter(Context context, ArrayList<PraiseItemBean> items) {
		this.items = items;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		if(items != null){
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int pos) {
		if(items != null){
			return items.get(pos);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.praise_item, null);
			holder.avatar = (ImageView)convertView.findViewById(R.id.iv_head);
			holder.name = (TextView)convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final PraiseItemBean item = items.get(position);
		// The avatar image is requested only when the URL is non-empty.
		if(!TextUtil.isEmpty(item.getUserAvatar())){
			ImageLoader.getInstance().displayImage(item.getUserAvatar(), holder.avatar);
		}
	
		//点击自己的头像进入自己的名片页，否则进入他人的名片页
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both branches open SelfCardActivity; the user id goes into the "uid" extra only
				// when it differs from the app's session tag, so the current user's own card opens
				// without it.
				if(!TextUtil.isEmpty(String.valueOf(item.getUserId()))){
					if(CytavoApp.getInstance().getSessionTag().equals(String.valueOf(item.getUserId()))){
						Intent intent = new Intent(context, SelfCardActivity.class);
						context.startActivity(intent);
					}else{
						Intent intent = new Intent(context, SelfCardActivity.class);
						intent.putExtra("uid", item.getUserId());
						context.startActivity(intent);
					}
				}  
			}
		});
		
		holder.name.setText(item.getUserName());
		
		return convertView;
	}

	class ViewHolder{
		ImageView avatar;
		TextView name;
	}
	
}
