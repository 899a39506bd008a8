// Stand-in for Google Mobile Ads (Play services): its ads need Google's servers, which no machine here has.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
