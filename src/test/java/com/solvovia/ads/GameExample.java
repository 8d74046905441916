package com.solvovia.ads;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start: Android's part and the Unity game's part, played once through the plug-in. Run with
 * mvn -B -q test -Dtest=GameExample; every line that the game received reads
 * "I/Unity: TJSDK.OnADCallBack: Kind|event".
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void playTheGame() {
        ShadowLog.stream = System.out;

        // Android: the user has granted the permissions, and the launcher starts the splash.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Launch splash finished: " + splash.isFinishing() + ", started "
                + next.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();

        // The game's script.
        Main main = new Main();
        UnityGame.step(() -> main.setCallBack("TJSDK", "OnADCallBack"));
        UnityGame.step(() -> main.init("GAME_APP_ID", "GAME_SECRET_KEY", "GAME_CHANNEL"));
        UnityGame.step(() -> main.initBanner(0, 0));
        UnityGame.step(main::showBanner);
        UnityGame.step(main::initInsert);
        UnityGame.step(main::showInsert);
        UnityGame.step(main::showSplash);
        Activity inGame = Robolectric.buildActivity(SplashActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        System.out.println("In-game splash finished: " + inGame.isFinishing() + ", started "
                + shadowOf(inGame).getNextStartedActivity());
    }
}
