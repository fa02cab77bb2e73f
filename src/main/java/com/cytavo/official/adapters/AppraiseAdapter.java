/*
 * Shows a user's appraisals in rows built from item_my_appraise_layout, each with a title naming
 * the appraised person and the experience, the quoted appraisal text and its date string. The list
 * can be replaced or extended, and either call refreshes the rows.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.bean.SimpleAppraiseBean;
import com.cytavo.official.chat.R;

import java.util.ArrayList;

public class AppraiseAdapter  extends BaseAdapter {
	
	private LayoutInflater inflater;
	
	private Context context;
	
	/**
	 * Held by reference; addAppraises appends into this same list, so the list the caller passed
	 * in grows too.
	 */
	private ArrayList<SimpleAppraiseBean> appraises;
	
	public AppraiseAdapter(Context context, ArrayList<SimpleAppraiseBean> appraises){
		super();
		this.context = context;
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		this.appraises = appraises;
	}
	
	@Override
	public int getCount() {
		return this.appraises.size();
	}
	
	@Override
	public Object getItem(int position) {
		return this.appraises.get(position); 
	}
	
	@Override
	public long getItemId(int position) {
		return position; 
	}
	
	public void addAppraises(ArrayList<SimpleAppraiseBean> appraises){
		this.appraises.addAll(appraises);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Swaps in the given list. The old list is left as it is, since the caller may still hold it.
	 */
	public void setAppraises(ArrayList<SimpleAppraiseBean> appraises){
		this.appraises = appraises;
		this.notifyDataSetChanged();
	}
			
	public ArrayList<SimpleAppraiseBean> getAppraises() {
		return appraises;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A null list yields no row view.
		if(this.appraises ==null)
			return null;
		
		AppraiseViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_appraise_layout,parent, false);
			holder = new AppraiseViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}else {
			holder = (AppraiseViewHolder) convertView.getTag();
		}
		
		SimpleAppraiseBean info = this.appraises.get(position);
		// The title reads roughly "appraised NAME's experience at “TARGET”".
		String titleStr = "评价了 " + info.name + " 在“" + info.targetExp + "”的经历";
		
		SpannableStringBuilder style = new SpannableStringBuilder(titleStr);    
		ForegroundColorSpan cSpanBeforeName = new ForegroundColorSpan(Color.BLACK);
		// The prefix "评价了 " is four characters long, so the name runs from index 4 to 4 plus its
		// length: a three-character name is colored black over [4, 7). The span is exclusive at
		// both ends, so text inserted at its edges would not take the color.
		style.setSpan(cSpanBeforeName, 4, 4+info.name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		holder.title.setText(style);
		holder.content.setText("“"+info.appraiseInfo+"”");
		holder.time.setText(info.appraiseDateStr);
		
		return convertView;
	}
	
	class AppraiseViewHolder {
		TextView title;
		TextView content;
		TextView time;
	}
	
}
