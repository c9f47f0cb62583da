/*
 * Plain event carrying a name, an optional bundle and optional extra holders.
 */
package analyze.event;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import placeholder.EmptyHolder;

public class Event {
    public Event(@NonNull String eventName, @Nullable Bundle bundle, @Nullable EmptyHolder... params) {
        this.eventName = eventName;
        this.bundle = bundle;
        if(params != null) {
            // Both a null array and a one-element array holding null become null; an empty array,
            // from passing no extras, is kept as it is.
            if(params.length == 1 && params[0] == null) {
                this.params = null;
            }else {
                this.params = params;
            }
        }else {
            this.params = null;
        }
    }
    /**
     * Set by EventManager2.addEvent for events that are not built-in timed events.
     */
    public boolean sessionAttached;
    public String eventName;
    public Bundle bundle;
    public final EmptyHolder[] params;
}
