package app.adsdk.util;

/**
 * IAB TCF vendor ids of the ad networks the consent string names (AdConfigSuccessConsumer).
 */
public class ReportedErrorCodes {

  public static final int[] errorCodes = new int[]{
      76,
      82,
      755,
      793
  };

}
