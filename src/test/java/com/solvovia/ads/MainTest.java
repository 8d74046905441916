/*
 * Checks how Main hands work from the Unity thread to the UI thread. SDK init and the ad inits are
 * posted there, so their results appear only after the main looper idles. setCallBack redirects
 * the object and method of later messages to the game.
 */
package com.solvovia.ads;

import static com.solvovia.ads.UnityGame.logged;
import static com.solvovia.ads.UnityGame.received;
import static com.solvovia.ads.UnityGame.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @After
    public void restoreCallBack() {
        // The callback target is static; later tests expect the default.
        new Main().setCallBack("TJSDK", "OnADCallBack");
    }

    @Test
    public void initInitsTheSdkOnTheUiThreadAndLogsTheResult() {
        UnityGame.start();
        Main main = new Main();
        // call without idling: the post has not run yet, so no success line is logged.
        UnityGame.call(() -> main.init("app", "secret", "channel"));
        assertFalse(logged("Unity_Tjy", "onSuccess:"));
        ShadowLooper.idleMainLooper();
        assertTrue(logged("Unity_Tjy", "onSuccess:"));

        // An empty secret key makes the SDK init fail with code 4001 and its message, logged in
        // this form.
        step(() -> main.init("app", "", "channel"));
        assertTrue(logged("Unity_Tjy", "onFail code:4001, errmsg:app id, secret key or channel missing"));
    }

    @Test
    public void setCallBackReroutesLaterEvents() {
        UnityGame.start();
        Main main = new Main();
        step(() -> main.init("app", "secret", "channel"));
        step(() -> main.initBanner(0, 0));
        step(main::showBanner);
        step(() -> main.setCallBack("Game", "OnEvent"));
        // The second show repeats receive and exposure, now under the new object and method.
        step(main::showBanner);
        assertEquals(Arrays.asList("TJSDK.OnADCallBack: Banner|onADReceive", "TJSDK.OnADCallBack: Banner|onADExposure",
                "Game.OnEvent: Banner|onADReceive", "Game.OnEvent: Banner|onADExposure"), received());
    }

    @Test
    public void adsAreNotReadyBeforeTheirInitHasRun() {
        UnityGame.start();
        Main main = new Main();
        // Inside one Unity-thread call neither init has run yet, so both report not ready;
        // readiness needs no SDK init.
        UnityGame.call(() -> {
            main.initBanner(1, 0);
            main.initInsert();
            assertFalse(main.isBannerReady());
            assertFalse(main.isInsertReady());
        });
        ShadowLooper.idleMainLooper();
        assertTrue(main.isBannerReady());
        assertTrue(main.isInsertReady());
    }
}
