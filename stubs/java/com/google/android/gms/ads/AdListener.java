// Stand-in for Google Play services ads (not served here): no ad loads, so no callback is called.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
