/*
 * Working replacement for the susiejar library (com.susie.susiejar, not served by any registry):
 * switches between keyed support fragments in one container of a FragmentActivity. The first
 * changeFragment to a key adds that fragment to the container; later ones show it again. The
 * fragment shown before is hidden.
 */
package com.susie.susiejar.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.Map;

public class FragmentManager {

	private final FragmentActivity act;

	/** The fragments by key. */
	private final Map<String, Fragment> fragments;

	/** The id of the container view. */
	private final int containerId;

	/** The key of the fragment shown now. */
	private String cutKey;

	public FragmentManager(FragmentActivity act, Map<String, Fragment> fragments, String cutKey, int containerId) {
		this.act = act;
		this.fragments = fragments;
		this.cutKey = cutKey;
		this.containerId = containerId;
	}

	/** Shows the fragment registered under the key and hides the one shown before. */
	public void changeFragment(String key) {
		Fragment target = fragments == null ? null : fragments.get(key);
		if (target == null) {
			return;
		}
		FragmentTransaction ft = act.getSupportFragmentManager().beginTransaction();
		Fragment cut = getCutFragment();
		if (cut != null && cut != target && cut.isAdded()) {
			ft.hide(cut);
		}
		if (target.isAdded()) {
			ft.show(target);
		} else {
			ft.add(containerId, target, key);
		}
		ft.commitAllowingStateLoss();
		cutKey = key;
	}

	/** @return the fragment shown now, or null */
	public Fragment getCutFragment() {
		if (fragments == null || cutKey == null) {
			return null;
		}
		return fragments.get(cutKey);
	}
}
