/*
 * Shows advertisement categories as tabs, with one ad-listing page per category. Once the view
 * exists it creates an empty, shared category list and a TabsPagerAdapter over it, then fetches
 * the categories asynchronously. On code 101 it appends them to the list and notifies the adapter,
 * and TabLayout rebuilds the tabs from it. The context stored in onAttach is used for the
 * HomeActivity cast, the API client and the alerts. When there is no connection, the error text
 * view is shown instead.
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
import retrofit2.HttpException;
import retrofit2.Response;

public class HomeFragment extends Fragment {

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
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((HomeActivity) mContext).getSupportActionBar().setTitle("Advertisement");
        mView=view;
        // A rebuilt view fetches the categories again, so the retained list starts empty.
        mCategoryArrayList.clear();

        apiService = ApiClient.getClient(mContext).create(ApiInterface.class);

        mTabLayout = view.findViewById(R.id.tabLayout);
        mViewPager = view.findViewById(R.id.viewPager);
        // The list was just cleared, so the value passed here is 0, and ViewPager raises any value
        // below 1 to its default of 1.
        mViewPager.setOffscreenPageLimit(mCategoryArrayList.size());
        // Passing this as a HomeFragment is what makes each page receive its category argument.
        mViewpagerAdapter = new TabsPagerAdapter(getChildFragmentManager(), mCategoryArrayList,this);
        mViewPager.setAdapter(mViewpagerAdapter);
        // TabLayout listens to the pager's adapter, so the notifyDataSetChanged call after the
        // fetch also adds the tabs.
        mTabLayout.setupWithViewPager(mViewPager);


        // getCategories checks connectivity again through Utility, so it can still show its own
        // alert.
        if (isConnectingToInternet()) {
            getCategories();
        }
        else
            view.findViewById(R.id.errorTextView).setVisibility(View.VISIBLE);
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. It returns
     * false when the fragment is detached, because getContext is then null.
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
     * Must run after onViewCreated, because it uses mView, apiService and the adapter that are set
     * there.
     */
    private void getCategories() {
        if (Utility.isConnected(mContext)) {
            // Hides any error text left from an earlier offline check.
            mView.findViewById(R.id.errorTextView).setVisibility(View.GONE);
            // Retrofit delivers these callbacks on the Android main thread, so they may change
            // views directly.
            apiService.getCategories().enqueue(new Callback<ResponseCategory>() {

                @Override
                public void onResponse(Call<ResponseCategory> call, Response<ResponseCategory> response) {
                    // A non-success status has no body and counts as a failure.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // 101: data available
                    if (response.body().getCode() == 101) {
                        // Any other code is ignored, with no message and no tabs.
                        ArrayList<ResponseCategoryData> catagoryList = (ArrayList<ResponseCategoryData>) response.body().getData();
                        // Items are appended, not replaced, so a second successful call would
                        // duplicate every tab.
                        mCategoryArrayList.addAll(catagoryList);
                        mViewpagerAdapter.notifyDataSetChanged();
                    }
                }
                @Override
                public void onFailure(Call<ResponseCategory> call, Throwable t) {
                    // Any transport, status or parsing failure shows one generic server-error alert,
                    // unless the user has left this screen.
                    if (isAdded())
                        Utility.showFailureAlert(getActivity(), getString(R.string.internal_server_error));
                }
            });
        } else {
            Utility.showNoInternetAlert(getActivity(), getResources().getString(R.string.check_internet_tap_here_to));
        }

    }


}
