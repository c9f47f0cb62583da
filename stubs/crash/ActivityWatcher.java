// Stand-in for the xCrash library's activity monitor: the activities that are alive, newest last.
package crash;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityWatcher {
    public static final ActivityWatcher INSTANCE = new ActivityWatcher();
    public LinkedList<Activity> activities;
}
