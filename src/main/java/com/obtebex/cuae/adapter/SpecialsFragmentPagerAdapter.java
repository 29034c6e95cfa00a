/*
 * Backs a pager with its own list of specials. FragmentStatePagerAdapter asks getItem for a new
 * SpecialPageFragment whenever it needs a page.
 */
package com.obtebex.cuae.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obtebex.cuae.db.creditunion.specials.SpecialEntity;
import com.obtebex.cuae.ui.plugin.specials.SpecialPageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One SpecialPageFragment per special. After clear, addAll and notifyDataSetChanged every page is
 * rebuilt.
 */
public class SpecialsFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public static final String TAG = SpecialsFragmentPagerAdapter.class.getSimpleName();

    private final List<SpecialEntity> specials = new ArrayList<>();

    public SpecialsFragmentPagerAdapter(Context context, FragmentManager fragmentManager, List<SpecialEntity> specials) {
        super(fragmentManager);
        // The specials are copied into the adapter's own list, so later changes to the caller's
        // list do not reach the pager.
        addAll(specials);
    }

    @Override
    public Fragment getItem(int position) {
        return SpecialPageFragment.newInstance(specials.get(position));
    }

    @Override
    public int getCount() {
        return specials.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every old page as gone makes notifyDataSetChanged drop and recreate the pages
        // instead of keeping stale ones.
        return POSITION_NONE;
    }

    /**
     * clear and addAll do not notify, so the caller must call notifyDataSetChanged afterwards.
     */
    public void clear() {
        specials.clear();
    }

    public void addAll(List<SpecialEntity> newSpecials) {
        specials.addAll(newSpecials);
    }
}
