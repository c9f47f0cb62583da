package app.adsdk.util;

public class ReportedErrorCodes {

  public static final int[] errorCodes = new int[]{
      76,
      82,
      755,
      793
  };

}
