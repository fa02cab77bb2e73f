/*
 * Renders a list of CorpCollectBean items as rows from item_corp_collect. Each row shows the logo,
 * name, a summary line, a job, a salary, a rating bar and a follow button. Data arrives through
 * setBeans, which replaces the list, or appendBeans, which extends it, and both redraw the whole
 * list. Follow-button taps go to the OnItemClickListener with the row's current position. A tap
 * anywhere else on the row opens CompanyIndexUI for that company's id. Holder views are bound by
 * ButterKnife in the ViewHolder constructor.
 */
package com.cytavo.official.chat.corp;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.corp.bean.CorpCollectBean;
import com.cytavo.official.ui.CompanyIndexUI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.MessageFormat;
import java.util.List;

/**
 * 企业收藏列表的RecyclerView的Adapter
 */
public class CorpCollectAdapter extends RecyclerView.Adapter<CorpCollectAdapter.ViewHolder> {

	/**
	 * Rows to show. The list is null until setBeans is first called, and getItemCount treats that
	 * as an empty list.
	 */
	private List<CorpCollectBean> beans;
	private Context context;
	/**
	 * Receives follow-button taps. It may be null, in which case taps do nothing.
	 */
	public OnItemClickListener clickListener;

	public CorpCollectAdapter(Context context, OnItemClickListener listener) {

		this.context = context;
		this.clickListener = listener;

	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		View view =
				LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_corp_collect, parent, false);
		return new ViewHolder(view);

	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

		final CorpCollectBean bean = beans.get(position);
		// Shows white while loading, for an empty URI and on failure. Images are cached in memory
		// and on disk and scaled to the view's exact size.
		DisplayImageOptions options =
				new DisplayImageOptions.Builder().showImageOnLoading(R.color.white)
						.showImageForEmptyUri(R.color.white).showImageOnFail(R.color.white).cacheInMemory(true).cacheOnDisk(true)
						.imageScaleType(ImageScaleType.EXACTLY).build();
		ImageLoader.getInstance().displayImage(bean.corpLogo, holder.corpLogo, options);
		holder.companyName.setText(bean.corpName);
		holder.companyInfo.setText(MessageFormat.format("{0} | {1} | {2} | 在招职位{3}",
				bean.cityName, bean.industryName, bean.qualityName, bean.jobCnt));

		holder.position.setText(bean.jobName);
		holder.salary.setText(bean.salary);
		// Scores above zero map onto a bar with a maximum of 100. A score of 0.85 gives progress
		// 85, and the cast truncates, so 0.857 also gives 85. Zero or less empties the bar.
		if (bean.reviewScore > 0) {
			holder.ratingBar.setMax(100);
			holder.ratingBar.setProgress((int) (bean.reviewScore * 100));
		} else {
			holder.ratingBar.setProgress(0);
		}
		// Both branches set the text, colour and selected state, so a recycled holder never keeps
		// the previous row's follow look.
		if (bean.hasFollow) {
			holder.btnAttention.setText("已关注");
			holder.btnAttention.setTextColor(ContextCompat.getColor(context, R.color.colorContentLight));
			holder.btnAttention.setSelected(true);
		} else {
			holder.btnAttention.setText("关注");
			holder.btnAttention.setTextColor(ContextCompat.getColor(context, R.color.orange));
			holder.btnAttention.setSelected(false);
		}

		holder.btnAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The position is read at tap time rather than taken from the bind call, so it
				// stays right after rows move. NO_POSITION, which is reported while a row is being
				// removed or laid out, is ignored.
				int adapterPosition = holder.getAdapterPosition();
				if (clickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
					clickListener.onItemClick(adapterPosition);
				}

			}
		});

		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, CompanyIndexUI.class);
				// The cast picks the long overload of putExtra, so the receiver must read corpId
				// as a long.
				intent.putExtra("corpId", (long) bean.getCorpId());
				context.startActivity(intent);

			}
		});

	}

	@Override
	public int getItemCount() {

		return beans == null ? 0 : beans.size();

	}

	public List<CorpCollectBean> getBeans() {

		return beans;

	}

	public void setBeans(List<CorpCollectBean> beans) {

		this.beans = beans;
		notifyDataSetChanged();

	}

	public CorpCollectBean getBean(int position) {

		return beans.get(position);

	}

	/**
	 * Adds to the list already given by setBeans, which must have been called first, then redraws
	 * every row.
	 */
	public void appendBeans(List<CorpCollectBean> list) {

		beans.addAll(list);
		notifyDataSetChanged();

	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.corpLogo)
		ImageView corpLogo;
		@BindView(R.id.company_name)
		TextView companyName;
		@BindView(R.id.btn_attention)
		Button btnAttention;
		@BindView(R.id.my_rating_bar)
		RatingBar ratingBar;
		@BindView(R.id.company_info)
		TextView companyInfo;
		@BindView(R.id.tv_sub_corp_position)
		TextView position;
		@BindView(R.id.tv_sub_corp_salary)
		TextView salary;
		public View rootView;

		public ViewHolder(View view) {

			super(view);
			ButterKnife.bind(this, view);
			rootView = view;

		}

	}

	public interface OnItemClickListener {

		void onItemClick(int position);

	}

}
