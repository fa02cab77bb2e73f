/*
 * Binds person search results to rows: avatar, name, a school-or-company line, mutual-friend text
 * and an interest button. Rows are inflated once and their child views cached in a
 * PersonViewHolder tag, then refilled on each bind. The button is hidden when the person's uid
 * equals the app's session tag. Otherwise it shows a followed style with no action, or an active
 * button that posts the uid to ACCOST_INTEREST. On a zero response code the entry at that position
 * gets isFollowed set to 1, and notifyDataSetChanged redraws the row in the followed style. No
 * path here sets isFollowed back to 0.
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

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.AccostInterestRequestBean;
import com.cytavo.official.bean.SearchPersonsResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PersonAdapter extends BaseContextAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Backing list, held by reference; addPersons appends into it and setPersons replaces it
     * without copying.
     */
    private List<SearchPersonsResponseBean.Person> persons;

    private ImageLoader imageLoader;

    /**
     * Shared by all rows: ic_avatar while loading and for an empty URI, cached in memory and on
     * disk.
     */
    private DisplayImageOptions displayOptions;

    /**
     * Position of the last tapped interest button.
     */
    private int clickedPosition;

    PersonViewHolder viewHolder;

    public PersonAdapter(Context context, List<SearchPersonsResponseBean.Person> list) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.persons = list;
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_avatar)
                .showImageForEmptyUri(R.drawable.ic_avatar).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when entries shift.
        return position;
    }

    public void addPersons(List<SearchPersonsResponseBean.Person> list) {
        this.persons.addAll(list);
        notifyDataSetChanged();
    }

    public void setPersons(List<SearchPersonsResponseBean.Person> persons) {
        this.persons = persons;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Returns no view when there is no list or the entry is null.
        if (persons == null) {
            return null;
        }
        final SearchPersonsResponseBean.Person person = persons.get(position);
        if (person == null) {
            return null;
        }

        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.search_person_item, parent, false);
            viewHolder = new PersonViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.introView = (TextView) convertView.findViewById(R.id.corpName);
            viewHolder.vipView = (TextView) convertView.findViewById(R.id.corpNameVip);
            viewHolder.salaryView = (TextView) convertView.findViewById(R.id.salary);
            viewHolder.friendsView = (TextView) convertView.findViewById(R.id.otherText);
            viewHolder.interestButton = (TextView) convertView.findViewById(R.id.bt_interist);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.corpLogo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PersonViewHolder) convertView.getTag();
        }

        imageLoader.displayImage(person.avatar, viewHolder.avatarView, displayOptions);
        if (!TextUtils.isEmpty(person.name)) {
            viewHolder.nameView.setText(String.valueOf(person.name).trim());
        } else {
            viewHolder.nameView.setText("");
        }

        // Each part is added only if non-empty, and the school or company always takes a trailing
        // "|". So school "S" with major "M" gives "S|M", while "S" alone gives "S|".
        StringBuilder introBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(person.schoolOrCorp)) {
            introBuilder.append(person.schoolOrCorp + "|");
        }
        if (!TextUtils.isEmpty(person.majorOrPosition)) {
            introBuilder.append(person.majorOrPosition);
        }
        viewHolder.introView.setText(introBuilder.toString());

        // The salary view is always hidden in this row.
        viewHolder.salaryView.setVisibility(View.GONE);

        // An isFriend of 0 hides the line. Otherwise a friendsCount of 0 shows a fixed label, and
        // a positive count shows fixed text with the count, then ":" and the names.
        if (person.isFriend == 0) {
            viewHolder.friendsView.setVisibility(View.GONE);
        } else {
            viewHolder.friendsView.setVisibility(View.VISIBLE);

            StringBuilder sb = new StringBuilder();
            if (person.friendsCount == 0) {
                sb.append("\u4f60\u4eec\u5df2\u7ecf\u662f\u597d\u53cb\u5173\u7cfb");
            } else {
                sb.append("\u6709" + person.friendsCount + "\u4e2a\u5171\u540c\u597d\u53cb");
                if (person.friendsNameList != null && !person.friendsNameList.isEmpty()) {
                    sb.append(":");
                    for (String name : person.friendsNameList) {
                        sb.append(name);
                        // Every name is followed by a one-character separator, so deleting the
                        // last character removes only the final one: names A and B give "A",
                        // separator, "B".
                        sb.append("\u3001");
                    }
                    // remove the trailing separator
                    sb.deleteCharAt(sb.length() - 1);
                } else {
                    sb.append("");
                }
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                viewHolder.friendsView.setText(sb.toString());
            } else {
                viewHolder.friendsView.setText("");
            }
        }

        viewHolder.interestButton.setVisibility(View.VISIBLE);
        // The old listener is cleared first, so a recycled row that last held an active button
        // does not keep it when this person is the user or already followed.
        viewHolder.interestButton.setOnClickListener(null);
        if (CytavoApp.getInstance().getSessionTag().equals(String.valueOf(person.uid))) {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift for the user's own entry.
            viewHolder.interestButton.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.interestButton.setVisibility(View.VISIBLE);
            if (person.isFollowed == 1) {
                viewHolder.interestButton.setText("\u5df2\u611f\u5174\u8da3");
                viewHolder.interestButton.setTextColor(Color.parseColor("#FFBBBBBB"));
                viewHolder.interestButton.setBackgroundResource(R.drawable.btn_gray);
            } else {
                viewHolder.interestButton.setText("\u611f\u5174\u8da3");
                viewHolder.interestButton.setTextColor(Color.parseColor("#FF4ECC69"));
                viewHolder.interestButton.setBackgroundResource(R.drawable.btn_green);

                viewHolder.interestButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final AccostInterestRequestBean requestBean = new AccostInterestRequestBean();
                        // uid must be a decimal integer string; Integer.parseInt throws
                        // NumberFormatException otherwise.
                        requestBean.uid = Integer.parseInt(person.uid);
                        clickedPosition = position;
                        RequestManager.getInstance().postRequest(ApiUrls.ACCOST_INTEREST, requestBean,
                                BaseResponse.class, null, context, new HttpCallback() {
                                    @Override
                                    public void onSuccess(Object obj) {
                                        BaseResponse response = (BaseResponse) obj;
                                        handleResponse(response);
                                        super.onSuccess(response);
                                    }

                                    protected void handleResponse(BaseResponse response) {
                                        if (response.code == 0) {
                                            // The entry is looked up by index in the current list
                                            // when the response arrives, so it marks whoever holds
                                            // that position then. The bounds check skips the
                                            // update if the list has shrunk below it.
                                            if (persons != null && position < persons.size()) {
                                                persons.get(position).isFollowed = 1;
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(final String msg) {
                                        super.onFailed(msg);
                                    }
                                });
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Returns true when replace is absent from str, judged by whether removing all its occurrences
     * shortens the string; "a-b" with "-" gives 3 against 2, so false.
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
     * True only for exactly "0"; a null str throws.
     */
    boolean isZero(String str) {
        if (str.equals("0")) {
            return true;
        }
        return false;
    }

    /**
     * Caches the child views of one inflated row, found once and kept as the row's tag.
     */
    class PersonViewHolder {

        TextView nameView;

        TextView introView;

        TextView vipView;

        TextView salaryView;

        TextView friendsView;

        TextView interestButton;

        ImageView avatarView;

    }
}
