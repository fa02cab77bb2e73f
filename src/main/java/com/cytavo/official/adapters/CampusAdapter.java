/*
 * Binds campus recruitment entries to list rows: logo, title, application dates, cities and a
 * favourite button. getView inflates a row only when there is no recycled view and keeps its child
 * views in a CampusViewHolder tag, then refills every field for the current position. Tapping the
 * button posts a collect or cancel request, chosen from the entry's isFav. On a zero response code
 * the callback flips isFav on that entry and calls notifyDataSetChanged, so the button is redrawn
 * from the new value. The adapter stores the caller's list by reference: addCampuses appends into
 * it and setCampuses replaces it.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.CollectionProjectRequestBean;
import com.cytavo.official.bean.SearchCampusResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class CampusAdapter extends BaseContextAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Backing list, held by reference rather than copied, so appends made here also appear in the
     * caller's list.
     */
    private List<SearchCampusResponseBean.Campus> campuses;

    private ImageLoader imageLoader;

    /**
     * Built once in the constructor and reused for every row. It shows bg_no_logo while a logo
     * loads and when the URI is empty, and caches images in memory and on disk.
     */
    private DisplayImageOptions displayOptions;

    /**
     * Position of the last tapped favourite button. The response callback uses the position and
     * campus captured in its own closure rather than this shared field.
     */
    private int clickedPosition;

    /**
     * Holder of the row being bound, reassigned on each getView call; click callbacks do not read
     * it.
     */
    CampusViewHolder viewHolder;

    public CampusAdapter(Context context, List<SearchCampusResponseBean.Campus> list) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.campuses = list;
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getCount() {
        return campuses.size();
    }

    @Override
    public Object getItem(int position) {
        return campuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an entry's id changes if entries are inserted before it.
        return position;
    }

    /**
     * Appends to the current backing list, then notifies so the list view calls getCount again and
     * binds the new rows.
     */
    public void addCampuses(List<SearchCampusResponseBean.Campus> list) {
        campuses.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Swaps in the given list without copying it; later addCampuses calls append into this new
     * list.
     */
    public void setCampuses(List<SearchCampusResponseBean.Campus> list) {
        campuses = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Returns no view when there is no list or the entry at this position is null.
        if (campuses == null) {
            return null;
        }
        final SearchCampusResponseBean.Campus campus = campuses.get(position);
        if (campus == null) {
            return null;
        }

        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // while leaving the attach to the list view.
            convertView = inflater.inflate(R.layout.item_hot_xiaozhao_search, parent, false);

            viewHolder = new CampusViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.cityView = (TextView) convertView.findViewById(R.id.cities);
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.typeName);
            viewHolder.favoriteButton = (TextView) convertView.findViewById(R.id.bt_interist);
            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.corpLogo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CampusViewHolder) convertView.getTag();
        }

        // Called on every bind so a recycled row shows this entry's logo; the stub image covers it
        // while loading.
        imageLoader.displayImage(campus.corpLogo, viewHolder.logoView, displayOptions);
        // The title is cleared when empty so a recycled row does not keep the previous entry's
        // title.
        if (!TextUtils.isEmpty(campus.title)) {
            viewHolder.titleView.setText(String.valueOf(campus.title).trim());
        } else {
            viewHolder.titleView.setText("");
        }

        viewHolder.typeView.setVisibility(View.GONE);

        // Fixed label text, then both dates as formatted by DateUtil.formatDate, joined by fixed
        // connector text.
        viewHolder.timeView.setText("\u7f51\u7533\u65f6\u95f4\uff1a " + DateUtil.formatDate(campus.startDate) + " \u81f3 " + DateUtil.formatDate(campus.endDate));

        // City names are joined with a space, so cities "A" and "B" render as "A B".
        if (campus.cityNameList != null && !campus.cityNameList.isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            for (String city : campus.cityNameList) {
                if (buffer.length() > 0) {
                    buffer.append(" ");
                }
                buffer.append("" + city);
            }
            viewHolder.cityView.setText(buffer.toString());
        } else {
            // When no cities are given, a fixed placeholder label is shown instead.
            viewHolder.cityView.setText("\u5730\u70b9\uff1a\u5f85\u5b9a");
        }

        viewHolder.favoriteButton.setVisibility(View.VISIBLE);
        // Only isFav 1 gives the gray favourited style; every other value gives the green style.
        if (campus.isFav == 1) {
            viewHolder.favoriteButton.setText("\u5df2\u6536\u85cf");
            viewHolder.favoriteButton.setTextColor(Color.parseColor("#FFBBBBBB"));
            viewHolder.favoriteButton.setBackgroundResource(R.drawable.btn_gray);
        } else {
            viewHolder.favoriteButton.setText("\u6536\u85cf");
            viewHolder.favoriteButton.setTextColor(Color.parseColor("#FF4ECC69"));
            viewHolder.favoriteButton.setBackgroundResource(R.drawable.btn_green);
        }

        // A new listener is set on each bind, and it captures this row's final position and
        // campus, so a recycled button acts on the entry now shown.
        viewHolder.favoriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickedPosition = position;
                CollectionProjectRequestBean requestBean = new CollectionProjectRequestBean();
                requestBean.id = String.valueOf(campus.projectId);
                requestBean.favType = 1;
                String url = "";
                // isFav 0 selects the collect endpoint and any other value selects the cancel
                // endpoint; both share CAMPUS_BASE_URL.
                if (campus.isFav == 0) {
                    url = ApiUrls.CAMPUS_BASE_URL + ApiUrls.COLLECT_PROJECT;
                } else {
                    url = ApiUrls.CAMPUS_BASE_URL + ApiUrls.CANCEL_COLLECT_PROJECT;
                }

                RequestManager.getInstance().postRequest(url, requestBean,
                        BaseResponse.class, null, context, new HttpCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                BaseResponse response = (BaseResponse) obj;
                                handleResponse(response);
                                super.onSuccess(response);
                            }

                            protected void handleResponse(BaseResponse response) {
                                // The toggle needs a zero code and a list still longer than the
                                // captured position. It changes the captured campus object, then
                                // redraws.
                                if (campuses.size() > position && response.code == 0) {
                                    if (campus.isFav == 0) {
                                        campus.isFav = 1;
                                    } else {
                                        campus.isFav = 0;
                                    }
                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailed(final String msg) {
                                super.onFailed(msg);
                            }
                        });
            }
        });
        return convertView;
    }

    /**
     * Returns true when replace does not occur in str, by comparing lengths before and after
     * removing every occurrence. For example, "a,b" with "," gives 3 against 2, a difference of 1,
     * so false. An empty replace removes nothing and gives true.
     */
    boolean notContains(String str, String replace) {
        int strLen = str.length();
        int length = str.replace(replace, "").length();
        int i = strLen - length;
        if (i == 0) {
            return true;
        }
        return false;
    }

    /**
     * Exact match only: "00" and " 0" return false.
     */
    boolean isZero(String str) {
        if (str.equals("0")) {
            return true;
        }
        return false;
    }

    /**
     * Caches the child views found once per inflated row, so later binds skip findViewById.
     */
    class CampusViewHolder {
        TextView titleView;

        /**
         * 网申时间
         */
        TextView timeView;

        TextView extraView;

        /**
         * 地点
         */
        TextView cityView;

        /**
         * 标签
         */
        TextView typeView;

        /**
         * 收藏
         */
        TextView favoriteButton;

        /**
         * LOGO
         */
        ImageView logoView;

    }

}
