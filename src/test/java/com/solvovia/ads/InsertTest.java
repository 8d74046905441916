/*
 * Checks the interstitial through Main and through Insert directly. A shown ad reports exposure,
 * click and close to the game. A close replaces the ad 1 s later, and a failed show reports code
 * 5004 and replaces the ad 3 s later. Each delay is measured by idling the main looper to just
 * short of the mark and then up to it, comparing the held insertAd instance each time.
 */
package com.solvovia.ads;

import static com.solvovia.ads.UnityGame.received;
import static com.solvovia.ads.UnityGame.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.mosads.adslib.MosInterstitialAD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InsertTest {
    @Test
    public void showInsertShowsAnAdAndReportsWhatTheUserDoes() {
        UnityGame.start();
        Main main = new Main();
        step(() -> main.init("app", "secret", "channel"));
        step(main::initInsert);
        step(main::loadInsert);
        // Readiness is asked on the Unity thread, as the game would ask it.
        UnityGame.call(() -> assertTrue(main.isInsertReady()));
        step(main::showInsert);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        // Dialog delivers its dismiss listener through a handler message, so the close event
        // appears only after idling.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("TJSDK.OnADCallBack: Insert|onADExposure", "TJSDK.OnADCallBack: Insert|onADClick",
                "TJSDK.OnADCallBack: Insert|onADClosed"), received());
    }

    /** An Insert as Main makes it, shown after an SDK init with the given app id. */
    private static Insert showAfterInit(String appId) {
        Activity game = UnityGame.start();
        step(() -> new Main().init(appId, "secret", "channel"));
        // Built and shown directly on the test thread, not through Main, so its insertAd field can
        // be read.
        Insert insert = new Insert();
        insert.init(game);
        insert.show();
        return insert;
    }

    @Test
    public void aCloseLoadsANewAdOneSecondLater() {
        Insert insert = showAfterInit("app");
        MosInterstitialAD shown = insert.insertAd;
        ShadowDialog.getLatestDialog().dismiss();
        // Runs the dismiss callback first; the 900 ms and 100 ms that follow place the reload at
        // exactly 1000 ms after the close.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertSame(shown, insert.insertAd);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotSame(shown, insert.insertAd);
    }

    @Test
    public void anErrorIsReportedWithItsCodeAndLoadsAgainThreeSecondsLater() {
        Insert insert = showAfterInit("");
        MosInterstitialAD failed = insert.insertAd;
        // An empty app id leaves the SDK uninitialised, so show reports its error code 5004 and
        // nothing else.
        assertEquals(Arrays.asList("TJSDK.OnADCallBack: Insert|onNoAD|5004"), received());
        // 2900 ms keeps the failed ad; 100 ms more reaches 3000 ms and a new one.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertSame(failed, insert.insertAd);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotSame(failed, insert.insertAd);
    }
}
