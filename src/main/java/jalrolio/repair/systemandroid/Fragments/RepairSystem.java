/*
 * Fragment whose optimize button shows an interstitial ad, walks every installed package on a
 * background thread while listing each app's label and advancing a progress bar, and asks the
 * package manager to free cache storage. The walk posts one Message per package to a Handler; the
 * handler puts a line at the top of scanner_result and, on the message marked last, shows a
 * CustomDialog and resets the progress bar, the list and the button. The packageManager field is
 * shared by the walk, the cache call and the observers, and it is set in scanCache and again in
 * RepairPhoneAndroid before use. Cache freeing calls a PackageManager method found by reflection,
 * and its observer only logs the results.
 */
package jalrolio.repair.systemandroid.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Method;
import java.util.List;

import jalrolio.repair.systemandroid.PopWindows.CustomDialog;
import jalrolio.repair.systemandroid.R;
import jalrolio.repair.systemandroid.ToastAdListener;

public class RepairSystem extends Fragment {

    protected View view;
    protected ProgressBar progress_repair_now;
    protected LinearLayout scanner_result;
    protected Button Button_Optimize;
    /**
     * Shared by background threads, observer callbacks and the UI thread; it must be set before
     * clearAllCache or the observers run.
     */
    private PackageManager packageManager;

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_repair_system_android, container, false);

        progress_repair_now = view.findViewById(R.id.progress_repair_now);
        scanner_result = view.findViewById(R.id.scanner_result);
        Button_Optimize = view.findViewById(R.id.Button_Optimize);

        getActivity().getFilesDir();
        getActivity().getCacheDir();
        scanCache();

        Button_Optimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The walk runs asynchronously, so clearAllCache runs while the walk is still
                // posting messages.
                google_interstitial();
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.show_message), Toast.LENGTH_LONG).show();
                RepairPhoneAndroid();
                clearAllCache();
                // Blocks a second run while the walk is going; the handler makes the button
                // clickable again after the last message.
                Button_Optimize.setClickable(false);
            }
        });

        return view;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @SuppressLint("SetTextI18n")
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void handleMessage(Message message){

            // Messages that arrive after the user left the screen are dropped.
            if(!isAdded()){
                return;
            }
            // The bundle key is the same string resource that the walk used to store the label;
            // the package name entry it also holds is not read here.
            String predmet = message.getData().getString(getString(R.string.name_software));
            TextView tv = new TextView(getContext());
            tv.setText(getString(R.string.repair_ing) + " : " + predmet);
            tv.setTextColor(Color.parseColor("#ffffff"));

            // Index 0 puts the newest line at the top.
            scanner_result.addView(tv, 0);

            // what is 0 only for the last package of the walk.
            if(message.what == 0){

                Thread thread = new Thread(){
                    @Override
                    public void run(){
                        // The dialog and the reset must run on the UI thread, and getActivity()
                        // has to be non-null when this runs.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomDialog dialog = new CustomDialog(getActivity());
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                // Clearing the lines and zeroing the bar leaves the screen ready
                                // for another run.
                                scanner_result.removeAllViews();
                                progress_repair_now.setProgress(0);
                                Button_Optimize.setClickable(true);
                            }
                        });
                    }
                };
                thread.start();
            }
        }
    };

    private void scanCache(){
        // Sets the shared package manager before any background work reads it.
        packageManager = getActivity().getPackageManager();
        Thread thread = new Thread(){
            @Override
            public void run(){
                try{
                    MyDataObserver observer = new MyDataObserver();
                    Thread.sleep(200);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    //Method: Deleting all program caches
    public void clearAllCache(){
        try{
            Method[] methods = PackageManager.class.getMethods();
            for(Method method : methods){
                // Takes the first public method with this name and two parameters, asking for the
                // largest long as the wanted free space, with MypackDataObserver getting the
                // result. If none matches, the loop ends without doing anything; reflection and
                // invocation errors are caught and printed.
                if("freeStorageAndNotify".equals(method.getName()) && method.getParameterTypes().length == 2){
                    method.invoke(packageManager,Long.MAX_VALUE, new MypackDataObserver());
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //Observer: Clear cache
    private class MypackDataObserver extends IPackageDataObserver.Stub{

        @Override
        public void onRemoveCompleted(String packageName, boolean succeeded){
            if(succeeded){
                System.out.println(packageName + " Cache clear successfully");
            }else{
                System.out.println(packageName + " Cache Clear Fails");
            }
        }
    }

    //Observer: Cache size
    private class MyDataObserver extends IPackageStatsObserver.Stub{

        @Override
        public void onGetStatsCompleted(final PackageStats stats, boolean succeeded){

            try{
                long cache = stats.cacheSize;
                final String packageName = stats.packageName;
                final ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName,0);
                // The label is loaded on the UI thread, which requires the fragment to still have
                // an activity when the callback arrives.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String name = appInfo.loadLabel(packageManager).toString();
                        // Apps with no cache are skipped in the log.
                        if(cache>0){
                            System.out.println(name + "The size of the cache : "+
                                    Formatter.formatFileSize(getContext().getApplicationContext(), cache));
                        }
                    }
                });
            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
        }
    }

    //Interstitial Ad Google
    public void google_interstitial(){

        // Each call makes a new ad and replaces the field; the listener shows it as soon as it
        // loads, which can be after the walk has started.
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
                // A failed load goes only to the superclass listener, so no retry happens.
                super.onAdFailedToLoad(errorCode);
            }
        });
    }
    /**
     * Holds the latest ad so the listener can check and show it.
     */
    private InterstitialAd interstitialAds;

    private void RepairPhoneAndroid(){
        packageManager = getActivity().getPackageManager();
        // The walk may outlive the screen, so it reads its bundle keys from the application.
        final Context context = getActivity().getApplicationContext();
        Thread thread = new Thread(){
            @Override
            public void run(){
                // Includes system packages, unlike the filtered list from AppsManager.
                List<PackageInfo> packages = packageManager.getInstalledPackages(0);
                // Progress runs from 0 to size minus one, so with 120 packages the maximum is 119,
                // which the last package sets. With no packages no message is sent, so the dialog
                // never shows and the button stays unclickable.
                progress_repair_now.setMax(packages.size()-1);
                int progress = 0;
                for(PackageInfo packageInfo : packages){
                    final String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    String packageName = packageInfo.applicationInfo.packageName;
                    progress_repair_now.setProgress(progress++);

                    // Takes a message from the shared pool rather than allocating one.
                    Message message = Message.obtain();
                    // progress was already incremented, so it reaches size only on the last
                    // package: with 3 packages, 1 and 2 give what 1 and 3 gives what 0.
                    if(progress < packages.size()){
                        message.what = 1;
                    }else{
                        message.what = 0;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString(context.getString(R.string.name_software), appName);
                    bundle.putString(context.getString(R.string.name_package), packageName);
                    message.setData(bundle);
                    handler.sendMessage(message);
                    try{
                        // Sets the pace of the walk: 100 packages take about 30 seconds.
                        Thread.sleep(300);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }
}
