/*
 * Hosts a ViewPager whose adapter maps positions 0, 1 and 2 to the repair, uninstall and phone
 * information screens. Page titles are read from TITLES at the same position.
 */
package jalrolio.repair.systemandroid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import jalrolio.repair.systemandroid.Fragments.InformationPhone;
import jalrolio.repair.systemandroid.Fragments.RepairSystem;
import jalrolio.repair.systemandroid.Fragments.UninstallApplication;

/**
 * Shows the three screens as pages that the user switches between by swiping or by their tabs.
 */
public class MainActivity extends FragmentActivity {

    /**
     * The page count comes from this array's length, so adding a screen needs an entry here and a
     * matching case in getItem.
     */
    private static final int[] TITLES = {R.string.title_repair_system,
            R.string.title_uninstall_application, R.string.title_information_phone};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when no fragment is stored under the page's
                // tag, so each case builds a fresh screen. Any position past 1 gives the
                // information screen.
                switch (position) {
                    case 0: return new RepairSystem();
                    case 1: return new UninstallApplication();
                    default: return new InformationPhone();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
    }
}
