/*
 * Swaps the ad inside InterstitialProxy for a subclass that only counts load and show calls, so
 * tests can check what the app asks for. The first test checks the cooldown shared by all proxies
 * in Robolectric time. The second starts the exam screen with a fixed delay and checks that one
 * load comes at that delay when unpaid, and that there is no proxy and no ad view when purchased.
 * The screen's proxy is read by reflection from BaseActivity's private field.
 */
package com.dalrito.chestionareauto.ads;

import android.view.View;

import com.dalrito.chestionareauto.ExamAppTest;
import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.activity.BaseActivity;
import com.dalrito.chestionareauto.activity.TestActivity;
import com.dalrito.chestionareauto.fragment.MainActivityF;
import com.dalrito.chestionareauto.utility.Manager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import android.content.Intent;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.*;

/** J15: interstitials at most once per cooldown, none asked for when purchased. */
public class AdsTest extends ExamAppTest {

    /** Counts what the app asks of the ad stand-in. */
    static class CountingAd extends InterstitialAd {
        int loads, shows;

        CountingAd() {
            super(null);
        }

        @Override
        public void loadAd(AdRequest request) {
            loads++;
        }

        @Override
        public void show() {
            shows++;
        }
    }

    private static CountingAd counting(InterstitialProxy proxy) {
        CountingAd ad = new CountingAd();
        // Writing the field swaps the ad the proxy calls.
        proxy.interstitialAd = ad;
        return ad;
    }

    @Test
    public void interstitialShownAtMostOncePerCooldown() {
        // With a 50 s cooldown only the first show goes through. The repeat and the other proxy
        // are refused, so the limit spans instances. At 49 s second is still refused; at 50 s
        // second shows, and first is refused because the cooldown restarted.
        InterstitialProxy.setTimerSecondsLimit(50);
        InterstitialProxy first = new InterstitialProxy(null), second = new InterstitialProxy(null);
        CountingAd firstAd = counting(first), secondAd = counting(second);
        first.show();
        first.show();
        second.show();
        idleFor(49000);
        second.show();
        assertEquals(1, firstAd.shows);
        assertEquals(0, secondAd.shows);
        idleFor(1000);
        second.show();
        first.show();
        assertEquals(1, secondAd.shows);
        assertEquals(1, firstAd.shows);
    }

    @Test
    public void examScreenAsksForAdsOnlyWhenNotPurchased() throws Exception {
        MainActivityF main = startApp();
        tab(main, 0).findViewById(R.id.start_button).performClick();
        Intent exam = next(main);
        // a delay range of 10 to 10 s: the load comes at 10 s
        Manager.getInstance(main).setInterstitialDelayMin(10000);
        Manager.getInstance(main).setInterstitialDelayMax(10000);
        TestActivity unpaid = start(TestActivity.class, exam);
        CountingAd ad = counting(proxy(unpaid));
        idleFor(9900);
        assertEquals(0, ad.loads);
        idleFor(100);
        assertEquals(1, ad.loads);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.adView).getVisibility());

        Manager.setPurchased(true);
        // The same intent starts a second screen after the purchase.
        TestActivity paid = start(TestActivity.class, exam);
        assertNull(proxy(paid));
        assertEquals(View.GONE, paid.findViewById(R.id.adView).getVisibility());
    }

    private static InterstitialProxy proxy(BaseActivity activity) throws Exception {
        // The field is private, so it is read by reflection.
        Field field = BaseActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return (InterstitialProxy) field.get(activity);
    }
}
