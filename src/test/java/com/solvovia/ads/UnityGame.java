package com.solvovia.ads;

import android.app.Activity;

import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The game's side in the tests: its activity, and what it received through UnityPlayer. */
final class UnityGame {
    /** Starts the game's activity, which makes itself UnityPlayer.currentActivity. */
    static Activity start() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** Runs one call of the game's script on a thread of its own, as Unity does, and waits for it. */
    static void call(Runnable script) {
        Throwable[] failure = new Throwable[1];
        Thread unity = new Thread(script, "Unity");
        unity.setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
        unity.start();
        try {
            unity.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /** One call of the game's script, then the UI thread does what it posted. */
    static void step(Runnable script) {
        call(script);
        ShadowLooper.idleMainLooper();
    }

    /** Every "object.method: message" that the game received, in order. */
    static List<String> received() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }
}
