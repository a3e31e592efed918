/*
 * Shows a fixed set of four tabs, Questions, Answers, FAQ and Urls, together with a "Comming soon"
 * message. The tabs come from a local list that is cleared and refilled each time the view is
 * created, and that list is shared with a TabsPagerAdapter. This fragment is not a HomeFragment,
 * so each page it gets is a SubCategoryListingFragment with no arguments, which loads nothing. It
 * also has a category fetch that would append server categories after the fixed ones and refresh
 * the pager.
 */
package com.jalsafen.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsafen.HomeActivity;
import com.jalsafen.R;
import com.jalsafen.adapter.TabsPagerAdapter;
import com.jalsafen.model.ResponseCategory;
import com.jalsafen.model.ResponseCategoryData;
import com.jalsafen.utils.Utility;
import com.jalsafen.webservices.ApiClient;
import com.jalsafen.webservices.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudyMaterialFragment extends Fragment {

    private static final String TAG = "MainActivity";

    private TabsPagerAdapter mViewpagerAdapter;
    private ApiInterface    apiService;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private Toolbar   toolbar;

    /**
     * Set in onAttach; it must be a HomeActivity because onViewCreated casts it.
     */
    private Context mContext;

    private ArrayList<ResponseCategoryData>    mCategoryArrayList = new ArrayList<>();

    private  View        mView;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_study_material, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((HomeActivity) mContext).getSupportActionBar().setTitle("Study Material");
        mView=view;

        apiService = ApiClient.getClient(mContext).create(ApiInterface.class);

        // The tabs are added before the page limit and adapter are set, so the limit below is
        // computed from four items. A rebuilt view starts from an empty list again.
        mCategoryArrayList.clear();
        // The ids and names are placeholders for these tabs; TabsPagerAdapter.getPageTitle shows
        // each name as the tab label.
        mCategoryArrayList.add(new ResponseCategoryData(1,"Questions"));
        mCategoryArrayList.add(new ResponseCategoryData(2,"Answers"));
        mCategoryArrayList.add(new ResponseCategoryData(3,"FAQ"));
        mCategoryArrayList.add(new ResponseCategoryData(4,"Urls"));


        mTabLayout = view.findViewById(R.id.tabLayout);
        mViewPager = view.findViewById(R.id.viewPager);
        // The limit is 4 here, so once they are created, the pages up to four places away from the
        // current one stay alive, which covers all of these tabs.
        mViewPager.setOffscreenPageLimit(mCategoryArrayList.size());
        // Passing this, rather than a HomeFragment, means the pages get no "Category" argument.
        mViewpagerAdapter = new TabsPagerAdapter(getChildFragmentManager(), mCategoryArrayList,this);
        mViewPager.setAdapter(mViewpagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        ((TextView) view.findViewById(R.id.errorTextView)).setText("Comming soon");

        // The message is shown whatever the connection state, and it stays on top of the empty
        // pages.
        view.findViewById(R.id.errorTextView).setVisibility(View.VISIBLE);
    }

    /**
     * Returns true if any network reported by getAllNetworkInfo is CONNECTED, and false when the
     * fragment is detached.
     */
    public boolean isConnectingToInternet() {
        if (getContext() != null) {
            ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null)
                    for (int i = 0; i < info.length; i++)
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }

            }
        }
        return false;
    }

    /**
     * On code 101, appends the fetched categories after the fixed four and notifies the pager;
     * other codes change nothing. When offline, shows a no-internet alert instead.
     */
    private void getCategories() {
        if (Utility.isConnected(mContext)) {
            mView.findViewById(R.id.errorTextView).setVisibility(View.GONE);
            apiService.getCategories().enqueue(new Callback<ResponseCategory>() {

                @Override
                public void onResponse(Call<ResponseCategory> call, Response<ResponseCategory> response) {
                    // 101: data available
                    if (response.body().getCode() == 101) {
                        ArrayList<ResponseCategoryData> catagoryList = (ArrayList<ResponseCategoryData>) response.body().getData();
                        mCategoryArrayList.addAll(catagoryList);
                        mViewpagerAdapter.notifyDataSetChanged();
                    }
                }
                @Override
                public void onFailure(Call<ResponseCategory> call, Throwable t) {
                    // Any transport or parsing failure shows the generic server-error alert.
                    Utility.showFailureAlert(getActivity(), getString(R.string.internal_server_error));
                }
            });
        } else {
            // The alert text comes from a resource, so it follows the device language.
            Utility.showNoInternetAlert(getActivity(), getResources().getString(R.string.check_internet_tap_here_to));
        }

    }


}
