/*
 * Feeds a RecyclerView with talent rows, each showing an avatar, the name, school and major, a
 * divider strip of experience, degree and salary, and an optional self-introduction. The adapter
 * holds a list it shares with its callers and edits in place, refreshing the whole view after each
 * change. A row's chat button opens a chat for that talent, while tapping the row reports the
 * visit to the server and opens a web detail page.
 */
package com.cytavo.official.chat.main.talent;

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
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.main.conversation.ConversationApi;
import com.cytavo.official.chat.main.talent.bean.Talent;
import com.cytavo.official.chat.talentsearch.activity.TalentInfoWebViewActivity;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.HorizontalDividerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.MessageFormat;
import java.util.List;

public class TalentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<Talent>	talents;
	private Context			context;

	public TalentsAdapter(List<Talent> talents) {
		this.talents = talents;
	}

	public TalentsAdapter(List<Talent> talents, Context context) {
		this.talents = talents;
		// Context used by the divider view and both click handlers; only this constructor sets it.
		this.context = context;
	}

	private static final int	VIEW_TYPE_ITEM		= 1;
	private static final int	VIEW_TYPE_FOOTER	= 2;

	@Override
	public int getItemViewType(int position) {
		// every position currently shows a talent item
		return VIEW_TYPE_ITEM;
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull
	                                                 ViewGroup parent, int viewType) {
		if (viewType == VIEW_TYPE_ITEM) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talents, parent, false);
			return new ItemHolder(v);
		} else if (viewType == VIEW_TYPE_FOOTER) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talents_footer, parent, false);
			return new FooterHolder(v);
		}
		// Any view type other than the two constants falls back to a talent row.
		View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talents, parent, false);
		return new ItemHolder(v1);
	}

	@Override
	public void onBindViewHolder(@NonNull
	                             RecyclerView.ViewHolder holder, int position) {
		int itemViewType = getItemViewType(position);

		if (itemViewType == VIEW_TYPE_ITEM) {
			ItemHolder					itemHolder	= (ItemHolder) holder;
			final Talent				talent		= talents.get(position);

			// Placeholders are white while loading, for an empty address and on failure; images
			// are cached in memory and on disk.
			DisplayImageOptions opts       = new DisplayImageOptions.Builder().showImageOnLoading(R.color.white).showImageForEmptyUri(R.color.white).showImageOnFail(R.color.white).cacheInMemory(true)
					.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
			ImageLoader.getInstance().displayImage(talent.getHeaderSrc(), itemHolder.cirTalent, opts);
			itemHolder.tvName.setText(talent.getName());
			// With school "Lab" and major "Biology" the line reads "Lab · Biology"; a null value
			// is printed as the text null.
			itemHolder.tvInfo.setText(MessageFormat.format("{0} · {1}", talent.getSchoolOrCorp(), talent.getMajorOrPosition()));
			itemHolder.hdvInfo.setElements(context, new String[]{talent.getExperience(), talent.getDegreeOrIndustry(), talent.getSalary()});
			// Both branches set visibility because holders are recycled and may still carry the
			// state of an earlier row.
			if (TextUtil.isEmpty(talent.getSelfIntro())) {
				itemHolder.tvIntro.setVisibility(View.GONE);

			} else {
				itemHolder.tvIntro.setVisibility(View.VISIBLE);
				itemHolder.tvIntro.setText(talent.getSelfIntro());
			}

			// Listeners are replaced on every bind so the captured talent always matches the
			// current position.
			itemHolder.btnChat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ChatActivity.openChatAfterPayCheck(context, talent.getChatUid());
				}
			});
			itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openTalentDetail(talent);
				}
			});

		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return talents == null ? 0 : talents.size();
	}

	public List<Talent> getTalents() {
		return talents;
	}

	public void setTalents(List<Talent> talents) {
		// A null argument leaves the current list and view untouched.
		if (talents == null) {
			return;
		}

		this.talents = talents;
		notifyDataSetChanged();
	}

	public Talent getTalent(int pos) {
		return talents.get(pos);
	}

	public void addTalents(List<Talent> newTalents) {
		if (newTalents == null) {
			return;
		}

		// Appends to the held list itself, so the caller's list object grows too; the whole view
		// is refreshed rather than just the inserted range.
		this.talents.addAll(newTalents);
		notifyDataSetChanged();
	}

	public void clearTalents() {
		if (talents == null) {
			return;
		}
		// Empties the shared list in place instead of replacing it.
		talents.clear();
		notifyDataSetChanged();
	}

    /**
     * 打开人才详情
     * @param talent 要展示的人才
     */
    private void openTalentDetail(Talent talent) {
	    // The anonymous callback overrides nothing, and the page opens without waiting for this
	    // request.
	    ConversationApi.seeYou(talent.getUid(), new ResponseCallback<BaseResp>() {
	    });

	    Intent intent = new Intent(context, TalentInfoWebViewActivity.class);
	    // Extras carry the page address, a flag to show a share button, and the talent's uid and
	    // chat id.
	    intent.putExtra("url", talent.getUrl());
	    intent.putExtra("hasShareBtn", true);
	    intent.putExtra("TALENT_UID", talent.getUid());
	    intent.putExtra("TALENT_CHAT_ID", talent.getChatUid());

	    context.startActivity(intent);
    }


	public class ItemHolder extends RecyclerView.ViewHolder {
		public View					rootView;

		@BindView(R.id.cir_talent)
		CircleImageView				cirTalent;
		@BindView(R.id.tv_name)
		TextView					tvName;
		@BindView(R.id.tv_info)
		TextView					tvInfo;
		@BindView(R.id.tv_intro)
		TextView					tvIntro;
		@BindView(R.id.btn_chat)
		Button						btnChat;
		@BindView(R.id.hdv_info)
		HorizontalDividerView		hdvInfo;

		public ItemHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			// Fills the @BindView fields through the generated binding; the returned unbinder is
			// not kept.
			ButterKnife.bind(this, itemView);
		}
	}

	public class FooterHolder extends RecyclerView.ViewHolder {
		public View	footerView;

		/**
		 * Holds only the inflated footer root and has no bound fields.
		 */
		public FooterHolder(View itemView) {
			super(itemView);
			footerView = itemView;
		}
	}
}
