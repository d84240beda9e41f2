/*
 * Wraps AdMob banner and interstitial ads for one AppCompatActivity, plus a timed full-screen
 * splash. Banners are built on demand into a caller's layout. Interstitials go through
 * initInterstitialAd, then loadInterstitial, then a show method, and adRequested gates each show
 * attempt. A counter saved in SharedPreferences spaces out load requests. Outcomes reach a
 * one-shot InterstitialActionListener as action ids 0 to 4, and helpers such as startActivity and
 * finishActivity pair navigation with a show attempt.
 */
package com.velvador.torch.flash_light.camera;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class GoogleHandler {
    public static String TAG = "GoogleHandler";

    public static final String ADMOB_BANNER_TEST_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADMOB_INTERSTITIAL_VIDEO_TEST_ID = "ca-app-pub-3940256099942544/8691691433";
    public static final String ADMOB_INTERSTITIAL_TEST_ID = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Added to each ad request only when testAds is true; in that mode the test ad unit ids above
     * also replace the caller's ids.
     */
    private final String TEST_DEVICE_HASH = "E29D5A854D701FF0DD371C56EAD94F37";

    private boolean testAds = false;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Set true once a load settles (loaded, failed, or its loading dialog canceled) and cleared by
     * every showInterstitial call, so each load allows at most one show attempt; a load refused by
     * isLoadable or the network check also clears it.
     */
    private boolean adRequested;
    private AppCompatActivity mActivity;

    private ProgressDialog progressDialog;

    private static final int SPLASH_DURATION = 5000;
    private SplashDialog splashDialog;
    /**
     * While true, loadInterstitial builds a loading dialog; showSplash turns it off for the length
     * of the splash so no dialog appears over it.
     */
    private boolean showAdLoading = true;
    private SharedPreferences preferences;
    /**
     * Number of loadInterstitial calls skipped between real requests; the constructor replaces the
     * default of 3 with any value saved by setInterstitialCounter.
     */
    private int interstitialCounter = 3;
    /**
     * One-shot receiver of action ids; initActionListener clears it after a single call.
     */
    private InterstitialActionListener interstitialActionListener;

    public GoogleHandler(AppCompatActivity activity) {
        this.mActivity = activity;
        adRequested = false;
        preferences = activity.getSharedPreferences("google_ad", Context.MODE_PRIVATE);
        interstitialCounter = preferences.getInt("admob_counter_value", interstitialCounter);
        setTestAds(false);
    }

    public AppCompatActivity getActivity() {
        return mActivity;
    }

    /**
     * initialize Ads
     */
    public void init() {
        // Also resets the spacing counter, so the first loadInterstitial after init is allowed to
        // send a request.
        MobileAds.initialize(mActivity);
        resetCounter();
    }

    public void setTestAds(boolean testAds) {
        this.testAds = testAds;
    }

    /**
     * Persisted so later instances start with it; the saved spacing counter is left alone, and
     * isLoadable compares that counter against this value.
     */
    public void setInterstitialCounter(int interstitialCounter) {
        this.interstitialCounter = interstitialCounter;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("admob_counter_value", this.interstitialCounter);
        editor.apply();
        editor.commit();
    }

    /**
     * BannerView action methods
     */

    public void destroy() {
        // Only the most recent AdView is tracked, because each loadAdView call replaces mAdView.
        if (mAdView != null)
            mAdView.destroy();
    }

    public void pause() {
        if (mAdView != null)
            mAdView.pause();
    }

    public void resume() {
        if (mAdView != null)
            mAdView.resume();
    }

    public void onBackPressed() {
        showInterstitial();
    }

    /**
     * show AdView
     */
    public void showBanner(ViewGroup adLayout, String bannerId) {
        loadAdView(adLayout, bannerId, AdSize.SMART_BANNER);
    }

    public void showLargeBanner(ViewGroup adLayout, String bannerId) {
        loadAdView(adLayout, bannerId, AdSize.LARGE_BANNER);
    }

    public void showRectangle(ViewGroup adLayout, String bannerId) {
        loadAdView(adLayout, bannerId, AdSize.MEDIUM_RECTANGLE);
    }

    /**
     * Builds a fresh AdView on every call and appends it to adLayout, so calling twice on one
     * layout adds a second banner and only the newest stays reachable through mAdView.
     */
    private void loadAdView(ViewGroup adLayout, String bannerId, AdSize adSize) {
        mAdView = new AdView(mActivity);
        mAdView.setAdSize(adSize);
        mAdView.setAdUnitId(testAds ? ADMOB_BANNER_TEST_ID : bannerId);
        adLayout.addView(mAdView);
        // Create an ad request; in test mode, register the test device.
        AdRequest.Builder adRequest = new AdRequest.Builder();
        if (testAds) adRequest.addTestDevice(TEST_DEVICE_HASH);
        mAdView.loadAd(adRequest.build());
    }

    /**
     * show Admob Interstitial
     *
     * @param interstitialId
     */

    public void initInterstitialAd(String interstitialId) {
        // Must run before loadInterstitial; without it isInterstitialLoaded stays false,
        // requestNewInterstitialAd sends nothing, and a pending listener gets no action.
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId(testAds ? ADMOB_INTERSTITIAL_TEST_ID : interstitialId);
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Id 4 reaches a listener only if one was set after the load result used up the
                // previous one, for example through showInterstitial(listener).
                initActionListener(4);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                if (progressDialog != null)
                    progressDialog.dismiss();
                // A failure still marks the ad as requested, so the next showInterstitial reports
                // id 1 through onAdFailedToDisplay instead of doing nothing.
                adRequested = true;
                initActionListener(1);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (progressDialog != null)
                    progressDialog.dismiss();
                // Makes the ad ready for one showInterstitial call and reports id 0 to a pending
                // listener.
                adRequested = true;
                initActionListener(0);
            }
        });
    }

    /**
     * Load new Ads
     */
    public void loadInterstitial() {
        // An ad that is already loaded is kept; in that case no request is made and the listener
        // gets no call.
        if (!isInterstitialLoaded()) {
            if (showAdLoading)
                initProgressDialog();
            // isLoadable runs first, so the spacing counter advances even when the network check
            // then fails.
            if (isLoadable() && isNetworkAvailable()) {
                requestNewInterstitialAd();
            } else {
                adRequested = false;
                // Id 3 means the request was skipped by the counter or for lack of a network.
                initActionListener(3);
            }
        }
    }

    public void setShowAdLoading(boolean showAdLoading) {
        this.showAdLoading = showAdLoading;
    }

    /**
     * The dialog is only created here; requestNewInterstitialAd shows it and the ad callbacks
     * dismiss it.
     */
    private void initProgressDialog() {
        //show loading when fetching ad from google server
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage("loading...");
        // Touching outside cancels the wait. The ad is then marked requested, so a later
        // showInterstitial can still show it if it finishes loading, and the listener gets id 2.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                adRequested = true;
                initActionListener(2);
            }
        });
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    private void showToastMessage(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    private void showLogMessage(String message) {
        Log.d("GoogleHandler", message);
    }

    /**
     * Main methods
     *
     * @param actionListener
     */
    public void loadInterstitial(InterstitialActionListener actionListener) {
        // Replaces any listener still pending from an earlier call.
        interstitialActionListener = actionListener;
        loadInterstitial();
    }

    private void requestNewInterstitialAd() {
        AdRequest.Builder adRequest = new AdRequest.Builder();
        if (testAds) adRequest.addTestDevice(TEST_DEVICE_HASH);
        // With no InterstitialAd the request is dropped silently, so neither the dialog nor a
        // listener action appears.
        if (mInterstitialAd != null) {
            if (progressDialog != null)
                progressDialog.show();
            mInterstitialAd.loadAd(adRequest.build());
        }
    }

    public void showInterstitial() {
        // Shows nothing unless a load has settled since the last show attempt; when adRequested is
        // false, a listener that was set stays pending.
        if (adRequested) {
            if (isInterstitialLoaded()) {
                mInterstitialAd.show();
            } else {
                onAdFailedToDisplay();
            }
        }
        // Cleared in every case, so one loaded ad backs only one show call.
        adRequested = false;
    }

    private void onAdFailedToDisplay() {
        initActionListener(1);
    }

    public void showInterstitial(InterstitialActionListener actionListener) {
        interstitialActionListener = actionListener;
        showInterstitial();
    }

    private boolean isInterstitialLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    /**
     * Resets the counter through init, then keeps the splash up for SPLASH_DURATION (5000 ms),
     * timed on the calling thread's looper, before dismissing it.
     */
    public void showSplash(int layoutId, boolean showAd) {
        init();
        showAdLoading = false;
        splashDialog = new SplashDialog(layoutId);
        splashDialog.show(mActivity.getSupportFragmentManager(), TAG);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Not added once its activity is destroyed. State may be saved already if the
                // app went to the background during the splash.
                if (splashDialog.isAdded())
                    splashDialog.dismissAllowingStateLoss();
                showAdLoading = true;
                // showAd only attempts a show and starts no load, so an ad appears only if a
                // loadInterstitial call has settled by the time the splash ends.
                if (showAd) {
                    showInterstitial();
                }
            }
        }, SPLASH_DURATION);
    }

    public void finishActivity() {
        showInterstitial();
        mActivity.finish();
    }

    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
        showInterstitial();
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mActivity.startActivityForResult(intent, requestCode);
        showInterstitial();
    }

    /**
     * Lets a caller run its action in every case: with no settled load it gets id 1 at once,
     * otherwise the listener waits for the show result (4 on close, 1 if nothing is loaded).
     */
    public void processInterstitialWithAction(InterstitialActionListener actionListener) {
        interstitialActionListener = actionListener;
        if (adRequested)
            showInterstitial();
        else
            initActionListener(1);
    }

    public void onActivityResult() {
        showInterstitial();
    }

    /**
     * other methods
     */
    private boolean isNetworkAvailable() {
        // Counts a network that is still connecting as available; any exception during the lookup
        // leaves the result false.
        boolean flag = false;
        try {
            ConnectivityManager connect = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connect.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Allows a request only when the saved counter equals interstitialCounter, then advances it: a
     * loadable call resets it to 0, otherwise it grows by one and wraps to 0 past the limit. With
     * interstitialCounter 3, saved values 3, 0, 1, 2, 3 give true, false, false, false, true, so
     * one request in every four calls. Nothing is written while mInterstitialAd is null, and a
     * saved value above the limit becomes 0.
     */
    private boolean isLoadable() {
        boolean loadable = false;
        int savedCounter = preferences.getInt("admob_interstial_ad_counter_value", interstitialCounter);
        SharedPreferences.Editor editor = preferences.edit();
        if (savedCounter == interstitialCounter)
            loadable = true;
        if (mInterstitialAd != null) {
            int counter = loadable ? 0 : savedCounter + 1;
            counter = counter > interstitialCounter ? 0 : counter;
            showLogMessage("" + counter + "-" + loadable);
            editor.putInt("admob_interstial_ad_counter_value", counter);
            editor.apply();
            editor.commit();
        }
        return loadable;
    }

    /**
     * Advances the saved counter the same way isLoadable does, but returns no result and writes
     * even when no InterstitialAd exists.
     */
    private void updateCounter() {
        int savedCounter = preferences.getInt("admob_interstial_ad_counter_value", interstitialCounter);
        SharedPreferences.Editor editor = preferences.edit();
        boolean loadable = false;
        if (savedCounter == interstitialCounter)
            loadable = true;
        int counter = loadable ? 0 : savedCounter + 1;
        counter = counter > interstitialCounter ? 0 : counter;
        showLogMessage("" + counter + "-" + loadable);
        editor.putInt("admob_interstial_ad_counter_value", counter);
        editor.apply();
        editor.commit();
    }

    /**
     * Sets the saved counter to the limit, so the next isLoadable call returns true.
     */
    public void resetCounter() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("admob_interstial_ad_counter_value", interstitialCounter);
        editor.apply();
        editor.commit();
    }

    /**
     * Stores the negation of the flag it returns, so successive calls alternate false, true,
     * false, starting from false when nothing is saved yet.
     */
    public boolean isGoogleAd() {
        boolean isGoogleAd = preferences.getBoolean("admob_toggle_ad_network", false);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("admob_toggle_ad_network", !isGoogleAd);
        editor.apply();
        editor.commit();
        return isGoogleAd;
    }

    public void showStartAppAd() {
    }

    public void showStartAppSplash(Bundle savedInstanceState, int resLayout) {
    }

    public void setInterstitialActionListener(InterstitialActionListener actionListener) {
        interstitialActionListener = actionListener;
    }

    public boolean isAdRequested() {
        return adRequested;
    }

    // listener for action on interstitial callback
    private void initActionListener(int listenerId) {
        // Clearing after the call means each listener receives at most one action id.
        if (interstitialActionListener != null) {
            interstitialActionListener.performAction(listenerId);
            interstitialActionListener = null;
        }
    }

    /**
     * Action ids: 0 ad loaded, 1 load or display failed or no ad was requested, 2 loading dialog
     * canceled, 3 request skipped, 4 ad closed.
     */
    public interface InterstitialActionListener {
        void performAction(int actionId);
    }

    public static class SplashDialog extends DialogFragment {

        private int layout;

        /**
         * The public no-argument constructor lets the fragment manager recreate the dialog; the
         * layout then comes back from the saved arguments.
         */
        public SplashDialog() {
        }

        /**
         * The layout goes into the arguments, not only the field, so that it survives recreation.
         */
        SplashDialog(int layout) {
            Bundle args = new Bundle();
            args.putInt("layout", layout);
            setArguments(args);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            layout = getArguments().getInt("layout");
            // A splash restored after recreation has no delayed task left to close it; the new
            // activity's showSplash shows its own.
            if (savedInstanceState != null)
                dismiss();
            setStyle(DialogFragment.STYLE_NORMAL, R.style.SplashDialogStyle);
            // Back and outside touches cannot close it; apart from the restored case above, only
            // the delayed task in showSplash dismisses it.
            setCancelable(false);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            // Inflate the layout for this fragment
            return inflater.inflate(layout, container, false);
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                // Stretches the dialog window to full screen in both directions; this is done in
                // onStart because the dialog's window exists by then.
                dialog.getWindow().setLayout(width, height);
            }
        }

        /**
         * onCreate reloads layout from the arguments, so a value set here only lasts if it is set
         * after onCreate.
         */
        public void setLayout(int layout) {
            this.layout = layout;
        }
    }
}
