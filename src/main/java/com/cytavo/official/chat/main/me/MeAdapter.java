/*
 * Shows the profile screen as a RecyclerView list of Me items, choosing one of four row layouts
 * for each item. getItemViewType maps item types 1, 2 and 3 to header, group and section-title
 * rows, and every other type to a common entry row. onCreateViewHolder inflates that row's layout,
 * and onBindViewHolder casts the item's content to the class the row expects before filling its
 * views. Row clicks start activities from the stored context, while the title's switch action goes
 * to the listener.
 */
package com.cytavo.official.chat.main.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.me.bean.Me;
import com.cytavo.official.chat.main.me.bean.MeHeader;
import com.cytavo.official.chat.widget.ActivityRouter;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class MeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the section title's switch clicks; may be null, in which case those clicks do
     * nothing.
     */
    private final MeFragment.OnSwitchIdentityListener listener;

    private Context context;

    private ArrayList<Me> items = new ArrayList<>();

    /**
     * Row kinds returned by getItemViewType; they reuse the values 1 to 3 of Me.getType() for
     * header, group and title, and 4 covers every other item type.
     */
    private static final int TYPE_HEADER = 1;

    private static final int TYPE_GROUP = 2;

    private static final int TYPE_COMMON_TITLE = 3;

    private static final int TYPE_COMMON = 4;

    public MeAdapter(Context context, MeFragment.OnSwitchIdentityListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy; changes made through it reach the RecyclerView only after
     * a notify call.
     */
    public ArrayList<Me> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list itself as the backing list. The argument has to be an ArrayList,
     * otherwise the cast throws ClassCastException. A null argument would be stored and then fail
     * in getItemCount.
     */
    public void setItems(List<Me> items) {
        this.items = (ArrayList<Me>) items;
        notifyDataSetChanged();
    }

    public Me getItem(int position) {
        return items.get(position);
    }

    /**
     * Appends in order and then redraws every row, not just the added range; duplicates stay as
     * separate rows.
     */
    public void addItems(List<Me> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_me_header, parent, false));
        } else if (viewType == TYPE_GROUP) {
            return new MeAdapter.GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_me_group, parent, false));
        } else if (viewType == TYPE_COMMON_TITLE) {
            return new MeAdapter.CommonTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_me_common_title, parent, false));
        } else {
            return new MeAdapter.CommonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_me_common, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final Me me = getItem(position);
        int viewType = getItemViewType(position);

        // Each branch re-sets every text, visibility and click listener it touches, because
        // holders are recycled and would otherwise keep the previous item's state.
        if (viewType == TYPE_HEADER) {
            final HeaderHolder holder = (HeaderHolder) viewHolder;

            // A type 1 item must carry a MeHeader as content, or this cast throws
            // ClassCastException.
            final MeHeader header = (MeHeader) me.getContent();

            holder.name.setText(header.getName());
            // Example: school "A" and major "B" give "A / B". With only one of them non-empty the
            // text is that value, and with both empty it stays blank after the reset below.
            if (!TextUtil.isEmpty(header.getSchoolOrCorp()) && !TextUtil.isEmpty(header.getMajorOrPosition())) {
                holder.info.setText(MessageFormat.format("{0} / {1}", header.getSchoolOrCorp(), header.getMajorOrPosition()));
            } else {
                // Cleared first so that a recycled holder does not keep the previous header's info
                // when both values are empty.
                holder.info.setText("");
                if (!TextUtil.isEmpty(header.getSchoolOrCorp())) {
                    holder.info.setText(header.getSchoolOrCorp());
                }
                if (!TextUtil.isEmpty(header.getMajorOrPosition())) {
                    holder.info.setText(header.getMajorOrPosition());
                }

            }
            // A missing avatar URL and a failed load both show the default avatar drawable, and
            // the R.color.app colour fills the view while loading; results are cached in memory
            // and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.color.app)
                    .showImageForEmptyUri(R.drawable.ic_avatar)
                    .showImageOnFail(R.drawable.ic_avatar)
                    .cacheInMemory(true)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            ImageLoader.getInstance().displayImage(header.getAvatarUrl(), holder.avatar, options);

            // The open badge shows only for user status 2 while the app is in student identity; if
            // either condition fails, the badge is hidden with GONE.
            if (header.getUserStatus() == 2 && CytavoApp.getInstance().isStudentIdentity()) {
                holder.ivOpen.setVisibility(View.VISIBLE);
            } else {
                holder.ivOpen.setVisibility(View.GONE);
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CardEditActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (viewType == TYPE_GROUP) {
            final GroupHolder holder = (GroupHolder) viewHolder;
            // Group rows are collapsed with GONE, and no data is applied to their count or name
            // views.
            holder.rootView.setVisibility(View.GONE);
        } else if (viewType == TYPE_COMMON_TITLE) {
            final CommonTitleHolder holder = (CommonTitleHolder) viewHolder;

            // A type 3 item must carry a Me.MeCommonTitle, otherwise this cast fails.
            final Me.MeCommonTitle title = (Me.MeCommonTitle) me.getContent();

            holder.name.setText(CytavoApp.getInstance().isTeacherIdentity() ? "求职" : "招聘");

            // In teacher identity the action follows title.getUserStatus(): 1 shows the first
            // prompt with ic_hi, 2 shows the second prompt with the switch icon, and any other
            // value hides it. Outside teacher identity the action is always shown with the switch
            // icon.
            if (CytavoApp.getInstance().isTeacherIdentity()) {
                if (title.getUserStatus() == 1) {
                    holder.change.setText("我是HR，我要开通招聘服务");
                    holder.change.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_hi), null, null, null);
                    holder.change.setVisibility(View.VISIBLE);
                } else if (title.getUserStatus() == 2) {
                    holder.change.setText("我要招聘");
                    holder.change.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_switch_identity), null, null, null);
                    holder.change.setVisibility(View.VISIBLE);
                } else {
                    holder.change.setVisibility(View.GONE);
                }
            } else {
                holder.change.setText("我要求职");
                holder.change.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_switch_identity), null, null, null);
                holder.change.setVisibility(View.VISIBLE);
            }

            // The handler is attached even when the action is hidden, and it calls onSwitchClick
            // only when a listener was supplied.
            holder.change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSwitchClick();
                    }
                }
            });
        } else {

            final CommonHolder holder = (CommonHolder) viewHolder;

            // Any item whose type is not 1, 2 or 3 must carry a Me.MeCommon, or this cast throws.
            final Me.MeCommon common = (Me.MeCommon) me.getContent();
            holder.name.setText(common.getName());
            Drawable drawable = ContextCompat.getDrawable(context, common.getIconId());
            if (drawable != null) {
                // setCompoundDrawables draws the icon at its current bounds, so the bounds are set
                // to the intrinsic size first; without this the icon would have empty bounds and
                // would not show.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            holder.name.setCompoundDrawables(drawable, null, null, null);
            holder.info.setText(common.getInfo());

            // Sub-type 2 shows the recharge icon and sub-type 3 hides the arrow. The two checks
            // are independent, so every other sub-type shows the arrow without the icon.
            if (common.getSubType() == 2) {
                holder.ivRecharge.setVisibility(View.VISIBLE);
            } else {
                holder.ivRecharge.setVisibility(View.GONE);
            }
            if (common.getSubType() == 3) {
                holder.ivArrow.setVisibility(View.INVISIBLE);
            } else {
                holder.ivArrow.setVisibility(View.VISIBLE);
            }

            // Divider type 2 shows the second line; type 1 and every other value show the first
            // line and hide the second.
            if (common.getDividerType() == 1) {
                holder.line.setVisibility(View.VISIBLE);
                holder.line2.setVisibility(View.GONE);
            } else if (common.getDividerType() == 2) {
                holder.line.setVisibility(View.GONE);
                holder.line2.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
                holder.line2.setVisibility(View.GONE);
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target is passed in its String.valueOf form together with the target id.
                    // The captured item is replaced on every bind, so a recycled row routes to its
                    // current item.
                    ActivityRouter.start(context, String.valueOf(common.getTarget()), common.getTargetId());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        Me me = getItem(position);
        if (1 == me.getType()) return TYPE_HEADER;
        else if (2 == me.getType()) return TYPE_GROUP;
        else if (3 == me.getType()) return TYPE_COMMON_TITLE;
        else return TYPE_COMMON;
    }

    /**
     * The view fields are package-private so that the binding class in the same package can assign
     * them when ButterKnife.bind runs.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.civ_me_avatar)
        CircleImageView avatar;
        @BindView(R.id.tv_me_name)
        TextView name;
        @BindView(R.id.tv_me_header_info)
        TextView info;
        @BindView(R.id.iv_me_open)
        ImageView ivOpen;

        public View rootView;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
        }
    }


    public class GroupHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_me_group1)
        LinearLayout group1;
        @BindView(R.id.ll_me_group2)
        LinearLayout group2;
        @BindView(R.id.ll_me_group3)
        LinearLayout group3;
        @BindView(R.id.tv_me_group_count1)
        TextView count1;
        @BindView(R.id.tv_me_group_count2)
        TextView count2;
        @BindView(R.id.tv_me_group_count3)
        TextView count3;
        @BindView(R.id.tv_me_group_name1)
        TextView name1;
        @BindView(R.id.tv_me_group_name2)
        TextView name2;
        @BindView(R.id.tv_me_group_name3)
        TextView name3;

        public View rootView;

        GroupHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, rootView);
        }
    }

    public class CommonTitleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_me_common_title_name)
        TextView name;
        @BindView(R.id.tv_me_common_title_change)
        TextView change;

        CommonTitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class CommonHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_me_common_name)
        TextView name;
        @BindView(R.id.iv_me_common_recharge)
        ImageView ivRecharge;
        @BindView(R.id.iv_me_common_arrow)
        ImageView ivArrow;
        @BindView(R.id.tv_me_common_info)
        TextView info;
        @BindView(R.id.view_me_line)
        View line;
        @BindView(R.id.view_me_line2)
        View line2;

        /**
         * The whole row view, used as the click target for routing to the entry's target.
         */
        public View rootView;

        CommonHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, rootView);
        }
    }

}
