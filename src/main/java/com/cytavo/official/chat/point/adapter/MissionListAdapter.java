/*
 * Renders mission rows and decides what each row's button does when clicked. getView picks an icon
 * and a default label from the mission code, then the mission status overrides the label and the
 * enabled state. A click on status 2 asks the server through requestCheckMissionDone, while status
 * 3 goes to handleMissionClick, which opens a target screen or posts a RookieMissionEvent. The
 * missions list is shared with the caller and changed in place when a claim succeeds. Each
 * button's tag holds its current mission, so the asynchronous reply can tell whether the button
 * still shows that mission.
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
import com.cytavo.official.chat.candidate.activity.AutoFilterPositionListActivity;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.point.PointApi;
import com.cytavo.official.chat.point.activity.PointHomeActivity;
import com.cytavo.official.chat.point.bean.event.RookieMissionEvent;
import com.cytavo.official.chat.point.bean.request.CheckMissionDoneRequestBean;
import com.cytavo.official.chat.point.bean.response.CheckMissionDoneResponseBean;
import com.cytavo.official.chat.point.bean.response.MissionListResponseBean;
import com.cytavo.official.chat.position.activity.PubPositionActivity;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.widget.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 任务列表
 */
public class MissionListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference; requestCheckMissionDone writes status 1 into these objects directly.
     */
    private List<MissionListResponseBean.Mission> missions;

    public MissionListAdapter(Context context, List<MissionListResponseBean.Mission> missions) {
        this.context = context;
        this.missions = missions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return missions.size();
    }

    @Override
    public Object getItem(int i) {
        return missions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Declared final so the click listener below captures the mission bound to this row.
        final MissionListResponseBean.Mission mission = missions.get(i);
        final MissionViewHolder holder;

        if (view == null) {
            // A null parent drops the item root's layout_* attributes.
            view = inflater.inflate(R.layout.djb_fragment_mission_item, null);
            holder = new MissionViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.iv_logo);
            holder.signText = (TextView) view.findViewById(R.id.tv_sign);
            holder.nameText = (TextView) view.findViewById(R.id.tv_mission_name);
            holder.pointText = (TextView) view.findViewById(R.id.tv_mission_point);
            holder.actionButton = (Button) view.findViewById(R.id.btn);
            view.setTag(holder);

        } else {
            holder = (MissionViewHolder) view.getTag();
        }

        // The default label remains for codes 6 and 7, which set only an icon, and for unlisted
        // codes. For example, code 7 with status 0 shows the contacts icon, "去处理" and an enabled
        // button.
        String statusStr = "去处理";
        if (mission.code == 1) {
            holder.icon.setImageResource(R.drawable.icon_mission_first_login);
            statusStr = "去开通";
        } else if (mission.code == 2) {
            holder.icon.setImageResource(R.drawable.icon_mission_sign);
            statusStr = "领取";
        } else if (mission.code == 3) {
            holder.icon.setImageResource(R.drawable.icon_mission_resume_deal);
            statusStr = "去发布";
        } else if (mission.code == 4) {
            holder.icon.setImageResource(R.drawable.icon_mission_resume_deal2);
            statusStr = "去发布";
        } else if (mission.code == 14) {
            holder.icon.setImageResource(R.drawable.icon_mission_resume_deal2);
            statusStr = "去发布";
        } else if (mission.code == 15) {
            holder.icon.setImageResource(R.drawable.icon_mission_resume_deal2);
            statusStr = "去发布";
        } else if (mission.code == 5) {
            holder.icon.setImageResource(R.drawable.icon_mission_share);
            statusStr = "去分享";
        } else if (mission.code == 6) {
            holder.icon.setImageResource(R.drawable.icon_mission_resume);
        } else if (mission.code == 7) {
            holder.icon.setImageResource(R.drawable.icon_mission_contacts);
        } else if (mission.code == 9) {
            holder.icon.setImageResource(R.drawable.icon_mission_refresh);
            statusStr = "去刷新";
        } else if (mission.code == 10) {
            holder.icon.setImageResource(R.drawable.icon_mission_reply);
            statusStr = "去回复";
        } else if (mission.code == 11) {
            holder.icon.setImageResource(R.drawable.icon_mission_ticket);
            statusStr = "去兑换";
        } else if (mission.code == 13) {
            holder.icon.setImageResource(R.drawable.icon_mission_exchange);
            statusStr = "去使用";
        } else if (mission.code == 16) {
            holder.icon.setImageResource(R.drawable.icon_mission_yaoyue);
            statusStr = "去邀约";
        } else {
            // Unlisted codes clear the icon so a recycled row does not keep the previous mission's
            // image.
            holder.icon.setImageDrawable(null);
        }

        // Status overrides the label chosen by code. For example, code 3 with status 1 shows a
        // disabled "已完成" button, and code 3 with status 2 shows an enabled "领取" button.
        if (mission.status == 1) {
            statusStr = "已完成";
            holder.actionButton.setEnabled(false);
        } else if (mission.status == 2) {
            statusStr = "领取";
            holder.actionButton.setEnabled(true);
        } else {
            // Re-enables the button explicitly because a recycled button may still be disabled
            // from a completed mission.
            holder.actionButton.setEnabled(true);
        }
        holder.actionButton.setText(statusStr);
        // requestCheckMissionDone compares this tag by identity to find out whether the button
        // still belongs to the mission it updates.
        holder.actionButton.setTag(mission);

        holder.nameText.setText(mission.desc);
        holder.pointText.setText("+" + mission.point + "积分");

        // Each bind replaces the previous listener, so a recycled button acts on the mission it
        // currently shows.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 5 is checked first, so it only shows a toast whatever its status and never
                // reaches the server or navigation.
                if (mission.code == 5) {
                    ToastFactory.showToast(context, "去掉了该任务");
                } else if (mission.status == 2) {
                    requestCheckMissionDone(holder.actionButton, mission.code);
                } else if (mission.status == 3) {
                    // code == 16点了没反应
                    if (mission.code != 16) {
                        // With status 3, code 16 does nothing on click. Statuses other than 2 and
                        // 3 also do nothing here.
                        handleMissionClick(holder.actionButton, mission.code);
                    }
                }
            }
        });

        return view;
    }

    /**
     * 点击事件处理
     *
     * @param code 点击任务的code
     */
    private void handleMissionClick(Button btn, int code) {
        // Routes a to-do mission by its code: 1 opens WebViewActivity on a fixed member page with
        // the share button hidden, 2 asks the server, and 3, 4, 14 and 15 open
        // PubPositionActivity.
        if (code == 1) {
            // 开通会员
            Intent mIntent = new Intent(context, WebViewActivity.class);
            mIntent.putExtra("url", "http://m.recruit.example/business/member/privilege");
            mIntent.putExtra("hasShareBtn", false);
            context.startActivity(mIntent);

        } else if (code == 2) {// 领取
            requestCheckMissionDone(btn, code);
        } else if (code == 3 || code == 4 || code == 14 || code == 15) {// 去发布
            Intent intent = new Intent(context, PubPositionActivity.class);
            // The key is a literal string and must match what PubPositionActivity reads.
            intent.putExtra("INTENT_KEY_POSITION_KIND", 1);
            context.startActivity(intent);
        } else if (code == 5) {
            ToastFactory.showToast(context, "去掉了这个任务");
        } else if (code == 6) {// 改简历
            // Codes 6, 7, 9 and 10 all post a RookieMissionEvent carrying the code before starting
            // MainActivity.
            RookieMissionEvent event = new RookieMissionEvent();
            event.missionCode = code;
            EventBus.getDefault().post(event);
            context.startActivity(new Intent(context, MainActivity.class));
        } else if (code == 7) {// 导通讯录
            RookieMissionEvent event = new RookieMissionEvent();
            event.missionCode = code;
            EventBus.getDefault().post(event);
            context.startActivity(new Intent(context, MainActivity.class));
        } else if (code == 9) {// 去刷新
            RookieMissionEvent event = new RookieMissionEvent();
            event.missionCode = code;
            EventBus.getDefault().post(event);
            context.startActivity(new Intent(context, MainActivity.class));
        } else if (code == 10) {// 去回复
            RookieMissionEvent event = new RookieMissionEvent();
            event.missionCode = code;
            EventBus.getDefault().post(event);
            context.startActivity(new Intent(context, MainActivity.class));
        } else if (code == 11) {// 去兑换
            // Code 11 opens PointHomeActivity, and code 13 opens AutoFilterPositionListActivity.
            context.startActivity(new Intent(context, PointHomeActivity.class));
        } else if (code == 13) {// 去使用
            context.startActivity(new Intent(context, AutoFilterPositionListActivity.class));
        } else if (code == 16) {// 邀约-当前不点击
            RookieMissionEvent event = new RookieMissionEvent();
            event.missionCode = code;
            EventBus.getDefault().post(event);
            context.startActivity(new Intent(context, MainActivity.class));
        }
    }

    // 判断任务是否已经完成
    public void requestCheckMissionDone(final Button btn, final int code) {
        // Only response code 0 changes the list: the mission is marked done, so a rebound row shows
        // a disabled "已完成" button, and the button, if it still shows that mission, is disabled with
        // "已领取". Any other code leaves the row as it was.
        CheckMissionDoneRequestBean requestBean = new CheckMissionDoneRequestBean();
        // The request identifies the mission only by its code.
        requestBean.code = code;
        PointApi.isBeginnerMissionDone(context, requestBean, new HttpCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // Assumes PointApi delivers a CheckMissionDoneResponseBean for this call.
                CheckMissionDoneResponseBean responseBean = (CheckMissionDoneResponseBean) responseObj;
                handleCheckResult(responseBean);
            }

            public void handleCheckResult(CheckMissionDoneResponseBean responseBean) {
                if (responseBean.code == 0) {
                    // Matches missions by code, so every mission sharing that code is marked done.
                    for (MissionListResponseBean.Mission m : missions) {
                        if (m.code == code) {
                            m.status = 1;
                            // While the request was running, the button may have been rebound to
                            // another mission; it is changed only if its tag is still one of the
                            // matched missions.
                            if (btn.getTag() == m) {
                                btn.setEnabled(false);
                                btn.setText("已领取");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Holds a row's child views, found once when the row is inflated.
     */
    static class MissionViewHolder {
        ImageView icon;
        TextView signText;

        TextView nameText;
        TextView pointText;

        Button actionButton;
    }

}
