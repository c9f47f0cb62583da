/*
 * Reads the app's display label, package name and version name through PackageManager at
 * construction. If any step throws, the error is logged and every field not yet assigned stays
 * null; a failing getPackageInfo leaves all three null.
 */
package e.u.a.a.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

public class AppInfo {

    @Nullable
    public String appName;
    @Nullable
    public String packageName;
    @Nullable
    public String versionName;

    public AppInfo(@NonNull Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            appName = info.applicationInfo.loadLabel(pm).toString();
            packageName = context.getPackageName();
            versionName = info.versionName;
        } catch (Exception e) {
            POBLog.error("POBAppInfo", "Failed to retrieve app info: %s", e.getLocalizedMessage());
        }
    }
}
