package com.mosads.adslib;

import com.qq.e.comm.util.AdError;

/** Stand-in for the ad SDK's banner callback. */
public interface MosBannerADListener {
    void onADReceiv();

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onNoAD(AdError adError);
}
