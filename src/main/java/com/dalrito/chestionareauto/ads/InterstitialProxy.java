/*
 * Wraps an InterstitialAd and limits how often show() displays it. After one display, further
 * calls do nothing until a countdown of timerSecondsLimit seconds finishes. The flag and the timer
 * are static, so this limit is shared by every proxy instance. Callers set the ad unit ID and
 * listener and load a request through the wrapper before calling show().
 */
package com.dalrito.chestionareauto.ads;

import android.content.Context;
import android.os.CountDownTimer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialProxy {

    InterstitialAd interstitialAd;

    /**
     * Shared gate: it is true when a display is allowed and false while the countdown runs.
     */
    static boolean showInterstitial = true;
    /**
     * The default is 60 seconds. A new value applies only to countdowns started after it is set.
     */
    private static int timerSecondsLimit = 60;
    private static CountDownTimer timer;

    public InterstitialProxy(Context context) {
        interstitialAd = new InterstitialAd(context);
    }

    public static void setTimerSecondsLimit(int timerLimit) {
        timerSecondsLimit = timerLimit;
    }

    public void setAdListener(AdListener listener) {
        interstitialAd.setAdListener(listener);
    }

    public void setAdUnitId(String ID) {
        interstitialAd.setAdUnitId(ID);
    }

    public void loadAd(AdRequest request) {
        interstitialAd.loadAd(request);
    }

    public void show() {
        if (showInterstitial) {
            interstitialAd.show();
            showInterstitial = false;
            // With the default of 60 this counts 60000 ms in 1000 ms ticks. The ticks do nothing,
            // and only onFinish reopens the gate.
            timer = new CountDownTimer(1000 * timerSecondsLimit, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    showInterstitial = true;
                }
            }.start();
        }
    }


}
