package com.velvador.torch.flash_light.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleHandlerTest {
    private EntryActivity host;
    /**
     * Collects every value handed to an action callback, in call order, across handlers.
     */
    private final List<Integer> ids = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(EntryActivity.class).setup().get();
    }

    private GoogleHandler handler() {
        GoogleHandler handler = new GoogleHandler(host);
        // Each fresh handler gets its interstitial set up before it is returned.
        handler.initInterstitialAd("interstitial");
        return handler;
    }

    private void load(GoogleHandler handler, int times) {
        for (int i = 0; i < times; i++) {
            handler.loadInterstitial(ids::add);
            // Idling after each load runs the posted failure callback before the next load starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadGateSendsOneLoadInFourAndKeepsItsCountAcrossHandlers() {
        GoogleHandler handler = handler();
        handler.init();
        load(handler, 5);
        // Five loads report 1, 3, 3, 3, 1; the four loads on a new handler that follow continue
        // that pattern rather than restarting it.
        assertEquals(Arrays.asList(1, 3, 3, 3, 1), ids);

        ids.clear();
        load(handler(), 4);
        assertEquals(Arrays.asList(3, 3, 3, 1), ids);

        ids.clear();
        // Setting the counter on the old handler changes what a new handler reports: 1, 3, 1.
        handler.setInterstitialCounter(1);
        GoogleHandler next = handler();
        next.init();
        load(next, 3);
        assertEquals(Arrays.asList(1, 3, 1), ids);
    }

    @Test
    public void offlineSkipsTheLoadButStillAdvancesTheCounter() {
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device offline; the earlier info is kept so it can be
        // restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GoogleHandler handler = handler();
        handler.init();
        load(handler, 1);
        // Offline, no ad is requested, yet a value is still reported, and the later online load
        // reports one too.
        assertFalse(handler.isAdRequested());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        load(handler, 1);
        assertEquals(Arrays.asList(3, 3), ids);
    }

    @Test
    public void cancellingTheLoadingDialogReportsTwoOnlyOnce() {
        GoogleHandler handler = handler();
        handler.init();
        handler.loadInterstitial(ids::add);
        // The loading dialog that the handler shows while the interstitial loads.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Cancelling reports 2, and the posted failure that runs on idle adds nothing more; the ad
        // stays marked as requested.
        shadowOf(loading).getOnCancelListener().onCancel(loading);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(2), ids);
        assertTrue(handler.isAdRequested());
    }

    @Test
    public void showActsOnlyOnceAfterASettledLoad() {
        GoogleHandler handler = handler();
        // Without init, the action runs at once with 1.
        handler.processInterstitialWithAction(ids::add);
        assertEquals(Arrays.asList(1), ids);

        handler.init();
        handler.loadInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        // Of the two shows after a settled load, only one reports, and the request flag is then
        // cleared.
        handler.showInterstitial(ids::add);
        handler.showInterstitial(ids::add);
        assertEquals(Arrays.asList(1, 1), ids);
        assertFalse(handler.isAdRequested());
    }

    @Test
    public void isGoogleAdAlternatesAndIsKept() {
        GoogleHandler handler = handler();
        // Successive calls alternate false, true, false, and a new handler continues with true, so
        // the toggle outlives each handler.
        assertFalse(handler.isGoogleAd());
        assertTrue(handler.isGoogleAd());
        assertFalse(handler.isGoogleAd());
        assertTrue(handler().isGoogleAd());
    }
}
