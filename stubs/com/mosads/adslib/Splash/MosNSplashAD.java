package com.mosads.adslib.Splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.mosads.adslib.MosAdsTool;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the ad SDK's splash: an orange full-screen "Ad" over the activity, shown for a 5 s
 * countdown, once the SDK stand-in is initialised; else no ad. The int argument is not used.
 */
public class MosNSplashAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MosSplashADListener listener;
    private long millisLeft = 5000;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            millisLeft -= 1000;
            if (millisLeft > 0) {
                listener.onADTick(millisLeft);
                handler.postDelayed(this, 1000);
            } else {
                listener.onADDismissed();
            }
        }
    };

    public MosNSplashAD(Activity activity, MosSplashADListener listener, int fetchDelay) {
        this.listener = listener;
        if (!MosAdsTool.isInitialised()) {
            listener.onNoAD(new AdError(MosAdsTool.ERROR_NOT_INITIALISED, "SDK not initialised"));
            return;
        }
        activity.addContentView(MosAdsTool.placeholder(activity, "Ad", 0xFFE65100, v -> listener.onADClicked()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        listener.onADTick(millisLeft);
        handler.postDelayed(tick, 1000);
    }

    public void destroy() {
        handler.removeCallbacks(tick);
    }
}
