package com.mosads.adslib;

import com.qq.e.comm.util.AdError;

/** Stand-in for the ad SDK's init error: a code and a message, as in its ad errors. */
public class MosError extends AdError {
    public MosError(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }
}
