/*
 * Lists launchable apps that are neither system apps nor this app, by package name, and looks up
 * an icon and a label for any package name. getInstalledPackages asks the package manager which
 * activities answer the main launcher intent, then filters each result through isSystemPackage and
 * isSelfAppPackage. One entry is added per matching activity, so an app with several launcher
 * activities appears more than once. The icon and label lookups work apart from the list, and each
 * falls back to a default when the package is not found.
 */
package jalrolio.repair.systemandroid.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import jalrolio.repair.systemandroid.R;

public class AppsManager {

    /**
     * Used for every package manager call and for the fallback icon; the caller chooses whether it
     * is an activity or an application context.
     */
    private Context mContext;

    public AppsManager(Context context) {
        mContext = context;
    }

    public List<String> getInstalledPackages() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Launch flags play no part in matching, so only the action and the launcher category
        // decide which activities come back.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        //fetching first all resolve info
        List<ResolveInfo> packageList = mContext.getPackageManager().queryIntentActivities(mainIntent, 0);

        List<String> packageNameList = new ArrayList<>();

        //traversing through resolve info list
        for (ResolveInfo ri : packageList) {
            ActivityInfo activityInfo = ri.activityInfo;
            //checking that its not system app as well as it is not self application
            if (!isSystemPackage(ri) && !isSelfAppPackage(activityInfo.applicationInfo.packageName)) {
                // No duplicate check, so a package with two launcher activities is added twice.
                packageNameList.add(activityInfo.applicationInfo.packageName);
            }
        }
        return packageNameList;
    }

    /**
     * Exact string comparison with this app's own package name; a null argument gives false.
     */
    public boolean isSelfAppPackage(String packageName) {
        return mContext.getPackageName().equals(packageName);
    }

    /**
     * Reads the system bit from the flags of the application that owns the resolved activity.
     */
    public boolean isSystemPackage(ResolveInfo resolveInfo) {
        //checking if its system app
        return ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo
                .FLAG_SYSTEM) != 0);
    }

    /**
     * Returns the bundled placeholder drawable when the package is not installed, instead of
     * throwing.
     */
    public Drawable getAppIconByPackageName(String packageName) {
        Drawable icon;
        try {
            icon = mContext.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            icon = ContextCompat.getDrawable(mContext, R.drawable.ic_not_interested);
        }
        return icon;
    }

    public String getApplicationLabelByPackageName(String packageName) {
        PackageManager packageManager = mContext.getPackageManager();
        // Stays "Unknown" unless the lookup succeeds, so a missing package yields that text.
        String applicationName = "Unknown";
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                applicationName = packageManager.getApplicationLabel(applicationInfo).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationName;
    }
}
