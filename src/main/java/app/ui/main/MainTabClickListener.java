/*
 * Shared singleton click listener; onClick reads MainActivity.NO_NOTIFICATION_ID into a local and
 * takes no other action.
 */
package app.ui.main;

import android.view.View;

import com.minovex.game.mobile.fun.main.MainActivity;

public final class MainTabClickListener implements View.OnClickListener
{
    public static final MainTabClickListener INSTANCE = new MainTabClickListener();

    @Override
    public final void onClick(View it)
    {
        int notificationId = MainActivity.NO_NOTIFICATION_ID;
    }
}
