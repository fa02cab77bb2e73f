/*
 * Binds unanswered-question entries to rows that show the asker's avatar, name, time, question
 * text and a fixed action label. getView recycles rows through a tagged holder and loads avatars
 * with Universal Image Loader using one shared set of options. It also hides the divider under the
 * last row. Tapping an avatar opens ZdAnswerPersonDetailActivity for that row's asker.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.bean.UnAnsweredQuestionResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class UnansweredQuestionAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Held by reference. getCount treats null as empty, but getItem and getView index the list
	 * directly.
	 */
	private List<UnAnsweredQuestionResponseBean.Content> questions;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	public UnansweredQuestionAdapter(Context context,
			List<UnAnsweredQuestionResponseBean.Content> questions) {
		this.context = context;
		this.questions = questions;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// Built once and shared by every row: ic_avatar shows while loading and when the URL is
		// empty, and images are cached in memory and on disc without scaling.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_avatar)
				.showImageForEmptyUri(R.drawable.ic_avatar)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.NONE).build();
	}

	@Override
	public int getCount() {
		return null == questions ? 0 : questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UnAnsweredQuestionResponseBean.Content content = questions
				.get(position);
		UnansweredViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new UnansweredViewHolder();
			convertView = inflater.inflate(R.layout.unanswered_listview_item,
					null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.questionTime = (TextView) convertView
					.findViewById(R.id.question_time);
			viewHolder.question = (TextView) convertView
					.findViewById(R.id.question);
			viewHolder.avatar = (CircleImageView) convertView
					.findViewById(R.id.iv_avatar1);

			viewHolder.divider = convertView.findViewById(R.id.item_devider);
			viewHolder.playButton = (TextView) convertView
					.findViewById(R.id.tv_play);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (UnansweredViewHolder) convertView.getTag();
		}

		imageLoader.displayImage(content.questionerAvatar, viewHolder.avatar,
				displayOptions);
		// Reassigned on each bind so a recycled row opens the asker of its current entry; the
		// detail screen receives the uid under the extra key zduid.
		viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("zduid", content.questionerUid);
				i.setClass(context, ZdAnswerPersonDetailActivity.class);
				context.startActivity(i);
				
			}
		});
		// A null or empty name clears the text, instead of leaving a recycled row's name or
		// showing the suffix alone.
		if (!TextUtils.isEmpty(content.questionerName)) {
			viewHolder.name.setText(content.questionerName + "的提问");
		} else {
			viewHolder.name.setText("");
		}
		viewHolder.questionTime.setText(DateUtil.formatTime(content.questionCreateDate));
		viewHolder.question.setText(content.questionContent);
		// Only the last row hides its divider. For example, with 5 questions, position 4 hides it
		// and positions 0 to 3 show it.
		if (position == questions.size() - 1) {
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		viewHolder.playButton.setText("立即拯救TA");
		return convertView;
	}

	class UnansweredViewHolder {
		public TextView name;
		public TextView questionTime;
		public TextView question;
		public CircleImageView avatar;
		public View divider;
		public TextView playButton;
	}

}
