/*
 * A bridge object that Unity calls into. The constructor captures UnityPlayer.currentActivity, so
 * create it while the Unity activity is current. Each ad action is posted to the UI thread with
 * runOnUiThread, where it creates or drives the single Banner and Insert instances or starts
 * SplashActivity. Results reach Unity asynchronously through the static UnitySendMessage, aimed at
 * the object and method set by setCallBack. The isReady queries run on the caller's thread and
 * read fields set by posted work, so they return false until that work has run.
 */
package com.solvovia.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mosads.adslib.MosAdsListener;
import com.mosads.adslib.MosAdsTool;
import com.mosads.adslib.MosError;
import com.unity3d.player.UnityPlayer;

public class Main {

    private Activity mActivity;
    private final String TAG="Unity_Tjy";
    public Main(){
        mActivity=UnityPlayer.currentActivity;
    }

    /**
     * Static, so Banner, Insert and SplashActivity callbacks can reach Unity without an instance;
     * setCallBack on any instance changes the target for all of them.
     */
    private static String callBackClassName = "TJSDK";
    private static String callBackFunctionName = "OnADCallBack";
    public static void UnitySendMessage(String msg){
        // Messages take the form "Kind|event" or "Kind|event|detail", for example
        // "Banner|onNoAD|...".
        UnityPlayer.UnitySendMessage(callBackClassName, callBackFunctionName, msg);
    }

    public void setCallBack(String className,String functionName){
        Log.i(TAG,"setCallBack: "+className+","+functionName);
        callBackClassName=className;
        callBackFunctionName=functionName;
    }


    private String mAppId;
    private String mSecretKey;
    private String mChannel;

    /**
     * Runs SDK setup on the UI thread; success or failure is only logged and never reported to
     * Unity.
     */
    public void init(final String appId, final String secretKey, final String channel) {
        mAppId=appId;
        mSecretKey=secretKey;
        mChannel=channel;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG,"init");
                MosAdsTool.setMosKey(appId,secretKey,channel);
                MosAdsTool.init(mActivity, new MosAdsListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG , "onSuccess:");
                    }

                    @Override
                    public void onFail(MosError adsError){
                        Log.d(TAG , "onFail code:"+adsError.getErrorCode()+", errmsg:"+adsError.getErrorMsg());
                    }
                });
            }
        });
    }

    private Banner banner=null;

    //初始化
    public void initBanner(final int pos, final int matchWidth) {
        Log.i(TAG,"initBanner");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first call creates the banner; pos and matchWidth from later calls are
                // ignored.
                if(banner==null){
                    banner=new Banner();
                    banner.init(mActivity,pos,matchWidth);
                }
            }
        });
    }
    public boolean isBannerReady(){
        // Because initBanner only posts its work, calling this straight after initBanner can still
        // return false.
        boolean ready = banner != null && banner.isReady();
        Log.i(TAG,"isBannerReady:"+ready);
        return ready;
    }
    /**
     * Moving the banner destroys the current ad; call showBanner afterwards to load one at the new
     * position.
     */
    public void setBannerUp(final boolean isUp){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(banner!=null){
                    banner.setUp(isUp);
                }else{
                    Log.i(TAG,"Banner 没有初始化");
                }
            }
        });
    }
    public void showBanner() {
        Log.i(TAG,"showBanner");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If initBanner has not run yet, the request is silently dropped.
                if(banner!=null){
                    banner.show();
                }
            }
        });
    }
    public void closeBanner() {
        Log.i(TAG,"closeBanner");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(banner!=null)
                    banner.close();
            }
        });
    }

    private Insert insert=null;

    public void initInsert() {
        Log.i(TAG,"initInsert");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first call creates the interstitial, and Insert.init already loads one.
                if(insert==null){
                    insert=new Insert();
                    insert.init(mActivity);
                }
            }
        });
    }
    public void loadInsert() {
        Log.i(TAG,"loadInsert");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing before initInsert has taken effect.
                if(insert!=null){
                    insert.load();
                }
            }
        });
    }

    public boolean isInsertReady(){
        boolean ready = insert != null && insert.isReady();
        Log.i(TAG,"isInsertReady:"+ready);
        return ready;
    }
    public void showInsert() {
        Log.i(TAG,"showInsert");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Insert.show builds and shows a new ad object on each call.
                if(insert!=null){
                    insert.show();
                }
            }
        });
    }


    public void showSplash(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent=new Intent(mActivity,SplashActivity.class);
                Bundle bundle = new Bundle();
                // IsInGame makes SplashActivity skip SDK init, permissions and the launcher jump;
                // it shows the ad, reports to Unity and finishes back to the game.
                bundle.putBoolean("IsInGame",true);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });
    }
}
