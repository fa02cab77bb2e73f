/*
 * Renders one row per mission, with an icon, a description, the "+N积分" reward and an action button
 * whose label and enabled state depend on mission code and status. A tap on the button routes by
 * status. Status 2 claims a reward through PointApi.isDailyMissionDone. Status 3 signs in for code
 * 2, does nothing for code 11, and otherwise posts a DailyMissionEvent and opens MainActivity.
 * Code 9 only shows a toast. On success both network paths set the Mission's status to 1. They
 * then update the button only if it is still tagged with that mission, because rows are recycled
 * while requests are pending.
 */
package com.cytavo.official.chat.point.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.point.PointApi;
import com.cytavo.official.chat.point.bean.event.DailyMissionEvent;
import com.cytavo.official.chat.point.bean.request.CheckMissionDoneRequestBean;
import com.cytavo.official.chat.point.bean.response.CheckMissionDoneResponseBean;
import com.cytavo.official.chat.point.bean.response.MissionListResponseBean.Mission;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.widget.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MissionAdapter extends BaseAdapter {

	private Context context;
	// 任务列表
	private List<Mission> missions;
	private LayoutInflater inflater;

	public MissionAdapter(Context context, List<Mission> missions) {
		this.context = context;
		this.missions = missions;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return missions.size();
	}

	@Override
	public Object getItem(int position) {
		return missions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The mission is final so the click listener created below captures this row's mission.
		final Mission mission = missions.get(position);
		MissionViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.djb_fragment_mission_item, null);
			holder = new MissionViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.sign = (TextView) convertView.findViewById(R.id.tv_sign);
			holder.name = (TextView) convertView.findViewById(R.id.tv_mission_name);
			holder.point = (TextView) convertView.findViewById(R.id.tv_mission_point);
			holder.button = (Button) convertView.findViewById(R.id.btn);

			convertView.setTag(holder);
		} else {
			holder = (MissionViewHolder) convertView.getTag();
		}

		// 按钮显示数据
		String buttonText = "去处理";
		if (mission.code == 2) {
			// 签到
			holder.icon.setImageResource(R.drawable.icon_mission_sign);
			// Sign-in is the only mission whose label depends on status here.
			if (mission.status == 1) {
				buttonText = "已签到";
			} else {
				buttonText = "签到";
			}

		} else if (mission.code == 3) {
			// 刷新
			holder.icon.setImageResource(R.drawable.icon_mission_refresh);
			buttonText = "去刷新";
		} else if (mission.code == 4) {
			holder.icon.setImageResource(R.drawable.icon_mission_resume);
		} else if (mission.code == 6) {
			holder.icon.setImageResource(R.drawable.icon_mission_resume_deal3);

		} else if (mission.code == 7) {
			// 回复
			holder.icon.setImageResource(R.drawable.icon_mission_reply);
			buttonText = "去回复";
		} else if (mission.code == 8) {
			holder.icon.setImageResource(R.drawable.icon_mission_contacts);
		} else if (mission.code == 9) {
			// 分享
			holder.icon.setImageResource(R.drawable.icon_mission_share);
			buttonText = "去分享";
		} else if (mission.code == 11) {
			// 邀约
			holder.icon.setImageResource(R.drawable.icon_mission_yaoyue);
			buttonText = "去邀约";
		}

		// Completion overrides the label. For example, code 3 with status 1 becomes "已完成" and is
		// disabled, while code 2 keeps "已签到".
		if (mission.status == 1) {
			// 任务已完成
			if (mission.code != 2) {
				buttonText = "已完成";
			}
			holder.button.setEnabled(false);
		} else {
			holder.button.setEnabled(true);
		}

		holder.button.setText(buttonText);
		// The button's tag records which mission it shows, so async callbacks can tell whether the
		// row was rebound.
		holder.button.setTag(mission);
		holder.name.setText(mission.desc);
		holder.point.setText("+" + mission.point + "积分");

		final MissionViewHolder finalHolder = holder;
		// A new listener replaces the old one on every bind, so a recycled row's button acts on
		// its current mission.
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mission.code == 9) {
					ToastFactory.showToast(context, "去掉了该任务");
				} else {
					// Statuses other than 2 and 3 do nothing on click.
					if (mission.status == 2) {
						claimMissionReward(finalHolder.button, mission.code);
					} else if (mission.status == 3) {
						if (mission.code == 2) {
							signIn(finalHolder.button);
						} else if (mission.code == 11) {
							// 邀约任务不跳转
						} else {
							dispatchMission(mission.code);
						}
					}
				}

			}
		});

		return convertView;
	}

	/**
	 * 发布任务事件并打开MainActivity
	 */
	private void dispatchMission(int missionCode) {
		// The event carries only the mission code.
		DailyMissionEvent event = new DailyMissionEvent();
		event.missionCode = missionCode;
		EventBus.getDefault().post(event);
		context.startActivity(new Intent(context, MainActivity.class));
	}

	/**
	 * 领取任务奖励
	 */
	public void claimMissionReward(final Button button, int missionCode) {
		CheckMissionDoneRequestBean params = new CheckMissionDoneRequestBean();
		params.code = missionCode;
		// The tag is read now so the callback can compare it with the button's tag when the
		// response arrives.
		final Object mission = button.getTag();

		// The claim goes to the daily-done endpoint, with the mission's own code as the request.
		PointApi.isDailyMissionDone(context, params, new HttpCallback<CheckMissionDoneResponseBean>() {

			@Override
			public void onSuccess(CheckMissionDoneResponseBean responseBean) {
				onClaimResult(responseBean);
			}

			public void onClaimResult(CheckMissionDoneResponseBean result) {
				// Any result code other than 0 leaves the mission and the button unchanged.
				if (result.code == 0) {
					// 设置任务状态已领取
					if (mission instanceof Mission) {
						((Mission) mission).status = 1;
					}
					// This is a reference comparison. If the row was scrolled and rebound, only
					// the model is marked done, and that row shows the new state on its next bind.
					if (button.getTag() == mission) {
						button.setEnabled(false);
						button.setText("已领取");
					}
				}
			}
		});
	}

	/**
	 * 日常签到
	 */
	public void signIn(final Button button) {
		// The guard reads the button label, which getView sets to "已签到" when status is 1.
		if ("已签到".equals(button.getText().toString())) {
			ToastFactory.showToast(context, "您已签到");
		} else {
			CheckMissionDoneRequestBean params = new CheckMissionDoneRequestBean();
			// Code 2 is the sign-in mission code that getView also checks.
			params.code = 2;
			final Object mission = button.getTag();
			PointApi.isDailyMissionDone(context, params, new HttpCallback<CheckMissionDoneResponseBean>() {

				@Override
				public void onSuccess(CheckMissionDoneResponseBean responseBean) {
					onSignInResult(responseBean);
				}

				public void onSignInResult(CheckMissionDoneResponseBean result) {
					// Unlike a reward claim, sign-in also needs non-null data. Any other outcome
					// shows "签到失败".
					if (result.code == 0 && result.data != null) {
						// 签到成功
						if (mission instanceof Mission) {
							((Mission) mission).status = 1;
						}
						if (button.getTag() == mission) {
							button.setText("已签到");
							button.setEnabled(false);
						}
					} else {
						ToastFactory.showToast(context, "签到失败");
					}
				}
			});
		}
	}

	/**
	 * Caches the child views of a mission row, found once per inflated row.
	 */
	static class MissionViewHolder {
		ImageView icon;
		TextView sign;
		TextView name;
		TextView point;
		Button button;
	}

}
