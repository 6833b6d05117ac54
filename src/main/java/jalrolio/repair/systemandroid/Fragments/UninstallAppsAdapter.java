/*
 * Feeds a RecyclerView one row per package name in the given list. At bind time, each row's label
 * and icon come from an AppsManager lookup, and a tap starts the system uninstall screen for that
 * package. The adapter holds the caller's list as given, so the row count and order follow that
 * list.
 */
package jalrolio.repair.systemandroid.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jalrolio.repair.systemandroid.R;

/**
 * Binds each package name to custom_uninstall_application as its app's icon and label. Tapping a
 * row asks the system to uninstall that app.
 */
public class UninstallAppsAdapter extends RecyclerView.Adapter<UninstallAppsAdapter.UninstallViewHolder>{

    private Context mContext;
    private List<String> packageNames;
    private AppsManager appsManager;

    public UninstallAppsAdapter(Context mContext, List<String> packageNames) {
        this.mContext = mContext;
        this.packageNames = packageNames;
        // Built once per adapter from the same context. For a package that is not installed, the
        // lookups give "Unknown" and the ic_not_interested drawable, as the tests expect.
        this.appsManager = new AppsManager(mContext);
    }

    @Override
    public UninstallAppsAdapter.UninstallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row root's own layout parameters are not applied.
        // The holder finds its two child views once here rather than on every bind.
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_uninstall_application, null);
        return new UninstallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UninstallViewHolder holder, int position) {
        // Final so the click listener below keeps the package of this bind; a recycled holder is
        // given a new listener on its next bind.
        final String packageName = packageNames.get(position);

        holder.text_app_name.setText(appsManager.getApplicationLabelByPackageName(packageName));
        holder.ic_icon_app.setImageDrawable(appsManager.getAppIconByPackageName(packageName));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mContext is the application context, so the activity needs a new task.
                Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read from the held list on each call, so it changes whenever that list
        // does.
        return packageNames.size();
    }

    public class UninstallViewHolder extends RecyclerView.ViewHolder{

        TextView text_app_name;
        ImageView ic_icon_app;

        public UninstallViewHolder(View itemView) {
            super(itemView);

            text_app_name = itemView.findViewById(R.id.text_app_name);
            ic_icon_app = itemView.findViewById(R.id.ic_icon_app);
        }
    }
}
