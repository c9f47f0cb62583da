/*
 * Opens the system app-details settings screen for the package of the snackbar view's context,
 * where a denied permission can be granted. The builder's view supplies that context at click
 * time.
 */
package app.permission.snackbar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

public class OpenSettingsListener implements View.OnClickListener {

    public final PermissionSnackbarListener.SnackbarBuilder builder;

    public OpenSettingsListener(PermissionSnackbarListener.SnackbarBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        Context context = builder.view.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the start succeed when the view's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
