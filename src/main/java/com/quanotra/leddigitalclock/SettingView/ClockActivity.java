/*
 * Shows a pager of clock faces, one page per font in AssetConfig.fontFiles, over a background
 * image chosen from saved preferences, and stores the chosen page index when Save is pressed.
 * onCreate builds the views and pager through setupViews, then loadBannerAd requests the banner
 * and, through recreateInterstitialAd and loadInterstitialAd, an interstitial ad. Page changes and
 * the back key both go through showInterstitialAd, which shows a ready interstitial only when the
 * shared counter AssetConfig.adActionCount reaches a multiple of six. The flags adFailed and
 * exitAfterAd are shared between those methods and the ad listeners, and exitAfterAd makes the
 * next dismissed or unusable ad finish the activity.
 */
package com.quanotra.leddigitalclock.SettingView;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.applife.aquarium.digitalclock.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.quanotra.leddigitalclock.Dashboard.BaseActivity;
import com.quanotra.leddigitalclock.utils.AppUtils;
import com.quanotra.leddigitalclock.utils.AssetConfig;
import com.quanotra.leddigitalclock.utils.FontLoader;
import com.quanotra.leddigitalclock.utils.Prefs;
import com.quanotra.leddigitalclock.utils.Tracker;

import java.util.EnumSet;

public class ClockActivity extends BaseActivity {

    private android.support.v4.view.ViewPager viewPager;
    private String tag = this.getClass().getSimpleName();
    /**
     * Shown just before a delayed interstitial show; it is dismissed both by that delayed task and
     * by onInterstitialDisplayed.
     */
    private ProgressDialog progressDialog;
    // Posts the delayed interstitial show; onDestroy drops what is still pending.
    private final Handler handler = new Handler();

    private AdView adView;
    private InterstitialAd interstitialAd;


    /**
     * Read once from preferences to pick the first page; it is not updated while paging and is
     * only logged on save.
     */
    private int savedPosition = 0;
    /**
     * Each entry is one pager page, so its length bounds the arrows, the adapter count and the
     * save check.
     */
    private String[] fontNames = AssetConfig.fontFiles;
    private ImageView nextButton, prevButton, saveButton;
    /**
     * adFailed is set by the interstitial onError and cleared by load, display, dismiss and
     * impression callbacks; exitAfterAd is set only by onBackPressed so that the next ad outcome
     * finishes the activity.
     */
    private Boolean adFailed = false, exitAfterAd = false;

    /**
     * Looks views up in the inflated layout, so it must run after setContentView, as onCreate
     * does.
     */
    private void setupViews() {

        progressDialog = new ProgressDialog(getHostActivity());
        progressDialog.setMessage("Please wait while loading Ads...");

        //assign
        nextButton = findViewById(R.id.img_next);
        prevButton = findViewById(R.id.img_pre);
        saveButton = findViewById(R.id.img_save);

        //added click listener
        nextButton.setOnClickListener(clickListener);
        prevButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);

        LinearLayout backgroundLayout = findViewById(R.id.image_bg);

        // The stored background index defaults to 0 and indexes AssetConfig.backgroundFiles
        // directly.
        int position = Prefs.getInt(getHostActivity(), AssetConfig.backgroundIdKey, 0);
        Bitmap bitmap = AppUtils.getBitmapFromAsset(getHostActivity(), AssetConfig.backgroundFiles[position]);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        backgroundLayout.setBackgroundDrawable(drawable);


        savedPosition = Prefs.getInt(getHostActivity(), AssetConfig.clockIdKey, 0);

        ClockPagerAdapter adapter = new ClockPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);

        // The start page is set before the listener is attached, so opening the activity neither
        // counts toward an ad nor updates arrows; that is why updateArrowVisibility is called
        // explicitly at the end.
        viewPager.setCurrentItem(savedPosition);
        viewPager.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateArrowVisibility();
                // Every page change, whether by swipe or by the arrow buttons, counts as one ad
                // action.
                showInterstitialAd();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });

        updateArrowVisibility();
    }


    /**
     * Hides an arrow at either end of the pager; with 10 fonts, index 0 hides Previous, index 9
     * hides Next, and 1 to 8 show both. With a single font the first branch wins, so Next stays
     * visible.
     */
    private void updateArrowVisibility() {
        try {
            if (viewPager.getCurrentItem() <= 0) {
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            } else if (viewPager.getCurrentItem() >= fontNames.length - 1) {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Banner is requested only while the network is available; otherwise its container is hidden.
     * In both cases a fresh interstitial is created and requested at the end.
     */
    private void loadBannerAd() {
        try {
            adView = new AdView(this, getString(R.string.banner_ad_unit_id_3), AdSize.BANNER_HEIGHT_50);
            AdSettings.addTestDevice(getString(R.string.test_id));

            final LinearLayout adContainer = findViewById(R.id.layout);
            if (AppUtils.isNetworkAvailable(getHostActivity())) {
                try {
                    // On error the container is hidden; on load it is cleared before the banner is
                    // added, so it never holds more than this one view.
                    AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Tracker.track(tag, "onError: " + adError.getErrorMessage());
                            // Ad error callback
                            try {
                                adContainer.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Ad loaded callback
                            Tracker.track(tag, "onAdLoaded");

                            try {
                                adContainer.removeAllViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                adContainer.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                adContainer.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            Tracker.track(tag, "onAdClicked");
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            Tracker.track(tag, "onLoggingImpression");
                            // Ad impression logged callback
                        }
                    }).build();

                    // Request the ad
                    adView.loadAd(loadAdConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                adContainer.setVisibility(View.GONE);
            }

            // Request an ad
            recreateInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys any earlier interstitial before making a new one for the same unit, then starts
     * loading it.
     */
    private void recreateInterstitialAd() {
        try {

            try {
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            interstitialAd = new InterstitialAd(this, getString(R.string.int_ad_unit_id_3));
            loadInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    show interstitial advertisement
    private void showInterstitialAd() {
        try {
            if (interstitialAd == null || !interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()
                    || adFailed) {
                if (exitAfterAd) {
                    finish();
                } else loadInterstitialAd();
            } else {
                // The counter lives in AssetConfig, so its value carries across openings of this
                // activity within the same process.
                AssetConfig.adActionCount++;
                if (AssetConfig.adActionCount % 6 == 0) {
                    progressDialog.setMessage("Please wait while load Advt...");
                    progressDialog.show();
                    // Waits 500 ms so the progress dialog is visible before the ad appears;
                    // onDestroy removes this task if it is still pending.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            interstitialAd.show();
                        }
                    }, 500);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //Load interstitial advertisement
    private void loadInterstitialAd() {
        try {

            // Skips the request while a valid ad is already loaded, so repeated calls from
            // showInterstitialAd do not replace a ready ad.
            if (!interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
                InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                        Tracker.track(tag, "Interstitial ad displayed.");
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adFailed = false;
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Tracker.track(tag, "Interstitial ad dismissed.");
                        adFailed = false;
                        // After a dismissal the back-press path ends the activity; otherwise the
                        // next ad is requested right away.
                        if (exitAfterAd) finish();
                        else loadInterstitialAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Tracker.track(tag, "Interstitial ad onError." + adError.getErrorMessage());
                        // Marks the ad unusable, which makes showInterstitialAd and onBackPressed
                        // treat it as missing until a later callback clears the flag.
                        adFailed = true;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        Tracker.track(tag, "Interstitial ad is loaded and ready to be displayed!");
                        Tracker.track("Int ADVT", "onAdLoaded()");
                        adFailed = false;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        Tracker.track("Int ADVT", "onAdClicked()");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback

                        Tracker.track("Int ADVT", "onLoggingImpression()");
                        adFailed = false;
                    }
                }).withCacheFlags(EnumSet.of(CacheFlag.VIDEO)).build();
                // Load a new interstitial ad
                interstitialAd.loadAd(loadAdConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // With network and a valid, non-failed ad, leaving is routed through the ad; in every
        // other case the activity finishes at once.
        if (AppUtils.isNetworkAvailable(getHostActivity()) && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated() && !adFailed) {
            Tracker.track("isFailedLoad", "isFailedLoad=" + adFailed);
            // An interstitial ad is ready to be shown
            exitAfterAd = true;
            // Setting the counter to 5 makes the increment in showInterstitialAd reach 6, and 6 %
            // 6 == 0, so the ad is shown at once; the activity then finishes in
            // onInterstitialDismissed.
            AssetConfig.adActionCount = 5;

            showInterstitialAd();

        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock);
        setupViews();
        // Runs after setupViews, so the progress dialog and pager exist before any ad callback can
        // reach showInterstitialAd.
        loadBannerAd();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_pre:
                    try {
                        // The Previous arrow is hidden on the first page, so this normally moves
                        // back one page from index 1 or more.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.img_next:
                    try {
                        if (AppUtils.isNetworkAvailable(getHostActivity())) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else {
                            // While offline, Next is refused with a toast once the current index
                            // is greater than offlinePageLimit. Online paging has no such limit.
                            if (viewPager.getCurrentItem() > AssetConfig.offlinePageLimit) {
                                AppUtils.showMessage(getHostActivity(), getString(R.string.connection_required_for_more));
                            } else viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.img_save:
                    Tracker.track("position", "=" + savedPosition);
                    try {
                        // Stores the current index under clockIdKey, confirms, then leaves through
                        // onBackPressed, so saving may show an interstitial before the activity
                        // closes.
                        if (viewPager.getCurrentItem() <= fontNames.length - 1) {

                            Prefs.putInt(getApplicationContext(), AssetConfig.clockIdKey, viewPager.getCurrentItem());
                            AppUtils.showMessage(getHostActivity(), "Saved Successfully");
                            onBackPressed();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };


    @Override
    protected void onDestroy() {
        // Drops the pending delayed show so it cannot run after the ads below are destroyed.
        handler.removeCallbacksAndMessages(null);
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    //fragment class
    public static class ClockFragment extends android.support.v4.app.Fragment {

        private String tag = this.getClass().getSimpleName();

        /**
         * Instance method, so callers create a throwaway fragment first; the returned fragment
         * carries the index in its arguments, which the FragmentManager keeps when it recreates
         * the fragment.
         */
        public ClockFragment newInstance(int position) {
            ClockFragment clockFragment = new ClockFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            clockFragment.setArguments(bundle);
            return clockFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.clock_view, null);

            TextView txt_clock = view.findViewById(R.id.txt_clock);
            TextView txt_day = view.findViewById(R.id.txt_day);
            TextView txt_date = view.findViewById(R.id.txt_date);

            try {
                // All three text views get the font at this page's index; if the lookup throws,
                // they keep their default typeface.
                txt_clock.setTypeface(FontLoader.loadFont(getActivity(), AssetConfig.fontFiles[getArguments().getInt("position")]));
                txt_day.setTypeface(FontLoader.loadFont(getActivity(), AssetConfig.fontFiles[getArguments().getInt("position")]));
                txt_date.setTypeface(FontLoader.loadFont(getActivity(), AssetConfig.fontFiles[getArguments().getInt("position")]));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }
    }

    //adapter class
    public class ClockPagerAdapter extends FragmentPagerAdapter {

        public ClockPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            ClockFragment clockFragment = new ClockFragment();
            // Builds each page from its position, so page N always shows font N.
            return clockFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return fontNames.length;
        }
    }


}
