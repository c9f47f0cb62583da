/*
 * Gives the MAX ad config file path inside the app's private files directory.
 */
package e.s.a.config;

import android.content.Context;

public class MaxConfigPath extends BaseConfigPath {
  @Override
  public String getPath(Context context) {
    return context.getFilesDir() + "/minovex_ad_config_max_v5.json";
  }
}
