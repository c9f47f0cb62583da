/*
 * Static debug logging that writes to Log.d only after setShowLog(true), which
 * PurchaseDispatcher.init sets from its parameter.
 */
package com.drarania.purchase;

import android.util.Log;

public class PurchaseLogUtil {

    private static volatile boolean isShowLog;

    public static void setShowLog(boolean showLog) {
        isShowLog = showLog;
    }

    public static void  log(String tag,String msg){
        if (isShowLog) {
            Log.d(tag,msg);
        }
    }

    public static void  log(String msg){
        if (isShowLog) {
            Log.d("PurchaseManager",msg);
        }
    }
}
