/*
 * Builds its layout in code: a search box over a list whose adapter shows rows. In rows, String
 * entries are headings and NewCity entries are cities. showCities refills rows from CityDBManager
 * and notifies the adapter; it runs once with an empty keyword on creation and again after every
 * edit. Clicking a city row sets the result and finishes. Heading rows are disabled, so they never
 * reach the click listener.
 */
package com.cytavo.official.widget.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.bean.NewCity;
import com.cytavo.official.widget.citypicker.db.CityDBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a city: hot cities first, then every city in pinyin order under letter headings; typing in
 * the search box lists the cities whose pinyin matches. The chosen city goes back as the
 * Serializable extra "picked_city" with RESULT_OK.
 */
public class CityPickerActivity extends Activity {

    public static final String KEY_PICKED_CITY = "picked_city";

    /**
     * Holds both heading strings and NewCity objects; getView, isEnabled and the click listener
     * all branch on the element type.
     */
    private final List<Object> rows = new ArrayList<Object>();
    private CityDBManager cities;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cities = CityDBManager.getInstance(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(this);
        search.setHint("输入城市名或拼音");
        search.setSingleLine(true);
        root.addView(search, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public boolean isEnabled(int position) {
                // Headings report disabled, so ListView neither highlights them nor delivers
                // clicks for them.
                return rows.get(position) instanceof NewCity;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when it is a TextView; every attribute is set again
                // below because the recycled row may have shown a heading or a city.
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                Object row = rows.get(position);
                int p = (int) (12 * getResources().getDisplayMetrics().density);
                boolean city = row instanceof NewCity;
                tv.setText(city ? ((NewCity) row).name : (String) row);
                tv.setTextColor(city ? 0xff333333 : 0xff999999);
                tv.setBackgroundColor(city ? 0xffffffff : 0xfff2f2f2);
                // Headings get a third of the city padding: at density 2, 24 px for cities and 8
                // px for headings.
                tv.setPadding(p, city ? p : p / 3, p, city ? p : p / 3);
                return tv;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object row = rows.get(position);
                if (row instanceof NewCity) {
                    // The caller reads the picked city from the returned Intent under
                    // KEY_PICKED_CITY.
                    setResult(RESULT_OK, new Intent().putExtra(KEY_PICKED_CITY, (NewCity) row));
                    finish();
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a keyword of only spaces brings back the full grouped list.
                showCities(s.toString().trim());
            }
        });
        showCities("");
    }

    private void showCities(String keyword) {
        rows.clear();
        if (keyword.length() > 0) {
            List<NewCity> found = cities.searchCity(keyword);
            // A null search result leaves the list empty.
            if (found != null) {
                rows.addAll(found);
            }
        } else {
            if (!cities.hotCity.isEmpty()) {
                rows.add("热门城市");
                rows.addAll(cities.hotCity);
            }
            String letter = null;
            for (NewCity city : cities.allList) {
                // Cities with flag 0 or no pinyin are left out of the grouped list.
                if (city.flag == 0 || city.pinyin == null || city.pinyin.isEmpty()) {
                    continue;
                }
                String first = city.pinyin.substring(0, 1).toUpperCase();
                // A heading is added whenever the first letter differs from the previous city's,
                // so each letter appears once only if allList is ordered by pinyin. For example,
                // Beijing then Changsha yield the rows B, Beijing, C, Changsha.
                if (!first.equals(letter)) {
                    letter = first;
                    rows.add(letter);
                }
                rows.add(city);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
