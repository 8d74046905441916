/*
 * Exercises SplashActivity in its two roles. Started without an intent, it reads its meta-data and
 * asks, with request code 1024, for the permissions still missing. It then shows the splash ad
 * and, when the 5 s countdown ends, starts the launcher activity and finishes. An empty app id
 * skips the ad, and an unknown launcher class falls back to UnityPlayerActivity. Started through
 * Main.showSplash, it asks for nothing, forwards the ad's events to the game and finishes without
 * starting anything. Refused permissions send the user to the app's settings instead.
 */
package com.solvovia.ads;

import static com.solvovia.ads.UnityGame.received;
import static com.solvovia.ads.UnityGame.step;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * READ_PHONE_STATE is absent because the first test grants it beforehand and expects only
     * these two to be asked.
     */
    private static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private static Activity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The splash that Main.showSplash asked the game's activity to start. */
    private static Activity showInGame(String appId) {
        Activity game = UnityGame.start();
        Main main = new Main();
        step(() -> main.init(appId, "secret", "channel"));
        step(main::showSplash);
        // The splash is built from the intent the game's activity was asked to start, unlike
        // launch, which uses none.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void launchAsksForMissingPermissionsShowsTheAdThenStartsTheLauncher() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity splash = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertArrayEquals(ASKED, request.requestedPermissions);
        // Consumes that intent so that the next started activity read later is the launcher's.
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back presses while waiting do not finish the splash.
        assertFalse(splash.isFinishing());

        splash.onRequestPermissionsResult(1024, ASKED,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The ad counts down 5000 ms in 1000 ms ticks. It ticks with 4000, 3000, 2000 and 1000 ms
        // left, and the fifth second reaches 0 and dismisses it, so at 4 s nothing has started and
        // at 5 s the launcher has.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedInitGoesStraightToTheLauncherAndAnUnknownOneFallsBackToUnity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager packageManager = app.getPackageManager();
        ActivityInfo info = packageManager.getActivityInfo(new ComponentName(app, SplashActivity.class),
                PackageManager.GET_META_DATA);
        // An empty app id and a launcher class that does not exist, written into the splash's
        // meta-data.
        info.metaData.putString("YixinAppId", "");
        info.metaData.putString("LauncherActivity", "com.example.Missing");
        shadowOf(packageManager).addOrUpdateActivity(info);

        Activity splash = launch();
        assertEquals("未设置跳转Activity", ShadowToast.getTextOfLatestToast());
        // After a failed init no permission is asked and no ad waits; the launcher starts without
        // any idling.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchWithoutMetaDataUsesTheDefaults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager packageManager = app.getPackageManager();
        ActivityInfo info = packageManager.getActivityInfo(new ComponentName(app, SplashActivity.class), 0);
        // With no meta-data bundle at all, the splash shows the same toast as for an unknown
        // launcher rather than failing.
        info.metaData = null;
        shadowOf(packageManager).addOrUpdateActivity(info);

        launch();
        assertEquals("未设置跳转Activity", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPermissionsOpenTheAppSettingsAndStartNoLauncher() {
        Activity splash = launch();
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        // One denied permission is enough to divert to the settings screen.
        splash.onRequestPermissionsResult(1024, ASKED,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this app by a package: URI.
        assertEquals("package:com.solvovia.ads", settings.getDataString());
        assertTrue(splash.isFinishing());
        // Idling past the countdown shows that no launcher follows later.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void inGameTheAdReportsToUnityAndFinishesBackToTheGame() {
        Activity splash = showInGame("app");
        assertNull(shadowOf(splash).getLastRequestedPermission());
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The ad is added last over the content, so its view is the last child.
        content.getChildAt(content.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The ad's present and tick calls are not forwarded; only exposure, click and dismissal
        // reach the game, the last as onADClosed.
        assertEquals(Arrays.asList("TJSDK.OnADCallBack: Splash|onADExposure", "TJSDK.OnADCallBack: Splash|onADClicked",
                "TJSDK.OnADCallBack: Splash|onADClosed"), received());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void inGameNoAdIsReportedAndFinishes() {
        Activity splash = showInGame("");
        // Here the no-ad report carries the error's message rather than its code.
        assertEquals(Arrays.asList("TJSDK.OnADCallBack: Splash|onNoAD|SDK not initialised"), received());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
