/*
 * Lists the advertisements of one category on a single pager page. It reads the category from the
 * "Category" argument, requests that category's ads by id and appends them to a list shared with
 * SubCategoryListingAdapter. Code 101 fills the list, code 102 shows the server's message, and a
 * failure shows the server-error text; the spinner is hidden in all three cases. Tapping a row
 * opens AdvertiseDetailsActivity with the tapped Advertise as an extra under ADVERTISE. With no
 * arguments it sets up nothing and makes no request.
 */
package com.jalsafen.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsafen.AdvertiseDetailsActivity;
import com.jalsafen.R;
import com.jalsafen.adapter.SubCategoryListingAdapter;
import com.jalsafen.model.Advertise;
import com.jalsafen.model.RequestAdvertise;
import com.jalsafen.model.ResponseAdvertise;
import com.jalsafen.model.ResponseCategoryData;
import com.jalsafen.webservices.ApiClient;
import com.jalsafen.webservices.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SubCategoryListingFragment extends Fragment {

    /**
     * The intent extra key under which the tapped Advertise is passed to AdvertiseDetailsActivity.
     */
    public static String ADVERTISE="ADVERTISE";

    private String TAG                  = "CatagoryFragment";
    private Context                         context;
    private ApiInterface apiService;
    /**
     * The adapter holds this same list, so appending here and then notifying is what makes rows
     * appear.
     */
    ArrayList<Advertise>    mArrayListAdvertise = new ArrayList<>();
    private SubCategoryListingAdapter mSubCategoryListingAdapter;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private View mView;
    Bundle  bundle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sub_catagery_listing, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView=view;

        // The client is built from getActivity(), not from the context stored in onAttach.
        apiService  = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mProgressBar = view.findViewById(R.id.progressBar);

        bundle=getArguments();
        // Pages created by a non-Home owner have no arguments and stop here, so the recycler view
        // never gets an adapter.
        if (bundle!=null) {

            // When offline, the adapter is never attached; only the spinner is hidden and the
            // error text shown.
            if (isConnectingToInternet()) {
                // A rebuilt view requests the ads again, so the retained list starts empty.
                mArrayListAdvertise.clear();
                // Must come before the request, because the 101 branch calls notifyDataSetChanged
                // on the adapter created here.
                setupRecyclerView();
                getAdvertiseById((ResponseCategoryData) bundle.getSerializable("Category"));
            }
            else {
                mProgressBar.setVisibility(View.GONE);
                view.findViewById(R.id.errorTextView).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * currentCategory must be non-null; only its id goes into the request.
     */
    private void getAdvertiseById(ResponseCategoryData currentCategory) {


        // Only the category id goes into the request body.
        RequestAdvertise requestAdvertise=new RequestAdvertise(currentCategory.getId());
        apiService.getAdvertiseById(requestAdvertise).enqueue(new Callback<ResponseAdvertise>() {
            @Override
            public void onResponse(Call<ResponseAdvertise> call, Response<ResponseAdvertise> response) {
                // A non-success status has no body and counts as a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Codes other than 101 and 102 leave the spinner visible and show nothing.
                switch (response.body().getCode())
                {
                    // data available
                    case 101:
                        mProgressBar.setVisibility(View.GONE);
                        ArrayList<Advertise> newArrayList = response.body().getData();
                        // For example, an empty list that receives 5 ads gives 5 rows; a repeated
                        // request would append the same ads again.
                        mArrayListAdvertise.addAll(newArrayList);
                        mSubCategoryListingAdapter.notifyDataSetChanged();
                        break;
                    // no data available
                    case 102:
                        mProgressBar.setVisibility(View.GONE);
                        ((TextView)mView.findViewById(R.id.errorTextView)).setText(response.body().getMessage());
                        mView.findViewById(R.id.errorTextView).setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseAdvertise> call, Throwable t) {
                // On failure the spinner is hidden and the server-error text is shown.
                mProgressBar.setVisibility(View.GONE);
                ((TextView)mView.findViewById(R.id.errorTextView)).setText(R.string.internal_server_error);
                mView.findViewById(R.id.errorTextView).setVisibility(View.VISIBLE);
            }
        });
    }

    private void setupRecyclerView() {
        // The spinner stays visible until a response or failure hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        mSubCategoryListingAdapter = new SubCategoryListingAdapter(getContext(),mArrayListAdvertise);
        // The layout manager gets the application context, so it holds no reference to the
        // activity.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mSubCategoryListingAdapter.setOnItemClickListener(new SubCategoryListingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                Intent intent=new Intent(getContext(),AdvertiseDetailsActivity.class);
                // The position indexes the same list the adapter binds. putExtra accepts the
                // Advertise, so it must be Serializable or Parcelable.
                intent.putExtra(ADVERTISE,mArrayListAdvertise.get(position));
                getContext().startActivity(intent);
            }
        });
        mSubCategoryListingAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });
        mRecyclerView.setAdapter(mSubCategoryListingAdapter);
    }

    /**
     * Returns true if any network reported by getAllNetworkInfo is CONNECTED, and false when the
     * fragment is detached and getContext is null.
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

}
