/*
 * When constructed, installs itself as the default uncaught exception handler. On a crash it tells
 * the session listener, then passes the exception on to the handler that was installed before it.
 */
package analyze.lifecycle;

import androidx.annotation.NonNull;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static volatile CrashHandler INSTANCE;

    public SessionListener listener;

    /**
     * Field initializers run before the constructor body, so this captures the previous handler,
     * not this one.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    public CrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable ex) {
        try {
            if (listener != null) {
                listener.onCrash();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }
}
