package pager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.sequence.FragmentSequence;
import app.ui.WorkspaceFragment;

/**
 * Shows the pages of the current technology in the order the sequence gives; only the page on
 * screen is resumed.
 */
public final class TechPagerAdapter extends FragmentPagerAdapter {
	public final FragmentSequence sequence = new FragmentSequence();
	public final ViewPager viewPager;
	public final boolean circular;
	public int technology = 0;
	public WorkspaceFragment current;

	@Override
	public final int getCount() {
		return sequence.getFragments(technology).size();
	}

	@Override
	public final Fragment getItem(int position) {
		return sequence.getFragments(technology).get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The item id is the fragment's hashCode, so a page that several technologies share keeps
		// its one instance.
		return getItem(position).hashCode();
	}

	/**
	 * -2 is PagerAdapter.POSITION_NONE, which tells the pager to drop a fragment that is no longer
	 * in the current set.
	 */
	@Override
	public final int getItemPosition(Object object) {
		int position = sequence.getFragments(technology).indexOf(object);
		return position == -1 ? -2 : position;
	}

	@Override
	public final void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		current = (WorkspaceFragment) object;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return sequence.getFragments(technology).get(position).getRootTitle(viewPager.getContext());
	}

	public TechPagerAdapter(FragmentManager manager, ViewPager viewPager, boolean circular) {
		super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.viewPager = viewPager;
		this.circular = circular;
 	}
}
