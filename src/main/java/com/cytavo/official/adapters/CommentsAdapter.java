/*
 * Shows comments with their content, author name and avatar. The adapter starts without a list, so
 * getCount reports 0 until setComments supplies one. addComments appends to whatever list
 * setComments last gave, so setComments must come first with a non-null list. Rows are recycled
 * through CommentViewHolder kept in the view tag.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.CommentInfosBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class CommentsAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView to the holder of the row being bound.
	 */
	CommentViewHolder holder;
	private Context context;
	private ArrayList<CommentInfosBean> comments;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public CommentsAdapter(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// ic_avatar is the stub and empty-URI image; images are cached on disk and scaled EXACTLY.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_avatar).showImageForEmptyUri(R.drawable.ic_avatar)
				.cacheOnDisc().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
	}

	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	public void addComments(ArrayList<CommentInfosBean> comments) {
		// Appends into the same list object passed to setComments, so the caller's list changes
		// too.
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}
	public void setComments(ArrayList<CommentInfosBean> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so callers that change it must call notifyDataSetChanged themselves.
	 */
	public ArrayList<CommentInfosBean> getComments() {
		return comments;
	}


	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (this.comments == null) {
			return null;
		}
		View view = convertView;

		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_review_comments, parent, false);
			holder = new CommentViewHolder();
			holder.authorAvatarView = (ImageView) view
					.findViewById(R.id.authorAvatar);
			holder.authorNameView = (TextView) view
					.findViewById(R.id.authorName);
			holder.contentView = (TextView) view.findViewById(R.id.contents);
			view.setTag(holder);

		} else {

			holder = (CommentViewHolder) view.getTag();
		}
		CommentInfosBean item = comments.get(position);
		// A null entry skips binding and leaves whatever the recycled views held.
		if (item != null) {
			holder.contentView.setText(item.getContent());
			// When getAnonymous() is 1, the name and avatar from the item are shown. Any other
			// value shows R.string.niming and the default avatar, after cancelling any avatar load
			// still pending on a recycled row.
			if(item.getAnonymous()==1){
				holder.authorNameView.setText(item.getUserName());
				imageLoader.displayImage(item.getAvatar(), holder.authorAvatarView, displayOptions);
			}else{
				holder.authorNameView.setText(context.getResources().getString(R.string.niming));
				imageLoader.cancelDisplayTask(holder.authorAvatarView);
				holder.authorAvatarView.setImageResource(R.drawable.ic_avatar);
			}
			
		}
		return view;
	}
	class CommentViewHolder {
		ImageView authorAvatarView;
		TextView authorNameView;
		TextView contentView;
	}
}
