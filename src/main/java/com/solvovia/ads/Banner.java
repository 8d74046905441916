/*
 * Places a banner ad in its own RelativeLayout, added on top of the activity's content, centred at
 * the top or bottom and either wrapping its width or fixed at 320 dp. init records the position
 * and width flags and builds the container. show replaces any current banner view with a freshly
 * loaded one, close empties the container and destroys the view, and setUp rebuilds the container
 * at a new position. The shared listener forwards each SDK event to Unity through
 * Main.UnitySendMessage as a "Banner|event" string. Until init has run, show and close only log an
 * error.
 */
package com.solvovia.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mosads.adslib.MosBannerADListener;
import com.mosads.adslib.MosBannerView;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.comm.util.AdError;

public class Banner {
    private final String TAG="Unity_YixinAds_Banner";
    /**
     * The current banner view, or null when none is shown; show replaces it and close destroys and
     * clears it.
     */
    MosBannerView bannerAd;
    Activity mActivity=null;
    boolean mPosUp=false;
    boolean mMatchWidth=false;
    /**
     * Set only by init and never cleared, so it records setup, not whether an ad has loaded.
     */
    private boolean mIsInit=false;
    /**
     * The layout attached to the activity; setUp swaps it for a new one, so never cache it
     * elsewhere.
     */
    ViewGroup bannerContainer;
    public void init(Activity activity,int posUp,int matchWidth){
        Log.i(TAG,"init");
        mActivity=activity;
        // Unity passes ints, so any nonzero value means true: posUp=1 puts the banner at the top,
        // and 0 puts it at the bottom.
        mPosUp=posUp!=0;
        mMatchWidth=matchWidth!=0;
        mIsInit=true;
        // This attaches a view to the activity, which is why Main calls init from inside
        // runOnUiThread.
        setBannerLayout(mActivity,mPosUp,mMatchWidth);
    }
    private void resume(){
        // Each show closes the last view, then builds and loads a new one. The value 30 is passed
        // to the SDK as is.
        close();
        bannerAd = new MosBannerView(mActivity,ADSize.BANNER);
        bannerAd.setRefresh(30);
        bannerAd.setADListener(listenBanner);
        bannerContainer.addView(bannerAd);
        bannerAd.loadAD();
    }
    /**
     * Reports only that init ran; an ad may still be loading or may have failed.
     */
    public boolean isReady(){
        return mIsInit;
    }
    public void show(){
        if(mIsInit){
            resume();
        }else{
            Log.e(TAG,"Banner没有初始化完成");
        }
    }

    public void close(){
        if(mIsInit){
            // The view is detached before destroy, and the field is nulled afterwards, so a second
            // close skips destroy.
            bannerContainer.removeAllViews();
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd=null;
            }
        }else{
            Log.e(TAG,"Banner没有初始化完成");
        }
    }
    /**
     * Needs bannerContainer from init; Main only calls this after creating and initialising the
     * banner. close runs first so the old ad is destroyed before its container is dropped, and the
     * new container stays empty until show is called again.
     */
    public void setUp(boolean posUp){
        mPosUp=posUp;
        close();
        ((ViewGroup)bannerContainer.getParent()).removeView(bannerContainer);
        // mMatchWidth is reused, so only the vertical position changes.
        setBannerLayout(mActivity,mPosUp,mMatchWidth);
    }
    //banner广告的回调函数
    MosBannerADListener listenBanner = new MosBannerADListener() {
        @Override
        public void onADExposure() {
            Log.i(TAG,"onAdShow");
            Main.UnitySendMessage("Banner|onADExposure");
        }

        @Override
        public void onNoAD(AdError adError) {
            Log.i(TAG,"onAdFailed="+adError.getErrorCode()+","+adError.getErrorMsg());
            // The detail is the AdError's string form, whereas Insert sends only the error code.
            Main.UnitySendMessage("Banner|onNoAD|"+adError);

        }
        @Override
        public void onADClicked() {
            Log.i(TAG,"onAdClick");
            Main.UnitySendMessage("Banner|onADClicked");
        }

        @Override
        public void onADClosed() {
            Log.i(TAG,"onAdClose");
            Main.UnitySendMessage("Banner|onADClosed");
        }

        @Override
        public void onADReceiv() {
            Log.i(TAG,"onAdReady");
            // The message name differs in spelling from the SDK callback name; Unity matches on
            // this string.
            Main.UnitySendMessage("Banner|onADReceive");
        }
    };
    /**
     * Each call creates and attaches a new container, so a caller that already has one must detach
     * it first, as setUp does.
     */
    public void setBannerLayout(Activity activity,boolean posUp,boolean matchWidth) {
        bannerContainer=new RelativeLayout(activity);
        FrameLayout.LayoutParams bannerParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        if (posUp) {
            bannerParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL ;//banner置顶
        } else {
            bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;// banner置底
        }
        // With matchWidth true the width stays WRAP_CONTENT; otherwise it is fixed at 320 dp
        // converted to pixels.
        if(!matchWidth) {
            bannerParams.width = dpToPx(activity, 320);//banner宽度
        }
        activity.addContentView(bannerContainer, bannerParams); //将bannerContainer添加到activity
    }
    /**
     * -1 marks the density as not yet read; the first dpToPx call caches it.
     */
    private float density=-1;
    public int dpToPx(Context context, int dps) {
        density=density>0?density:context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 320 dp at density 1.5 gives 480.5, which truncates to 480,
        // and at density 2.0 it gives 640.
        return (int)((dps * density) + 0.5f);
    }
}
