// Stand-in for BoostMultiDex (com.bytedance.boost_multidex:boost_multidex). It speeds up loading
// secondary dex files on Android 4.x; on the JVM host there are none, so install does nothing.
package com.bytedance.boost_multidex;

import android.content.Context;

public class BoostMultiDex {
    public static void install(Context context) {
    }
}
