/*
 * Shows one fragment at a time inside a single container view of the given activity. hidenFragment
 * holds the fragment most recently added or shown, and the next add or switch hides it. Every step
 * runs as its own committed transaction.
 */
package cn.com.fenlatro.xiaoqi.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class FragmentUtil {
	/**
	 * This is the fragment currently on display, not one already hidden. It stays null until the
	 * first addFragment call.
	 */
	private Fragment hidenFragment;
	private FragmentActivity containerActivity;
	private int containerViewId;

	public FragmentUtil(FragmentActivity containerActivity, int containerViewId) {
		this.containerActivity = containerActivity;
		this.containerViewId = containerViewId;
	}

	public void addFragment(Fragment fragment) {
		// The previous fragment is hidden rather than removed, so its state stays in the fragment
		// manager for a later switchFragment.
		if (hidenFragment != null) {
			containerActivity.getSupportFragmentManager().beginTransaction()
					.hide(hidenFragment).commit();
			containerActivity.getSupportFragmentManager().beginTransaction()
					.add(containerViewId, fragment).commit();
		} else {
			containerActivity.getSupportFragmentManager().beginTransaction()
					.add(containerViewId, fragment).commit();
		}
		hidenFragment = fragment;
	}

	public void switchFragment(Fragment fragment) {
		// Nothing happens until addFragment has run once. The target must already have been added,
		// since show does not attach it.
		if (hidenFragment != null) {
			containerActivity.getSupportFragmentManager().beginTransaction()
					.hide(hidenFragment).commit();
			containerActivity.getSupportFragmentManager().beginTransaction()
					.show(fragment).commit();
			hidenFragment = fragment;
		}
	}
	
	public void removeFragment(Fragment fragment){
		if(fragment!=null){
			containerActivity.getSupportFragmentManager().beginTransaction()
			.remove(fragment).commit();
		}
	}

}
