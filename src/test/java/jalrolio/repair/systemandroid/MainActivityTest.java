/*
 * Starts MainActivity and checks that its pager offers three screens of the right types with the
 * right titles. It also provides two helpers the fragment tests share: one switches the pager to a
 * screen and returns it, and the other installs test apps in Robolectric's package manager.
 */
package jalrolio.repair.systemandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalrolio.repair.systemandroid.Fragments.InformationPhone;
import jalrolio.repair.systemandroid.Fragments.RepairSystem;
import jalrolio.repair.systemandroid.Fragments.UninstallApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Switches the pager to the screen at position, as a tab tap does, and returns that screen. */
    public static Fragment showScreen(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // False turns off the scroll animation. Idling the main looper then runs the pending
        // fragment transaction, so the screen exists and is resumed before it is looked up.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter stores each page under the tag android:switcher:<pager
        // id>:<position>, so the fragment is found by building that tag.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /** Installs an app in Robolectric's package manager, findable by the launcher query if asked. */
    public static void installApp(String packageName, CharSequence label, int flags, boolean launchable) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.flags = flags;
        // Each call adds a package to getInstalledPackages, which the repair walk reads. Only
        // launchable apps are also returned by the main/launcher intent query.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
        if (launchable) {
            ResolveInfo resolveInfo = new ResolveInfo();
            resolveInfo.activityInfo = new ActivityInfo();
            resolveInfo.activityInfo.packageName = packageName;
            resolveInfo.activityInfo.name = packageName + ".Main";
            resolveInfo.activityInfo.applicationInfo = packageInfo.applicationInfo;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolveInfo);
        }
    }

    @Test
    public void startsAndSwitchesBetweenTheThreeScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        Class<?>[] screens = {RepairSystem.class, UninstallApplication.class, InformationPhone.class};
        int[] titles = {R.string.title_repair_system, R.string.title_uninstall_application,
                R.string.title_information_phone};

        // Three pages; each is checked below for its fragment type, resumed state and title at the
        // same position.
        assertEquals(3, pager.getAdapter().getCount());
        for (int position = 0; position < screens.length; position++) {
            Fragment screen = showScreen(activity, position);
            assertTrue(screens[position].isInstance(screen));
            // isResumed shows the fragment was attached and brought to the foreground, not merely
            // created.
            assertTrue(screen.isResumed());
            assertEquals(activity.getString(titles[position]), pager.getAdapter().getPageTitle(position));
        }
    }
}
