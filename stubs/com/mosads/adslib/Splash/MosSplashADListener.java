package com.mosads.adslib.Splash;

import com.qq.e.comm.util.AdError;

/** Stand-in for the ad SDK's splash callback. */
public interface MosSplashADListener {
    void onADPresent();

    void onADExposure();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADDismissed();

    void onNoAD(AdError adError);
}
