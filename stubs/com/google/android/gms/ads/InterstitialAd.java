// Stand-in for Google Mobile Ads (Play services): its ads need Google's servers, which no machine here has.
package com.google.android.gms.ads;

import android.content.Context;

/** An ad is loaded by loadAd and used up by show; as nothing stays on screen here, show closes it at once. */
public final class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
