/*
 * Binds a list of company activity entries to rows in an Android list. Each entry carries one of
 * five content kinds: jobs, campus projects, discussions, interview write-ups or reviews. Every
 * kind gets its own layout and view type, so recycled rows are only reused for entries of the same
 * kind. getView fills the shared company header (logo, name, update time, divider visibility) and
 * then hands the row's child container to one bind method for that kind. Each bind method fills up
 * to four (jobs) or two (others) fixed child slots starting at index 3. Each filled slot's click
 * opens a detail screen for the bean stored in the slot's tag.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.bean.CorpDynamicListResponseBean;
import com.cytavo.official.bean.CorpDynamicListResponseBean.Campus;
import com.cytavo.official.bean.CorpDynamicListResponseBean.Jobs;
import com.cytavo.official.bean.DianPingBean;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.bean.MianJinListBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.ui.AttentionUI2;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.DianPinDetailUI;
import com.cytavo.official.ui.DissListCommentsUI;
import com.cytavo.official.ui.MianJinDetailUI;
import com.cytavo.official.ui.ShoolProDetailUI;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Reads its data straight from the list passed in. After the caller changes that list, it must
 * call notifyDataSetChanged so the counts and view types the list widget holds stay in step.
 */
public class CorpDynamicAdapter extends BaseAdapter {

    /** 职位 */
    public static final int TYPE_POSITION = 1;
    /** 项目 */
    public static final int TYPE_PROJECT = 2;
    /** 讨论 */
    public static final int TYPE_DISCUSSION = 3;
    /** 面经 */
    public static final int TYPE_INTERVIEW = 4;
    /** 点评 */
    public static final int TYPE_COMMENT = 5;

    /**
     * View-type indices sit in the range 0..4 that the list widget requires. They map one-to-one
     * onto the TYPE_ constants 1..5 in getItemViewType: an entry of type 3 becomes view type 2.
     */
    private final int positionViewType = 0;
    private final int projectViewType = 1;
    private final int discussionViewType = 2;
    private final int interviewViewType = 3;
    private final int commentViewType = 4;

    private Context context;

    /** 数据 */
    private ArrayList<CorpDynamicListResponseBean> dynamicList;

    private ImageLoader imageLoader;
    /**
     * Avatars and company logos use separate options so each shows its own placeholder while
     * loading or when the URL is empty. Both cache in memory and on disk and scale images to
     * exactly fit the target view.
     */
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions logoOptions;

    private LayoutInflater inflater;

    /**
     * The list is kept by reference, not copied, and may be null. getCount and getItem treat null
     * as an empty adapter.
     */
    public CorpDynamicAdapter(Context context,
            ArrayList<CorpDynamicListResponseBean> dynamicList) {
        this.context = context;
        this.dynamicList = dynamicList;

        imageLoader = ImageLoader.getInstance();
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_avatar)
                .showImageForEmptyUri(R.drawable.ic_avatar).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        logoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        // The inflater is created once from the constructor's context and reused for every row
        // layout.
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Must match the number of distinct values getItemViewType returns for known types (0 to 4).
     * Otherwise recycled rows could be handed to a position with a different layout.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Maps the entry's numeric type to a view-type index, checking in order from 1 to 5. For
     * example, an entry with type 5 returns commentViewType, which is 4. Types outside 1..5 fall
     * through to -1.
     */
    @Override
    public int getItemViewType(int position) {
        CorpDynamicListResponseBean item = dynamicList.get(position);

        if (1 == item.type) {
            return positionViewType; // 职位
        } else if (2 == item.type) { // 项目
            return projectViewType;
        } else if (3 == item.type) { // 讨论
            return discussionViewType;
        } else if (4 == item.type) { // 面经
            return interviewViewType;
        } else if (5 == item.type) { // 点评
            return commentViewType;
        } else {
            // -1 is returned for unknown entry types. inflateItemView then falls back to the job
            // layout for such a row.
            return -1;
        }
    }

    /**
     * Picks the layout from the same view-type mapping getView's recycling relies on. This keeps a
     * recycled row's layout in line with the entry kind bound into it. The layout is inflated with
     * no parent root, so its root layout params come from the list widget when it attaches the
     * row.
     */
    public View inflateItemView(CorpDynamicListResponseBean item, int position,
            ViewGroup parent) {
        View contentView = null;

        if (positionViewType == getItemViewType(position)) {
            contentView = inflater.inflate(R.layout.corp_dynamic_position_item,
                    null);
        } else if (getItemViewType(position) == projectViewType) {
            contentView = inflater.inflate(R.layout.corp_dynamic_project_item,
                    null);
        } else if (getItemViewType(position) == discussionViewType) {
            contentView = inflater.inflate(
                    R.layout.corp_dynamic_discussion_item, null);
        } else if (getItemViewType(position) == interviewViewType) {
            contentView = inflater.inflate(
                    R.layout.corp_dynamic_interview_exp_item, null);
        } else if (getItemViewType(position) == commentViewType) {
            contentView = inflater.inflate(R.layout.corp_dynamic_comment_item,
                    null);
        } else {
            // Unknown types get the job layout, so the header views getView looks up still exist.
            // getView's switch then leaves the container slots untouched and only clears the
            // launch label.
            contentView = inflater.inflate(R.layout.corp_dynamic_position_item,
                    null);
        }

        return contentView;
    }

    /**
     * Returns 0 for a null list. That means getView and getItemViewType, which index the list
     * without a null check, are not called in that case.
     */
    @Override
    public int getCount() {
        return dynamicList != null ? dynamicList.size() : 0;
    }

    @Override
    public Object getItem(int idx) {
        return dynamicList != null ? dynamicList.get(idx) : null;
    }

    /**
     * Positions double as ids, so ids are not stable across data changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds the salary text from three rules. A positive realSalary wins outright: 1000 or more
     * goes through formatThousands, smaller values are printed plainly, each followed by
     * salaryUnitName. Otherwise the text is built from the min/max range. For example, realSalary
     * 0, salaryMin 3000, salaryMax 5000 and an empty unit name gives formatThousands(3000) + "-" +
     * formatThousands(5000) + "元/月".
     */
    private String formatSalary(Jobs job) {
        if (job.realSalary > 0) {
            if (job.realSalary >= 1000) {
                return TextUtil.formatThousands(job.realSalary)
                        + job.salaryUnitName;
            } else {
                return String.valueOf(job.realSalary) + job.salaryUnitName;
            }
        } else {
            // A salaryMin of exactly 1 selects the "面议" text, whatever salaryMax holds. Any other
            // min, including 0, goes to the range or open-ended branch.
            if (job.salaryMin != 1) {
                // A max of 1 or less means there is no upper bound. The text then becomes the min
                // followed by "+", e.g. min 8000 and max 0 gives formatThousands(8000) + "+" plus
                // the unit.
                if (job.salaryMax > 1) {
                    // When the entry carries no unit name, the fixed "元/月" suffix is appended
                    // instead.
                    if (!TextUtils.isEmpty(job.salaryUnitName)) {
                        return TextUtil.formatThousands(job.salaryMin) + "-"
                                + TextUtil.formatThousands(job.salaryMax)
                                + job.salaryUnitName;
                    } else {
                        return TextUtil.formatThousands(job.salaryMin) + "-"
                                + TextUtil.formatThousands(job.salaryMax)
                                + "元/月";
                    }
                } else {
                    if (!TextUtils.isEmpty(job.salaryUnitName)) {
                        return TextUtil.formatThousands(job.salaryMin) + "+"
                                + job.salaryUnitName;
                    } else {
                        return TextUtil.formatThousands(job.salaryMin) + "+"
                                + "元/月";
                    }
                }
            } else {
                return "面议";
            }
        }
    }

    /**
     * A row is inflated only when no recycled view is offered. Because a recycled view may still
     * show a previous entry, every header view and slot is set again on each call rather than only
     * on inflation.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CorpDynamicListResponseBean item = dynamicList.get(position);

        if (null == convertView) {
            convertView = inflateItemView(item, position, parent);
        }

        // Header views are looked up on the row each time. The same ids must exist in all five
        // item layouts, since the lookup is not tied to the entry kind.
        View viewDividerTop = ViewHolderFinder.findCachedView(convertView,
                R.id.view_divider_top);
        View viewDividerBottom = ViewHolderFinder.findCachedView(convertView,
                R.id.view_divider_bottom);
        View rl_followed_company = ViewHolderFinder.findCachedView(convertView,
                R.id.rl_followed_company_dynamic);
        View divider_line = ViewHolderFinder.findCachedView(convertView,
                R.id.divider_line);

        ImageView ivCompanyLogo = (ImageView) ViewHolderFinder.findCachedView(
                convertView, R.id.iv_company_logo);
        RelativeLayout rlCompany = (RelativeLayout) ViewHolderFinder
                .findCachedView(convertView, R.id.rl_company);
        TextView tvCompanyName = (TextView) ViewHolderFinder.findCachedView(
                convertView, R.id.tv_company_name);
        TextView tvCompanyNameVip = (TextView) ViewHolderFinder.findCachedView(
                convertView, R.id.tv_company_name_vip);
        TextView tvLaunch = (TextView) ViewHolderFinder.findCachedView(convertView,
                R.id.tv_launch);
        TextView tvLaunchTime = (TextView) ViewHolderFinder.findCachedView(
                convertView, R.id.tv_launch_time);
        LinearLayout llContainer = (LinearLayout) ViewHolderFinder.findCachedView(
                convertView, R.id.ll_container);

        // The row background and both divider strips are set to the same colour on every bind, so
        // recycled rows always look the same.
        convertView
                .setBackgroundColor(context.getResources().getColor(
                        R.color.cF6F7F8));
        viewDividerTop
                .setBackgroundColor(context.getResources().getColor(
                        R.color.cF6F7F8));
        viewDividerBottom.setBackgroundColor(context.getResources().getColor(
                R.color.cF6F7F8));

        // Only the final row shows the bottom divider. A row recycled from the end of the list has
        // it hidden again when it is bound elsewhere.
        if (position == getCount() - 1) {
            viewDividerBottom.setVisibility(View.VISIBLE);
        } else {
            viewDividerBottom.setVisibility(View.GONE);
        }

        // Only the first row shows the followed-companies header and its divider line, so that
        // header appears once, above the list content.
        if (position == 0) {
            rl_followed_company.setVisibility(View.VISIBLE);
            divider_line.setVisibility(View.VISIBLE);
        } else {
            rl_followed_company.setVisibility(View.GONE);
            divider_line.setVisibility(View.GONE);
        }

        // The logo loads asynchronously into the header image. An empty or missing URL shows the
        // logo placeholder set up in the constructor.
        imageLoader.displayImage(item.logoUrl, ivCompanyLogo, logoOptions);

        // VIP and regular names use two separate text views. The unused one is set INVISIBLE
        // rather than GONE, so it keeps its space in the layout.
        if (item.isVip) {
            tvCompanyNameVip.setText(item.corpName);
            tvCompanyNameVip.setVisibility(View.VISIBLE);
            tvCompanyName.setVisibility(View.INVISIBLE);
        } else {
            tvCompanyName.setText(item.corpName);
            tvCompanyName.setVisibility(View.VISIBLE);
            tvCompanyNameVip.setVisibility(View.INVISIBLE);
        }

        // The header time is the entry's last update time, formatted by DateUtil.formatTime.
        tvLaunchTime.setText(DateUtil.formatTime(item.updateTime));

        // 点击公司时转到公司主页
        rlCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CompanyIndexUI.class);
                // corpId is converted to a string and parsed back as a long, so the extra is
                // always sent as a long whatever corpId's declared type is.
                intent.putExtra("corpId", Long.parseLong(item.corpId + ""));
                context.startActivity(intent);
            }
        });

        // 点获取更多关注的公司
        rl_followed_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AttentionUI2.class);
                // Opens the attention screen with a flag and an index of 0. The receiving screen
                // reads these extras under exactly these keys.
                intent.putExtra("intent_key_attention_int_index_fragment", true);
                intent.putExtra("mIndex", 0);
                context.startActivity(intent);
            }
        });

        // Each branch sets the launch label and fills the content slots for one kind. The case
        // values are the TYPE_ constants, the same 1..5 values getItemViewType maps.
        switch (item.type) {
            case TYPE_POSITION:
                tvLaunch.setText(R.string.corpdynamic_content_job);
                bindJobs(item, llContainer);
                break;
            case TYPE_PROJECT:
                tvLaunch.setText(R.string.corpdynamic_content_schedule);
                bindCampus(item, llContainer);
                break;
            case TYPE_DISCUSSION:
                tvLaunch.setText(R.string.corpdynamic_content_discuss);
                bindDiscussions(item, llContainer);
                break;
            case TYPE_INTERVIEW:
                tvLaunch.setText(R.string.corpdynamic_content_quiz);
                bindQuizzes(item, llContainer);
                break;
            case TYPE_COMMENT:
                tvLaunch.setText(R.string.corpdynamic_content_review);
                bindReviews(item, llContainer);
                break;
            default:
                // For unknown types the label is cleared and no bind method runs, so the
                // container's slots keep whatever the fallback layout holds.
                tvLaunch.setText("");
                break;
        }
        return convertView;
    }

    /**
     * 绑定招聘数据
     * 
     * @param item
     * @param container
     */
    private void bindJobs(CorpDynamicListResponseBean item,
            LinearLayout container) {
        // Fills up to four job slots at container children 3 to 6. For example, two jobs fill
        // children 3 and 4 and leave 5 and 6 hidden.
        ArrayList<Jobs> jobs = item.jobs;
        // All four slots are hidden first, so a null or empty job list leaves the row with no
        // visible jobs.
        hideSlots(container, 4);
        if (jobs != null && !jobs.isEmpty()) {
            for (int i = 0; i < 4; i++) {
                if (i < jobs.size()) {
                    final Jobs job = jobs.get(i);
                    // Slot i lives at child i + 3; the first three children of the container are
                    // never touched here.
                    View jobView = container.getChildAt(i + 3);
                    // The job is kept in the view's tag, and the click handler reads it from
                    // there. A recycled slot therefore always opens the job it currently shows.
                    jobView.setTag(job);
                    jobView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click opens the position detail screen with the job's jid. Nothing
                            // happens if the tag is null.
                            Jobs job = (Jobs) v.getTag();
                            if (job != null) {
                                Intent intent = new Intent(context,
                                        PositionDetailActivity.class);
                                intent.putExtra("jid", job.jid);
                                context.startActivity(intent);
                            }
                        }
                    });
                    TextView tvPositionName = (TextView) jobView
                            .findViewById(R.id.tv_position_name);
                    TextView tvSalary = (TextView) jobView
                            .findViewById(R.id.tv_salary);

                    tvPositionName.setText(job.name);
                    // The salary text comes from formatSalary, which handles real salary, range
                    // and open-ended cases.
                    tvSalary.setText(formatSalary(job));
                    jobView.setVisibility(View.VISIBLE);
                } else {
                    // Slots past the end of the list are hidden again, even though hideSlots
                    // already hid them.
                    container.getChildAt(i + 3).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 绑定讨论数据
     * 
     * @param item
     * @param container
     */
    private void bindDiscussions(final CorpDynamicListResponseBean item,
            LinearLayout container) {
        // Fills up to two discussion slots at children 3 and 4, using the same hide-then-show
        // pattern as the job slots.
        ArrayList<ListTopicsBean> discussions = item.discuss;
        hideSlots(container, 2);
        if (discussions != null && !discussions.isEmpty()) {
            for (int i = 0; i < 2; i++) {
                if (i < discussions.size()) {
                    ListTopicsBean discussion = discussions.get(i);
                    View jobView = container.getChildAt(i + 3);
                    jobView.setTag(discussion);
                    jobView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ListTopicsBean discussion = (ListTopicsBean) v
                                    .getTag();
                            if (discussion != null) {
                                // Before the discussion screen opens, the company's id, name and
                                // logo are copied onto the tagged bean. The bean is then passed
                                // whole as a serializable extra under "infor2".
                                discussion.setCorpId(item.corpId);
                                discussion.setCompanyName(item.corpName);
                                discussion.setLogoUrl(item.logoUrl);
                                Intent i = new Intent();
                                Bundle b = new Bundle();
                                b.putSerializable("infor2",
                                        discussion);
                                i.putExtras(b);
                                i.setClass(context, DissListCommentsUI.class);
                                context.startActivity(i);
                            }
                        }
                    });
                    CircleImageView ivUserAvatar = (CircleImageView) jobView
                            .findViewById(R.id.iv_user_avatar);
                    TextView tvUsername = (TextView) jobView
                            .findViewById(R.id.tv_username);
                    TextView tvDiscussionCount = (TextView) jobView
                            .findViewById(R.id.tv_discussion_count);
                    TextView tvDiscussionTitle = (TextView) jobView
                            .findViewById(R.id.tv_discussion_title);
                    TextView tvDiscussionDetail = (TextView) jobView
                            .findViewById(R.id.tv_discussion_detail);

                    // isAnonymous 0 shows the anonymous label and a post time from formatPostTime.
                    // 1 shows the author's name with a time from formatTime and loads the author's
                    // avatar.
                    switch (discussion.getIsAnonymous()) {
                        case 0:
                            // Passing an empty URI makes the image loader show the avatarOptions
                            // empty-URI drawable, the default avatar.
                            imageLoader.displayImage("", ivUserAvatar, avatarOptions);
                            tvUsername.setText("匿名用户"
                                    + "  发布于"
                                    + DateUtil.formatPostTime(discussion
                                            .getCreateTimeInMain()));
                            break;
                        case 1:
                            tvUsername.setText(discussion.getAuthorName()
                                    + " 发布于"
                                    + DateUtil.formatTime(discussion
                                            .getCreateTimeInMain()));
                            imageLoader.displayImage(discussion.getAuthorAvatar(),
                                    ivUserAvatar, avatarOptions);
                            break;
                        // Other isAnonymous values leave the name and avatar views as they were
                        // before this bind.
                        default:

                            break;
                    }

                    // The comment count is shown as plain digits, e.g. 12 becomes "12".
                    tvDiscussionCount
                            .setText(String.valueOf(discussion.getCommentCount()));
                    tvDiscussionTitle.setText(discussion.getTitle());
                    tvDiscussionDetail.setText(discussion.getContents());

                    jobView.setVisibility(View.VISIBLE);
                } else {
                    container.getChildAt(i + 3).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 绑定点评数据
     * 
     * @param item
     * @param container
     */
    private void bindReviews(final CorpDynamicListResponseBean item,
            LinearLayout container) {
        // Fills up to two review slots at children 3 and 4, following the same slot layout as
        // discussions.
        ArrayList<DianPingBean> reviews = item.review;
        hideSlots(container, 2);
        if (reviews != null && !reviews.isEmpty()) {
            for (int i = 0; i < 2; i++) {
                if (i < reviews.size()) {
                    DianPingBean review = reviews.get(i);
                    View jobView = container.getChildAt(i + 3);
                    jobView.setTag(review);
                    jobView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DianPingBean review = (DianPingBean) v.getTag();
                            if (review != null) {
                                // The company's id, name and logo are written onto the tagged
                                // review bean before it is opened. Only the comment id travels in
                                // the intent, though.
                                review.setCorpId(item.corpId);
                                review.setCompanyName(item.corpName);
                                review.setLogoUrl(item.logoUrl);
                                Intent intent = new Intent(context,
                                        DianPinDetailUI.class);
                                // The review screen is opened by comment id, passed under the key
                                // "INTENT_KEY_COMMENT_ID".
                                intent.putExtra(
                                        "INTENT_KEY_COMMENT_ID",
                                        review.getCommentId());
                                context.startActivity(intent);
                            }
                        }
                    });
                    CircleImageView ivUserAvatar = (CircleImageView) jobView
                            .findViewById(R.id.iv_user_avatar);
                    TextView tvUsername = (TextView) jobView
                            .findViewById(R.id.tv_username);
                    TextView tvCommentCount = (TextView) jobView
                            .findViewById(R.id.tv_comment_count);
                    TextView tvCommentDetail = (TextView) jobView
                            .findViewById(R.id.tv_comment_detail);

                    // An anonymous review (0) sets the name and clears the avatar. A value other
                    // than 0 or 1 changes neither.
                    switch (review.getIsAnonymous()) {
                        case 0:
                            tvUsername.setText("匿名用户");
                            imageLoader.displayImage("", ivUserAvatar, avatarOptions);
                            break;
                        case 1:
                            tvUsername.setText(review.getAuthorName());
                            imageLoader.displayImage(review.getAuthorAvatar(),
                                    ivUserAvatar, avatarOptions);
                            break;
                        default:
                            break;
                    }
                    // The count is turned into a string by concatenation, so a count of 0 shows
                    // "0".
                    tvCommentCount.setText(review.getCommentCount() + "");
                    tvCommentDetail.setText(review.getContents());

                    jobView.setVisibility(View.VISIBLE);
                } else {
                    container.getChildAt(i + 3).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 绑定项目数据
     * 
     * @param item
     * @param container
     */
    private void bindCampus(final CorpDynamicListResponseBean item,
            LinearLayout container) {
        // Fills up to two campus-project slots at children 3 and 4, each showing the name, start
        // time and place.
        ArrayList<Campus> projects = item.campus;
        hideSlots(container, 2);
        if (projects != null && !projects.isEmpty()) {
            for (int i = 0; i < 2; i++) {
                if (i < projects.size()) {
                    Campus project = projects.get(i);
                    View jobView = container.getChildAt(i + 3);
                    jobView.setTag(project);
                    jobView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Campus campus = (Campus) v.getTag();
                            if (campus != null) {
                                Intent intent = new Intent();
                                // A null or empty h5Url opens the native project detail screen
                                // with the project id. Any other value opens a web view at that
                                // URL. Both paths ask for a share button.
                                if (campus.h5Url == null
                                        || "".equals(campus.h5Url)) {// 不是H5,是从接口获取的详情页面
                                    intent.putExtra("school_id", campus.id);
                                    intent.setClass(context,
                                            ShoolProDetailUI.class);
                                    intent.putExtra("hasShareBtn", true);
                                } else {
                                    intent.setClass(context,
                                            WebViewActivity.class);
                                    intent.putExtra("url", campus.h5Url);
                                    intent.putExtra("hasShareBtn", true);
                                }
                                context.startActivity(intent);
                            }
                        }
                    });
                    jobView.setTag(project);
                    TextView tvProjectName = (TextView) jobView
                            .findViewById(R.id.tv_project_name);
                    TextView tvProjectTime = (TextView) jobView
                            .findViewById(R.id.tv_project_time);
                    TextView tvProjectAddress = (TextView) jobView
                            .findViewById(R.id.tv_project_address);

                    tvProjectName.setText(project.name);
                    // The start time goes through the same DateUtil.formatTime used for the
                    // header's update time.
                    tvProjectTime.setText(DateUtil.formatTime(project.startTime));
                    tvProjectAddress.setText(project.place);

                    jobView.setVisibility(View.VISIBLE);
                } else {
                    container.getChildAt(i + 3).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 绑定面经数据
     * 
     * @param item
     * @param container
     */
    private void bindQuizzes(final CorpDynamicListResponseBean item,
            LinearLayout container) {
        // Fills up to two interview write-up slots at children 3 and 4 with author, result,
        // summary fields and comment count.
        ArrayList<MianJinListBean> quizzes = item.quiz;
        hideSlots(container, 2);
        if (quizzes != null && !quizzes.isEmpty()) {
            for (int i = 0; i < 2; i++) {
                if (i < quizzes.size()) {
                    MianJinListBean quiz = quizzes.get(i);
                    View jobView = container.getChildAt(i + 3);
                    jobView.setTag(quiz);
                    jobView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MianJinListBean quiz = (MianJinListBean) v.getTag();
                            if (quiz != null) {
                                // The company's id, name and logo are written onto the tagged
                                // bean. The detail screen is then opened with only the write-up's
                                // id.
                                quiz.setCorpId(item.corpId);
                                quiz.setCompanyName(item.corpName);
                                quiz.setLogoUrl(item.logoUrl);
                                Intent intent = new Intent(context,
                                        MianJinDetailUI.class);
                                // The id sent is the bean's interview-experience id, passed under
                                // "INTENT_KEY_QUIZ_ID".
                                intent.putExtra(
                                        "INTENT_KEY_QUIZ_ID",
                                        quiz.getInterviewExpId());
                                context.startActivity(intent);
                            }
                        }
                    });
                    CircleImageView ivUserAvatar = (CircleImageView) jobView
                            .findViewById(R.id.iv_user_avatar);
                    TextView tvUsername = (TextView) jobView
                            .findViewById(R.id.tv_username);
                    TextView tvDiscussionCount = (TextView) jobView
                            .findViewById(R.id.tv_discussion_count);
                    TextView tvInterview = (TextView) jobView
                            .findViewById(R.id.tv_interview);
                    TextView tvSummary1 = (TextView) jobView
                            .findViewById(R.id.tv_summary1);
                    TextView tvSummary2 = (TextView) jobView
                            .findViewById(R.id.tv_summary2);
                    TextView tvSummary3 = (TextView) jobView
                            .findViewById(R.id.tv_summary3);
                    View viewDiv1 = jobView.findViewById(R.id.view_divider1);
                    View viewDiv2 = jobView.findViewById(R.id.view_divider2);
                    TextView tvDiscussionDetail = (TextView) jobView
                            .findViewById(R.id.tv_discussion_detail);

                    // Only isAnonymous 0 counts as anonymous here. Every other value, not just 1,
                    // shows the author's name and avatar.
                    if (quiz.getIsAnonymous() == 0) {
                        tvUsername.setText("匿名用户");
                        imageLoader.displayImage("", ivUserAvatar, avatarOptions);
                    } else {
                        tvUsername.setText(quiz.getAuthorName());
                        imageLoader.displayImage(quiz.getAuthorAvatar(), ivUserAvatar,
                                avatarOptions);
                    }

                    String strInterview = null;
                    // 0 未获得工作,1 得到工作未接受,2 得到工作并接受
                    switch (quiz.getInterviewResult()) {
                        case 0:
                            strInterview = "未获得工作";
                            break;
                        case 1:
                            strInterview = "得到工作未接受";
                            break;
                        case 2:
                            strInterview = "得到工作并接受";
                            break;
                        default:
                            break;
                    }
                    // Builds the round count and the result text into one line. For example, 3
                    // rounds with result 2 gives "共面试3轮,得到工作并接受".
                    tvInterview.setText("共面试" + quiz.getInterviewCount() + "轮,"
                            + strInterview);

                    // An empty position name clears the summary text and hides its divider.
                    if (!TextUtil.isEmpty(quiz.getPositionName())) {
                        tvSummary1.setText(quiz.getPositionName());
                        viewDiv1.setVisibility(View.VISIBLE);
                    } else {
                        tvSummary1.setText("");
                        viewDiv1.setVisibility(View.GONE);
                    }

                    // The city works the same way: an empty city clears its text and hides its
                    // divider.
                    if (!TextUtil.isEmpty(quiz.getCityName())) {
                        tvSummary2.setText(quiz.getCityName());
                        viewDiv2.setVisibility(View.VISIBLE);
                    } else {
                        tvSummary2.setText("");
                        viewDiv2.setVisibility(View.GONE);
                    }

                    // The date is written into the third summary only when formatting yields a
                    // non-empty string.
                    String dateStr = DateUtil.formatTime(quiz.getCreateTimeInMain());
                    if (!TextUtil.isEmpty(dateStr)) {
                        tvSummary3.setText(dateStr);
                    }

                    // The comment count and the body text are set on every bind, so a recycled
                    // slot never keeps an earlier write-up's values.
                    tvDiscussionCount.setText(quiz.getCommentCount() + "");
                    tvDiscussionDetail.setText(quiz.getContents());

                    jobView.setVisibility(View.VISIBLE);
                } else {
                    container.getChildAt(i + 3).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hides the first count slots, starting at container child 3. The container must have at least
     * count + 3 children, or getChildAt returns null.
     */
    private void hideSlots(LinearLayout container, int count) {
        for (int i = 0; i < count; i++) {
            container.getChildAt(i + 3).setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the divider layout with no parent root and returns it as a RelativeLayout, so that
     * layout's root must be a RelativeLayout.
     */
    private RelativeLayout createDivider() {
        RelativeLayout rlDivider = (RelativeLayout) inflater.inflate(
                R.layout.corp_divider, null);
        return rlDivider;
    }
}
