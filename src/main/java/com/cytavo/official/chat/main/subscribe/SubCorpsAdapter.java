/*
 * RecyclerView adapter that shows a list of SubCorpBean companies. onCreateViewHolder inflates
 * item_sub_corp through createHolder, and onBindViewHolder casts the holder and passes it to
 * bindHolder. bindHolder fills the logo, name, tag strip, position row, rating and follow button,
 * and attaches three click handlers. The shared list is replaced by setSubCorps and appended to by
 * addSubCorps, and both redraw every row. Follow-button taps go to AttentionClickListener. Taps on
 * the position row or the whole row open the position detail or company screen.
 */
package com.cytavo.official.chat.main.subscribe;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.subscribe.bean.SubCorpBean;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.HorizontalDividerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SubCorpsAdapter extends RecyclerView.Adapter {

	private Context context;

	public AttentionClickListener listener;

	/**
	 * Null until setSubCorps runs. getItemCount treats null as empty, but getSubCorp, addSubCorps
	 * and bindHolder read the list directly.
	 */
	private List<SubCorpBean> subCorps;

	public SubCorpsAdapter (Context context,AttentionClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.corpLogo) ImageView corpLogo;
		@BindView(R.id.company_name) TextView companyName;
		@BindView(R.id.btn_attention) Button btnAttention;
		@BindView(R.id.my_rating_bar) RatingBar ratingBar;
		@BindView(R.id.hdv_corp_info) HorizontalDividerView horizontalDividerView;
		@BindView(R.id.tv_sub_corp_position) TextView position;
		@BindView(R.id.tv_sub_corp_salary) TextView salary;
		@BindView(R.id.ll_position) LinearLayout llPosition;

		/**
		 * Whole item view, kept so bindHolder can attach the company-page click to it.
		 */
		public View rootView;

		public ViewHolder (View rootView) {
			super(rootView);
			// Fills the @BindView fields through the generated binding class. The fields are
			// package-private so that class can assign them.
			ButterKnife.bind(this, rootView);
			this.rootView = rootView;
		}
	}

	@NonNull
	public ViewHolder createHolder (@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_corp, parent, false);
		ViewHolder vh = new ViewHolder(view);
		return vh;
	}

	public void bindHolder (@NonNull final ViewHolder holder, int position) {
		// Options are built on each bind. The placeholder is white while the logo loads, and
		// ic_corp is shown for an empty URI or a failed load. Images are cached in memory and on
		// disk.
		final SubCorpBean subCorp = subCorps.get(position);
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.color.white)
				.showImageForEmptyUri(R.drawable.ic_corp)
				.showImageOnFail(R.drawable.ic_corp)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
		// 加载图像
		ImageLoader.getInstance().displayImage(subCorp.corpLogo, holder.corpLogo, options);
		holder.companyName.setText(subCorp.corpName);
		// Four tags; for example, a jobCnt of 5 gives the first tag "在招职位5", followed by city,
		// industry and quality names.
		holder.horizontalDividerView.setElements(context, new String[] { "在招职位" + subCorp.jobCnt, subCorp.cityName,
				subCorp.industryName, subCorp.qualityName });
		// TextUtils.isEmpty is true for both null and "", so the whole position row is hidden in
		// either case. The text below is still set.
		if (TextUtils.isEmpty(subCorp.jobName))
			holder.llPosition.setVisibility(View.GONE);
		else
			holder.llPosition.setVisibility(View.VISIBLE);
		holder.position.setText(subCorp.jobName);
		holder.position.requestLayout();
		holder.salary.setText(subCorp.salary);
		// Progress is the score times 100 out of a max of 100, truncated by the int cast. For
		// example, 0.857 gives 85.7, then 85, which is 85% of the bar. The else branch only zeroes
		// progress and leaves any max set on an earlier bind.
		if (subCorp.reviewScore > 0) {
			holder.ratingBar.setMax(100);
			holder.ratingBar.setProgress((int) (subCorp.reviewScore.doubleValue() * 100));
		} else {
			holder.ratingBar.setProgress(0);
		}
		// Both branches set the text, color and selected state, so a recycled holder never keeps
		// the previous company's follow look.
		if (subCorp.hasFollow) {
			holder.btnAttention.setText("已关注");
			holder.btnAttention.setTextColor(ContextCompat.getColor(context, R.color.colorContentLight));
			holder.btnAttention.setSelected(true);
		} else {
			holder.btnAttention.setText("关注");
			holder.btnAttention.setTextColor(ContextCompat.getColor(context, R.color.orange));
			holder.btnAttention.setSelected(false);
		}
		holder.llPosition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				// A company with no jid makes taps on the position row do nothing.
				if (TextUtil.isEmpty(subCorp.jid)) {
					return;
				}
				Intent intent = new Intent(context, PositionDetailActivity.class);
				intent.putExtra("jid", subCorp.jid);
				context.startActivity(intent);
			}
		});
		holder.btnAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				// getAdapterPosition is read at tap time, so it reflects the item's current place
				// even if the list shifted after binding. It is RecyclerView.NO_POSITION (-1) if
				// the holder has been removed.
				if (listener != null)
					listener.onAttentionClick(holder.getAdapterPosition());
			}
		});
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				Intent i = new Intent(context, CompanyIndexUI.class);
				// Cast to long so the extra is stored as a long; a receiver using getLongExtra
				// would not find an int extra.
				i.putExtra("corpId", (long) subCorp.getCorpId());
				context.startActivity(i);
			}
		});
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder (@NonNull RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
		bindHolder((ViewHolder) holder, position);
	}

	@Override
	public int getItemCount () {
		return subCorps == null ? 0 : subCorps.size();
	}

	public List<SubCorpBean> getSubCorps () {
		return subCorps;
	}

	/**
	 * Stores the given list object itself rather than a copy, then redraws all rows.
	 */
	public void setSubCorps (List<SubCorpBean> subCorps) {
		this.subCorps = subCorps;
		notifyDataSetChanged();
	}

	public SubCorpBean getSubCorp(int position){
		return subCorps.get(position);
	}

	/**
	 * Requires setSubCorps to have stored a modifiable list first. The new items are added into
	 * that same list object, so the caller who passed it sees them too.
	 */
	public void addSubCorps (List<SubCorpBean> subCorps) {
		this.subCorps.addAll(subCorps);
		notifyDataSetChanged();
	}

	/**
	 * Callback for follow-button taps; it receives the tapped item's adapter position.
	 */
	public interface AttentionClickListener {
		void onAttentionClick(int position);
	}
}
