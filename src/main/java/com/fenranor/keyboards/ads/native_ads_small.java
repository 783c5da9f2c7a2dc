/*
 * All the work happens in the constructor. It builds an AdLoader for the given unit, requests one
 * native ad, and answers asynchronously: on success it inflates the small ad layout into the
 * frame, and on failure it hides the frame. Nothing is kept in fields, so the object has no use
 * once built.
 */
package com.fenranor.keyboards.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenranor.keyboards.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Loads one native ad for the unit and shows its headline in the frame; a failed load hides the
 * frame.
 */
public class native_ads_small {

    public native_ads_small(FrameLayout frameLayout, Context context, String adUnitId) {
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(nativeAd -> {
                    View adView = LayoutInflater.from(context).inflate(R.layout.native_ad_small, frameLayout, false);
                    ((TextView) adView.findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
                    // Clearing first keeps a single ad view in the frame, even if the callback
                    // fires more than once.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // GONE rather than INVISIBLE, so the empty frame takes no space in the
                        // layout.
                        frameLayout.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
