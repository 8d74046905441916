/*
 * A static logging helper that writes to Logcat under a tag made of a fixed prefix plus the caller
 * object's class name, and can also show a short toast. Toasts need showToast to have run first,
 * because that call captures Unity's current activity. The flags are static, so they apply to
 * every caller.
 */
package com.solvovia.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class Logger {
    private static String TAG="Unity_Yixin_";
    public static boolean openLog = true;// 是否打开log
    public static boolean openToast = false;// 是否打开Toast提示
    static Activity mActivity;
    public static void showLog(boolean isShow) {
        openLog = isShow;
    }
    public static void showToast(boolean isShow){
        mActivity= UnityPlayer.currentActivity;
        openToast=isShow;
    }
    public static void log(Object object,String msg) {
        if (openLog) {
            // The tag is built as, for example, "Unity_Yixin_com.solvovia.ads.Banner"; object must
            // not be null.
            Log.i(TAG+object.getClass().getName(), msg);
        }
        if (openToast) {
            try {
                Toast.makeText(mActivity, msg,
                        Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

    public static void logError(Object object,String msg) {
        if (openLog) {
            Log.e(TAG+object.getClass().getName(), msg);
        }
        if (openToast) {
            try {
                Toast.makeText(mActivity, "错误: "+msg,
                        Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }
}
