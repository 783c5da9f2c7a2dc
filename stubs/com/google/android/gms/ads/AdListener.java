// Stand-in for Google Mobile Ads (not served by the registry): only the members that the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
