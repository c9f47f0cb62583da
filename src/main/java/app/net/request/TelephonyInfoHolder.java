/*
 * A CarrierLookup callback that only stores a NetworkMonitor and a TelephonyManager; it defines no
 * methods of its own.
 */
package app.net.request;

import android.telephony.TelephonyManager;

public class TelephonyInfoHolder implements NetworkMonitor.CarrierLookup.Callback {
    public final NetworkMonitor monitor;
    public final TelephonyManager telephonyManager;

    public TelephonyInfoHolder(NetworkMonitor monitor,
                               TelephonyManager telephonyManager) {
        this.monitor = monitor;
        this.telephonyManager = telephonyManager;
    }
}
