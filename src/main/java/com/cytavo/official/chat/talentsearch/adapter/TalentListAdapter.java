/*
 * Adapter for the talent search result list, with regular talent rows and a second row type drawn
 * from the djb_talent_list_item_bottom layout. The constructor registers the adapter with the
 * default EventBus so that UpdateTalentInfoEvent updates reach the matching row. release() must be
 * called when the list goes away, or the bus keeps a reference to this adapter and its Context.
 * Tapping a row sends ConversationApi.seeYou and opens the talent's page, and the chat button
 * opens chat after a pay check.
 */
package com.cytavo.official.chat.talentsearch.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.main.conversation.ConversationApi;
import com.cytavo.official.chat.pay.DjPayWidgetDialog;
import com.cytavo.official.chat.talentsearch.activity.TalentInfoWebViewActivity;
import com.cytavo.official.chat.talentsearch.bean.entity.TalentInfoBean;
import com.cytavo.official.chat.talentsearch.bean.event.UpdateTalentInfoEvent;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.HorizontalDividerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class TalentListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TalentInfoBean> talents;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private CustomSingleButtonDialog singleButtonDialog;
    private OnTalentChangedListener listener;
    private DjPayWidgetDialog payDialog;

    public TalentListAdapter(Context context, ArrayList<TalentInfoBean> talents) {
        this.context = context;
        // The guard is needed because EventBus throws when the same subscriber registers twice.
        if (!(EventBus.getDefault().isRegistered(this))) {
            EventBus.getDefault().register(this);
        }
        imageLoader = ImageLoader.getInstance();
        // White shows while an image loads and ic_avatar when headerSrc is empty; images are
        // cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.white)
                .showImageForEmptyUri(R.drawable.ic_avatar).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes an empty one; otherwise the caller's list is kept by reference, so
        // its changes appear after notifyDataSetChanged.
        if (talents == null) {
            this.talents = new ArrayList<>();
        } else {
            this.talents = talents;
        }
    }

    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setListener(OnTalentChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return talents.size();
    }

    @Override
    public Object getItem(int position) {
        return talents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each talent's viewType must be 0 or 1, because ListView needs view types below
        // getViewTypeCount, which is 2.
        return ((TalentInfoBean) getItem(position)).viewType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 1 rows are inflated anew on each call, ignoring convertView, and get no data or
        // click handlers.
        if (getItemViewType(position) == 1) {
            return inflater.inflate(R.layout.djb_talent_list_item_bottom, parent, false);
        }

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_talents, parent, false);
            holder = new ViewHolder();

            holder.itemView = convertView;
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.cir_talent);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.infoView = (TextView) convertView.findViewById(R.id.tv_info);
            holder.dividerView = (HorizontalDividerView) convertView.findViewById(R.id.hdv_info);
            holder.introView = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.chatButton = (Button) convertView.findViewById(R.id.btn_chat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // talent is final so the click listeners below capture this row's item, and both listeners
        // are replaced on every bind so a recycled row acts on the talent it now shows.
        final TalentInfoBean talent = talents.get(position);
        if (talent == null) {
            return null;
        }

        imageLoader.displayImage(talent.headerSrc, holder.avatar, displayOptions);
        holder.nameView.setText(talent.name);
        // For example, schoolOrCorp "A" and majorOrPosition "B" give "A · B".
        holder.infoView.setText(MessageFormat.format("{0} \u00b7 {1}", talent.schoolOrCorp,
                talent.majorOrPosition));
        // experience, degreeOrIndustry and salary go to the divider view in that order.
        holder.dividerView.setElements(context, new String[]{talent.experience,
                talent.degreeOrIndustry, talent.salary});
        // The intro is hidden when empty but its text is still set, so a recycled row never keeps
        // an earlier talent's intro.
        if (TextUtils.isEmpty(talent.selfIntro))
            holder.introView.setVisibility(View.GONE);
        else
            holder.introView.setVisibility(View.VISIBLE);
        holder.introView.setText(talent.selfIntro);

        holder.chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.openChatAfterPayCheck(context, talent.chatUid);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // seeYou gets an empty callback, so its result is ignored and the page opens
                // without waiting for it.
                ConversationApi.seeYou(talent.uid, new ResponseCallback<BaseResp>() {

                });
                // The page receives the talent's url, a share-button flag set to true, and both
                // uid and chatUid.
                Intent intent = new Intent(context, TalentInfoWebViewActivity.class);
                intent.putExtra("url", talent.url);
                intent.putExtra("hasShareBtn", true);
                intent.putExtra("TALENT_UID", talent.uid);
                intent.putExtra("TALENT_CHAT_ID", talent.chatUid);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * By EventBus naming this handler runs on the main thread, so it may change talents and call
     * notifyDataSetChanged directly.
     */
    public void onEventMainThread(UpdateTalentInfoEvent event) {
        if (event == null) {
            return;
        }
        TalentInfoBean talent = findTalentByUid(event.uid);
        if (talent != null) {
            // One event updates either the interest flag or the contact fields, never both, and
            // notifyDataSetChanged runs only when a talent with that uid is in the list.
            if (event.isInterested != null) { // 为null表示是更新手机号和邮箱，不更新收藏状态
                talent.isInterest = event.isInterested;
            } else {
                talent.phoneNum = event.phoneNum;
                talent.email = event.email;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Linear scan that returns the first non-null talent whose uid equals talentUid, or null when
     * none matches or the list is empty.
     */
    private TalentInfoBean findTalentByUid(int talentUid) {
        if (talents != null && talents.size() > 0) {
            Iterator<TalentInfoBean> iterator = talents.iterator();
            while (iterator.hasNext()) {
                TalentInfoBean talent = iterator.next();
                if (talent != null && talent.uid == talentUid) {
                    return talent;
                }
            }
        }

        return null;
    }

    public static final class ViewHolder {
        View itemView;
        CircleImageView avatar;
        TextView nameView;
        TextView infoView;
        HorizontalDividerView dividerView;
        TextView introView;
        Button chatButton;
    }

    public interface OnTalentChangedListener {
        void onChanged(boolean changed);
    }
}
