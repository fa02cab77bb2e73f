/*
 * Supplies a ViewPager with fragments taken from a caller-supplied list and records whichever
 * fragment the pager last made primary. FragmentStatePagerAdapter does the creating, attaching and
 * state saving of those fragments.
 */
package com.cytavo.official.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 用于ViewPager的fragment适配器
 */
public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

	List<Fragment> fragments;
	FragmentManager fragmentManager;
	public Fragment currentFragment;

	public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		fragmentManager = fm;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return null == fragments ? 0 : fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The pager passes back the object that instantiateItem returned, which is one of the
		// list's fragments, so the cast holds and currentFragment follows the page in front.
		currentFragment = (Fragment) object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE for every object makes notifyDataSetChanged drop and rebuild all
		// pages, so replacing or reordering list entries shows up at once.
		return POSITION_NONE;
	}

}
