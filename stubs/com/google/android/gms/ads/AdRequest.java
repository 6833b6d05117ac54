// Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: an ad request
// with nothing in it. Only the members this app calls.
package com.google.android.gms.ads;

public class AdRequest {

    /** The code an ad that could not be filled fails with. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
