/*
 * Serves tab pages from two parallel lists: fragments gives each page and titles its tab label at
 * the same index. The count follows fragments alone, so each fragment needs a title added in the
 * same order.
 */
package app.payment.ui;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class FragmentTabAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public final ArrayList<String> titles = new ArrayList<>();

    public FragmentTabAdapter(androidx.fragment.app.FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.titles.get(i);
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }
}
