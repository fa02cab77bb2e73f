/*
 * Shows one of two card fragments in fl_container and switches between them by hiding one and
 * showing the other, so both stay alive. Each fragment is tagged with its class name. After
 * recreation, onCreate looks the fragments up by that tag, so showFragment reuses them instead of
 * adding a second copy.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.cytavo.official.chat.R;
import com.cytavo.official.fragments.HrCardFragment;
import com.cytavo.official.fragments.SelfCardFragment;

/**
 * 名片
 * 
 */
public class CardActivity extends BaseCustomTitleActivity {
	Fragment selfFragment;
	Fragment hrFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card);
		if (savedInstanceState != null) {
			selfFragment = getSupportFragmentManager().findFragmentByTag(
					SelfCardFragment.class.getName());
			hrFragment = getSupportFragmentManager().findFragmentByTag(
					HrCardFragment.class.getName());
		}

		showFragment(0);

	}

	/**
	 * na 0 hides the HR card and shows the self card built with newInstance(1). Any other value
	 * does the reverse. Each fragment is added with its tag only once; later calls just show it.
	 */
	public void showFragment(int na) {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		if (na == 0) {
			if (hrFragment != null) {
				t.hide(hrFragment);
			}
			if (selfFragment == null) {
				selfFragment = SelfCardFragment
						.newInstance(1);
			}
			if (selfFragment.isAdded()) {
				t.show(selfFragment);
			} else {
				t.add(R.id.fl_container, selfFragment, selfFragment
						.getClass().getName());
			}
			t.commit();
		} else {
			if (selfFragment != null) {
				t.hide(selfFragment);
			}
			if (hrFragment == null) {
				hrFragment = new HrCardFragment();
			}
			if (hrFragment.isAdded()) {
				t.show(hrFragment);
			} else {
				t.add(R.id.fl_container, hrFragment, hrFragment.getClass()
						.getName());
			}
			t.commit();
		}
	}

}
