package com.mosads.adslib;

import com.qq.e.comm.util.AdError;

/** Stand-in for the ad SDK's interstitial callback. */
public interface MosInterAdListener {
    void onADShow();

    void onADClick();

    void onADClose();

    void onADError(AdError adError);
}
