/*
 * Shows a full-screen splash ad in one of two modes. Started at app launch without the IsInGame
 * extra, it reads the ad keys and the next activity from its manifest meta-data and initialises
 * the SDK. On Android 6.0 and later it then checks three runtime permissions, fetches the splash
 * ad, and starts the next activity when the ad is dismissed or fails. Started from Main.showSplash
 * with IsInGame true, it fetches the ad at once, forwards ad events to Unity as "Splash|..."
 * messages and simply finishes. In both modes the Back and Home keys are consumed while the
 * activity is shown.
 */
package com.solvovia.ads;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mosads.adslib.MosAdsListener;
import com.mosads.adslib.MosAdsTool;
import com.mosads.adslib.MosError;
import com.mosads.adslib.ResourceUtil;
import com.mosads.adslib.Splash.MosNSplashAD;
import com.mosads.adslib.Splash.MosSplashADListener;
import com.qq.e.comm.util.AdError;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    private static final String TAG = "Unity_TJY_Splash";
    private RelativeLayout container = null;
    private String launcherActivity;
    /**
     * Set only in launch mode; goTargetActivity uses it only when isInGame is false.
     */
    private Class<?> jumpClass;
    private boolean isInGame=false;
    private String appId;
    private String secretKey;
    private String channelKey;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, which is treated as launch
        // mode.
        if(bundle!=null&&bundle.getBoolean("IsInGame",false)){
            isInGame=true;
            // Missing extras default to the literal string "null".
            appId=bundle.getString("YixinAppId","null");
            secretKey=bundle.getString("YixinSecretKey","null");
            channelKey=bundle.getString("YixinChannel","null");
        }else {
            appId=  getMetaValue("YixinAppId","null");
            secretKey=getMetaValue("YixinSecretKey","null");
            channelKey=getMetaValue("YixinChannel","null");
            // The meta-data must hold a fully qualified class name; if it is absent, getMetaValue
            // returns "null", so Class.forName("null") throws and the catch falls back to
            // UnityPlayerActivity with a toast.
            launcherActivity=getMetaValue("LauncherActivity","null");
            try {
                jumpClass =Class.forName(launcherActivity);
            } catch (ClassNotFoundException e) {
                jumpClass = UnityPlayerActivity.class;
                Toast.makeText(SplashActivity.this, "未设置跳转Activity", Toast.LENGTH_SHORT).show();
            }
        }
        // A white placeholder that fetchSplashAD later replaces with the ad layout.
        container=new RelativeLayout(this);
        container.setBackgroundColor(Color.parseColor("#FFFFFF"));
        setContentView(container);
        if(!isInGame) {
            initSDK();
        }else {
            fetchSplashAD();
        }
    }
    /**
     * On success, API 23 and above goes through the permission check before the ad; on failure no
     * ad is shown and the app moves straight on to the next activity.
     */
    private void initSDK(){
        MosAdsTool.setMosKey(appId,secretKey,channelKey);
        MosAdsTool.init(this, new MosAdsListener() {
            @SuppressLint("NewApi")
            @Override
            public void onSuccess() {
                Log.d("AdsLog", "MosAdsTool onSuccess:");
                // On API 23 and above the ad is fetched only after checkAndRequestPermission
                // reports success; a refusal ends in permissionFail instead.
                if (Build.VERSION.SDK_INT >= 23) {//6.0才用动态权限
                    checkAndRequestPermission();
                } else {
                    fetchSplashAD();
                }
            }

            @Override
            public void onFail(MosError adsError){
                Log.d("AdsLog", "MosAdsTool init onFail code:"+adsError.getErrorCode()+", errmsg:"+adsError.getErrorMsg());
                goTargetActivity();
            }
        });
    }
    /**
     * Reads meta-data declared on this activity's own manifest entry.
     */
    private String getMetaValue(String key,String defValue) {
        try {
            ActivityInfo activityInfo= getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            Object value = activityInfo.metaData != null ? activityInfo.metaData.get(key) : null;
            // toString also covers numeric entries: a manifest value of 12345 is stored as an
            // Integer and comes back as "12345".
            return (value != null ? value : defValue).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return defValue;
        }
    }
    @SuppressLint("NewApi")
    protected  void  goTargetActivity(){
        if(!isInGame) {
            Intent intent = new Intent(this, jumpClass);
            startActivity(intent);
        }
        // 关闭开屏页
        finish();
    }
    private MosNSplashAD mNSplashAD = null;
    protected void fetchSplashAD() {
        // The ad layout is looked up by resource name; an orientation other than landscape or
        // portrait keeps the white container.
        int ori = getResources().getConfiguration().orientation;
        if(ori == Configuration.ORIENTATION_LANDSCAPE){
            setContentView(ResourceUtil.getLayoutId(this,"mosads_nsplash_activity_landscape"));
        }else if(ori == Configuration.ORIENTATION_PORTRAIT){
            setContentView(ResourceUtil.getLayoutId(this,"mosads_nsplash_activity_portrait"));
        }

        // The trailing 0 is passed to the SDK unchanged. Only the dismissed and no-ad callbacks
        // leave the activity; clicks, exposure and ticks are only logged or forwarded.
        mNSplashAD = new MosNSplashAD(this,new MosSplashADListener() {
            @Override
            public void onADDismissed() {
                Log.d(TAG, "onAdDismissed");
                if(isInGame){
                    Main.UnitySendMessage("Splash|onADClosed");
                }
                goTargetActivity();
            }
            @Override
            public void onNoAD(AdError adError){
                // adError may be null here, so the message falls back to the text "null".
                Log.d(TAG, "onAdFailed errMsg="+(adError!=null?adError.getErrorMsg():"null"));
                if(isInGame){
                    Main.UnitySendMessage("Splash|onNoAD|"+(adError!=null?adError.getErrorMsg():"null"));
                }
                goTargetActivity();
            }
            @Override
            public void onADPresent() {
                Log.d(TAG , "MosSplashActivity onADPresent:");
            }
            @Override
            public void onADClicked() {
                Log.d(TAG, "onAdClick");
                if(isInGame){
                    Main.UnitySendMessage("Splash|onADClicked");
                }
            }

            @Override
            public void onADExposure(){
                Log.d(TAG , "onAdShow");
                if(isInGame){
                    Main.UnitySendMessage("Splash|onADExposure");
                }
            }
            @Override
            public void onADTick(long millisUntilFinished) {
                /**
                 * 倒计时回调
                 */
                Log.d("AdsLog" , "MosSplashActivity onADTick: " + millisUntilFinished);
            }
        } , 0);
    }
    /**
     * 权限已获得，获取开屏广告
     */
    private void permissionSuccess(){
        fetchSplashAD();
    }
    /**
     * 权限没通过，提示并跳转到应用设置页
     */
    private void permissionFail(){
        Toast.makeText(SplashActivity.this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);

        finish();
    }

    /**
     * 检测权限
     * 判断依据为，手机信息权限，读写权限，定位权限
     */
    @TargetApi(23)
    private void checkAndRequestPermission() {
        // Collects only the permissions among the three that are not yet granted, so an empty list
        // means nothing needs requesting.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            permissionSuccess();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The result arrives asynchronously in onRequestPermissionsResult, which matches it by
            // this request code.
            requestPermissions(requestPermissions, 1024);
        }
    }
    /**
     * Returns false on the first denial; an empty array yields true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    /**
     * 检测权限返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code, or any denied permission, goes to permissionFail.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            permissionSuccess();
        } else {
            // 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。
            permissionFail();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so Back cannot dismiss the splash before the ad
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The ad is null when it was never fetched, for example after SDK init failed or a
        // permission was refused.
        if(mNSplashAD != null){
            mNSplashAD.destroy();
        }
        super.onDestroy();
    }

}
