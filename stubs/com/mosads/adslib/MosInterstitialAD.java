package com.mosads.adslib;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the ad SDK's interstitial: show() opens a dialog holding a green "Ad" once the SDK
 * stand-in is initialised, else reports an error. Dismissing the dialog closes the ad.
 */
public class MosInterstitialAD {
    private final Activity activity;
    private final MosInterAdListener listener;

    public MosInterstitialAD(Activity activity, MosInterAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        if (!MosAdsTool.isInitialised()) {
            listener.onADError(new AdError(MosAdsTool.ERROR_NOT_INITIALISED, "SDK not initialised"));
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(MosAdsTool.placeholder(activity, "Ad", 0xFF2E7D32, v -> listener.onADClick()));
        dialog.setOnDismissListener(d -> listener.onADClose());
        dialog.show();
        listener.onADShow();
    }
}
