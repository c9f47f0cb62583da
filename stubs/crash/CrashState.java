// Stand-in for the xCrash library's one-time set-up state: the flag and the app identity it logs with.
package crash;

public class CrashState {
    public static boolean initialized;
    public static String appId;
    public static String appVersion;
}
