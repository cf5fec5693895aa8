/*
 * Runs the app's home screen: six controls share one click listener that opens settings, the
 * system live-wallpaper preview for ClockLiveWallpaperService, rating, sharing, a more-apps dialog
 * or a disclaimer. onCreate inflates the layout before initViews and loadAd, because both look up
 * views from it. The ad falls back to a promo image when offline and is destroyed in onDestroy.
 * Back presses open a rating prompt instead of finishing directly.
 */
package com.quanotra.leddigitalclock.Dashboard;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.applife.aquarium.digitalclock.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.quanotra.leddigitalclock.utils.AppUtils;
import com.quanotra.leddigitalclock.utils.DialogHelper;
import com.quanotra.leddigitalclock.utils.MoreAppsDialog;

public class DashActivity extends BaseActivity {
    private final String tag = "DashActivity";
    private LinearLayout settingsButton, rateButton, startButton, shareButton;
    private DialogHelper dialogHelper = new DialogHelper();
    private ProgressDialog progressDialog;
    private ImageView moreAppsButton, disclaimerButton;
    private AdView adView;

    private void initViews() {
        // One dialog is built here and reused by the rate and share actions.
        progressDialog = new ProgressDialog(getHostActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setTitle("Loading");

        moreAppsButton = (ImageView) findViewById(R.id.txt_more_app);
        disclaimerButton = (ImageView) findViewById(R.id.txt_Disclaimer);
        rateButton = (LinearLayout) findViewById(R.id.txt_Rate);
        startButton = (LinearLayout) findViewById(R.id.txt_Start);
        shareButton = (LinearLayout) findViewById(R.id.txt_share);
        settingsButton = (LinearLayout) findViewById(R.id.txt_setting);

        moreAppsButton.setOnClickListener(clickListener);
        disclaimerButton.setOnClickListener(clickListener);
        rateButton.setOnClickListener(clickListener);
        startButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        settingsButton.setOnClickListener(clickListener);
    }

    /**
     * Matches the clicked view by identity; a view matches at most one of these independent
     * checks.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == settingsButton) {
                try {
                    Intent in = new Intent(getHostActivity(), SettingActivity2.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivity(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (v == startButton) {
                openWallpaperChooser();
            }
            if (v == rateButton) {
                trackScreen("Aquarium Digital Clock: Rate");
                // The spinner shows for 200 ms and is dismissed before handing off to the rating
                // flow.
                progressDialog.show();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        AppUtils.rateApp(getHostActivity(), getPackageName());

                    }
                }, 200);

            }
            if (v == shareButton) {
                trackScreen("Aquarium Digital Clock: Share");
                progressDialog.show();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        AppUtils.shareApp(getHostActivity(), getPackageName());
                    }
                }, 200);

            }
            if (v == moreAppsButton) {
                trackScreen("Aquarium Digital Clock: MoreApp");
                new MoreAppsDialog().showMoreApps(getHostActivity());
            }
            if (v == disclaimerButton) {

                dialogHelper.showMessage(getHostActivity(), getString(R.string.Disclaimer), getString(R.string.Disclaimer_msg));
            }
        }
    };


    private void openWallpaperChooser() {
        try {
            // This action with the component extra opens the system preview for this wallpaper; if
            // nothing handles it, the exception is only logged.
            final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getHostActivity(), ClockLiveWallpaperService.class));
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadAd() {
        try {
            // Registers the device id kept in resources as a test device before any request.
            AdSettings.addTestDevice(getString(R.string.test_id));
            // Created before the network check, so onDestroy can release it on either path.
            adView = new AdView(DashActivity.this, getString(R.string.ractangle_ad_id), AdSize.RECTANGLE_HEIGHT_250);
            final FrameLayout adFrame = (FrameLayout) findViewById(R.id.fl_adplaceholder);
            boolean isNetworkAvailable = AppUtils.isNetworkAvailable(getHostActivity());
            if (!isNetworkAvailable) {
                // Offline, no request is made and the placeholder only shows the promo drawable.
                adFrame.setBackgroundResource(R.drawable.promo_banner);
            } else {
                try {
                    adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError error) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                            try {
                                // The placeholder is cleared only once an ad has loaded; on error
                                // it keeps whatever it shows.
                                adFrame.removeAllViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                adFrame.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    }).build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back doesn't finish the activity here; the dialog helper handles what follows.
        dialogHelper.showConfirm(getHostActivity(), "Rate", "Would you like to give rate this app before exit?", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash);
        initViews();
        trackScreen("Aquarium Digital Clock: DashActivity");
        loadAd();
    }

    @Override
    protected void onDestroy() {
        try {
            // Null when creating the ad threw in loadAd.
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
