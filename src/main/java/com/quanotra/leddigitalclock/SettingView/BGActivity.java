/*
 * Background picker in which a ViewPager shows one asset image per page behind a clock preview
 * drawn in the saved clock font. The save button stores the current page index as the chosen
 * background. Page changes and the back button drive the interstitial logic, which counts actions
 * in the shared AssetConfig.adActionCount and shows an ad on every sixth. exitRequested makes an
 * ad dismissal finish the activity, and adFailed, set and cleared by the interstitial listener,
 * decides between showing and requesting a new load. onCreate runs setupViews before loadBannerAd,
 * which also creates the interstitial. onDestroy destroys both ads.
 */
package com.quanotra.leddigitalclock.SettingView;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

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

public class BGActivity extends BaseActivity {

    private ViewPager viewPager;
    private ImageView nextButton, prevButton, saveButton;
    /**
     * Background index read from preferences at start. It positions the pager and is only logged
     * on save; the stored value comes from the current page.
     */
    private int savedPosition = 0;
    /**
     * The same array as AssetConfig.backgroundFiles. Its length is the page count, and its entries
     * are the asset paths each page loads.
     */
    private String[] photoPaths = AssetConfig.backgroundFiles;
    private String tag = getClass().getSimpleName();
    private ProgressDialog progressDialog;
    // Posts the delayed interstitial show; onDestroy drops what is still pending.
    private final Handler handler = new Handler();

    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * True after the last interstitial load failed; cleared when an ad loads, displays, logs an
     * impression or is dismissed.
     */
    private Boolean adFailed = false;
    /**
     * Set by onBackPressed, so the next dismissal, or finding no usable ad, finishes the activity
     * instead of loading another.
     */
    private Boolean exitRequested = false;


    private void setupViews() {
        // Created here because maybeShowInterstitial uses it, and that only runs after the page
        // listener below is attached.
        progressDialog = new ProgressDialog(getHostActivity());
        progressDialog.setMessage("Please wait while loading Ads...");
        nextButton = (ImageView) findViewById(R.id.img_next);

        prevButton = (ImageView) findViewById(R.id.img_pre);
        saveButton = (ImageView) findViewById(R.id.img_save);

        nextButton.setOnClickListener(clickListener);
        prevButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);

        // The saved clock index picks the font so the preview text matches the chosen clock; it
        // must be a valid index into AssetConfig.fontFiles.
        int index = Prefs.getInt(BGActivity.this, AssetConfig.clockIdKey, 0);
        TextView timeText = (TextView) findViewById(R.id.txt_clock);
        TextView dayText = (TextView) findViewById(R.id.txt_day);
        TextView dateText = (TextView) findViewById(R.id.txt_date);
        timeText.setTypeface(FontLoader.loadFont(BGActivity.this, AssetConfig.fontFiles[index]));
        dayText.setTypeface(FontLoader.loadFont(BGActivity.this, AssetConfig.fontFiles[index]));
        dateText.setTypeface(FontLoader.loadFont(BGActivity.this, AssetConfig.fontFiles[index]));

        savedPosition = Prefs.getInt(BGActivity.this, AssetConfig.backgroundIdKey, 0);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // Set before the page listener is attached, so restoring the saved page does not count as
        // an ad action.
        viewPager.setCurrentItem(savedPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Each page change refreshes the arrows and counts toward the interstitial.
                updatePageButtons();
                maybeShowInterstitial();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Called once by hand because the listener only reacts to later changes.
        updatePageButtons();
    }

    private void updatePageButtons() {
        try {
            // The first page hides previous, the last page hides next, and pages in between show
            // both.
            if (viewPager.getCurrentItem() <= 0) {
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            } else if (viewPager.getCurrentItem() >= (photoPaths.length - 1)) {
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
     * This is a field initializer, so it is set when the activity is constructed, before
     * setupViews attaches it to the three buttons.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_save:
                    Tracker.track("position", "=" + savedPosition);
                    try {
                        // Stores the page being shown, not savedPosition.
                        Prefs.putInt(getApplicationContext(), AssetConfig.backgroundIdKey, viewPager.getCurrentItem());
                        AppUtils.showMessage(getHostActivity(), "Saved Successfully");
                        // Leaving goes through onBackPressed so the exit can show an interstitial
                        // first.
                        onBackPressed();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.img_next:
                    try {
                        if (AppUtils.isNetworkAvailable(getHostActivity())) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else {
                            // Offline, moving forward is limited by comparing the page index with
                            // AssetConfig.offlinePageLimit.
                            if (viewPager.getCurrentItem() > AssetConfig.offlinePageLimit) {
                                AppUtils.showMessage(getHostActivity(), getString(R.string.connection_required_for_more));
                            } else {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.img_pre:
                    try {
                        // Moving back has no network limit.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    public class PhotoPagerAdapter extends FragmentPagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // newInstance is called on a throwaway instance; the returned fragment gets its
            // position through arguments, which survive recreation.
            return new PhotoPageFragment().newInstance(position);
        }

        @Override
        public int getCount() {
            return photoPaths.length;
        }
    }

    /**
     * Static so the framework can recreate it without an enclosing BGActivity instance.
     */
    public static class PhotoPageFragment extends Fragment {

        private String tag = getClass().getSimpleName();

        public PhotoPageFragment newInstance(int position) {
            PhotoPageFragment f = new PhotoPageFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_full_mage_view, null);

            // Requires the host to be BGActivity; the position argument indexes its photoPaths.
            String path = ((BGActivity) getActivity()).photoPaths[getArguments().getInt("position")];
            android.graphics.Bitmap bitmap = AppUtils.getBitmapFromAsset(getActivity(), path);

            ((ImageView) view.findViewById(R.id.img_full_photo)).setImageBitmap(bitmap);
            return view;
        }
    }

    //region ADS
    //region Banner ADS..

    private void loadBannerAd() {
        try {
            // Created before the network check so onDestroy can destroy it even when offline.
            bannerAd = new AdView(this, getString(R.string.banner_ad_unit_id_2), AdSize.BANNER_HEIGHT_50);
            AdSettings.addTestDevice(getString(R.string.test_id));
            final LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
            if (AppUtils.isNetworkAvailable(getHostActivity())) {
                try {
                    AdView.AdViewLoadConfig loadAdConfig = bannerAd.buildLoadAdConfig().withAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            Tracker.track(tag, "onAdLoaded");

                            try {
                                // Detaches earlier content so the addView below does not fail on a
                                // child that already has a parent.
                                layout.removeAllViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                layout.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                layout.addView(bannerAd);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Ad ad, AdError error) {
                            Tracker.track(tag, "onError: " + error.getErrorMessage());
                            try {
                                // A failed banner hides its container.
                                layout.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            Tracker.track(tag, "onAdClicked");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            Tracker.track(tag, "onLoggingImpression");
                        }
                    }).build();
                    bannerAd.loadAd(loadAdConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                layout.setVisibility(View.GONE);
            }
            // The interstitial is set up here, after the banner and whatever the network state; if
            // anything above throws, this line is skipped.
            loadInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

    //region Interstitial ADS

    private void loadInterstitialAd() {
        try {
            // Destroys any earlier instance before replacing it, so only one interstitial is held.
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        interstitialAd = new InterstitialAd(this, getString(R.string.int_ad_unit_id_2));
        requestInterstitial();
    }

    private void maybeShowInterstitial() {
        try {
            // With no usable ad, the activity exits if leaving was requested; otherwise a new load
            // starts for a later attempt.
            if (interstitialAd == null || !interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated() || adFailed) {
                if (exitRequested) {
                    finish();
                } else {
                    requestInterstitial();
                }
            } else {
                // the interstitial is shown on every sixth call
                AssetConfig.adActionCount++;
                // Example: onBackPressed sets the count to 5, so this call makes it 6 and the ad
                // shows at once. Counting from 0, only the sixth page change shows one.
                if (AssetConfig.adActionCount % 6 == 0) {
                    progressDialog.setMessage("Please wait while load Advt...");
                    progressDialog.show();

                    // The dialog stays up for 500 ms before the ad is shown.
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

    private void requestInterstitial() {
        try {
            // A loaded and still-valid ad is kept, and no new request is made.
            if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            } else {
                // Builds a load config with this listener and video caching, then loads it.
                InterstitialAd.InterstitialLoadAdConfig loadConfig = interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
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
                        Tracker.track(tag, "Interstitial ad dismissed.");
                        adFailed = false;
                        // After dismissal the activity either exits, when back was pressed, or
                        // loads the next ad.
                        if (exitRequested) {
                            finish();
                        } else {
                            requestInterstitial();
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Tracker.track(tag, "Interstitial ad onError." + adError.getErrorMessage());
                        // Makes maybeShowInterstitial skip showing and request again.
                        adFailed = true;
                    }


                    @Override
                    public void onAdLoaded(Ad ad) {
                        Tracker.track(tag, "Interstitial ad is loaded and ready to be displayed!");
                        Tracker.track("Int ADVT", "onAdLoaded()");
                        adFailed = false;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Tracker.track("Int ADVT", "onAdClicked()");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Tracker.track("Int ADVT", "onLoggingImpression()");
                        adFailed = false;
                    }
                }).withCacheFlags(EnumSet.of(CacheFlag.VIDEO)).build();
                interstitialAd.loadAd(loadConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion
    //endregion

    @Override
    public void onBackPressed() {
        // Shows an ad on exit only when online and the ad is loaded, valid and not marked failed;
        // otherwise the activity finishes at once.
        if (AppUtils.isNetworkAvailable(getHostActivity()) && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated() && !adFailed) {
            Tracker.track("isFailedLoad", "isFailedLoad=" + adFailed);
            exitRequested = true;
            // Primes the counter so the next increment lands on a multiple of 6.
            AssetConfig.adActionCount = 5;
            maybeShowInterstitial();

        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg);
        setupViews();
        loadBannerAd();

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every callback and message on this handler, not just one runnable.
        handler.removeCallbacksAndMessages(null);
        try {
            if (bannerAd != null) {
                bannerAd.destroy();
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
}
