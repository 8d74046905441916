package com.mosads.adslib;

/** Stand-in for the ad SDK's init callback. */
public interface MosAdsListener {
    void onSuccess();

    void onFail(MosError adsError);
}
