// Small working replacement for the SimpleCropView library (not served): log helper.
package com.isseiaoki.simplecropview.util;

import android.util.Log;

public class Logger {
    public static final String TAG = "SimpleCropView";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
