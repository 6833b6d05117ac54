// Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: the callbacks an
// ad reports its loading to. Only the members this app calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
