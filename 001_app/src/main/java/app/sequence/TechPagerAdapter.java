/*
 * Pager adapter that shows currentFragment alone when it is set. Otherwise it shows the overview
 * page at position 0 and the outdoor map at position 1, creating each of those two on first
 * request.
 */
package app.sequence;

import androidx.fragment.app.Fragment;

import app.map.OutdoorMapFragment;

import pager.Activity2;
import pager.FragmentPagerBase;

import overview.OverviewFragment;

public final class TechPagerAdapter extends FragmentPagerBase {
	public OverviewFragment mainFragment;
	public OutdoorMapFragment logFragment;

	public Fragment currentFragment;

	@Override
	public final int getCount() {
		if(currentFragment == null)
			return 2;
		else
			return 1;
	}

	@Override
	public final Fragment getItem(int position) {
		if(currentFragment != null) {
			return currentFragment;
		} else {
			if (position == 0) {
				if (mainFragment == null)
					mainFragment = new OverviewFragment();
				return mainFragment;
			} else {
				if (logFragment == null)
					logFragment = new OutdoorMapFragment();
				return logFragment;
			}
		}
	}

	@Override
	public final long getItemId(int position) {
		// Ids follow the fragment instance, so setting a different currentFragment yields a
		// different id.
		return getItem(position).hashCode();
	}

	@Override
	public final int getItemPosition(Object object) {
		// Returns -2 for any fragment that has no position in the current mode, whether that is
		// the single currentFragment or the overview and map pair.
		if(currentFragment == null) {
			if(object == mainFragment)
				return 0;
			else if(object == logFragment)
				return 1;
			else
				return -2;
		} else {
			if(currentFragment == object)
				return 0;
			else
				return -2;
		}
	}

	public TechPagerAdapter(Activity2 context, int type) {
		super(context, type);
 	}
}
