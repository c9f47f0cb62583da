/*
 * Date helpers for the SDK. livingDays counts whole UTC days since the first open, and formatUtc
 * renders timestamps as readable UTC text for debug logs.
 */
package app.adsdk.util;

import android.annotation.SuppressLint;

import app.ads.helper.AdUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

  /**
   * A separate yyyyMMdd formatter for each thread, created on first get in that thread, so threads
   * never share one SimpleDateFormat.
   */
  public static final ThreadLocal<DateFormat> dayFormatter = new ThreadLocal() {
    @Override
    @SuppressLint("SimpleDateFormat")
    public Object initialValue() {
      return new SimpleDateFormat("yyyyMMdd");
    }
  };
  /**
   * Built lazily by formatUtc on its first call and reused after that.
   */
  public static SimpleDateFormat utcFormatter;

  /**
   * @return the number of whole UTC days between firstOpenTime and now
   */
  public static int livingDays(long firstOpenTime) {
    long currentTime = System.currentTimeMillis();
    // Integer division by 86,400,000 ms gives the day number since the epoch in UTC. So 86,399,999
    // ms is day 0 and 86,400,000 ms is day 1: one millisecond apart, yet counted as 1 living day.
    long currentDays = currentTime / (1000 * 60 * 60 * 24);
    long firstDays = firstOpenTime / (1000 * 60 * 60 * 24);
    if (AdUtils.debugEnabled) {
      String firstInfo = "UTC  first_open_time = " + formatUtc(firstOpenTime);
      String currentInfo = "UTC  current_time = " + formatUtc(currentTime);
      AdUtils.logInfo("ADSDK.DateUtils", firstInfo);
      AdUtils.logInfo("ADSDK.DateUtils", currentInfo);
      String msg = "calculateTime()  livingdays = " + (int) (currentDays - firstDays);
      AdUtils.logInfo("ADSDK.DateUtils", msg);
    }
    // The result is negative if firstOpenTime lies in a later UTC day than now.
    return (int) (currentDays - firstDays);
  }


  public static String formatUtc(long time) {
    if (utcFormatter == null) {
      utcFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
      utcFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    Date date = new Date(time);
    return utcFormatter.format(date);
  }

}
