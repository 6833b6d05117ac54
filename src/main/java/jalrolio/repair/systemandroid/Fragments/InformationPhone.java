/*
 * Fragment that shows a fixed list of device facts: total RAM, storage sizes, manufacturer,
 * serial, Android ID, model, OS release, SDK level and build host. onCreateView builds the
 * InformationPhoneAdapter entries once, each pairing an icon resource, a label string and a value,
 * and hands them to an InformationAdapter in a vertical RecyclerView. Values are read only when
 * the view is created and are not refreshed while the screen is shown.
 */
package jalrolio.repair.systemandroid.Fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jalrolio.repair.systemandroid.R;

public class InformationPhone extends Fragment {

    protected View view;
    List<InformationPhoneAdapter> InformationList;
    protected RecyclerView show_all_information;

    /**
     * Silences lint warnings about text built in code and about reading hardware identifiers such
     * as the serial and the Android ID.
     */
    @SuppressLint({"SetTextI18n", "HardwareIds"})
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_information_phone, container, false);

        show_all_information = view.findViewById(R.id.show_all_information);
        // Row changes do not change the RecyclerView's own size, so it can skip measuring itself
        // again.
        show_all_information.setHasFixedSize(true);
        show_all_information.setLayoutManager(new LinearLayoutManager(getContext()));

        InformationList = new ArrayList<>();

        InformationList.add(new InformationPhoneAdapter(R.drawable.ic_booster_memory, getString(R.string.total_ram), MemoryInformation.getTotalRAM()));
        // This value is null when external storage is not mounted, and the row then shows empty
        // text.
        InformationList.add(new InformationPhoneAdapter(R.drawable.ic_hard_disk, getString(R.string.total_storage), MemoryInformation.getTotalExternalMemorySize()));
        // Free space on the internal data partition, truncated by MemoryInformation.formatSize
        // into text such as "12GB".
        InformationList.add(new InformationPhoneAdapter(R.drawable.ic_total_storage, getString(R.string.free_total_storage), MemoryInformation.getAvailableInternalMemorySize()));
        InformationList.add(new InformationPhoneAdapter(R.drawable.ic_model_smartphone, getString(R.string.manufacturer), String.valueOf(Build.MANUFACTURER)));
        // String.valueOf turns a null build field into the text "null" rather than leaving the row
        // empty.
        InformationList.add(new InformationPhoneAdapter(R.drawable.ic_serial, getString(R.string.serial), String.valueOf(Build.SERIAL)));
        // getContext() is non-null here because onCreateView runs while the fragment is attached.
        InformationList.add(new InformationPhoneAdapter(R.drawable.ic_s_n, getString(R.string.s_n), Settings.Secure.getString(getContext().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID)));
        InformationList.add(new InformationPhoneAdapter(R.drawable.ic_model, getString(R.string.model), String.valueOf(Build.MODEL)));
        InformationList.add(new InformationPhoneAdapter(R.drawable.ic_android_version, getString(R.string.android_version), String.valueOf(Build.VERSION.RELEASE)));
        // Build.VERSION.SDK holds the API level as a string.
        InformationList.add(new InformationPhoneAdapter(R.drawable.ic_sdk, getString(R.string.sdk), String.valueOf(Build.VERSION.SDK)));
        InformationList.add(new InformationPhoneAdapter(R.drawable.ic_host, getString(R.string.host), String.valueOf(Build.HOST)));

        InformationAdapter adapterInformation = new InformationAdapter(getContext(), InformationList);
        show_all_information.setAdapter(adapterInformation);

        return view;
    }
}
