/*
 * Lets the user pick a date format by listing the current time rendered with each pattern from a
 * string-array resource. Tapping a row stores that row's pattern in preferences and closes the
 * screen. onCreate sets the layout and starts the banner ad. It then creates the adapter before
 * loadDateFormats runs, because that method hands the filled list to the adapter. The banner
 * AdView is kept in a field so onDestroy can release it.
 */
package com.quanotra.leddigitalclock.Dashboard;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.applife.aquarium.digitalclock.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.quanotra.leddigitalclock.adapter.CategoryAdapter;
import com.quanotra.leddigitalclock.utils.AppUtils;
import com.quanotra.leddigitalclock.utils.Prefs;
import com.quanotra.leddigitalclock.utils.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DateFormatActivity extends BaseActivity {

    private String tag = getClass().getSimpleName();
    /**
     * Holds the rows in list order. The clicked position is used as an index into this list, so it
     * must match the order the adapter shows.
     */
    private ArrayList<DateFormatItem> dateFormats = new ArrayList<>();
    private ListView listView;
    private CategoryAdapter adapter;
    private AdView adView;

    /**
     * Appends to dateFormats without clearing it, so it is meant to run once per activity; a
     * second call would list every format twice.
     */
    private void loadDateFormats() {
        // One time snapshot is shared by every pattern, so all samples show the same moment.
        Calendar calendar = Calendar.getInstance();

        String[] patterns = getResources().getStringArray(R.array.array_date_format);

        for (int i = 0; i < patterns.length; i++) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(patterns[i]);
            // The sample is what the user sees, and the pattern is what gets stored when the row
            // is picked.
            DateFormatItem item = new DateFormatItem(dateFormat.format(calendar.getTime()), patterns[i]);
            dateFormats.add(item);

        }
        // update no of total categories
        adapter.setCategories(dateFormats);

    }

    //region Banner ADS..

    private void loadBannerAd() {
        try {
            AdSettings.addTestDevice(getString(R.string.test_id));
            // Built before the network check, so onDestroy has an AdView to destroy even when
            // offline.
            adView = new AdView(this, getString(R.string.banner_ad_unit_id_4), AdSize.BANNER_HEIGHT_50);
            final LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
            // When offline, no request is made and the ad container is hidden.
            if (AppUtils.isNetworkAvailable(getHostActivity())) {
                try {
                    AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            Tracker.track(tag, "onAdLoaded");

                            // Each layout step has its own try, so a failure in one still lets the
                            // later steps run.
                            try {
                                // Clearing first detaches anything already in the container, since
                                // addView throws if the child already has a parent.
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
                                layout.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Ad ad, AdError error) {
                            Tracker.track(tag, "onError: " + error.getErrorMessage());
                            try {
                                // A failed load collapses the container so no empty strip remains.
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
                    adView.loadAd(loadAdConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_format);
        loadBannerAd();
        listView = (ListView) findViewById(R.id.lv_Categories);
        adapter = new CategoryAdapter(getHostActivity());
        listView.setAdapter(adapter);

        loadDateFormats();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Stores the pattern string rather than the sample, so whoever reads this
                    // preference can format any later time with it.
                    Prefs.setValue(getHostActivity(), "Aquarium Digital Clock: PREF_DATEFORMAT", dateFormats.get(position).pattern);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // trackScreen is inherited unchanged from BaseActivity, where it has an empty body.
        trackScreen("Aquarium Digital Clock: DateFormatActivity");
    }

    @Override
    protected void onDestroy() {
        try {
            // adView is still null if the AdView constructor threw inside loadBannerAd.
            if (adView != null)
                adView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
