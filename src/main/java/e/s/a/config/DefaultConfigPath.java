/*
 * Gives the default ad config file path inside the app's private files directory.
 */
package e.s.a.config;

import android.content.Context;

public class DefaultConfigPath extends BaseConfigPath {
  @Override
  public String getPath(Context context) {
    return context.getFilesDir() + "/minovex_ad_config_v5.json";
  }
}
