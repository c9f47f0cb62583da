/*
 * File helpers for the SDK's private storage. getAdsdkDir gives the app's internal "adsdk" folder,
 * readObject deserializes a named file from that folder, and readAsset reads a bundled asset as
 * text. Any failure yields null or an empty string instead of an exception.
 */
package app.adsdk.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ads.core.ActivityTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class FileUtils {

  public static File getAdsdkDir() {
    // Returns null until ActivityTracker knows the Application.
    Application application2 = ActivityTracker.Holder.INSTANCE.application;
    if (application2 == null) {
      return null;
    }
    String path = application2.getFilesDir().getPath();
    // Handles a files-dir path with or without a trailing slash, so both "/x/files/" and
    // "/x/files" become "/x/files/adsdk".
    if (path.endsWith("/")) {
      path = path + "adsdk";
    } else {
      path = path + "/adsdk";
    }
    File f = new File(path);
    if (!f.exists()) {
      // The return value of mkdirs is not checked, so the File is returned even if the folder
      // could not be created.
      f.mkdirs();
    }
    return f;
  }


  public static Object readObject(String name) {
    File file = new File(getAdsdkDir(), name);
    // A missing file returns null, the same value a read error gives.
    if (!file.exists()) {
      return null;
    }
    Object object = null;
    FileInputStream fis = null;
    ObjectInputStream oin = null;
    try {
      fis = new FileInputStream(file);
      oin = new ObjectInputStream(fis);
      object = oin.readObject();
    } catch (Throwable e) {
      // Any read or class error is printed and null is returned; both streams are then closed,
      // each in its own try.
      e.printStackTrace();
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (Throwable e) {
        }
      }

      if (oin != null) {
        try {
          oin.close();
        } catch (Throwable e) {
        }
      }
    }
    return object;
  }

  @NonNull
  public static String readAsset(Context context, String assetFileName) {
    // A null context or an empty name returns an empty string without touching the assets.
    if (context == null || TextUtils.isEmpty(assetFileName)) {
      return "";
    }
    String result;
    InputStream inputStream = null;
    try {
      inputStream = context.getResources().getAssets().open(assetFileName);
      byte[] buffer = new byte[1024];
      ByteArrayOutputStream builder = new ByteArrayOutputStream();
      int count;
      // Copies in 1 KB chunks until read returns -1 at end of stream.
      while ((count = inputStream.read(buffer)) > 0) {
        builder.write(buffer, 0, count);
      }
      inputStream.close();
      // Decodes the bytes with the platform's default charset.
      result = builder.toString();
    } catch (Throwable e) {
      e.printStackTrace();
      return "";
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return result;
  }
}
