/*
 * Builds one ListView page per industry tab, titled by the industry's name. Only the page at
 * selectedIndex gets a company list adapter, and it shares the screen's follow listener; every
 * other page is an empty list. The screen calls the setters and then notifyDataSetChanged. Because
 * every page reports POSITION_NONE, all pages are destroyed and rebuilt with the new data.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.bean.HangYeBean;

import java.util.ArrayList;

/**
 * Pages of the followed-companies screen, one a tab (the tab titles are the industries' names).
 * The selected page lists the companies the screen loaded for it, with follow buttons whose
 * changes go to the screen's {@link AttentionCorpListAdapter.OnCompanyChangeListener}; the
 * pages are rebuilt on every notifyDataSetChanged.
 */
public class IndustryPagerAdapter extends PagerAdapter {

    private final Context context;

    private ArrayList<HangYeBean> industries;

    private ArrayList<AttentionCompanyBean> companies;

    /**
     * Defaults to 0, so the first tab shows the companies until the screen selects another one.
     */
    private int selectedIndex;

    /**
     * Handed to each new company adapter when its page is built, so it must be set before the
     * pages are instantiated or rebuilt.
     */
    private AttentionCorpListAdapter.OnCompanyChangeListener listener;

    public IndustryPagerAdapter(Context context, ArrayList<HangYeBean> industries,
                                ArrayList<AttentionCompanyBean> companies, boolean fromIndexFragment) {
        this.context = context;
        this.industries = industries;
        this.companies = companies;
    }

    public void setListener(AttentionCorpListAdapter.OnCompanyChangeListener listener) {
        this.listener = listener;
    }

    public void setIndustries(ArrayList<HangYeBean> industries) {
        this.industries = industries;
    }

    public void setCompanies(ArrayList<AttentionCompanyBean> companies) {
        this.companies = companies;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // A null industry list yields no pages, so getPageTitle and instantiateItem are never
        // called with it.
        return industries == null ? 0 : industries.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return industries.get(position).getTagName();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call makes a new ListView; the page's key object is the view itself, which matches
        // isViewFromObject.
        ListView list = new ListView(context);
        // Non-selected pages stay empty lists, and so does the selected one while companies is
        // null.
        if (position == selectedIndex && companies != null) {
            AttentionCorpListAdapter adapter = new AttentionCorpListAdapter(context, companies);
            adapter.setListener(listener);
            list.setAdapter(adapter);
        }
        container.addView(list);
        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager discard every page on notifyDataSetChanged and rebuild it, so a new
        // selected index or company list takes effect.
        return POSITION_NONE;
    }
}
