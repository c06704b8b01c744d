/*
 * Base for activities that may show a full-screen interstitial ad a random moment after opening,
 * unless the user has purchased. onCreate reads the purchase flag, then setAds builds the ad with
 * a listener that shows it as soon as it loads, and posts the load request on a Handler. The
 * inherited manager supplies the show switches and the delay bounds.
 */
package com.dalrito.chestionareauto.activity;

import android.os.Bundle;
import android.os.Handler;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.ads.InterstitialProxy;
import com.dalrito.chestionareauto.utility.Manager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

abstract public class BaseActivity extends ToolbarActivity {
    /**
     * Read when the delayed task runs, not when it is posted, so setting it false before then
     * drops the pending load.
     */
    public boolean showInterstitial = true;
    public boolean isPurchased = false;
    public static final String MAIN_AD = "main";
    public static final String SECONDARY_AD = "secondary";
    private static final String TAG = "BaseActivity";
    protected InterstitialProxy interstitialAd;
    /**
     * setAds runs inside onCreate, so setShowAd and setAdType only affect this screen if called
     * before super.onCreate.
     */
    private boolean showAd = true;
    private String adType = MAIN_AD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setAds, which skips all ad setup for purchasers.
        isPurchased = Manager.isPurchased();
        if (showAd) {
            setAds();
        }
    }

    public void setAds() {
        if (!isPurchased) {
            interstitialAd = new InterstitialProxy(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitialAd.show();
                }
            });
            // && binds tighter than ||, so this reads (main and its flag) or (secondary and its
            // flag); any other adType schedules nothing.
            if (adType.equals(MAIN_AD) && manager.isShowIntBegin() || (adType.equals(SECONDARY_AD) && manager.isShowIntSecondaryBegin())) {
                // The range is min to just under max. With min 2000 and max 5000, the delay falls
                // between 2000 and 4999.
                int delay = (int) (manager.getInterstitialDelayMin() + Math.random() * (manager.getInterstitialDelayMax() - manager.getInterstitialDelayMin()));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (showInterstitial)
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                }, delay);

            }
        }
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }
}
