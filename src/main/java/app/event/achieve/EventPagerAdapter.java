/*
 * Serves a list of fragments to a ViewPager by position, with the page count equal to the list
 * size.
 */
package app.event.achieve;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EventPagerAdapter extends FragmentPagerAdapter {

  public List<Fragment> fragments = new ArrayList<>();

  public EventPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
    super(fm);
    // The given list replaces the empty default, so the caller owns it and changes to it show up
    // in getItem and getCount.
    this.fragments = fragments;
  }

  @Override
  @NonNull
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public void finishUpdate(ViewGroup container) {
    // Any exception thrown while the base class finishes the pending update is caught and printed,
    // so finishUpdate does not propagate it to the pager.
    try {
      super.finishUpdate(container);
    } catch (Exception nullPointerException) {
      System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
    }
  }
}
