/*
 * Fragment listing launchable apps that are not system apps and not this app, in a single-column
 * grid through UninstallAppsAdapter, fed by AppsManager.getInstalledPackages. Tapping the refresh
 * area shows an interstitial ad and builds the list again with a new adapter, so apps installed or
 * removed in the meantime appear. The package query runs on the main thread, both at creation and
 * on each refresh.
 */
package jalrolio.repair.systemandroid.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import jalrolio.repair.systemandroid.R;
import jalrolio.repair.systemandroid.ToastAdListener;

public class UninstallApplication extends Fragment {

    protected View view;
    protected CoordinatorLayout mCLayout;
    protected Activity mActivity;
    protected Context mContext;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected RecyclerView.Adapter mAdapter;
    protected LinearLayout action_refresh_and_clean;
    protected RecyclerView mRecyclerView;

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_uninstall_application, container, false);

        // The application context is passed to AppsManager and the adapter, so neither holds the
        // activity.
        mContext = getActivity().getApplicationContext();
        mCLayout = view.findViewById(R.id.coordinator_layout);
        action_refresh_and_clean = view.findViewById(R.id.action_refresh_and_clean);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // A span count of 1 makes the grid lay rows out like a vertical list.
        mLayoutManager = new GridLayoutManager(mActivity, 1);

        //recycler view to hold the apps
        mRecyclerView.setLayoutManager(mLayoutManager);
        AppsManager appsManager = new AppsManager(mContext);
        mAdapter = new UninstallAppsAdapter(mContext, appsManager.getInstalledPackages());
        mRecyclerView.setAdapter(mAdapter);

        action_refresh_and_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                google_interstitial();
                // Each refresh swaps in a new adapter rather than updating the old one; the
                // RecyclerView drops the old adapter's rows.
                mAdapter = new UninstallAppsAdapter(mContext, new AppsManager(mContext).getInstalledPackages());
                mRecyclerView.setAdapter(mAdapter);
            }
        });

        return view;
    }

    //Interstitial Ad Google
    public void google_interstitial(){

        // Each tap makes a new ad and replaces the field, and the listener shows it as soon as it
        // loads.
        interstitialAds = new InterstitialAd(getContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.Interstitial_ad_unit_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()){
                    interstitialAds.show();
                }
            }

            public void onAdFailedToLoad(int errorCode) {
                // A failed load goes only to the superclass listener, with no retry.
                super.onAdFailedToLoad(errorCode);
            }
        });
    }
    /**
     * Holds the latest ad so the listener can check isLoaded and show it.
     */
    private InterstitialAd interstitialAds;
}
