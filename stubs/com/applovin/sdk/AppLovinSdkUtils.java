// Stand-in for the AppLovin SDK's AppLovinSdkUtils (see AppLovinSdk).
package com.applovin.sdk;

import android.content.Context;

/**
 * Only Size and dpToPx; dpToPx rounds dp times display density.
 */
public class AppLovinSdkUtils {
    public static final class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
