package jalrolio.repair.systemandroid;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

/**
 * Tells the user by a Toast when an ad has loaded or failed to load, with the failure's code.
 */
public class ToastAdListener extends AdListener {

    private Context mContext;

    public ToastAdListener(Context context) {
        mContext = context;
    }

    @Override
    public void onAdLoaded() {
        Toast.makeText(mContext, mContext.getString(R.string.ad_loaded), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Toast.makeText(mContext, mContext.getString(R.string.ad_failed_to_load, errorCode), Toast.LENGTH_SHORT).show();
    }
}
