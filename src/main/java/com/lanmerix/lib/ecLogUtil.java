package com.lanmerix.lib;

import android.util.Log;

/**
 * Logging helper: each level writes through android.util.Log with the caller's tag.
 */
public class ecLogUtil {

    public static void ecLogError(String tag, String msg)
    {
        Log.e(tag, msg);
    }

    public static void ecLogDebug(String tag, String msg)
    {
        Log.d(tag, msg);
    }

    public static void ecLogInfo(String tag, String msg)
    {
        Log.i(tag, msg);
    }
}
