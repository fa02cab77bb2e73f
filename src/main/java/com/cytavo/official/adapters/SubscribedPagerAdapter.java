/*
 * Supplies a ViewPager with SubscribedHorizeFragment pages and their tab titles derived from
 * subscription index beans. updateData clears and refills both titles and fragments but does not
 * notify the pager, so callers must call notifyDataSetChanged afterward. getCount follows the
 * fragment list. getItemPosition returns POSITION_NONE so every refresh rebuilds the pages, and
 * saveState returns null so no page state is saved through the adapter. setPrimaryItem records the
 * page in view in currentFragment.
 */
package com.cytavo.official.adapters;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.fragments.SubscribedHorizeFragment;

import java.util.ArrayList;
import java.util.List;

public class SubscribedPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	List<SubscribedHorizeFragment> fragments = new ArrayList<SubscribedHorizeFragment>();
	public List<String> titles = new ArrayList<String>();
	private ArrayList<MessageIndexBean> messageIndexes = new ArrayList<MessageIndexBean>();
	public Fragment currentFragment;
	FragmentManager fragmentManager;

	public SubscribedPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Stores the manager and index beans but not the fragments argument; pages appear only after
	 * updateData fills the list.
	 */
	public SubscribedPagerAdapter(FragmentManager fm,
			List<SubscribedHorizeFragment> fragments,
			ArrayList<MessageIndexBean> indexBeans) {
		super(fm);
		this.fragmentManager = fm;
		this.messageIndexes = indexBeans;

	}
	
	@Override
	public Fragment getItem(int position){
		return fragments.get(position);
	}

	/**
	 * Type 0 and 1 beans use the job type name with commas turned into "+", so "Java,Android"
	 * becomes "Java+Android"; type 5 uses the part-time profession name. Titles line up with
	 * fragments by index only when every bean has one of these three types.
	 */
	public void updateData(ArrayList<MessageIndexBean> indexBeans,
			List<SubscribedHorizeFragment> fragments) {

		this.titles.clear();
		this.fragments.clear();
		if (indexBeans != null && !indexBeans.isEmpty()) {

			for (int i = 0; i < indexBeans.size(); i++) {
				if (indexBeans.get(i).getFilterInfo().getFilterType() == 0) {
					titles.add(indexBeans.get(i).getFilterInfo()
							.getJobTypeName().replace(",", "+"));

				} else if (indexBeans.get(i).getFilterInfo().getFilterType() == 1) {
					titles.add(indexBeans.get(i).getFilterInfo()
							.getJobTypeName().replace(",", "+"));
				} else if (indexBeans.get(i).getFilterInfo().getFilterType() == 5) {
					titles.add(indexBeans.get(i).getFilterInfo()
							.getPartTimeProfessionName());
				}
			}
		}

		// Copies the caller's fragments into the adapter's own list, so later changes to the
		// caller's list do not change the pages.
		this.fragments.addAll(fragments);

	}

	@Override
	public int getCount() {
		int count = fragments == null ? 0 : fragments.size();
		return count;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return getTitle(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);

		// Set each time the pager settles on a primary page, so it tracks the page in view.
		currentFragment = (Fragment) object;
	}

	public String getTitle(int i) {
		return titles.get(i);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		try {
			super.finishUpdate(container);
		} catch (NullPointerException nullPointerException) {
			// 忽略异常
		}
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE：每次刷新都重新创建页面
		return -2;
	}
}
