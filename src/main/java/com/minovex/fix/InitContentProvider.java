/*
 * Installs an AnrCallback as the callback of the main-thread Handler that ActivityThread holds,
 * reaching it only through reflection. This happens only on API levels below 26, when the provider
 * is created. Any reflective failure is printed and swallowed, so startup continues with the
 * Handler untouched. The provider itself serves no data: its query, insert, delete, update and
 * getType methods return null or 0.
 */
package com.minovex.fix;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import app.game.fix.AnrCallback;

import java.lang.reflect.Field;

public class InitContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Content providers are created while the process starts, before Application.onCreate
        // runs, so on these API levels the callback is set early in startup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                Class<?> forName = Class.forName("android.app.ActivityThread");
                Object invoke = forName.getDeclaredMethod("currentActivityThread", new Class[0]).invoke(null, new Object[0]);
                Field declaredField = forName.getDeclaredField("mH");
                declaredField.setAccessible(true);
                Handler handler = (Handler) declaredField.get(invoke);
                if (handler != null) {
                    // If mH has been wrapped in a class whose simple name contains ProxyHandler,
                    // that class's originHandler field is read, so the callback lands on the
                    // wrapped Handler rather than the wrapper.
                    if (handler.getClass().getSimpleName().contains("ProxyHandler")) {
                        Field declaredField2 = handler.getClass().getDeclaredField("originHandler");
                        declaredField2.setAccessible(true);
                        handler = (Handler) declaredField2.get(handler);
                    }
                }
                // Handler.dispatchMessage consults mCallback before the Handler's own
                // handleMessage; this set replaces whatever callback was there.
                Field declaredField3 = Handler.class.getDeclaredField("mCallback");
                declaredField3.setAccessible(true);
                declaredField3.set(handler, new AnrCallback());
                Log.d("FixSpANR", "hook success");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns false whether or not the callback was installed.
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
