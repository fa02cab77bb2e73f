/*
 * Shows discussion topics in rows built from the disgroup layout: title, author line, creation
 * time, comment count and the text with image tags removed. The topic list can be replaced or
 * extended, and each call refreshes the rows. One holder field is shared across rows and
 * reassigned on each getView to the row being bound.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TopicListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Points at the holder of the row most recently bound; getView sets it again on every call.
	 */
	TopicViewHolder holder;

	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private DatabaseManager helper;
	private ArrayList<ListTopicsBean> topics;
	private Context context;

	public TopicListAdapter(Context context, ArrayList<ListTopicsBean> topics) {
		// Delegates with useCache true and useLogo false.
		this(context, topics, true, false);
	}

	public TopicListAdapter(Context context, ArrayList<ListTopicsBean> topics, boolean useCache,
			boolean useLogo) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.topics = topics;
		helper = new DatabaseManager(context);
		imageLoader = ImageLoader.getInstance();

		// Loading and missing images show bg_no_logo; images are cached on disk and decoded with
		// ImageScaleType.EXACTLY.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return this.topics.size();
	}

	@Override
	public Object getItem(int position) {
		return this.topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void addTopics(ArrayList<ListTopicsBean> topics) {
		// Appends into the list passed to the constructor or to setTopics, so that caller's list
		// grows too.
		this.topics.addAll(topics);
		this.notifyDataSetChanged();
	}

	public void setTopics(ArrayList<ListTopicsBean> topics) {
		this.topics = topics;
		this.notifyDataSetChanged();
	}

	public ArrayList<ListTopicsBean> getTopics() {
		return topics;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null list yields no row view.
		if (this.topics == null)
			return null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.disgroup, parent, false);
			holder = new TopicViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.authorName = (TextView) convertView.findViewById(R.id.authorName);
			holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			holder.contents = (TextView) convertView.findViewById(R.id.contents);
			holder.commentCount = (TextView) convertView.findViewById(R.id.commentCount);
			convertView.setTag(holder);
		} else {
			holder = (TopicViewHolder) convertView.getTag();
		}

		// 更新UI
		ListTopicsBean topic = this.topics.get(position);
		if (topic != null) {
			holder.title.setText(topic.getTitle());
			// A getIsAnonymous() value of 1 shows the author's name; any other value shows the
			// niming string resource. Either is followed by "发布于 " (published at) and the main
			// creation time as formatted by DateUtil.
			if (topic.getIsAnonymous() == 1) {
				holder.authorName
						.setText(topic.getAuthorName() + "发布于 " + DateUtil.formatTime(
								topic.getCreateTimeInMain()));
			} else {
				holder.authorName.setText(context.getResources().getString(R.string.niming) + "发布于 " + DateUtil.formatTime(
						topic.getCreateTimeInMain()));
			}
			Date now = new Date();
			Date date = new Date(topic.getCreateTime());
			// Both dates are formatted as year, month and day, so equal strings mean the topic was
			// created today in the default time zone. Today's topics show hour and minute, older
			// ones a brief month and day: created at 09:30 today gives the hour-minute form,
			// created yesterday the month-day form.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd ");
			if(sdf.format(now).equals(sdf.format(date))){
				holder.createTime.setText(DateTimeUtils.formatHourMinute(topic
						.getCreateTime()));				
			}else{
				holder.createTime.setText(DateTimeUtils.formatMonthDayBrief(topic.getCreateTime()));
			}
			// Appending "" turns the count into a String, since setText with an int would treat it
			// as a resource id.
			holder.commentCount.setText(topic.getCommentCount() + "");
			// Null contents become empty text; otherwise the "" concatenation yields a String before
			// image tags are removed.
			holder.contents.setText(TextUtil.removeImageTags(topic.getContents() == null ? "" : topic.getContents()+""));
		}

		return convertView;
	}

	class TopicViewHolder {
		TextView title;
		TextView authorName;
		TextView createTime;
		TextView contents;
		TextView commentCount;
	}

}
