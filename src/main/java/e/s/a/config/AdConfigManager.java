/*
 * Answers config file paths by delegating to a settable BaseConfigPath provider held on a shared
 * instance. getPath and getUacPath both throw NullPointerException until provider is assigned. The
 * constructor ignores its Options argument and fills providers with the default, MAX and LevelPlay
 * path providers, in that order.
 */
package e.s.a.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AdConfigManager implements ConfigPathProvider {

  public static class Holder {

    public static final AdConfigManager INSTANCE = new AdConfigManager(null);
  }

  public BaseConfigPath provider;

  public static class Options {

  }

  @Override
  public String getPath(Context context) {
    return provider.getPath(context);
  }

  public String getUacPath(Context context) {
    // the provider must be set, although the path does not depend on it
    Objects.requireNonNull(provider);
    // Built from the app's private files directory.
    return context.getFilesDir() + "/minovex_ad_uac_v5.json";
  }

  public List<BaseConfigPath> providers;

  public AdConfigManager(Options options) {
    providers = new ArrayList<>();
    providers.add(new DefaultConfigPath());
    providers.add(new MaxConfigPath());
    providers.add(new LevelPlayConfigPath());
  }
}
