package com.mosads.adslib;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the ad SDK's banner: a blue "Ad" strip with a grey "Close" control at its end. No
 * ad is fetched; loadAD reports one received and shown once the SDK stand-in is initialised.
 */
public class MosBannerView extends FrameLayout {
    private MosBannerADListener listener;
    private boolean destroyed = false;

    public MosBannerView(Activity activity, ADSize size) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        addView(MosAdsTool.placeholder(activity, "Ad", 0xFF1565C0, v -> {
            if (!destroyed) listener.onADClicked();
        }), new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * density)));
        addView(MosAdsTool.placeholder(activity, "Close", 0xFF424242, v -> {
            if (!destroyed) {
                setVisibility(View.GONE);
                listener.onADClosed();
            }
        }), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Nothing is fetched, so nothing refreshes. */
    public void setRefresh(int seconds) {
    }

    public void setADListener(MosBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (destroyed) {
            return;
        }
        if (!MosAdsTool.isInitialised()) {
            listener.onNoAD(new AdError(MosAdsTool.ERROR_NOT_INITIALISED, "SDK not initialised"));
            return;
        }
        listener.onADReceiv();
        listener.onADExposure();
    }

    public void destroy() {
        destroyed = true;
    }
}
