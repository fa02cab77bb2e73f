/*
 * Draws a job application record list in which each row shows a company logo, company name, job or
 * internship name, update time, an unread marker and a status tag. The tag's text and colors
 * follow the record's apply status. The records list is shared with callers: addRecords appends to
 * it, setRecords replaces it, getRecords returns it, and both mutators refresh the view. getView
 * takes the record's job base, loads its logo through AsyncLoaderImage, picks the status text and
 * colors in a switch, and lets the video-interview flag override the tag. It then writes the text
 * kept in the statusText field, and it grays the logo for two of the statuses.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.bean.RecordBean;
import com.cytavo.official.bean.RecordListBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.AsyncLoaderImage;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.util.TextUtil;

import java.util.ArrayList;

public class RecordAdapter extends BaseAdapter{
    private Context context;
    /**
     * Comes straight from the constructor argument and stays the same object until setRecords
     * replaces it. getCount and addRecords dereference it without a null check.
     */
    private ArrayList<RecordListBean> records;
    private AsyncLoaderImage imageLoader;
    private LayoutInflater inflater;
    protected ListView listView;
    private String keyword;

    private DatabaseManager cache;//缓存管理
    private boolean showCompanyLogo;
    private AppPreferences cacheManager;
    /**
     * Shared between getView and showAutoApplySuccess. The status switch and the video override
     * write it, and the line that sets typeText reads it afterwards.
     */
    String statusText = null;

    /**
     * Each adapter creates its own DatabaseManager and AsyncLoaderImage. The preferences come from
     * the AppPreferences singleton, and the inflater is fetched from the context's system
     * services.
     */
    public RecordAdapter(Context context, ArrayList<RecordListBean> record, boolean showCompanyLogo,boolean isSearchResult){

        this.context = context;
        cache = new DatabaseManager(this.context);
        inflater = (LayoutInflater)this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
        this.records = record;
        this.showCompanyLogo = showCompanyLogo;
        imageLoader = new AsyncLoaderImage();
        cacheManager = AppPreferences.getInstance(this.context);
    }

    /**
     * Shorthand constructor that passes true for showCompanyLogo and false for isSearchResult.
     */
    public RecordAdapter(Context context, ArrayList<RecordListBean> record){
        this(context,record,true,false);
    }
    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position){
        return records.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Appends into the held list object, which may be the very list a caller passed in, and then
     * redraws the list.
     */
    public void addRecords(ArrayList<RecordListBean> moreRecords){
        records.addAll(moreRecords);
        notifyDataSetChanged();
    }

    /**
     * Clearing first empties the old list object in place, so any caller still holding it sees it
     * emptied too. The new list is then held by reference.
     */
    public void setRecords(ArrayList<RecordListBean> records){
        if(this.records!=null)this.records.clear();
        this.records = records;
        notifyDataSetChanged();
    }

    public ArrayList<RecordListBean> getRecords(){
        return records;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null list yields no view at all for the requested position.
        if(records == null) return null;
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated against the parent without attaching, so the row keeps its XML layout
            // params while the list view adds it.
            convertView = inflater.inflate(R.layout.item_record_layout,parent,false);
            holder.logoView = (ImageView)convertView.findViewById(R.id.logoUrl);
            holder.isReadIcon = (ImageView)convertView.findViewById(R.id.isRead);
            holder.companyName = (TextView)convertView.findViewById(R.id.companyName);
            holder.companyNameVip = (TextView)convertView.findViewById(R.id.companyName_vip);
            holder.startTime = (TextView)convertView.findViewById(R.id.startTime);
            holder.nameLayout = (TextView)convertView.findViewById(R.id.nameLayout);
            holder.typeText = (TextView)convertView.findViewById(R.id.type_text);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Logo, company and job names come from the nested job base, while apply status, read
        // flag, dates and the interview flags are read from the outer RecordListBean at the same
        // position.
        final RecordBean record = records.get(position).getJobBase();
        imageLoader.loadImageAndGet(context, record.getLogoUrl(), holder.logoView);
        // The returned bitmap is used only for statuses 3 and 11, where a grayscale copy from
        // StorageUtils.toGrayscale replaces the logo. When it is null, the logo is left as loaded.
        Bitmap bm = imageLoader.loadImageAndGet(context, record.getLogoUrl(), holder.logoView);
        int status = records.get(position).getApplyStatus();
        // Each styled case sets the tag background, the tag text color and all three name colors.
        // This matters because views are recycled: a row grayed by status 3 or 11 gets its normal
        // name colors back when it is reused for another status.
        switch (status) {

            case -1:
                // For status -1, an isAutoPost of 1 uses the auto-apply-success styling, an
                // isAutoPost of 0 uses the sent styling with the icon_green tag, and any other
                // value leaves statusText and the colors unchanged.
                if(records.get(position).getIsAutoPost() == 1){showAutoApplySuccess(holder);
                }else if(records.get(position).getIsAutoPost() == 0){
                    statusText = context.getResources().getString(R.string.send_already);
                    holder.typeText.setBackgroundResource(R.drawable.icon_green);
                    holder.typeText.setTextColor(Color.parseColor("#00c97b"));
                    holder.nameLayout.setTextColor(Color.parseColor("#0DB6D7"));
                    holder.companyName.setTextColor(Color.parseColor("#666666"));
                    holder.companyNameVip.setTextColor(Color.parseColor("#666666"));

                }
                break;
            case 0:
                // Statuses 0, 1, 20, 4, 5, 7 and 10 differ only in their string. Each uses the
                // icon_blue tag with #0DB6D7 text.
                statusText = context.getResources().getString(R.string.interview3);
                holder.typeText.setBackgroundResource(R.drawable.icon_blue);
                holder.typeText.setTextColor(Color.parseColor("#0DB6D7"));
                holder.nameLayout.setTextColor(Color.parseColor("#0DB6D7"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                holder.companyNameVip.setTextColor(Color.parseColor("#666666"));

                break;
            case 1:
                statusText = context.getResources().getString(R.string.interview4);
                holder.typeText.setBackgroundResource(R.drawable.icon_blue);
                holder.typeText.setTextColor(Color.parseColor("#0DB6D7"));
                holder.nameLayout.setTextColor(Color.parseColor("#0DB6D7"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                holder.companyNameVip.setTextColor(Color.parseColor("#666666"));

                break;
            case 20:
                statusText = context.getResources().getString(R.string.undelivered);
                holder.typeText.setBackgroundResource(R.drawable.icon_blue);
                holder.typeText.setTextColor(Color.parseColor("#0DB6D7"));
                holder.nameLayout.setTextColor(Color.parseColor("#0DB6D7"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                holder.companyNameVip.setTextColor(Color.parseColor("#666666"));
                break;
            case 3://职位已下线标识
                // The offline status shares one muted color #cccccc for the tag text and all three
                // names, and it also grays the logo bitmap.
                statusText = context.getResources().getString(R.string.positiontimeout);
                holder.typeText.setBackgroundResource(R.drawable.icon_gray);
                holder.typeText.setTextColor(Color.parseColor("#cccccc"));
                holder.nameLayout.setTextColor(Color.parseColor("#cccccc"));
                holder.companyName.setTextColor(Color.parseColor("#cccccc"));
                holder.companyNameVip.setTextColor(Color.parseColor("#cccccc"));
                if(bm!=null){
                    holder.logoView.setImageBitmap(StorageUtils.toGrayscale(bm));
                }
                break;
            case 9:
                // Status 9 branches on isAutoPost the same way as -1. In the manual case,
                // isConsider 1 swaps the sent string for a fixed considering-opportunity label.
                if(records.get(position).getIsAutoPost() == 1){showAutoApplySuccess(holder);
                }else if(records.get(position).getIsAutoPost() == 0){
                    if(records.get(position).isConsider==1){
                        statusText = "考虑机会";
                    }else{
                        statusText = context.getResources().getString(R.string.send_already);
                    }
                    holder.typeText.setBackgroundResource(R.drawable.icon_green);
                    holder.typeText.setTextColor(Color.parseColor("#00c97b"));
                    holder.nameLayout.setTextColor(Color.parseColor("#0DB6D7"));
                    holder.companyName.setTextColor(Color.parseColor("#666666"));
                    holder.companyNameVip.setTextColor(Color.parseColor("#666666"));

                }
                break;
            case 4:
                statusText = context.getResources().getString(R.string.checkonline);
                holder.typeText.setBackgroundResource(R.drawable.icon_blue);
                holder.typeText.setTextColor(Color.parseColor("#0DB6D7"));
                holder.nameLayout.setTextColor(Color.parseColor("#0DB6D7"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                holder.companyNameVip.setTextColor(Color.parseColor("#666666"));
                break;
            case 5:
                statusText = context.getResources().getString(R.string.hrinterest);
                holder.typeText.setBackgroundResource(R.drawable.icon_blue);
                holder.typeText.setTextColor(Color.parseColor("#0DB6D7"));
                holder.nameLayout.setTextColor(Color.parseColor("#0DB6D7"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                holder.companyNameVip.setTextColor(Color.parseColor("#666666"));
                break;
            case 6:
                statusText = context.getResources().getString(R.string.hrviewd);
                // Status 6 is the only status using the icon_yellow tag with #f3af43 text. The
                // name colors stay as in the blue cases.
                holder.typeText.setBackgroundResource(R.drawable.icon_yellow);
                holder.typeText.setTextColor(Color.parseColor("#f3af43"));
                holder.nameLayout.setTextColor(Color.parseColor("#0DB6D7"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                holder.companyNameVip.setTextColor(Color.parseColor("#666666"));
                break;
            case 7:
                statusText = context.getResources().getString(R.string.resumepass);
                holder.typeText.setBackgroundResource(R.drawable.icon_blue);
                holder.typeText.setTextColor(Color.parseColor("#0DB6D7"));
                holder.nameLayout.setTextColor(Color.parseColor("#0DB6D7"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                holder.companyNameVip.setTextColor(Color.parseColor("#666666"));
                break;
            case 8:
                statusText = context.getResources().getString(R.string.send_not_pass);
                // Status 8 uses the icon_orange_2 tag with #e09c51 text.
                holder.typeText.setBackgroundResource(R.drawable.icon_orange_2);
                holder.typeText.setTextColor(Color.parseColor("#e09c51"));
                holder.nameLayout.setTextColor(Color.parseColor("#0DB6D7"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                holder.companyNameVip.setTextColor(Color.parseColor("#666666"));
                break;
            case 10:
                statusText = context.getResources().getString(R.string.nofeedbackbutremind);
                holder.typeText.setBackgroundResource(R.drawable.icon_blue);
                holder.typeText.setTextColor(Color.parseColor("#0DB6D7"));
                holder.nameLayout.setTextColor(Color.parseColor("#0DB6D7"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                holder.companyNameVip.setTextColor(Color.parseColor("#666666"));
                break;

            case 11:
                // The interview-timeout status repeats the offline styling: #cccccc everywhere and
                // a grayscale logo when a bitmap came back.
                statusText = context.getResources().getString(R.string.interviewtimeout);
                holder.typeText.setBackgroundResource(R.drawable.icon_gray);
                holder.typeText.setTextColor(Color.parseColor("#cccccc"));
                holder.nameLayout.setTextColor(Color.parseColor("#cccccc"));
                holder.companyName.setTextColor(Color.parseColor("#cccccc"));
                holder.companyNameVip.setTextColor(Color.parseColor("#cccccc"));
                if(bm!=null){
                    holder.logoView.setImageBitmap(StorageUtils.toGrayscale(bm));
                }
                break;
            case 12:
                //判断是否已确认面试
                if(records.get(position).sendNoticeStatus == 1){
                    // A sendNoticeStatus of 1 shows the attendance-confirmed string, and any other
                    // value shows the interviewed string. The styling is the same either way.
                    statusText = context.getResources().getString(R.string.sure_attend);
                }else{
                    statusText = context.getResources().getString(R.string.hasinterviewd);
                }

                holder.typeText.setBackgroundResource(R.drawable.icon_blue);
                holder.typeText.setTextColor(Color.parseColor("#0DB6D7"));
                holder.nameLayout.setTextColor(Color.parseColor("#0DB6D7"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                holder.companyNameVip.setTextColor(Color.parseColor("#666666"));
                break;
            case 13:
                // Status 13 uses the icon_blue_2 tag with #70b8ec text.
                statusText = context.getResources().getString(R.string.refuseinterviewd);
                holder.typeText.setBackgroundResource(R.drawable.icon_blue_2);
                holder.typeText.setTextColor(Color.parseColor("#70b8ec"));
                holder.nameLayout.setTextColor(Color.parseColor("#0DB6D7"));
                holder.companyName.setTextColor(Color.parseColor("#666666"));
                holder.companyNameVip.setTextColor(Color.parseColor("#666666"));
                break;
        }
        //判断是否为视频面试
        int isVideo = records.get(position).isVideoInterview;
        // This check runs after the switch, so a video-interview flag of 1 replaces the tag text
        // and tag style chosen for any status. The name colors set by the switch stay; for
        // example, status 3 with the flag set keeps gray names under a blue tag.
        if(isVideo == 1){
            statusText = "视频面试";
            holder.typeText.setBackgroundResource(R.drawable.icon_blue);
            holder.typeText.setTextColor(Color.parseColor("#0DB6D7"));
        }

        holder.typeText.setText(statusText);

        //判断是否投递成功状态
        if(records.get(position).getIsRead()==1 || records.get(position).getApplyStatus()==9){
            // The unread marker hides when isRead is 1 or the status is 9. For example, isRead 0
            // with status 5 shows it, and isRead 0 with status 9 hides it.
            holder.isReadIcon.setVisibility(View.GONE);
        }else{
            holder.isReadIcon.setVisibility(View.VISIBLE);
        }
        // The update date goes through DateTimeUtils.formatTimeOrDateTime.
        holder.startTime.setText(DateTimeUtils.formatTimeOrDateTime(records.get(position).getUpdateDate()));
        // An empty company name shows the shared "other" string in both name views, so whichever
        // view is visible has text.
        if (TextUtil.isEmpty(record.getCompanyName())) {
            holder.companyName.setText(context.getString(R.string.other));
            holder.companyNameVip.setText(context.getString(R.string.other));
        } else {
            holder.companyName.setText(record.getCompanyName());
            holder.companyNameVip.setText(record.getCompanyName());
        }


        // Both text views hold the same company name, and the VIP flag only picks which one is
        // visible. INVISIBLE keeps the hidden view's space, so the row layout does not shift
        // between VIP and non-VIP rows.
        if(record.isVip()){
            /**
             * VIP账号-
             */
            holder.companyNameVip.setVisibility(View.VISIBLE);
            holder.companyName.setVisibility(View.INVISIBLE);
        }else{
            /**非VIP账号-*/
            holder.companyName.setVisibility(View.VISIBLE);
            holder.companyNameVip.setVisibility(View.INVISIBLE);
        }

        // The job name wins when present and the internship name is the fallback. For example, an
        // empty job name with intern name "A" shows "A", and both empty shows the "other" string.
        if (TextUtil.isEmpty(record.getJobName())
                && TextUtil.isEmpty(record.getInternName())) {
            holder.nameLayout.setText(context.getString(R.string.other));

        } else {
            holder.nameLayout.setText(TextUtil.isEmpty(record.getJobName())?record.getInternName():record.getJobName());
        }


        return convertView;
    }

    public void setKeyword(String keyword){
        // The keyword is only stored here; getView does not read it.
        this.keyword = keyword;
    }

    /**
     * Returns true when substr does not occur in target. replace removes every occurrence, so an
     * unchanged length means no match; for example, target "abcb" with "b" becomes "ac", lengths 4
     * and 2 differ, and the result is false.
     */
    boolean notContains(String target, String substr){
        return !(target.length()!=target.replace(substr, "").length());
    }

    /**
     * A null holder leaves everything untouched. Otherwise it writes the auto-apply-success string
     * into statusText and applies the same icon_blue styling as statuses 0 and 1, for getView to
     * write out later.
     */
    private void showAutoApplySuccess(ViewHolder holder){
        if(holder!=null){
            statusText = context.getResources().getString(R.string.auto_apply_success);
            holder.typeText.setBackgroundResource(R.drawable.icon_blue);
            holder.typeText.setTextColor(Color.parseColor("#0DB6D7"));
            holder.nameLayout.setTextColor(Color.parseColor("#0DB6D7"));
            holder.companyName.setTextColor(Color.parseColor("#666666"));
            holder.companyNameVip.setTextColor(Color.parseColor("#666666"));

        }
    }
    /**
     * Caches the row's child views, looked up once at inflation and read back from the view tag on
     * reuse.
     */
    class ViewHolder{
        TextView nameLayout;
        ImageView logoView;
        ImageView isReadIcon;
        TextView companyName;
        TextView companyNameVip;
        TextView startTime;
        TextView typeText;
    }




}
