/*
 * Serves a fixed list of fragments to a ViewPager in list order, with the page count taken from
 * the list size.
 */
package app.collection;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectionPagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments = new ArrayList<>();

    public CollectionPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fs) {
        // With this behavior, only the page on screen is moved to the resumed state.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fs;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
