/*
 * Builds an Activity that is never launched but is backed by an Application, so code that requires
 * an Activity can run from an application context. The constructor wires in the application and
 * its base context, and the overrides route services, the window manager and activity starts to
 * the application context.
 */
package com.minovex.adsdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class CtxActivity extends Activity {
    public Context   appContext;

    public CtxActivity(Application application) {
        // Activity has no public setter for its application, so inject it via reflection
        try {
            // If the field is missing or inaccessible, the error is only printed and construction
            // still attaches the base context.
            Field fApp = Activity.class.getDeclaredField("mApplication");
            fApp.setAccessible(true);
            fApp.set(this, application);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        attachBaseContext(application.getBaseContext());
        appContext = application.getApplicationContext();
    }

    @Override
    public Context getApplicationContext() {
        return appContext;
    }

    @Override
    public Object getSystemService(String name) {
        // Services come from the application context, since this object has no window of its own.
        return appContext.getSystemService(name);
    }

    @Override
    public WindowManager getWindowManager() {
        return (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void startActivity(Intent intent) {
        // Starting an activity from a non-Activity context requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

}
