/*
 * Renders interview history rows in a RecyclerView. The list starts out null: getItemCount reports
 * 0 and getItem returns null until setItems is called, and addItems needs a list already set.
 * onBindViewHolder fills each reused holder completely, hiding the optional parts when their data
 * is absent, so no row keeps values from an earlier item. Restricted mode drops the paid marker
 * and the evaluation tags. The chat button opens a chat with the row's uid.
 */
package com.cytavo.official.chat.avchat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.bean.response.FlashHistoryResp.DataBean.InterviewListBean;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.HorizontalDividerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class FlashManagerAdapter extends
    RecyclerView.Adapter<FlashManagerAdapter.ViewHolder> {

  public ItemClickListener itemClickListener;
  private Context context;
  private List<InterviewListBean> items;

  public FlashManagerAdapter(Context context) {
    this.context = context;
  }

  public FlashManagerAdapter(Context context, ItemClickListener listener) {
    this.context = context;
    this.itemClickListener = listener;
  }

  /**
   * The given list is kept, not copied, so later addItems calls append into the caller's list.
   * Every row is redrawn.
   */
  public void setItems(List<InterviewListBean> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  public List<InterviewListBean> getItems() {
    return items;
  }

  /**
   * This returns null only when no list has been set. An out-of-range position still throws from
   * List.get.
   */
  public InterviewListBean getItem(int position) {
    return items == null ? null : items.get(position);
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  /**
   * items must already be non-null, which the activity ensures by calling setItems on every
   * refresh, including empty ones. All rows are redrawn, not just the new range.
   */
  public void addItems(List<InterviewListBean> list) {
    items.addAll(list);
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
    final InterviewListBean item = items.get(position);
    // While loading, the image is white. A missing or failed URL shows the default small avatar.
    DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.color.white)
        .showImageForEmptyUri(R.drawable.ic_avatar_small)
        .showImageOnFail(R.drawable.ic_avatar_small)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY).build();
    ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatar, options);
    holder.position.setText(
        String.format("应聘：%s %s", item.getJobName(), item.getSalaryName()));
    // The badge shows only when like is exactly 1. The else branch is needed because holders are
    // reused.
    if (item.getLike() == 1) {
      holder.status.setVisibility(View.VISIBLE);
    } else {
      holder.status.setVisibility(View.GONE);
    }
    holder.name.setText(item.getUserName());
    // In restricted mode the time line leaves out the paid suffix.
    if (CytavoApp.getInstance().isRestrictedMode()) {
      holder.time.setText(String.format("%s面试", item.getInterviewDate()));
    } else {
      holder.time.setText(
          String.format("%s面试%s", item.getInterviewDate(),
              item.isHasPay() ? "（已付费）" : ""));
    }
    holder.info.setText(StringUtils.join(" | ", item.getCorpName(),
        item.getPosition()));
    // With no keywords the divider view is hidden, so a recycled row does not show the previous
    // item's keywords.
    if (item.getKeywords() != null && item.getKeywords().size() > 0) {
      holder.horizontalDividerView.setVisibility(View.VISIBLE);
      holder.horizontalDividerView
          .setElements(context, item.getKeywords().toArray(new String[0]));
    } else {
      holder.horizontalDividerView.setVisibility(View.GONE);
    }
    if (item.getTags() != null && !item.getTags().isEmpty() && !CytavoApp.getInstance().isRestrictedMode()) {
      holder.remark.setVisibility(View.VISIBLE);
      StringBuilder builder = new StringBuilder();
      // Tags are joined with "、" and no separator after the last one: ["A","B","C"] gives "A、B、C".
      for (int i = 0; i < item.getTags().size(); i++) {
        if (i == item.getTags().size() - 1) {
          builder.append(item.getTags().get(i));
        } else {
          builder.append(item.getTags().get(i)).append("、");
        }
      }
      holder.remark.setText(String.format("面试评价 : %s", builder.toString()));
    } else {
      holder.remark.setVisibility(View.GONE);
    }
    holder.btnChat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A new listener is set on every bind, so the button always uses the uid of the item
        // currently bound.
        ChatActivity.start(context, item.getUid());
      }
    });
    // Item clicks are consumed without any action
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_flash_manager, parent, false);
    return new ViewHolder(view);
  }

  public interface ItemClickListener {

    void onItemClick(int position);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_position) TextView position;
    @BindView(R.id.cir_avatar) ImageView avatar;
    @BindView(R.id.tv_status) TextView status;
    @BindView(R.id.tv_name) TextView name;
    @BindView(R.id.tv_time) TextView time;
    @BindView(R.id.tv_info) TextView info;
    @BindView(R.id.hdv_info) HorizontalDividerView horizontalDividerView;
    @BindView(R.id.tv_remark) TextView remark;
    @BindView(R.id.btn_chat) Button btnChat;
    /**
     * This shadows RecyclerView.ViewHolder's own itemView and is set to the same view after
     * binding.
     */
    public View itemView;

    public ViewHolder(View itemView) {
      super(itemView);
      // Binding happens once per holder, before any onBindViewHolder reads the fields.
      ButterKnife.bind(this, itemView);
      this.itemView = itemView;
    }
  }
}
