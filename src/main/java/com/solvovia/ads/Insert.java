/*
 * Wraps an interstitial ad. init, load and show each construct a new ad object bound to the one
 * shared listener and store it in insertAd, and show displays the object it has just built. The
 * listener forwards events to Unity as "Insert|..." messages. After an error or a close it posts
 * another load, after 3 s or 1 s, through a Handler on the calling thread's looper.
 */
package com.solvovia.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.mosads.adslib.MosInterAdListener;
import com.mosads.adslib.MosInterstitialAD;
import com.qq.e.comm.util.AdError;

public class Insert {
    private final String TAG="Unity_OppoAds_Insert";
    MosInterstitialAD insertAd;
    boolean isEnable=false;
    Activity mActivity=null;

    public void init(Activity activity){
        mActivity=activity;
        Log.i(TAG,"init");
        newInsertAd();
    }
    public boolean isReady(){
        // Returns true whether or not an ad has loaded.
        return true;
    }
    public void load(){
        newInsertAd();
    }

    public void show(){
        newInsertAd().show();
    }
    MosInterAdListener interstitialAdListener = new MosInterAdListener() {
        @Override
        public void onADShow() {
            Log.i(TAG,"onAdShow");
            Main.UnitySendMessage("Insert|onADExposure");
        }

        @Override
        public void onADError(AdError adError) {
            Log.i(TAG,"onAdFailed,errMsg="+adError.getErrorMsg());
            // Each error schedules exactly one reload, so a run of failures retries every 3000 ms.
            new Handler().postDelayed(new Runnable() {@Override
                public void run() {
                load();    }}, 3000);
            // Unity receives the numeric error code here, not the message that was logged.
            Main.UnitySendMessage("Insert|onNoAD|"+adError.getErrorCode());
        }

        @Override
        public void onADClick() {
            Log.i(TAG,"onAdClick");
            Main.UnitySendMessage("Insert|onADClick");
        }

        @Override
        public void onADClose() {
            Log.i(TAG,"onAdDismissed");
            isEnable=false;
            Main.UnitySendMessage("Insert|onADClosed");
            // Reloads 1000 ms after a close, so the next show has a fresh object.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    load();
                }
            }, 1000);
        }
    };
    private MosInterstitialAD newInsertAd() {
        // Overwrites insertAd without destroying the previous object.
        insertAd =  new MosInterstitialAD(mActivity, interstitialAdListener);
        return insertAd;
    }
}
