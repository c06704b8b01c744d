/*
 * Shows the legislation screen: a toolbar titled "Legislatie" with an up arrow, a banner ad, and a
 * two-tab ViewPager whose pages are Legislation_tab1 and Legislation_tab2. The pager and the
 * TabLayout are wired in both directions, so swiping moves the tab indicator and tapping a tab
 * moves the pager. Each time the screen is created it also sends a "Legislation" screen view and
 * one event through the application's default Analytics tracker.
 */
package com.dalrito.chestionareauto.legislationView;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.datatype.AnalyticsApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class LegislationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legislation_layout);

        Toolbar tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);

        AdView adView = findViewById(R.id.adView);
        // MobileAds.initialize is called before the first loadAd on this screen; the request is
        // built with no targeting options.
        MobileAds.initialize(this);
        adView.loadAd(new AdRequest.Builder().build());

        final SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Relies on setSupportActionBar having been called above with the layout's toolbar.
        getSupportActionBar().setTitle("Legislatie");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ViewPager mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        final TabLayout tabLayout = findViewById(R.id.tabs);
        // Two listeners are needed: the first passes page changes to the tabs, and the second
        // passes tab taps to the pager; with only one of them, the other direction would fall out
        // of sync.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        final Tracker mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("Legislation");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(" Legislation")
                .setAction(" Legislation")
                .setLabel(" Legislation")
                .setValue(1)
                .build());
    }

    /**
     * Creates a new tab fragment for each position; FragmentPagerAdapter keeps created fragments
     * in the FragmentManager, so getItem is called only when a page is first needed.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new Legislation_tab1();
                case 1:
                    return new Legislation_tab2();
            }
            // Positions other than 0 and 1 give null; a getCount of 2 keeps the pager from asking
            // for them.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "tab1";
                case 1:
                    return "tab2";

            }
            return null;
        }
    }
}
