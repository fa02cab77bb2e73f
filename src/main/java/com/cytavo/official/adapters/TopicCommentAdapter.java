/*
 * Shows topic comments as list rows with the author's avatar and name, the creation date and the
 * content, drawn from a list the adapter holds by reference. addComments appends to that list in
 * place and setComments swaps it, and each calls notifyDataSetChanged. getView recycles rows
 * through a holder stored in each row's tag. Comments whose anonymous flag is 0 get a fixed name
 * and the default avatar. Named comments load their avatar and make it open the author's card in
 * SelfCardActivity.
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
import com.cytavo.official.bean.CommentInfosBean;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class TopicCommentAdapter extends BaseAdapter {
    private ArrayList<CommentInfosBean> comments;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    private LayoutInflater inflater;
    private Context context;

    private DatabaseManager helper;


    /**
     * Delegates with isMeCard true and isReply false.
     */
    public TopicCommentAdapter(Context context, ArrayList<CommentInfosBean> jobs) {
        this(context, jobs, true, false);
    }

    public TopicCommentAdapter(Context context, ArrayList<CommentInfosBean> comments, boolean isMeCard,
                               boolean isReply) {
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.comments = comments;
        helper = new DatabaseManager(this.context);

        imageLoader = ImageLoader.getInstance();
        // One options object serves every row: the no-logo drawable shows while loading and for an
        // empty URI, with disc caching and ImageScaleType.EXACTLY.
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheOnDisc()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    /**
     * Extends the current list in place, so the list the caller handed in grows as well; data must
     * not be null.
     */
    public void addComments(ArrayList<CommentInfosBean> data) {
        comments.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Keeps the new reference rather than a copy.
     */
    public void setComments(ArrayList<CommentInfosBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public ArrayList<CommentInfosBean> getComments() {
        return comments;
    }

    /**
     * A single holder field reassigned on each getView call to the holder of the row being bound.
     */
    TopicCommentHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (comments == null) {
            return null;
        }

        // New rows are inflated against parent without being attached and have their four views
        // cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.topicsitem,
                    parent, false);
            holder = new TopicCommentHolder();
            holder.authorAvatar = (ImageView) convertView.findViewById(R.id.authorAvatar);
            holder.authorName = (TextView) convertView.findViewById(R.id.authorName);
            holder.replyTime = (TextView) convertView.findViewById(R.id.replyTime);
            holder.contents = (TextView) convertView.findViewById(R.id.contents);
            convertView.setTag(holder);
        } else {
            holder = (TopicCommentHolder) convertView.getTag();
        }

        final CommentInfosBean comment = comments.get(position);

        if (comment != null) {
            // The anonymous branch cancels any load still pending for a named author on this
            // recycled row, then sets the default avatar.
            if(comment.getAnonymous() == 0){ // 匿名
                holder.authorName.setText(context.getResources().getString(R.string.niming));
                imageLoader.cancelDisplayTask(holder.authorAvatar);
                holder.authorAvatar.setImageResource(R.drawable.ic_avatar);
            }else{
                holder.authorName.setText(comment.getUserName());
                // Loads asynchronously, and a null or empty avatar URL shows the no-logo drawable.
                imageLoader.displayImage(comment.getAvatar(), holder.authorAvatar, imageOptions);
            }
            holder.replyTime.setText(DateUtil.formatDate(comment.getCreateDate()));
            holder.contents.setText(comment.getContent());
            // A fresh listener is made on each bind and captures this comment, so a recycled row
            // opens the card of its current author.
            holder.authorAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only named comments whose uid has a non-empty string form react to the
                    // click. Whether or not the uid equals the session tag, SelfCardActivity is
                    // started with the uid in the "uid" extra.
                    if(comment.getAnonymous() == 1 && !TextUtil.isEmpty(String.valueOf(comment.getUid()))){
                        if(CytavoApp.getInstance().getSessionTag().equals(String.valueOf(comment.getUid()))){//自己名片
                            Intent intent = new Intent(context, SelfCardActivity.class);
                            intent.putExtra("uid", comment.getUid());
                            context.startActivity(intent);
                        }else{//别人名片
                            Intent intent = new Intent(context, SelfCardActivity.class);
                            intent.putExtra("uid", comment.getUid());
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
        return convertView;
    }


    /**
     * Holds a row's views so rebinding skips findViewById.
     */
    class TopicCommentHolder {
        ImageView authorAvatar;
        TextView authorName;
        TextView replyTime;
        TextView contents;
    }
}
