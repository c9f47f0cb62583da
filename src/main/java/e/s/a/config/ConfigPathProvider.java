/*
 * Contract for turning a Context into a config file path.
 */
package e.s.a.config;

import android.content.Context;

public interface ConfigPathProvider {
  String getPath(Context context);
}
