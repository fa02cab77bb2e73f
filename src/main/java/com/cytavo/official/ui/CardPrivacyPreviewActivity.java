/*
 * Previews the user's card for privacy settings by switching fl_container between the self card,
 * built with newInstance(2), and an empty placeholder fragment. The switch uses hide and show.
 * Fragments are tagged by class name, so after recreation they are found again instead of being
 * added twice.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.cytavo.official.chat.R;
import com.cytavo.official.fragments.SelfCardEmptyFragment;
import com.cytavo.official.fragments.SelfCardFragment;

public class CardPrivacyPreviewActivity extends BaseCustomTitleActivity {
	Fragment selfFragment;
	Fragment emptyFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_privacy_preview);

		if (savedInstanceState != null) {
			selfFragment = getSupportFragmentManager().findFragmentByTag(
					SelfCardFragment.class.getName());
			emptyFragment = getSupportFragmentManager().findFragmentByTag(
					SelfCardEmptyFragment.class.getName());
		}
		// On a fresh start neither fragment exists, so the self card is shown. After recreation,
		// any restored fragment is left as the fragment manager rebuilt it, and no new transaction
		// is committed.
		if (selfFragment == null && emptyFragment == null) {
			showPrivacyFragment(0);
		}
	}

	/**
	 * 0 shows the self card and hides the placeholder, and any other value does the opposite. The
	 * first call for a fragment adds it with its class-name tag, and later calls only show it.
	 */
	public void showPrivacyFragment(int na) {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		if (na == 0) {

			if (emptyFragment != null) {
				t.hide(emptyFragment);
			}
			if (selfFragment == null) {
				selfFragment = SelfCardFragment
						.newInstance(2);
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
			if (emptyFragment == null) {
				emptyFragment = new SelfCardEmptyFragment();
			}
			if (emptyFragment.isAdded()) {
				t.show(emptyFragment);
			} else {
				t.add(R.id.fl_container, emptyFragment, emptyFragment
						.getClass().getName());
			}
			t.commit();
		}
	}
}
