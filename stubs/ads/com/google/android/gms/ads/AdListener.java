package com.google.android.gms.ads;

/** Stand-in for the ads SDK (not served here): the callbacks of an ad's life. */
public abstract class AdListener {
    public void onAdClosed() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdClicked() {}
    public void onAdLeftApplication() {}
    public void onAdOpened() {}
    public void onAdImpression() {}
    public void onAdLoaded() {}
}
