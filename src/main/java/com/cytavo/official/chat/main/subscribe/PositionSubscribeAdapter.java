/*
 * Shows job postings in a RecyclerView, with an optional footer row after the last job that
 * summarizes the current subscription filter and offers subscribe and search buttons. The row
 * count is kept in its own counter rather than read from the list: the constructor, setItems and
 * appendItems set it from list sizes, and showFooter and hideFooter add or remove one slot.
 * getItemViewType uses that counter and hasFooter to find the footer row. onBindViewHolder then
 * fills job rows through bindItemInfo and bindSalary, or the footer through buildFilterText.
 * Tapping a job opens its detail screen, and the footer buttons open subscription settings or
 * search.
 */
package com.cytavo.official.chat.main.subscribe;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.ui.EeSearchActivity;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PositionSubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GoudaJobResponseBean> items;
    private Context context;
    private FilterInfoBean filterInfo;
    /**
     * True from showFooter until hideFooter; while true, the last adapter position is the footer
     * instead of a job.
     */
    private boolean hasFooter;
    /**
     * Rows reported to the RecyclerView: the job count plus one while the footer is shown. It is
     * kept by hand, so list changes have to go through setItems or appendItems for it to match the
     * list.
     */
    private int itemCount;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Index of the one job row that shows the similar-position tip; it is only read when
     * highlightText is not empty.
     */
    private int highlightPosition;
    private String highlightText;

    public PositionSubscribeAdapter(List<GoudaJobResponseBean> datas, Context context) {
        // Example: a list of 20 jobs gives a count of 20, and a later showFooter makes it 21.
        itemCount = datas.size();
        // The list is kept by reference, so appendItems adds into the caller's own list, and
        // changes made to it elsewhere are not reflected in itemCount.
        this.items = datas;
        this.context = context;
    }

    /**
     * No notify is sent, so the tip appears only on rows bound after this call.
     */
    public void setHighlight(String highlightText, int index) {
        this.highlightText = highlightText;
        this.highlightPosition = index;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 10 jobs plus the footer give a count of 11, so position 10 is the footer and
        // positions 0 to 9 are jobs; without the footer, no position is the footer.
        if (position == getItemCount() - 1 && hasFooter) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_position, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            holder = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chance_list_footer, parent, false));
        } else {
            // Any other view type falls back to a job row.
            holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_position, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_ITEM) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            // Only job positions reach here, and all of them are below the list size because the
            // footer slot, when present, is the last position.
            final GoudaJobResponseBean job = items.get(position);
            bindItemInfo(position, (ItemViewHolder) holder, job);
            // The listener is set again on every bind, so a recycled row opens the job it shows
            // now, not the one it showed before.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PositionDetailActivity.class);
                    // The detail screen receives only the job id, under the key "jid".
                    intent.putExtra("jid", job.getJid());
                    context.startActivity(intent);
                }
            });
        } else {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            // setFilterInfo does not notify, so a new filter shows only when the footer is next
            // bound.
            if (filterInfo != null) {
                viewHolder.jobTypeText.setVisibility(View.VISIBLE);
                viewHolder.salaryCityText.setVisibility(View.VISIBLE);
                viewHolder.jobTypeText.setText(buildFilterText(filterInfo, 1));
                viewHolder.salaryCityText.setText(buildFilterText(filterInfo, 2));
            } else {
                viewHolder.jobTypeText.setVisibility(View.GONE);
                viewHolder.salaryCityText.setVisibility(View.GONE);
            }
            viewHolder.subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Opens the subscription settings screen with no extras.
                    intent.setClass(context, SubscribeSetActivity.class);
                    context.startActivity(intent);
                }
            });
            viewHolder.searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EeSearchActivity.class);
                    // The search screen is opened with search type 2 under the key
                    // "intent_search_type".
                    intent.putExtra("intent_search_type", 2);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns the hand-kept counter, which includes the footer slot while the footer is shown.
        return itemCount;
    }

    public List<GoudaJobResponseBean> getItems() {
        // Returns the live list, which never contains the footer.
        return items;
    }

    public void setItems(List<GoudaJobResponseBean> items) {
        // The count is reset to the new list size, and the whole list is redrawn.
        itemCount = items.size();
        this.items = items;
        notifyDataSetChanged();
    }

    public GoudaJobResponseBean getItem(int position) {
        return items.get(position);
    }

    public void setFilterInfo(FilterInfoBean info) {
        // Passing null hides both filter lines the next time the footer is bound.
        this.filterInfo = info;
    }

    public void appendItems(List<GoudaJobResponseBean> items) {
        // Example: 30 jobs plus the footer give 31 rows; appending 30 more gives 61, and the
        // footer is still the last position.
        itemCount += items.size();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void showFooter() {
        // Each call adds one slot to the count, so 20 jobs become 21 rows with the footer at
        // position 20.
        hasFooter = true;
        itemCount += 1;
        notifyDataSetChanged();
    }

    public void hideFooter() {
        // Returns early when no footer is shown, so a repeated hide cannot take a slot away from
        // the jobs.
        if (!hasFooter) {
            return;
        }
        hasFooter = false;
        // Keeps the count from going below zero.
        if (itemCount >= 1) {
            itemCount -= 1;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the footer's two buttons and two filter summary lines, looked up once when the row is
     * created.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private TextView subscribeButton;
        private TextView searchButton;
        private TextView jobTypeText;
        private TextView salaryCityText;

        public FooterViewHolder(View convertView) {
            super(convertView);
            this.rootView = convertView;
            subscribeButton = convertView.findViewById(R.id.tv_subscribe);
            searchButton = convertView.findViewById(R.id.tv_search);
            jobTypeText = convertView.findViewById(R.id.job_type_and_more);
            salaryCityText = convertView.findViewById(R.id.salary_city_industry);
        }
    }

    /**
     * Caches the views of one job row so binding does not look them up again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameText;
        public TextView corpNameText;
        public TextView salaryText;
        public TextView otherInfoText;
        public LinearLayout similarTipLayout;
        public ImageView corpLogoImage;
        public TextView similarTipText;
        public TextView topTag;
        public TextView typeText;
        public ImageView onlineImage;

        public ItemViewHolder(View convertView) {
            super(convertView);
            this.rootView = convertView;
            nameText = convertView.findViewById(R.id.name);
            corpNameText = convertView.findViewById(R.id.corpName);
            otherInfoText = convertView.findViewById(R.id.otherText);
            salaryText = convertView.findViewById(R.id.salary);
            similarTipLayout = convertView.findViewById(R.id.similar_tip_lin);
            similarTipText = convertView.findViewById(R.id.similar_tip_txt);
            corpLogoImage = convertView.findViewById(R.id.corpLogo);
            topTag = convertView.findViewById(R.id.tv_position_top);
            typeText = convertView.findViewById(R.id.tv_position_type);
            onlineImage = convertView.findViewById(R.id.iv_position_onLine);
        }
    }

    private void bindItemInfo(int itemIndex, ItemViewHolder holder, GoudaJobResponseBean item) {
        // The options show the ic_corp drawable while loading, for an empty URL and on failure,
        // and cache the logo both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_corp).showImageForEmptyUri(R.drawable.ic_corp).showImageOnFail(R.drawable.ic_corp).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        ImageLoader.getInstance().displayImage(item.getLogoUrl(), holder.corpLogoImage, options);
        //相似职位提示
        if (!TextUtil.isEmpty(highlightText)) {
            // Rows are recycled, so every row other than the highlighted one hides the tip and
            // clears its text; otherwise a tip from an earlier bind would stay on the wrong job.
            if (highlightPosition == itemIndex) {
                holder.similarTipLayout.setVisibility(View.VISIBLE);
                holder.similarTipText.setText("" + highlightText);
            } else {
                holder.similarTipLayout.setVisibility(View.GONE);
                holder.similarTipText.setText("");
            }
        } else {
            holder.similarTipLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getName())) {
            // Names are trimmed. An empty name sets empty text, so a recycled row does not keep
            // the previous job's name.
            holder.nameText.setText(String.valueOf(item.getName()).trim());
        } else {
            holder.nameText.setText("");
        }
        holder.nameText.requestLayout();
        // Info type 2 rows show the type label, and the same type later gets internship days in
        // the detail line.
        if (item.getInfoType() == 2) {
            holder.typeText.setVisibility(View.VISIBLE);
        } else {
            holder.typeText.setVisibility(View.GONE);
        }
        if (item.isStickTop()) {
            holder.topTag.setVisibility(View.VISIBLE);
        } else {
            holder.topTag.setVisibility(View.GONE);
        }
        // Any nonzero online status shows the online icon.
        if (item.getOnlineStatus() == 0) {
            holder.onlineImage.setVisibility(View.GONE);
        } else {
            holder.onlineImage.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.getCompanyName())) {
            holder.corpNameText.setText(String.valueOf(item.getCompanyName()).trim());
        } else {
            holder.corpNameText.setText("");
        }
        bindSalary(holder, item);
        //其他一些信息
        String middleInfo = null;
        // The middle detail depends on info type: type 1 gives work years, where both 0 and 9999
        // give "工作经验不限"; type 2 gives internship days only when above 0; type 10 gives the
        // settlement name; any other type gives none.
        if (item.getInfoType() == 1) {
            if (item.getWorkedYearMin() != 0 && item.getWorkedYearMin() != 9999) {
                middleInfo = item.getWorkedYearMin() + "年工作经验";
            } else {
                middleInfo = "工作经验不限";
            }
        } else if (item.getInfoType() == 2) {
            if (item.getInternshipDays() > 0) {
                middleInfo = item.getInternshipDays() + "天";
            }
        } else if (item.getInfoType() == 10) {
            if (!TextUtil.isEmpty(item.getSalarySettlingName())) {
                middleInfo = item.getSalarySettlingName();
            }
        }
        String rightInfo = null;
        if (!TextUtil.isEmpty(item.getCityName())) {
            rightInfo = item.getCityName();
        }
        // Built as city, then middle detail, then education, with " | " only between parts that
        // exist. Example: city "上海", type 1, 3 years and education "本科" give "上海 | 3年工作经验 | 本科". A
        // type 2 job with no city and 0 days gives just "本科".
        String otherInfo = "";
        if (rightInfo != null) {
            otherInfo += rightInfo.trim();
        }
        if (middleInfo != null) {
            if (!TextUtil.isEmpty(item.getCityName())) {
                otherInfo += " | " + middleInfo.trim();
            } else {
                otherInfo += middleInfo.trim();
            }
        }
        // Education is added only for info types 1 and 2.
        if (!TextUtil.isEmpty(item.getEducationDegreeName()) && (item.getInfoType() == 1 || item.getInfoType() == 2)) {
            otherInfo += (otherInfo.isEmpty() ? "" : " | ") + item.getEducationDegreeName().trim();
        }
        holder.otherInfoText.setText(otherInfo);

    }

    /**
     * Chooses the salary text in order. A real salary above 0 wins. Otherwise a minimum of exactly
     * 1 gives "面议", a maximum above 1 gives a range, and anything else shows the minimum alone.
     */
    private void bindSalary(ItemViewHolder holder, GoudaJobResponseBean item) {
        //设置薪资
        if (item.getRealSalary() > 0) {
            // Real salaries from 1000 up are formatted with formatThousandsPlus for type 10 and
            // with formatThousands for other types. Smaller ones are shown as the raw number. Each
            // is followed by the unit name.
            if (item.getRealSalary() >= 1000) {
                if (item.getInfoType() == 10) {
                    if (item.getRealSalary() == 0) {
                        holder.salaryText.setText("面议");
                    } else {
                        holder.salaryText.setText(TextUtil.formatThousandsPlus((long) item
                                .getRealSalary())
                                + item.getSalaryUnitName());
                    }
                } else {
                    if (item.getRealSalary() == 0) {
                        holder.salaryText.setText("面议");
                    } else {
                        holder.salaryText.setText(TextUtil.formatThousands((long) item
                                .getRealSalary()) + item.getSalaryUnitName());
                    }
                }
            } else {
                if (item.getRealSalary() == 0) {
                    holder.salaryText.setText("面议");
                } else {
                    holder.salaryText.setText(item.getRealSalary()
                            + item.getSalaryUnitName());
                }
            }
        } else if (item.getSalaryMin() == 1) {
            holder.salaryText.setText("面议");
        } else if (item.getSalaryMax() > 1) {
            // The job's own unit name is appended when present; otherwise the fixed "元/月" is used.
            if (!TextUtils.isEmpty(item.getSalaryUnitName())) {
                if (item.getInfoType() == 10) {
                    if (item.getSalaryMin() == 0 || item.getSalaryMax() == 0) {
                        holder.salaryText.setText("面议");
                    } else {
                        if (item.getSalaryMin() == item.getSalaryMax()) {
                            holder.salaryText.setText(TextUtil.formatThousandsPlus((long) item
                                    .getSalaryMin()) + item.getSalaryUnitName());
                        } else {
                            holder.salaryText.setText(TextUtil.formatThousandsPlus((long) item
                                            .getSalaryMin()) + "-"
                                    + TextUtil.formatThousandsPlus((long) item
                                    .getSalaryMax()) + item.getSalaryUnitName());
                        }
                    }
                } else {
                    if (item.getSalaryMin() == 0 || item.getSalaryMax() == 0) {
                        holder.salaryText.setText("面议");
                    } else {

                        if (item.getSalaryMin() == item.getSalaryMax()) {
                            holder.salaryText.setText(TextUtil.formatThousandsPlus((long) item
                                    .getSalaryMin()) + item.getSalaryUnitName());
                        } else {
                            holder.salaryText
                                    .setText(TextUtil.formatThousandsPlus((long) item
                                            .getSalaryMin())
                                            + "-"
                                            + TextUtil
                                            .formatThousandsPlus((long) item
                                                    .getSalaryMax())
                                            + item.getSalaryUnitName());
                        }
                    }
                }
            } else {
                if (item.getInfoType() == 10) {
                    if (item.getSalaryMin() == 0 || item.getSalaryMax() == 0) {
                        holder.salaryText.setText("面议");
                    } else {
                        if (item.getSalaryMin() == item.getSalaryMax()) {
                            holder.salaryText.setText(TextUtil.formatThousandsPlus((long) item
                                    .getSalaryMin())
                                    + "元/月");
                        } else {
                            holder.salaryText
                                    .setText(TextUtil.formatThousandsPlus((long) item
                                            .getSalaryMin())
                                            + "-"
                                            + TextUtil
                                            .formatThousandsPlus((long) item
                                                    .getSalaryMax())
                                            + "元/月");
                        }
                    }
                } else {
                    if (item.getSalaryMin() == 0 || item.getSalaryMax() == 0) {
                        holder.salaryText.setText("面议");
                    } else {

                        if (item.getSalaryMin() == item.getSalaryMax()) {
                            holder.salaryText.setText(TextUtil.formatThousandsPlus((long) item
                                    .getSalaryMin())
                                    + "元/月");
                        } else {
                            holder.salaryText
                                    .setText(TextUtil.formatThousandsPlus((long) item
                                            .getSalaryMin())
                                            + "-"
                                            + TextUtil
                                            .formatThousandsPlus((long) item
                                                    .getSalaryMax())
                                            + "元/月");
                        }
                    }
                }
            }
        } else {
            // Minimum-only branch: a zero minimum gives "面议". Type 10 shows formatThousandsPlus of
            // the minimum plus the unit. Other types show formatThousands of it with "+" before
            // the unit, or "+元/月" when no unit name is set.
            if (!TextUtils.isEmpty(item.getSalaryUnitName())) {
                if (item.getInfoType() == 10) {
                    if (item.getSalaryMin() == 0) {
                        holder.salaryText.setText("面议");
                    } else {
                        holder.salaryText.setText(TextUtil.formatThousandsPlus((long) item
                                .getSalaryMin()) + item.getSalaryUnitName());
                    }
                } else {
                    if (item.getSalaryMin() == 0) {
                        holder.salaryText.setText("面议");
                    } else {
                        holder.salaryText.setText(TextUtil.formatThousands((long) item
                                .getSalaryMin())
                                + "+" + item.getSalaryUnitName());
                    }
                }
            } else {
                if (item.getInfoType() == 10) {
                    if (item.getSalaryMin() == 0) {
                        holder.salaryText.setText("面议");
                    } else {
                        holder.salaryText.setText(TextUtil.formatThousandsPlus((long) item
                                .getSalaryMin()) + "元/月");
                    }
                } else {
                    if (item.getSalaryMin() == 0) {
                        holder.salaryText.setText("面议");
                    } else {
                        holder.salaryText.setText(TextUtil.formatThousands((long) item
                                .getSalaryMin())
                                + "+元/月");
                    }
                }
            }
        }
    }

    /**
     * Builds both lines of the footer's filter summary and returns one of them: type 1 gives the
     * title and any other value gives the subtitle. A null filter returns null.
     */
    public StringBuffer buildFilterText(FilterInfoBean info, int type) {
        if (info == null) {
            return null;
        }
        StringBuffer titleBuffer = new StringBuffer();
        StringBuffer subtitleBuffer = new StringBuffer();
        // Only filter types 0, 1 and 5 are handled; any other type leaves both buffers empty, so
        // empty text is returned.
        switch (info.getFilterType()) {
            case 0:
                titleBuffer.append("全职");
                if (!TextUtil.isEmpty(info.getJobTypeName())) {
                    // Commas in the job type names become "+", so "A,B" gives "全职+A+B".
                    titleBuffer.append("+" + info.getJobTypeName().replace(",", "+"));
                }
                if (!TextUtil.isEmpty(info.getCityName())) {
                    subtitleBuffer.append(info.getCityName());
                }
                if (!TextUtil.isEmpty(info.getSalaryName())) {
                    // Any salary name ending in "不限" is shown as "薪水不限"; subtitle parts are
                    // separated by five spaces.
                    if (info.getSalaryName().endsWith("不限")) {
                        subtitleBuffer.append("     薪水不限");
                    } else {
                        subtitleBuffer.append("     " + info.getSalaryName());
                    }
                }
                if (!TextUtil.isEmpty(info.getProfessionName())) {
                    subtitleBuffer.append("     " + info.getProfessionName());
                }
                break;
            case 1:
                titleBuffer.append("实习");
                if (!TextUtil.isEmpty(info.getJobTypeName())) {
                    titleBuffer.append("+" + info.getJobTypeName().replace(",", "+"));
                }
                if (!TextUtil.isEmpty(info.getCityName())) {
                    subtitleBuffer.append(info.getCityName());
                }
                // Type 1 adds the salary part only when both a salary unit and a salary are set.
                if (info.getSalaryUnit() != null && info.getSalary() != null) {
                    String salary = formatPracticeSalary(info.getSalaryUnit(), info.getSalary());
                    // Only a dictionary name of exactly "不限" is replaced here; "日薪不限" and "月薪不限"
                    // pass through unchanged.
                    if ("不限".equals(salary)) {
                        salary = "薪水不限";
                    }
                    subtitleBuffer.append("     " + salary);
                }
                if (!TextUtil.isEmpty(info.getProfessionName())) {
                    subtitleBuffer.append("     " + info.getProfessionName());
                }
                break;
            case 5:
                titleBuffer.append("兼职");
                if (!TextUtil.isEmpty(info.getPartTimeProfessionName())) {
                    titleBuffer.append("+" + info.getPartTimeProfessionName());
                }
                if (!TextUtil.isEmpty(info.getCityName())) {
                    subtitleBuffer.append(info.getCityName());
                }
                if (!TextUtil.isEmpty(info.getSalarySettlingName())) {
                    subtitleBuffer.append("     " + info.getSalarySettlingName());
                }
                break;

        }

        if (type == 1) {
            return titleBuffer;
        } else {
            return subtitleBuffer;
        }
    }

    /**
     * Turns the stored unit and salary codes into text. A zero price gives "日薪不限" with unit 2 or
     * "月薪不限" with unit 4. Any other pair looks up the price's name in the PRACTICE_SALARY2
     * dictionary, and the unit plays no part in that lookup.
     */
    private String formatPracticeSalary(String unitStr, String priceStr) {
        int price = TextUtil.parseIntSafe(priceStr);
        int unit = TextUtil.parseIntSafe(unitStr);
        if (price == 0 && unit == 2) {
            return "日薪不限";
        }
        if (price == 0 && unit == 4) {
            return "月薪不限";
        }
        return DictDataManager.getItemName(context, DictDataManager.DictType.PRACTICE_SALARY2,
                TextUtil.parseIntSafe(priceStr));
    }
}
