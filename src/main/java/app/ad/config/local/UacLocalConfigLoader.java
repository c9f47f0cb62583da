package app.ad.config.local;

import ads.AdConfig;
import e.s.a.config.AdConfigManager;
import ads.core.PrefsCache;
import app.ads.helper.AdUtils;

import java.io.File;

import org.json.JSONObject;

public class UacLocalConfigLoader extends LocalConfigLoader {

    public UacLocalConfigLoader(AdConfig config) {
        super(config);
    }

    @Override
    public void parseConfig(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        AdUtils.checkUacConfig(json);
    }

    @Override
    public File getConfigFile() {
        return new File(AdConfigManager.Holder.INSTANCE.getUacPath(config.application));
    }

    @Override
    public String getConfigPath() {
        return config.uacConfigPath;
    }

    @Override
    public String applyConfig() throws Exception {
        String data = getConfigJson();
        JSONObject uacJson = new JSONObject(data);
        if (AdUtils.debugEnabled) {
            AdUtils.logInfo("AbsLocalConfig_UacLocalConfig", "getLocalAdUac success：" + data);
        }
        String uacVersion = uacJson.optString("uacVersionId", "0");
        PrefsCache.getDefault(config.application)
                .edit()
                .putString("minovex_uac_version_id", uacVersion)
                .apply();
        return data;
    }
}
