package e.u.a.a.info;

import android.location.Location;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Class to hold access location information/data.
 */

public class LocationInfo {
    /**
     * Geographic latitude.
     */
    public double latitude;
    /**
     * Geographic longitude.
     */
    public double longitude;
    /**
     * Source of the location data.
     */
    @Nullable
    public LocationSource source;
    /**
     * Estimated location accuracy in meters.
     */
    public float accuracy;

    /**
     * Age of the location fix in milliseconds.
     */
    public long ageMs;

    public LocationInfo(@NonNull Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        String provider = location.getProvider();

        // The network, gps and wifi providers, in any letter case, count as GPS. A null or any
        // other provider counts as USER. IP_ADDRESS is never chosen here.
        if ((provider != null) && (provider.equalsIgnoreCase("network") ||
                provider.equalsIgnoreCase("gps") ||
                provider.equalsIgnoreCase("wifi"))) {
            source = LocationSource.GPS;
        } else {
            source = LocationSource.USER;
        }
        accuracy = location.getAccuracy();
        // Age is the elapsed-realtime gap in nanoseconds divided by 1,000,000; for example,
        // 2,500,000,000 ns gives 2500 ms.
        ageMs = (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000;
    }

    /**
     * Source of the location data.
     */
    public enum LocationSource {
        /**
         * GPS/Location Services.
         */
        GPS(1),
        /**
         * IP address lookup.
         */
        IP_ADDRESS(2),
        /**
         * Location provided by publisher.
         */
        USER(3);

        public final int value;

        /**
         * Enum Constructor.
         *
         * @param value int value
         */
        LocationSource(int value) {
            this.value = value;
        }
    }
}
