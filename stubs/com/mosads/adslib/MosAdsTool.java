package com.mosads.adslib;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's entry point: no server is asked. init succeeds when the three keys are
 * set and not empty, and the ad stand-ins report no ad until it has.
 */
public class MosAdsTool {
    public static final int ERROR_NO_KEY = 4001;
    public static final int ERROR_NOT_INITIALISED = 5004;

    private static String appId;
    private static String secretKey;
    private static String channel;
    private static boolean initialised = false;

    public static void setMosKey(String appId, String secretKey, String channel) {
        MosAdsTool.appId = appId;
        MosAdsTool.secretKey = secretKey;
        MosAdsTool.channel = channel;
    }

    public static void init(Context context, MosAdsListener listener) {
        initialised = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(secretKey)
                && !TextUtils.isEmpty(channel);
        if (initialised) {
            listener.onSuccess();
        } else {
            listener.onFail(new MosError(ERROR_NO_KEY, "app id, secret key or channel missing"));
        }
    }

    public static boolean isInitialised() {
        return initialised;
    }

    /** The stand-ins' own view: one solid colour with a white word on it. */
    public static TextView placeholder(Context context, String word, int colour,
                                       View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(colour);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(onClick);
        return view;
    }
}
