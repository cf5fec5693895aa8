/*
 * Settings screen for the clock live wallpaper. It reads stored preferences into a color swatch, a
 * text-size slider, on/off switches and fish and bubble counters, and writes each user change
 * straight back through Prefs. onCreate builds the progress dialog, loads the banner ad (which
 * also creates and loads an interstitial), binds the views and then fills them from Prefs. One
 * click listener handles every tap by view id. Some actions call showInterstitialOrFinish, which
 * uses a shared counter to show the interstitial on every fourth call. The adNotReady and
 * finishOnAdClose flags are shared by the ad callbacks, the back key and that method, and decide
 * whether the ad is shown and whether closing it ends the screen.
 */
package com.quanotra.leddigitalclock.Dashboard;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.quanotra.leddigitalclock.SettingView.BGActivity;
import com.quanotra.leddigitalclock.SettingView.ClockActivity;
import com.quanotra.leddigitalclock.utils.AppUtils;
import com.quanotra.leddigitalclock.utils.AssetConfig;
import com.quanotra.leddigitalclock.utils.MoreAppsDialog;
import com.quanotra.leddigitalclock.utils.Prefs;
import com.quanotra.leddigitalclock.utils.Tracker;

import java.util.EnumSet;

import colorpicker.ColorPickerDialog;
import material.Slider;

/**
 * getHostActivity and trackScreen, used throughout, are not declared here and come from
 * BaseActivity or its ancestors.
 */
public class SettingActivity2 extends BaseActivity{

    /**
     * Swatch that shows the stored text color; both loadSettings and the color picker callback set
     * its background.
     */
    private FrameLayout textColorFrame;
    /**
     * The switches are plain ImageViews: the selected state stands for on and the unselected state
     * for off.
     */
    private ImageView glowSwitch;
    private ImageView aquaSwitch;
    private ImageView hourSwitch;
    private ImageView secondSwitch;
    /**
     * The slider's integer position is what gets stored under PREF_TextSize.
     */
    private Slider textSizeSlider;
    private ImageView dateSwitch;
    private ImageView dayWeekSwitch;
    /**
     * Show the current fish and bubble counts; the click handlers rewrite them after every plus or
     * minus tap.
     */
    private TextView leftCountText, rightCountText, bubbleCountText;
    private LinearLayout resetLayout, moreAppLayout, shareLayout, rateLayout;
    /**
     * Created in loadBannerAd and destroyed in onDestroy.
     */
    private AdView adView;
    /**
     * Null until loadBannerAd reaches recreateInterstitialAd, which destroys any previous instance
     * and creates a new one.
     */
    private InterstitialAd interstitialAd;

    // Fish counts
    private int leftFishCount, rightFishCount, bubbleCount;
    private ImageView leftMinusButton, rightMinusButton, bubbleMinusButton;
    private ImageView leftPlusButton, rightPlusButton, bubblePlusButton;
    /**
     * Shown just before the interstitial appears and dismissed by the delayed runnable or by
     * onInterstitialDisplayed; it must exist before any ad callback can run, which is why onCreate
     * builds it first.
     */
    private ProgressDialog progressDialog;
    // Posts the delayed interstitial show; onDestroy drops what is still pending.
    private final Handler handler = new Handler();

    /**
     * Simple name of the runtime class, used as the Tracker tag for the banner and interstitial
     * events.
     */
    private String logTag = getClass().getSimpleName();

    /**
     * Menu rows that open other screens or pickers; each is wired to clickListener in bindViews.
     */
    private LinearLayout setWallpaperLayout, textColorLayout, bgColorLayout, fontLayout, dateFormatLayout;

    /**
     * Every clickable view registered in bindViews shares this listener, and the switch picks the
     * action by view id. The whole body sits in one try, so any exception is printed and the tap
     * simply has no further effect.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            try {
                switch (v.getId()) {
                    case R.id.lin_lay_textColor:
                        trackScreen("Aquarium Digital Clock: Text Color");
                        showTextColorPicker();
                        break;
                    case R.id.lin_lay_bgColor:
                        trackScreen("Aquarium Digital Clock: BG Color");
                        Intent bgIntent = new Intent(getHostActivity(), BGActivity.class);
                        // BGActivity, DateFormatActivity and ClockActivity all use request code
                        // 10101. onActivityResult only forwards to super, so no result from them
                        // is read here.
                        startActivityForResult(bgIntent, 10101);
                        break;
                    case R.id.lin_lay_FontActivity:
                        trackScreen("Aquarium Digital Clock: Font Style");
                        openClockSettings();
                        break;
                    case R.id.lin_lay_dateFormatActivity:
                        try {
                            trackScreen("Aquarium Digital Clock: DateFormat Style");
                            Intent formatIntent = new Intent(getHostActivity(), DateFormatActivity.class);
                            startActivityForResult(formatIntent, 10101);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.lin_lay_setWalllpaper:
                        trackScreen("Aquarium Digital Clock: Open Wallpaper");
                        // Opening the wallpaper preview also counts as an ad-eligible action, so
                        // the interstitial may follow it.
                        openWallpaperPicker();
                        showInterstitialOrFinish();
                        break;
                    case R.id.txt_reset:
                        trackScreen("Aquarium Digital Clock: Reset");
                        // resetSettings clears the stored keys and reloads the views before the ad
                        // counter is advanced.
                        resetSettings();
                        showInterstitialOrFinish();
                        break;
                    case R.id.txt_moreApp:
                        trackScreen("Aquarium Digital Clock: MoreApp");
                        // A new dialog object is built on every tap.
                        MoreAppsDialog dialog = new MoreAppsDialog();
                        dialog.showMoreApps(getHostActivity());
                        break;
                    case R.id.txt_Rate:
                        trackScreen("Aquarium Digital Clock: Rate");
                        AppUtils.rateApp(getHostActivity(), getPackageName());
                        break;
                    case R.id.txt_share:
                        trackScreen("Aquarium Digital Clock: Share");
                        AppUtils.shareApp(getHostActivity(), getPackageName());
                        break;
                    // Each toggle reads the stored flag with the same default as loadSettings and
                    // the wallpaper, writes the inverse, then sets the switch's selected state to
                    // match the new value.
                    case R.id.switch_glow:
                        // The false default matches loadSettings, so an unset key reads the same
                        // in both places. The if/else is equivalent to setSelected(!isGlow).
                        boolean isGlow = Prefs.getBoolean(getHostActivity(), "PREF_TextGlow",
                                false);
                        Prefs.putBoolean(getHostActivity(), "PREF_TextGlow", !isGlow);
                        if (!isGlow) {
                            glowSwitch.setSelected(true);
                        } else {
                            glowSwitch.setSelected(false);
                        }
                        break;
                    case R.id.switch_Aqua:
                        // Aqua defaults to true. On a fresh install the key is absent, so the read
                        // gives true, false is stored and the switch is unselected. This toggle
                        // also counts toward the interstitial.
                        boolean isAqua = Prefs.getBoolean(getHostActivity(), "PREF_Aqua", true);
                        Prefs.putBoolean(getHostActivity(), "PREF_Aqua", !isAqua);
                        if (!isAqua) {
                            aquaSwitch.setSelected(true);
                        } else {
                            aquaSwitch.setSelected(false);
                        }
                        showInterstitialOrFinish();
                        break;
                    case R.id.switch_Hour:
                        // The 24-hour flag defaults to false, the same as in loadSettings.
                        boolean is24Hour = Prefs.getBoolean(getHostActivity(), "PREF_IS24HOUR", false);
                        Prefs.putBoolean(getHostActivity(), "PREF_IS24HOUR", !is24Hour);
                        if (!is24Hour) {
                            hourSwitch.setSelected(true);
                        } else {
                            hourSwitch.setSelected(false);
                        }
                        break;
                    case R.id.switch_Second:
                        // Seconds default to shown; the first tap on a fresh install stores false.
                        boolean isSecondShow = Prefs.getBoolean(getHostActivity(), "PREF_IS_SECOND_SHOW",
                                true);
                        Prefs.putBoolean(getHostActivity(), "PREF_IS_SECOND_SHOW", !isSecondShow);
                        if (!isSecondShow) {
                            secondSwitch.setSelected(true);
                        } else {
                            secondSwitch.setSelected(false);
                        }
                        break;
                    case R.id.switch_date:
                        // Date display defaults to true, as in loadSettings.
                        boolean isDateShow = Prefs.getBoolean(getHostActivity(), "PREF_IS_DATE_SHOW", true);
                        Prefs.putBoolean(getHostActivity(), "PREF_IS_DATE_SHOW", !isDateShow);
                        if (!isDateShow) {
                            dateSwitch.setSelected(true);
                        } else {
                            dateSwitch.setSelected(false);
                        }
                        break;
                    case R.id.switch_day_week:
                        // Day-of-week display also defaults to true.
                        boolean isDayWeekShow = Prefs.getBoolean(getHostActivity(), "PREF_IS_DAYWEEK_SHOW",
                                true);
                        Prefs.putBoolean(getHostActivity(), "PREF_IS_DAYWEEK_SHOW", !isDayWeekShow);
                        if (!isDayWeekShow) {
                            dayWeekSwitch.setSelected(true);
                        } else {
                            dayWeekSwitch.setSelected(false);
                        }
                        break;
                    case R.id.img_left_minus:
                        // Left action reduce fish count -------------------------------------
                        leftFishCount = Prefs.getInt(getApplicationContext(), "PREF_LEFT_FISH", 2);
                        if (leftFishCount <= 0) {
                            leftFishCount = 0;
                        } else {
                            leftFishCount--;
                            Prefs.putInt(getApplicationContext(), "PREF_LEFT_FISH", leftFishCount);
                        }
                        // Appending "" makes a String, so setText(CharSequence) is called; a bare
                        // int would be taken as a string resource id.
                        leftCountText.setText(leftFishCount + "");
                        break;
                    case R.id.img_left_plus:
                        // Left action increase fish count -------------------------------------
                        leftFishCount = Prefs.getInt(getApplicationContext(), "PREF_LEFT_FISH", 2);
                        // The upper limit is 10. A stored 9 becomes 10 and is saved; a stored 10
                        // is left as it is and nothing is written.
                        if (leftFishCount >= 10) {
                            leftFishCount = 10;
                        } else {
                            leftFishCount++;
                            Prefs.putInt(getApplicationContext(), "PREF_LEFT_FISH", leftFishCount);
                        }
                        leftCountText.setText(leftFishCount + "");
                        // Only the plus buttons call showInterstitialOrFinish; the minus buttons
                        // never trigger an ad.
                        showInterstitialOrFinish();
                        break;
                    case R.id.img_right_minus:
                        // Right action reduce fish count --------------------------------------
                        rightFishCount = Prefs.getInt(getApplicationContext(), "PREF_RIGHT_FISH", 2);
                        if (rightFishCount <= 0) {
                            rightFishCount = 0;
                        } else {
                            rightFishCount--;
                            Prefs.putInt(getApplicationContext(), "PREF_RIGHT_FISH", rightFishCount);
                        }
                        rightCountText.setText(rightFishCount + "");
                        break;
                    case R.id.img_right_plus:
                        // Right action increase fish count --------------------------------------
                        rightFishCount = Prefs.getInt(getApplicationContext(), "PREF_RIGHT_FISH", 2);
                        if (rightFishCount >= 10) {
                            rightFishCount = 10;
                        } else {
                            rightFishCount++;
                            Prefs.putInt(getApplicationContext(), "PREF_RIGHT_FISH", rightFishCount);
                        }
                        rightCountText.setText(rightFishCount + "");
                        showInterstitialOrFinish();
                        break;
                    case R.id.img_bubble_minus:
                        // Bubble action reduce bubble count --------------------------------------
                        bubbleCount = Prefs.getInt(getApplicationContext(), "PREF_BUBBLE", 1);
                        if (bubbleCount <= 0) {
                            bubbleCount = 0;
                        } else {
                            bubbleCount--;
                            Prefs.putInt(getApplicationContext(), "PREF_BUBBLE", bubbleCount);
                        }
                        bubbleCountText.setText(bubbleCount + "");
                        break;
                    case R.id.img_bubble_plus:
                        // Bubble action increase bubble count --------------------------------------
                        bubbleCount = Prefs.getInt(getApplicationContext(), "PREF_BUBBLE", 1);
                        if (bubbleCount >= 10) {
                            bubbleCount = 10;
                        } else {
                            bubbleCount++;
                            Prefs.putInt(getApplicationContext(), "PREF_BUBBLE", bubbleCount);
                        }
                        bubbleCountText.setText(bubbleCount + "");
                        showInterstitialOrFinish();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Loads wallpaper's settings.
     */
    private void loadSettings() {
        // White is used when no color was ever picked or after a reset removed the key.
        int textColor = Prefs.getInt(getHostActivity(), "PREF_TEXTCOLOR", Color.WHITE);
        textColorFrame.setBackgroundColor(textColor);

        int textSize = Prefs.getInt(getHostActivity(), "PREF_TextSize", 100);
        textSizeSlider.setValue(textSize, true);
        // Each position change is written to Prefs at once, so there is no separate save step. The
        // stored value is the integer toPosition, not the float toValue.
        textSizeSlider.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider slider, float fromValue, float toValue, int fromPosition, int toPosition) {
                Prefs.putInt(getHostActivity(), "PREF_TextSize", toPosition);
            }
        });
        // On touch-down the parent is asked to stop intercepting, so a scrolling container does
        // not take over a sideways drag; on touch-up the parent is released. The event is then
        // passed to the slider's own handler, and returning true consumes it.
        textSizeSlider.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                v.onTouchEvent(event);
                return true;
            }
        });

        // These defaults must stay the same as the ones in the click toggles, or a switch could
        // show a state that its first tap then flips wrongly.
        if (Prefs.getBoolean(getHostActivity(), "PREF_TextGlow", false)) {
            glowSwitch.setSelected(true);
        } else {
            glowSwitch.setSelected(false);
        }
        if (Prefs.getBoolean(getHostActivity(), "PREF_Aqua", true)) {
            aquaSwitch.setSelected(true);
        } else {
            aquaSwitch.setSelected(false);
        }
        if (Prefs.getBoolean(getHostActivity(), "PREF_IS24HOUR", false)) {
            hourSwitch.setSelected(true);
        } else {
            hourSwitch.setSelected(false);
        }
        if (Prefs.getBoolean(getHostActivity(), "PREF_IS_SECOND_SHOW", true)) {
            secondSwitch.setSelected(true);
        } else {
            secondSwitch.setSelected(false);
        }
        if (Prefs.getBoolean(getHostActivity(), "PREF_IS_DATE_SHOW", true)) {
            dateSwitch.setSelected(true);
        } else {
            dateSwitch.setSelected(false);
        }
        if (Prefs.getBoolean(getHostActivity(), "PREF_IS_DAYWEEK_SHOW", true)) {
            dayWeekSwitch.setSelected(true);
        } else {
            dayWeekSwitch.setSelected(false);
        }

        // The counts use the application context while the other keys use the host activity; the
        // keys and defaults match the click handlers.
        leftFishCount = Prefs.getInt(getApplicationContext(), "PREF_LEFT_FISH", 2);
        rightFishCount = Prefs.getInt(getApplicationContext(), "PREF_RIGHT_FISH", 2);
        bubbleCount = Prefs.getInt(getApplicationContext(), "PREF_BUBBLE", 1);

        // Same int-to-String conversion as in the click handlers, to avoid the resource-id
        // overload of setText.
        leftCountText.setText(leftFishCount + "");
        rightCountText.setText(rightFishCount + "");
        bubbleCountText.setText(bubbleCount + "");


    }

    /**
     * Binds views.
     */
    private void bindViews() {
        // Text color
        textColorFrame = (FrameLayout) findViewById(R.id.frame_text_color);
        // The slider gets its listeners in loadSettings, not here.
        textSizeSlider = (Slider) findViewById(R.id.slider_text_size);
        // Other
        glowSwitch = (ImageView) findViewById(R.id.switch_glow);
        aquaSwitch = (ImageView) findViewById(R.id.switch_Aqua);
        hourSwitch = (ImageView) findViewById(R.id.switch_Hour);
        secondSwitch = (ImageView) findViewById(R.id.switch_Second);
        dateSwitch = (ImageView) findViewById(R.id.switch_date);
        dayWeekSwitch = (ImageView) findViewById(R.id.switch_day_week);

        // Fish Counts
        leftMinusButton = (ImageView) findViewById(R.id.img_left_minus);
        rightMinusButton = (ImageView) findViewById(R.id.img_right_minus);
        bubbleMinusButton = (ImageView) findViewById(R.id.img_bubble_minus);

        leftPlusButton = (ImageView) findViewById(R.id.img_left_plus);
        rightPlusButton = (ImageView) findViewById(R.id.img_right_plus);
        bubblePlusButton = (ImageView) findViewById(R.id.img_bubble_plus);

        leftCountText = (TextView) findViewById(R.id.txt_left);
        rightCountText = (TextView) findViewById(R.id.txt_right);
        bubbleCountText = (TextView) findViewById(R.id.txt_bubble);


        // Reset
        resetLayout = (LinearLayout) findViewById(R.id.txt_reset);
        // The five menu rows are looked up here and given the shared listener below.
        setWallpaperLayout = (LinearLayout) findViewById(R.id.lin_lay_setWalllpaper);
        textColorLayout = (LinearLayout) findViewById(R.id.lin_lay_textColor);
        bgColorLayout = (LinearLayout) findViewById(R.id.lin_lay_bgColor);
        fontLayout = (LinearLayout) findViewById(R.id.lin_lay_FontActivity);
        dateFormatLayout = (LinearLayout) findViewById(R.id.lin_lay_dateFormatActivity);

        moreAppLayout = (LinearLayout) findViewById(R.id.txt_moreApp);
        shareLayout = (LinearLayout) findViewById(R.id.txt_share);
        rateLayout = (LinearLayout) findViewById(R.id.txt_Rate);

        // Listeners are attached only after every view is found. A missing id would throw here and
        // stop onCreate before loadSettings runs.
        textColorLayout.setOnClickListener(clickListener);
        bgColorLayout.setOnClickListener(clickListener);
        fontLayout.setOnClickListener(clickListener);
        dateFormatLayout.setOnClickListener(clickListener);

        resetLayout.setOnClickListener(clickListener);
        rateLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        moreAppLayout.setOnClickListener(clickListener);
        setWallpaperLayout.setOnClickListener(clickListener);
        glowSwitch.setOnClickListener(clickListener);
        aquaSwitch.setOnClickListener(clickListener);
        hourSwitch.setOnClickListener(clickListener);
        secondSwitch.setOnClickListener(clickListener);
        dateSwitch.setOnClickListener(clickListener);
        dayWeekSwitch.setOnClickListener(clickListener);

        // Fish Counts
        leftMinusButton.setOnClickListener(clickListener);
        rightMinusButton.setOnClickListener(clickListener);
        bubbleMinusButton.setOnClickListener(clickListener);

        leftPlusButton.setOnClickListener(clickListener);
        rightPlusButton.setOnClickListener(clickListener);
        bubblePlusButton.setOnClickListener(clickListener);
    }

    /**
     * Opens text color picker.
     */
    private void showTextColorPicker() {
        try {
            // The picker opens on the currently stored color, or white when none is stored.
            int textColor = Prefs.getInt(getHostActivity(), "PREF_TEXTCOLOR", Color.WHITE);
            ColorPickerDialog colorDialog = new ColorPickerDialog(SettingActivity2.this, textColor, new ColorPickerDialog.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {

                    // Color.rgb rebuilds the color from its red, green and blue channels only, so
                    // the stored value is always fully opaque: 0x80FF0000 is stored as 0xFFFF0000.
                    // The swatch on the next line gets the color exactly as picked.
                    Prefs.putInt(getHostActivity(), "PREF_TEXTCOLOR", Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
                    textColorFrame.setBackgroundColor(color);
                }
            });
            colorDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openWallpaperPicker() {
        try {
            // This intent opens the system live-wallpaper preview for ClockLiveWallpaperService.
            // If no activity can handle it, startActivity throws, and the exception is printed
            // here.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getHostActivity(), ClockLiveWallpaperService.class));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads banner ad.
     */
    private void loadBannerAd() {
        try {
            // Banner with the placement id from resources and the 50dp height size.
            adView = new AdView(this, getString(R.string.banner_ad_unit_id_1),
                    AdSize.BANNER_HEIGHT_50);
            // Registers the test device id from resources, so requests from that device are
            // handled as test traffic by the ad SDK.
            AdSettings.addTestDevice(getString(R.string.test_id));
            // The container is hidden on a load error or when there is no network. It is made
            // visible only once an ad has loaded and the AdView has been added.
            final LinearLayout adContainer = (LinearLayout) findViewById(R.id.layout);
            if (AppUtils.isNetworkAvailable(getHostActivity())) {
                try {
                    AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                            Tracker.track(logTag, "onError: " + adError.getErrorMessage());
                            try {
                                adContainer.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Ad loaded callback
                            Tracker.track(logTag, "onAdLoaded");
                            try {
                                // Clearing the container first means a repeated onAdLoaded does
                                // not try to add the same AdView a second time; adding a view that
                                // already has a parent throws.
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
                            // Ad clicked callback
                            Tracker.track(logTag, "onAdClicked");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                            Tracker.track(logTag, "onLoggingImpression");
                        }
                    }).build();
                    adView.loadAd(loadAdConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Offline, the banner is never requested and the empty container is hidden.
                adContainer.setVisibility(View.GONE);
            }
            // This runs outside the network check, so the interstitial is set up whether or not
            // the banner loads. It is skipped only if an earlier step in this try throws.
            recreateInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys any existing interstitial, creates a new one for the interstitial placement id and
     * starts loading it. A failure in destroy is printed and does not stop the new instance from
     * being created.
     */
    private void recreateInterstitialAd() {
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        interstitialAd = new InterstitialAd(this, getString(R.string.int_ad_unit_id_1));
        loadInterstitialAd();
    }

    /**
     * Shows interstitial ad.
     */
    private void showInterstitialOrFinish() {
        try {
            // The ad is shown only when it is loaded, not invalidated and adNotReady is false.
            // When it is ready but the count is not a multiple of 4, nothing happens at all.
            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated() && !adNotReady) {
                // AssetConfig.adActionCount is the shared counter of ad-eligible actions, and
                // only every fourth one shows the ad. For example, calls that raise
                // it to 1, 2 and 3 do nothing, and the call that makes it 4 shows the ad.
                AssetConfig.adActionCount++;
                if (AssetConfig.adActionCount % 4 == 0) {
                    // This message replaces the one set in onCreate.
                    progressDialog.setMessage("Please wait while load Advt...");
                    progressDialog.show();
                    // The 500 ms delay lets the dialog appear before the ad. onDestroy removes the
                    // runnable if it is still pending.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // onInterstitialDisplayed dismisses the dialog as well, so both paths
                            // leave it closed.
                            interstitialAd.show();
                        }
                    }, 500);
                }
            } else {
                // The ad is not ready: a back press, which sets finishOnAdClose, ends the screen;
                // any other action starts a new load so that a later action can show an ad.
                if (finishOnAdClose) {
                    finish();
                } else {
                    loadInterstitialAd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load interstitial ad.
     */
    private void loadInterstitialAd() {
        try {

            // A call while a valid ad is already loaded does nothing, so repeated calls do not
            // start duplicate requests.
            if (!interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
                // Create listeners for the Interstitial Ad
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                        Tracker.track(logTag, "Interstitial ad displayed.");
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Displaying the ad clears the failure flag so later shows are not
                        // blocked.
                        adNotReady = false;
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Tracker.track(logTag, "Interstitial ad dismissed.");
                        // After the ad is closed, the screen ends if the show came from the back
                        // key; otherwise a new load is requested on the same object.
                        adNotReady = false;
                        if (finishOnAdClose) {
                            finish();
                        } else {
                            loadInterstitialAd();
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Tracker.track(logTag, "Interstitial ad onError." + adError.getErrorMessage());
                        // Setting this flag blocks both showInterstitialOrFinish and the back-key
                        // ad until a later load, display, impression or dismiss callback clears
                        // it.
                        adNotReady = true;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        Tracker.track(logTag, "Interstitial ad is loaded and ready to be displayed!");
                        Tracker.track("Int ADVT", "onAdLoaded()");
                        adNotReady = false;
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
                        adNotReady = false;
                    }
                };

                // The listener is attached to each load request, and video assets are cached with
                // it.
                InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                        .build();

                interstitialAd.loadAd(loadAdConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the clock style screen with the shared request code 10101.
     */
    public void openClockSettings() {
        Intent intent = new Intent(getHostActivity(), ClockActivity.class);
        startActivityForResult(intent, 10101);
    }

    /**
     * Removing the keys makes each later read fall back to its default, such as white text, size
     * 100 or 2 fish per side. The clock and background id keys come from AssetConfig.
     */
    public void resetSettings() {
        Prefs.remove(getHostActivity(), "PREF_BGCOLOR");
        Prefs.remove(getHostActivity(), "PREF_TEXTCOLOR");
        Prefs.remove(getHostActivity(), "PREF_TextSize");
        Prefs.remove(getHostActivity(), "PREF_TextGlow");
        Prefs.remove(getHostActivity(), "Aquarium Digital Clock: PREF_DATEFORMAT");
        Prefs.remove(getHostActivity(), "PREF_ISNIGHT_MODE");
        Prefs.remove(getHostActivity(), "PREF_IS24HOUR");
        Prefs.remove(getHostActivity(), "PREF_IS_SECOND_SHOW");
        Prefs.remove(getHostActivity(), "PREF_IS_DATE_SHOW");
        Prefs.remove(getHostActivity(), "PREF_IS_DAYWEEK_SHOW");
        Prefs.remove(getHostActivity(), "PREF_LEFT_FISH");
        Prefs.remove(getHostActivity(), "PREF_RIGHT_FISH");
        Prefs.remove(getHostActivity(), "PREF_BUBBLE");
        Prefs.remove(getHostActivity(), AssetConfig.clockIdKey);
        Prefs.remove(getHostActivity(), AssetConfig.backgroundIdKey);
        // Reloading redraws the swatch, slider, switches and counters from the defaults, and
        // registers the slider listeners again.
        loadSettings();
        Toast.makeText(this, "Reset successfully.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only forwards to super; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * True after an interstitial load error. The loaded, displayed, dismissed and impression
     * callbacks reset it to false.
     */
    private Boolean adNotReady = false;

    @Override
    public void onBackPressed() {
        // With a network connection and a ready ad, the ad is shown before leaving; otherwise the
        // screen closes at once.
        if (AppUtils.isNetworkAvailable(getHostActivity()) && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated() && !adNotReady) {
            Tracker.track("isFailedLoad", "isFailedLoad=" + adNotReady);
            // This makes the dismiss callback, or the not-ready branch of
            // showInterstitialOrFinish, call finish instead of loading again.
            finishOnAdClose = true;
            // Setting the shared counter to 3 means the increment in showInterstitialOrFinish
            // makes it 4, and 4 % 4 == 0, so the back key always shows the ad. It also resets the
            // count for later actions.
            AssetConfig.adActionCount = 3;
            showInterstitialOrFinish();
        } else {
            finish();
        }
    }

    /**
     * Set to true only by onBackPressed and never cleared, so once the back key has shown the ad,
     * every later dismiss or not-ready path finishes the screen.
     */
    private Boolean finishOnAdClose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        // The dialog must exist before loadBannerAd can fire ad callbacks that dismiss it.
        // setContentView has to come first because loadBannerAd and bindViews look up views, and
        // bindViews must run before loadSettings, which writes into those views.
        progressDialog = new ProgressDialog(getHostActivity());
        progressDialog.setMessage("Please wait while loading ads...");
        loadBannerAd();
        bindViews();
        loadSettings();
        trackScreen("Aquarium Digital Clock: Setting");
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks are dropped before the interstitial is destroyed, so the delayed
        // runnable cannot call show on a destroyed ad.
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
        // super runs last, after both ad objects have been released.
        super.onDestroy();
    }
}
