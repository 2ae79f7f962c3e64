/*
 * Supplies three admin pages to a ViewPager: request, user and publish fragments at positions 0, 1
 * and 2. registeredFragments tracks live instances by position. It is filled in instantiateItem
 * and cleared in destroyItem, so getRegisteredFragment returns null for a page that is not
 * currently instantiated.
 */
package com.norrerio.beconnect;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class AdminPagerAdapter extends FragmentStatePagerAdapter {
    SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public AdminPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 return null; getCount keeps the pager from asking for them.
        switch (position) {
            case 0:
                return new RequestAdminFragment();
            case 1:
                return new UserAdminFragment();
            case 2:
                return new PublishAdminFragment();
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
