package com.cytavo.official.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.s;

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

		showFragment(0);

	}

	/**
	 * na == 0 shows the self card and any other value shows the HR card. Each fragment is created
	 * once and reused, so switching back keeps its state.
	 */
	public void showFragment(int na) {
		s t = getSupportFragmentManager().a();
		if (na == 0) {
			if (hrFragment != null) {
				t.b(hrFragment);
			}
			if (selfFragment == null) {
				selfFragment = SelfCardFragment
						.newInstance(1);
			}
			// isAdded picks between the two transaction calls so the same instance is never given
			// to the container twice. The class name is its tag.
			if (selfFragment.isAdded()) {
				t.c(selfFragment);
			} else {
				t.a(R.id.fl_container, selfFragment, selfFragment
						.getClass().getName());
			}
			t.i();
		} else {
			if (selfFragment != null) {
				t.b(selfFragment);
			}
			if (hrFragment == null) {
				hrFragment = new HrCardFragment();
			}
			if (hrFragment.isAdded()) {
				t.c(hrFragment);
			} else {
				t.a(R.id.fl_container, hrFragment, hrFragment.getClass()
						.getName());
			}
			t.i();
		}
	}

}
