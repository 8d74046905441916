package com.mosads.adslib;

import android.content.Context;

/** Stand-in for the ad SDK's resource lookup: a layout's id by its name in the app's package. */
public class ResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
