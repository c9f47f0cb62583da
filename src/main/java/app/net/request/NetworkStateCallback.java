/*
 * Forwards connectivity changes to a NetworkMonitor. Gaining and losing a network both schedule
 * the same NetworkChangeTask on a background thread, so either event is handled identically and
 * the Network argument is ignored.
 */
package app.net.request;

import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.NonNull;

import java.util.Objects;

import core.util.ThreadUtils;

public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor monitor;

    public NetworkStateCallback(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onAvailable(@NonNull Network network) {
        NetworkMonitor monitor = this.monitor;
        // A null monitor throws NullPointerException on the callback thread before anything is
        // scheduled.
        Objects.requireNonNull(monitor);
        ThreadUtils.runInBackground(new NetworkChangeTask(monitor));
    }

    @Override
    public void onLost(@NonNull Network network) {
        NetworkMonitor monitor = this.monitor;
        Objects.requireNonNull(monitor);
        ThreadUtils.runInBackground(new NetworkChangeTask(monitor));
    }
}
