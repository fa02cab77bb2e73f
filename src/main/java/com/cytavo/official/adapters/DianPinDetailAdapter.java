/*
 * Lists entries with the author avatar, the author name, the formatted creation date and the
 * content. When getAnonymous() is 1, tapping the avatar opens SelfCardActivity, either as the
 * current user's own card or with the author's uid. The two-argument constructor delegates with
 * fromCache true and push false. Rows are recycled through DianPinViewHolder kept in the view tag.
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
import com.cytavo.official.bean.DianPinDetailItem;
import com.cytavo.official.chat.R;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class DianPinDetailAdapter extends BaseAdapter
{
  private Context context;
  private ArrayList<DianPinDetailItem> items;
  private LayoutInflater inflater;
  /**
   * Reassigned on every getView to the holder of the row being bound.
   */
  DianPinViewHolder holder;
  private DatabaseManager helper;
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;

  public DianPinDetailAdapter(Context context, ArrayList<DianPinDetailItem> items)
  {
    this(context, items, true, false);
  }

  public DianPinDetailAdapter(Context context, ArrayList<DianPinDetailItem> items, boolean fromCache, boolean push)
  {
    this.context = context;
    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
    this.inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
    this.items = items;
    this.helper = new DatabaseManager(context);
    imageLoader = ImageLoader.getInstance();
    // bg_no_logo is the stub and empty-URI image, while the non-shown branch below sets ic_avatar
    // directly.
    displayOptions = new DisplayImageOptions.Builder()
    .showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
    .cacheOnDisc().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
  }

  public int getCount()
  {
    // Needs a non-null list, unlike getView, which returns null when items is null.
    return this.items.size();
  }

  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  public void addItems(ArrayList<DianPinDetailItem> items)
  {
    // Appends into the list given at construction or through setItems, changing the caller's list
    // as well.
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  public void setItems(ArrayList<DianPinDetailItem> items)
  {
    this.items = items;
    notifyDataSetChanged();
  }

  public ArrayList<DianPinDetailItem> getItems()
  {
    return this.items;
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (this.items == null) {
      return null;
    }
    View view = convertView;

    if (convertView == null) {
      view = this.inflater.inflate(R.layout.topicsitem, parent, false);
      this.holder = new DianPinViewHolder();
      this.holder.authorAvatarView = ((ImageView)view.findViewById(R.id.authorAvatar));
      this.holder.replyIconView = ((ImageView)view.findViewById(R.id.iv_repl));
      this.holder.authorNameView = ((TextView)view.findViewById(R.id.authorName));
      this.holder.replyTimeView = ((TextView)view.findViewById(R.id.replyTime));
      this.holder.contentView = ((TextView)view.findViewById(R.id.contents));
      view.setTag(this.holder);
    } else {
      this.holder = ((DianPinViewHolder)convertView.getTag());
    }
    // The reply icon is hidden on every row, recycled or new.
    this.holder.replyIconView.setVisibility(View.GONE);
    final DianPinDetailItem item = this.items.get(position);
    if (item != null) {
      // createDate goes through DateUtil.formatDate for display.
      this.holder.replyTimeView.setText(DateUtil.formatDate(item.getCreateDate()));
      this.holder.contentView.setText(item.getContent());
      // Value 1 shows the real name and loads the avatar. Any other value shows the
      // R.string.niming text and cancels a load still pending on this recycled view, so it cannot
      // overwrite the default avatar.
      if(item.getAnonymous()==1){
      	this.holder.authorNameView.setText(item.getUserName());
      	imageLoader.displayImage(item.getAvatar(), this.holder.authorAvatarView, displayOptions);
      }else{
      	this.holder.authorNameView.setText(context.getResources().getString(R.string.niming));
      	imageLoader.cancelDisplayTask(this.holder.authorAvatarView);
      	this.holder.authorAvatarView.setImageResource(R.drawable.ic_avatar);
      }
      
      // Set again on each bind so the listener captures this row's current item rather than the
      // one the view first showed.
      this.holder.authorAvatarView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            // Taps do nothing unless getAnonymous() is 1.
            if (item.getAnonymous()==1) {
              if (!TextUtil.isEmpty(String.valueOf(item.getUid())) ) {
                String cytavoSessionTag = CytavoApp.getInstance().getSessionTag();
                // The uid is compared as text with the session tag. A match opens the card with no
                // "uid" extra; otherwise the uid is passed. For example, session tag "42" and uid
                // 42 open the card without an extra.
                if (cytavoSessionTag.equals( String.valueOf(item.getUid())))
                {
                  Intent intent = new Intent(DianPinDetailAdapter.this.context, SelfCardActivity.class);
                  DianPinDetailAdapter.this.context.startActivity(intent);
                } else {
                  Intent intent = new Intent(DianPinDetailAdapter.this.context,
                    SelfCardActivity.class);
                  intent.putExtra("uid", item.getUid());
                  DianPinDetailAdapter.this.context.startActivity(intent);
                }
              }
            }
        }
      });
    }
    return view;
  }

  class DianPinViewHolder
  {
    ImageView authorAvatarView;
    TextView replyTimeView;
    ImageView replyIconView;
    TextView authorNameView;
    TextView contentView;
  }
}
