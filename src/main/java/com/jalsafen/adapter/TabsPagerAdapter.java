/*
 * Gives a ViewPager one page per category in a shared list, each page a new
 * SubCategoryListingFragment, with the category's name as the tab title. The category is passed to
 * the page under the "Category" key only when the owning fragment is a HomeFragment; any other
 * owner gets pages with no arguments.
 */
package com.jalsafen.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalsafen.fragment.HomeFragment;
import com.jalsafen.fragment.SubCategoryListingFragment;
import com.jalsafen.model.ResponseCategoryData;

import java.util.ArrayList;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Shared with the owning fragment, so getCount follows whatever the owner adds once it calls
     * notifyDataSetChanged.
     */
    private ArrayList<ResponseCategoryData> mCategoryArrayList;

    Fragment   mFragment;

    public TabsPagerAdapter(FragmentManager fm, ArrayList<ResponseCategoryData> mCategoryArrayList, Fragment fragment) {
        super(fm);
        this.mFragment           = fragment;
        this.mCategoryArrayList  = mCategoryArrayList;
    }

    @Override
    public Fragment getItem(int position) {
        SubCategoryListingFragment mSubCategoryFragment = new SubCategoryListingFragment();
        // Other owners leave the page without arguments, and SubCategoryListingFragment then loads
        // nothing.
        if (mFragment instanceof HomeFragment)
        {
            Bundle bundle=new Bundle();
            bundle.putSerializable("Category",mCategoryArrayList.get(position));
            mSubCategoryFragment.setArguments(bundle);

        }
        return mSubCategoryFragment;
    }

    @Override
    public int getCount() {
        return mCategoryArrayList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An empty name gives a null title; a null name throws here.
        if (!mCategoryArrayList.get(position).getCategoryName().isEmpty())
        return mCategoryArrayList.get(position).getCategoryName();
        return null;
    }
}
