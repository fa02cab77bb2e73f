/*
 * Renders entries as list rows. Each row shows an avatar, a name, a "school · major" line, a
 * divider row of experience, degree and salary, and an optional intro. A chat button and a tap on
 * the row open other screens. The activity supplies rows through setItems on refresh and addItems
 * on load-more. items stays null until the first setItems, so getItemCount reports 0 until then.
 * The list passed to setItems is kept as given, so later addItems calls append into that same list
 * object.
 */
package com.cytavo.official.chat.main.me;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.http.HttpCallback;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.main.conversation.ChatApi;
import com.cytavo.official.chat.main.me.bean.AttentionListResp;
import com.cytavo.official.chat.talentsearch.activity.TalentInfoWebViewActivity;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.HorizontalDividerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.MessageFormat;
import java.util.List;

public class AttentionEeListAdapter extends RecyclerView.Adapter<AttentionEeListAdapter.ViewHolder> {

    /**
     * Used for the divider view's elements and for starting the chat and web page activities.
     */
    private Context context;
    private List<AttentionListResp.MyFeelings.MyFeelingsItem> items;

    public AttentionEeListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<AttentionListResp.MyFeelings.MyFeelingsItem> items) {
        // A null list is ignored and the current rows stay.
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public AttentionListResp.MyFeelings.MyFeelingsItem getItem(int index) {
        return items.get(index);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attention_ee, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the click listeners capture this position's entry as it was at bind time.
        final AttentionListResp.MyFeelings.MyFeelingsItem item = items.get(position);

        // Built on every bind. It shows white while loading, for an empty URI, and on failure, and
        // caches images in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.white).showImageForEmptyUri(R.color.white)
                .showImageOnFail(R.color.white).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatar, options);

        holder.tvName.setText(item.getName());
        // Joins two fields with a middle dot: "X" and "Y" produce "X · Y".
        holder.tvInfo.setText(MessageFormat.format("{0} · {1}", item.getSchoolOrCorp(), item.getMajorOrPosition()));
        holder.hdvInfo.setElements(context, new String[]{
                item.getExperience(),
                item.getDegreeOrIndustry(),
                item.getSalary(),
        });
        // Visibility is set in both branches because a recycled holder may still be GONE from an
        // earlier row without an intro.
        if (StringUtils.isEmpty(item.getSelfIntro())) {
            holder.tvIntro.setVisibility(View.GONE);
        } else {
            holder.tvIntro.setVisibility(View.VISIBLE);
            holder.tvIntro.setText(item.getSelfIntro());
        }

        holder.btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows whose uid is zero or negative ignore the chat tap.
                if (item.getUid() <= 0) {
                    return;
                }
                ChatActivity.start(context, item.getUid());
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTalentInfo(item);
            }
        });
    }

    public List<AttentionListResp.MyFeelings.MyFeelingsItem> getItems() {
        return items;
    }

    public void addItems(List<AttentionListResp.MyFeelings.MyFeelingsItem> items) {
        // A null list is ignored and nothing is redrawn.
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views. rootView is the whole row and receives the detail tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        @BindView(R.id.avatar)
        CircleImageView avatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_info)
        TextView tvInfo;
        @BindView(R.id.tv_intro)
        TextView tvIntro;
        @BindView(R.id.btn_chat)
        Button btnChat;
        @BindView(R.id.hdv_info)
        HorizontalDividerView hdvInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Reports the view through ChatApi with a callback that overrides nothing, so the response
     * changes nothing here. It then opens TalentInfoWebViewActivity with the row's url and no
     * share button. The uid is passed both as TALENT_UID and as TALENT_CHAT_ID.
     */
    private void openTalentInfo(AttentionListResp.MyFeelings.MyFeelingsItem item) {
        ChatApi.notifyTalentViewed(item.getUid(), new HttpCallback<BaseResp>() {
        });

        Intent intent = new Intent(context, TalentInfoWebViewActivity.class);
        intent.putExtra("url", item.getUrl());
        intent.putExtra("hasShareBtn", false);
        intent.putExtra("TALENT_UID", item.getUid());
        intent.putExtra("TALENT_CHAT_ID", item.getUid());
        context.startActivity(intent);
    }
}
