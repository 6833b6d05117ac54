/*
 * Checks which installed apps the uninstall screen lists, the delete intent a tapped row starts,
 * and that refresh picks up a newly installed app. Also checks AppsManager's fallback for a
 * package that is missing.
 */
package jalrolio.repair.systemandroid.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jalrolio.repair.systemandroid.MainActivity;
import jalrolio.repair.systemandroid.MainActivityTest;
import jalrolio.repair.systemandroid.R;

@RunWith(RobolectricTestRunner.class)
public class UninstallApplicationTest {

    /**
     * Reads the label of each row attached to the RecyclerView, top to bottom; rows that are not
     * laid out are not counted.
     */
    private static List<String> shownLabels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.text_app_name)).getText().toString());
        }
        return labels;
    }

    @Test
    public void listsUserAppsAsksToUninstallTheTappedOneAndRefreshes() {
        SpannableString styledLabel = new SpannableString("Notes");
        styledLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
        // A bold CharSequence label; the row must still read as the plain text "Notes".
        MainActivityTest.installApp("com.example.notes", styledLabel, 0, true);
        MainActivityTest.installApp("com.example.camera", "Camera", 0, true);
        // Settings carries FLAG_SYSTEM, and the next app uses this test app's own package name.
        // The expected list shows that both are left out, although all four are launchable.
        MainActivityTest.installApp("com.example.settings", "Settings", ApplicationInfo.FLAG_SYSTEM, true);
        MainActivityTest.installApp(RuntimeEnvironment.getApplication().getPackageName(), "Self", 0, true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View screen = MainActivityTest.showScreen(activity, 1).getView();
        RecyclerView list = screen.findViewById(R.id.recycler_view);

        assertEquals(Arrays.asList("Notes", "Camera"), shownLabels(list));

        list.getChildAt(1).performClick();
        Intent delete = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.camera", delete.getDataString());
        // Masked so that only the new-task flag is checked, whatever other flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, delete.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Music is installed after the list was built, so it only shows up if refresh queries the
        // package manager again. Idling the main looper lets the refreshed rows be laid out.
        MainActivityTest.installApp("com.example.music", "Music", 0, true);
        screen.findViewById(R.id.action_refresh_and_clean).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Notes", "Camera", "Music"), shownLabels(list));
    }

    @Test
    public void anAppThatIsNotInstalledIsUnknownWithTheFallbackIcon() {
        AppsManager appsManager = new AppsManager(RuntimeEnvironment.getApplication());

        // A package that was never installed gets the "Unknown" label and an icon created from
        // ic_not_interested.
        assertEquals("Unknown", appsManager.getApplicationLabelByPackageName("com.example.gone"));
        assertEquals(R.drawable.ic_not_interested,
                shadowOf(appsManager.getAppIconByPackageName("com.example.gone")).getCreatedFromResId());
    }
}
