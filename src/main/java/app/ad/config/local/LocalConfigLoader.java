package app.ad.config.local;

import android.text.TextUtils;

import ads.AdConfig;
import app.adsdk.util.FileUtils;
import app.ads.helper.AdUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class LocalConfigLoader {
    public AdConfig config;
    public String cachedJson;

    public LocalConfigLoader(AdConfig config) {
        this.config = config;
    }

    public abstract void parseConfig(String data) throws Exception;
    public abstract File getConfigFile();
    public abstract String getConfigPath();
    public abstract String applyConfig() throws Exception;

    public String loadConfig() throws Exception{
        final File configFile = getConfigFile();
        if (configFile.exists()) {
            String data = "";
            if (configFile.exists()) {
                InputStream is = null;
                try {
                    is = new BufferedInputStream(new FileInputStream(configFile));
                    byte[] b = new byte[1024];
                    ByteArrayOutputStream sb = new ByteArrayOutputStream();
                    int temp = 0;
                    while ((temp = is.read(b)) > 0) {
                        sb.write(b, 0, temp);
                    }
                    is.close();
                    data = sb.toString();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            try {
                parseConfig(data);
                cachedJson = data;
                AdUtils.logInfo("AbsLocalConfig", "local config is right，do not read again");
            } catch (Throwable e) {
                configFile.delete();
                AdUtils.logInfo("AbsLocalConfig", "delete error config: " + configFile.getName());
            }
        }

        return applyConfig();
    }

    public String getConfigJson() {
        String json;
        final File configFile = getConfigFile();
        if (!configFile.exists()) {
            json = FileUtils.readAsset(config.application, getConfigPath());
        } else {
            json = cachedJson;
        }

        if (TextUtils.isEmpty(json)) {
            json = "{}";
        }

        return json;
    }
}
