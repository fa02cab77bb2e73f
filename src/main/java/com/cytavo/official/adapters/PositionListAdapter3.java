/*
 * Shows search-result positions as rows of search_postion_item2 and lets the user apply to a
 * position from its row. getView binds name, company, salary, a full-time or internship badge, a
 * details line, and an apply button whose look follows the item's hasApply flag. Tapping the
 * button calls applyPosition, which posts the position's jid to the apply endpoint. By response
 * code, it then updates hasApply and redraws, shows a toast, posts an EventBus event, or opens a
 * phone-verification dialog that retries the apply once verified.
 */
package com.cytavo.official.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.SearchPositionBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.eventbus.JobApplyEvent;
import com.cytavo.official.eventbus.ProfessionalProfileUnCompleteEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PositionListAdapter3 extends BaseContextAdapter {
	/**
	 * Reassigned on each getView call; the apply listener captures the job rather than the holder,
	 * so clicks still reach the right position.
	 */
	PositionViewHolder holder;
	private Context context;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private List<SearchPositionBean> positions;
	private DisplayImageOptions displayOptions;

	public PositionListAdapter3(Context ctx, List<SearchPositionBean> jobs) {
		super(ctx);
		this.context = ctx;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.positions = jobs;
		imageLoader = ImageLoader.getInstance();
		// bg_no_logo stands in while loading or for an empty URI; disk caching is requested and
		// memory caching is not.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return positions.size();
	}

	@Override
	public Object getItem(int position) {
		return positions.get(position);
	}

	/**
	 * Appends into the list given to the constructor or to setPositions, so that list must be
	 * mutable.
	 */
	public void addPositions(List<SearchPositionBean> jobs) {
		this.positions.addAll(jobs);
		notifyDataSetChanged();
	}

	public void setPositions(List<SearchPositionBean> jobs) {
		this.positions = jobs;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (positions == null) {
			return null;
		}

		final SearchPositionBean job = positions.get(position);

		if (job == null) {
			return null;
		}

		// Only new rows run findViewById; recycled rows carry their PositionViewHolder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_postion_item2,
					parent, false);
			holder = new PositionViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.corpNameView = (TextView) convertView
					.findViewById(R.id.corpName);
			holder.corpNameVipView = (TextView) convertView
					.findViewById(R.id.corpNameVip);

			holder.salaryView = (TextView) convertView
					.findViewById(R.id.salary);
			holder.otherTextView = (TextView) convertView
					.findViewById(R.id.otherText);
			holder.corpLogoView = (ImageView) convertView
					.findViewById(R.id.corpLogo);
			holder.typeView = (ImageView) convertView
					.findViewById(R.id.iv_position_type);
			holder.applyView = (TextView) convertView
					.findViewById(R.id.tv_apply);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (PositionViewHolder) convertView.getTag();
		}

		// set imageView
		imageLoader.displayImage(job.getCorpLogo(), holder.corpLogoView, displayOptions);

		if (!TextUtils.isEmpty(job.getName())) {
			holder.nameView.setText(String.valueOf(job.getName()).trim());
		} else {
			holder.nameView.setText("");
		}

		// Both company-name views get the same text so either can be shown; isVip below decides
		// which one is visible.
		if (!TextUtils.isEmpty(job.getCorpName())) {
			holder.corpNameView
					.setText(String.valueOf(job.getCorpName()).trim());
			holder.corpNameVipView.setText(String.valueOf(job.getCorpName())
					.trim());
		} else {
			holder.corpNameView.setText("");
			holder.corpNameVipView.setText("");
		}

		if (job.isVip()) {
			// 认证公司
			holder.corpNameVipView.setVisibility(View.VISIBLE);
			holder.corpNameView.setVisibility(View.GONE);
		} else {
			// 普通公司
			holder.corpNameView.setVisibility(View.VISIBLE);
			holder.corpNameVipView.setVisibility(View.GONE);
		}

		holder.typeView.setVisibility(View.VISIBLE);

        // Full-time wins over internship when both flags are set.
        if (job.isFullTime()) {
            holder.typeView.setBackgroundResource(R.drawable.bg_full_time);
        } else if (job.isIntern()) {
            holder.typeView.setBackgroundResource(R.drawable.bg_internship);
        }

		// 是否已投递
		if (job.hasApply) {
			// Applied items get a disabled gray button; the other branch re-enables and recolors
			// it so a recycled row does not stay disabled.
			holder.applyView.setEnabled(false);
			holder.applyView.setText("已投递");
			holder.applyView.setTextColor(Color.parseColor("#FFBBBBBB"));
			holder.applyView.setBackgroundResource(R.drawable.btn_gray);
		} else {
			holder.applyView.setEnabled(true);
			holder.applyView.setText("投递");
			holder.applyView.setTextColor(context.getResources().getColor(
					R.color.main_color));
			holder.applyView.setBackgroundResource(R.drawable.btn_blue);
		}

		// A fresh listener is set on every bind so the button always applies to the job now shown
		// in that row.
		holder.applyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				applyPosition(job);
			}
		});

		if (!TextUtils.isEmpty(job.getSalary())) {
			holder.salaryView.setText(String.valueOf(job.getSalary()).trim());
		} else {
			holder.salaryView.setText("");
		}

		StringBuilder detailBuilder = new StringBuilder();

		// Cities are added only when the salary is non-empty, and each part starts with " | ". For
		// example, salary "5k", cities [A, B] and experience "1 year" give " | A,B | 1 year",
		// while an empty salary gives " | 1 year".
		if (!TextUtils.isEmpty(job.getSalary())) {

			String[] cityNames = job.getJobCities();

			if (cityNames != null && cityNames.length > 0) {
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < cityNames.length; i++) {
					if ((cityNames.length - 1) == i) {
						builder.append(cityNames[i]);
					} else {
						builder.append(cityNames[i] + ",");
					}
				}
				detailBuilder.append(" | " + builder.toString().trim());
			}

		} else {

			detailBuilder.append("");
		}

		if (!TextUtils.isEmpty(job.getExperience())) {
			detailBuilder.append(" | "
					+ String.valueOf(job.getExperience()).trim());
		} else {
			detailBuilder.append("");
		}

		if (!TextUtils.isEmpty(detailBuilder.toString())) {
			holder.otherTextView.setText(detailBuilder.toString());
		} else {
			holder.otherTextView.setText("");
		}

		return convertView;
	}

	class PositionViewHolder {
		TextView nameView;
		TextView corpNameView;
		TextView corpNameVipView;
		TextView salaryView;
		TextView otherTextView;
		ImageView typeView;
		ImageView corpLogoView;
		TextView timeView;
		TextView applyView;
	}

	boolean notContains(String source, String tag) {
		return source.length() == source.replace(tag, "").length();
	}

	boolean isZero(String source) {
		return source.equals("0");
	}

	/**
	 * Sends the apply request for one position and reacts to the result in handleResponse; it is
	 * also re-entered from the verification dialog.
	 */
	private void applyPosition(final SearchPositionBean jobBean) {
		ApplyPositionRequestBean requestBean = new ApplyPositionRequestBean();
		requestBean.jid = (jobBean.jid);

		RequestOptions options = new RequestOptions();
		options.showToast = true;
		// The body carries only the jid; the reply is parsed as BaseResponse, and showToast is
		// passed in the options along with the context.
		RequestManager.getInstance().postRequest(
				ApiUrls.BASE_URL + ApiUrls.APPLY_POSITION,
				requestBean,
				BaseResponse.class,
				options,
				context,
				new HttpCallback() {

					@Override
					public void onSuccess(Object obj) {
						BaseResponse response = (BaseResponse) obj;
						handleResponse(response);
					}
					@Override
					public void onFailed(String msg) {
						// Failures are left entirely to the base HttpCallback handling.
						super.onFailed(msg);
					}

					public void handleResponse(BaseResponse response) {
						// Code 0 toggles hasApply on the applied job's row, shows a success toast and
						// broadcasts JobApplyEvent with the jid and true.
						if (response.code == 0) {
							jobBean.hasApply = !jobBean.hasApply;
							notifyDataSetChanged();
							ToastFactory.showToast(context, "投递成功");
							EventBus.getDefault().post(new JobApplyEvent(jobBean.jid,true));
						} else if (response.code == 1) {
							// Code 1 sets hasApply to true instead of toggling it, redraws, and
							// shows the server's message.
							jobBean.hasApply = true;
							notifyDataSetChanged();
							ToastFactory.showToast(context, response.msg);
						} else if (response.code == -200
								|| response.code == -100) {
							// Codes -200 and -100 only post ProfessionalProfileUnCompleteEvent
							// with the jid; the row is not redrawn here.
							EventBus.getDefault().post(new ProfessionalProfileUnCompleteEvent(jobBean.jid));
						}
						// 账号未认证
						else if (response.code == -101) {
							// onVerified dismisses the dialog and calls applyPosition again with
							// the same job; onApply only dismisses it.
							showVerifyDialog(new MobileUnVerifyDialog.VerifyActionListener() {

								@Override
								public void onVerified(Dialog dialog) {
									// 手机验证成功，重新投递
									dialog.dismiss();
									applyPosition(jobBean);
								}

								@Override
								public void onApply(Dialog dialog) {
									dialog.dismiss();
								}
							});

						} else if (response.code == -102) {
							// 不能投递职位
							if (!TextUtil.isEmpty(response.msg)) {
								ToastFactory.showToast(context, response.msg);
							}
						} else {
							// Codes other than those above show the server message only when it is
							// non-empty.
							if (!TextUtil.isEmpty(response.msg)) {
								ToastFactory.showToast(context, response.msg);
							}
						}
					}
				});
	}

	/**
	 * Opens MobileUnVerifyDialog in mode 1 with the given listener. It does nothing without a
	 * context, and any exception while building or showing the dialog is printed and not rethrown.
	 */
	private void showVerifyDialog(MobileUnVerifyDialog.VerifyActionListener listener) {
		try {
			if (context == null) {
				return;
			}

			MobileUnVerifyDialog verifyDialog = new MobileUnVerifyDialog(
					context);
			verifyDialog.setMode(1);
			verifyDialog.setListener(listener);
			verifyDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
