/*
 * Keeps one process-wide controller that adds a list of fragments to a container once, then
 * switches between them. getInstance stores the given list on every call, but it builds the
 * controller, and adds the fragments, only on the first call. onDestroy clears both, so the next
 * getInstance builds everything again. showFragment first hides all stored fragments, then shows
 * the one at the given index.
 */
package com.cytavo.official.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * 使用单例模式创建的一个Fragment控制器 用来添加到Activity上
 */
public class FragmentController {
	
	private static FragmentController controller;
	
	private static List<Fragment> fragments;
	
	private FragmentManager fm;
	
	private int containerId;

	public static FragmentController getInstance(FragmentActivity activity,
			int containerId, List<Fragment> fragmentF) {
		fragments = fragmentF;
		if (controller == null) {
			controller = new FragmentController(activity, containerId, fragments);
		}
		return controller;
	}
	
	public static void onDestroy(){
		controller = null;
		fragments = null;
	}

	private FragmentController(FragmentActivity activity, int containerId, List<Fragment> fragments) {
		this.containerId = containerId;
		fm = activity.getSupportFragmentManager();
		initFragment(fragments);
	}


	private void initFragment(List<Fragment> fragmentF) {
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < fragmentF.size(); i++) {
			// Each fragment is tagged with its list index as a string, such as "0" or "1".
			ft.add(containerId, fragmentF.get(i), i + "");
		}
		ft.commit();
	}


	/** 显示指定的fragment */
	public void showFragment(int position) {
		// 先隐藏掉所有的
		hideFragments();
		// Hiding and showing are two separate transactions. The position must be a valid index
		// into the current static list, or get throws.
		Fragment fragment = fragments.get(position);
		FragmentTransaction ft = fm.beginTransaction();
		ft.show(fragment);  
		// commitAllowingStateLoss lets a switch after the activity has saved its state go through
		// instead of throwing.
		ft.commitAllowingStateLoss();
	}

	/** 隐藏所有的fragment */
	public void hideFragments() {
		FragmentTransaction ft = fm.beginTransaction();
		// Null entries are skipped here, so the list may hold gaps when hiding.
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				ft.hide(fragment);
			}
		}
		ft.commitAllowingStateLoss();
	}


	/** 得到Fragment */
	public Fragment getFragment(int position) {
		return fragments.get(position);
	}

}
