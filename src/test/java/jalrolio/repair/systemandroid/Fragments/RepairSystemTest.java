/*
 * Drives the repair screen's Optimize button under Robolectric. The first test records each line
 * the scan adds, waits for the asynchronous walk to finish and checks the end state. The second
 * destroys the activity mid-walk and checks that no thread crashed. The FreeStorageRecorder shadow
 * is registered for the whole class.
 */
package jalrolio.repair.systemandroid.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.app.Dialog;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import jalrolio.repair.systemandroid.MainActivity;
import jalrolio.repair.systemandroid.MainActivityTest;
import jalrolio.repair.systemandroid.PopWindows.CustomDialog;
import jalrolio.repair.systemandroid.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RepairSystemTest.FreeStorageRecorder.class)
public class RepairSystemTest {

    /** Records the size asked of the two-argument freeStorageAndNotify, which Robolectric leaves empty. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class FreeStorageRecorder extends ShadowApplicationPackageManager {
        /**
         * Static because Robolectric creates the shadow instance itself.
         */
        static long requested;

        @Implementation
        @Override
        protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
            requested = freeStorageSize;
        }
    }

    @Test
    public void optimizeWalksEveryPackageFreesCacheAndShowsTheDialog() throws Exception {
        // Installed without launcher entries, because the walk is checked against
        // getInstalledPackages rather than a launcher query.
        MainActivityTest.installApp("com.example.notes", "Notes", 0, false);
        MainActivityTest.installApp("com.example.camera", "Camera", 0, false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View screen = MainActivityTest.showScreen(activity, 0).getView();
        LinearLayout scannerResult = screen.findViewById(R.id.scanner_result);
        Button optimize = screen.findViewById(R.id.Button_Optimize);
        final List<String> lines = new ArrayList<>();
        // The screen clears scanner_result once the walk ends, so a hierarchy listener is the only
        // way to see every line it added, in order.
        scannerResult.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                lines.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Reset before the click so that a value left by an earlier test cannot satisfy the check
        // below.
        FreeStorageRecorder.requested = 0;

        optimize.performClick();
        assertTrue(!optimize.isClickable());
        // The walk finishes off the test thread, so this sleeps and drains the main looper until
        // the dialog appears, giving up after 500 × 20 ms, about 10 s.
        for (int wait = 0; wait < 500 && ShadowDialog.getLatestDialog() == null; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        PackageManager packageManager = activity.getPackageManager();
        List<String> expected = new ArrayList<>();
        // The expected lines follow the package manager's own order. The equality check below
        // therefore needs exactly one "Repairing : label" line per installed package, in that
        // order.
        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
            expected.add(activity.getString(R.string.repair_ing) + " : "
                    + packageInfo.applicationInfo.loadLabel(packageManager));
        }
        assertTrue(expected.contains("Repairing : Notes") && expected.contains("Repairing : Camera"));
        assertEquals(expected, lines);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        // Once done, the screen resets: no result lines, progress back to 0 and the button
        // clickable again.
        assertEquals(0, scannerResult.getChildCount());
        assertEquals(0, ((ProgressBar) screen.findViewById(R.id.progress_repair_now)).getProgress());
        assertTrue(optimize.isClickable());
        // Long.MAX_VALUE asks the system to free as much cache as it can.
        assertEquals(Long.MAX_VALUE, FreeStorageRecorder.requested);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.show_message)));
        // Code 3 is AdRequest.ERROR_CODE_NO_FILL, which InterstitialAd.loadAd reports to its
        // listener by posting to the main looper.
        assertTrue(ShadowToast.showedToast("Ad failed to load: 3"));
    }

    @Test
    public void leavingTheScreenDuringTheWalkDoesNotCrash() throws Exception {
        MainActivityTest.installApp("com.example.notes", "Notes", 0, false);
        MainActivityTest.installApp("com.example.camera", "Camera", 0, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View screen = MainActivityTest.showScreen(controller.get(), 0).getView();
        final List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A crash on the walk's thread goes to the default handler, not to the test thread, so
        // every uncaught throwable is collected here. The previous handler is restored in finally
        // for later tests.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                crashes.add(throwable);
            }
        });
        try {
            screen.findViewById(R.id.Button_Optimize).performClick();
            controller.pause().stop().destroy();
            // About one second of sleeping and draining the looper lets the walk's posted updates
            // reach the destroyed screen.
            for (int wait = 0; wait < 50; wait++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals(new ArrayList<Throwable>(), crashes);
    }
}
