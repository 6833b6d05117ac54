/*
 * Checks the phone information screen's ten labelled rows and its storage values against faked
 * file system stats. Also checks MemoryInformation's size formatting and its null result when
 * external storage is removed.
 */
package jalrolio.repair.systemandroid.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jalrolio.repair.systemandroid.MainActivity;
import jalrolio.repair.systemandroid.MainActivityTest;
import jalrolio.repair.systemandroid.R;

@RunWith(RobolectricTestRunner.class)
public class InformationPhoneTest {

    /**
     * The tall h1000dp screen lets all ten rows be laid out, since the row loop below only sees
     * rows attached to the RecyclerView.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void showsTenRowsWithTheStorageSizes() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ShadowStatFs blocks are 4096 bytes: 10 GB of external storage, 781 MB free in data.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2621440, 0, 0);
        // The data directory is given only available blocks, so the 781MB free value must come
        // from that count: 200000 × 4096 = 819,200,000 bytes, which is 781.25 MB before the
        // fraction is dropped.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 0, 0, 200000);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View screen = MainActivityTest.showScreen(activity, 2).getView();
        RecyclerView list = screen.findViewById(R.id.show_all_information);

        List<String> labels = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.text_information)).getText().toString());
            values.add(((TextView) list.getChildAt(i).findViewById(R.id.show_text_information)).getText().toString());
        }
        assertEquals(Arrays.asList("Total RAM", "Total storage", "Free storage", "Manufacturer", "Serial",
                "Android ID", "Model", "Android version", "SDK", "Host"), labels);
        // Total RAM depends on the machine running the test, so only its shape is checked: a
        // number, a space and a unit.
        assertTrue(values.get(0).matches("[\\d.]+ (KB|MB|GB|TB)"));
        assertEquals("10GB", values.get(1));
        assertEquals("781MB", values.get(2));
    }

    @Test
    public void sizesAreFormattedAndUnmountedStorageHasNoSize() {
        // These expectations pin the format. Below 1024 there is no unit, only grouping commas.
        // Each step divides by 1024 and drops the fraction, so 2,000,000 gives 1MB and
        // 5,000,000,000 gives 4GB. GB is the largest unit, so 2048 GB stays 2,048GB.
        assertEquals("1,023", MemoryInformation.formatSize(1023));
        assertEquals("1KB", MemoryInformation.formatSize(1024));
        assertEquals("1MB", MemoryInformation.formatSize(2000000));
        assertEquals("4GB", MemoryInformation.formatSize(5000000000L));
        assertEquals("2,048GB", MemoryInformation.formatSize(2048L * 1024 * 1024 * 1024));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With the external storage state set to removed, no total size is reported at all.
        assertNull(MemoryInformation.getTotalExternalMemorySize());
    }
}
