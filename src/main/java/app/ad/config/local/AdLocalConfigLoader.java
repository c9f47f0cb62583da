package app.ad.config.local;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ads.AdConfig;
import ad.config.model.AdConfigRule;
import app.rule.impl.TargetRule;
import e.s.a.config.BaseConfigPath;
import e.s.a.config.AdConfigManager;
import ads.core.PrefsCache;
import app.adsdk.util.FileUtils;
import app.ads.helper.AdUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdLocalConfigLoader extends LocalConfigLoader {

    public AdLocalConfigLoader(AdConfig config) {
        super(config);
    }

    @Override
    public void parseConfig(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        AdUtils.checkConfig(json);
    }

    @Override
    public File getConfigFile() {
        return new File(AdConfigManager.Holder.INSTANCE.getPath(config.application));
    }

    @Override
    public String getConfigPath() {

        String customPath = null;

        if (!TextUtils.isEmpty(customPath)) {
            return customPath;
        }

        String defaultPath = config.configDir + "ad_config_global.json";

        try {
            String targetPath = selectDomainConfigPath();
            if (!TextUtils.isEmpty(targetPath)) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("AbsLocalConfig_AdLocalConfig", "domain ad config path：" + targetPath);
                }
            } else {
                targetPath = defaultPath;
            }
            return targetPath;
        } catch (Throwable e) {
            if (AdUtils.debugEnabled) {
                AdUtils.logInfo("AbsLocalConfig_AdLocalConfig", "domain ad config parse error：" + e.toString());
            }
            e.printStackTrace();
            return defaultPath;
        }
    }

    @Override
    public String applyConfig() throws Exception {
        AdConfigManager atm = AdConfigManager.Holder.INSTANCE;
        Context context = config.application;
        for (BaseConfigPath path : atm.providers) {
            if (path == atm.provider) {
                continue;
            }
            File file = new File(path.getPath(context));
            if (file.exists()) {
                file.delete();
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("BaseMediation", "deleteAdConfigFile success：" + file.getName());
                }
            }

            file = new File(context.getFilesDir() + "/minovex_ad_price_v5.json");
            if (file.exists()) {
                file.delete();
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("BaseMediation", "deletePriceConfigFile success：" + file.getName());
                }
            }
        }

        String data = getConfigJson();
        JSONObject json = new JSONObject(data);
        AdUtils.checkConfig(json);
        if (AdUtils.debugEnabled) {
            AdUtils.logInfo("AbsLocalConfig_AdLocalConfig", "getLocalAdConfig success：" + data);
        }
        String adConfigId = json.getString("configId");
        PrefsCache.getDefault(config.application)
                .edit()
                .putString("minovex_ad_config_id", adConfigId)
                .apply();
        return data;
    }

    @Nullable
    public final String selectDomainConfigPath() throws JSONException {

        String domainJson = FileUtils.readAsset(config.application, config.configDir + "domain_config.json");
        JSONArray domainArray = new JSONArray(domainJson);

        final ArrayList<AdConfigRule> rules = new ArrayList<>();

        for (int i = 0; i < domainArray.length(); i++) {
            JSONObject one = domainArray.getJSONObject(i);
            final AdConfigRule rule = new AdConfigRule();
            one.optString("minVersion");
            rule.domainName = one.optString("domainName");
            rule.deviceCategory = one.optString("deviceCategory");
            rule.hasAdIdentify = one.optString("hasAdIdentify");
            rule.minVersionNumber = one.optInt("minVersionNumber");
            rule.osRams = AdConfigRule.parseList(one.optJSONArray("osRams"));
            rule.configFileName = one.getString("configFileName");
            rule.mediaSources = AdConfigRule.parseList(one.optJSONArray("mediaSources"));
            rule.livingDays = AdConfigRule.parseList(one.optJSONArray("livingDays"));
            rule.osVersions = AdConfigRule.parseList(one.optJSONArray("osVersions"));
            rule.countries = AdConfigRule.parseList(one.optJSONArray("countries"));
            rule.campaignIds = AdConfigRule.parseList(one.optJSONArray("campaignIds"));
            rules.add(rule);
        }

        AdConfigRule targetRule = null;
        for (AdConfigRule rule : rules) {
            // "x.y.z" version name as a number, 1000 per part
            String[] values = config.versionName.split("\\.");
            int code = 0;
            int i = 1;
            for (int j = values.length - 1; j >= 0; j--) {
                code += i * Integer.parseInt(values[j]);
                i *= 1000;
            }

            if (code < rule.minVersionNumber) {
                continue;
            }

            // isMatch answers true when the rule does not hit this user
            TargetRule verticalTargetRule = new TargetRule();
            if (verticalTargetRule.isMatch(config, rule)) {
                continue;
            }

            boolean replace = false;
            if (targetRule != null) {
                if (rule.minVersionNumber == targetRule.minVersionNumber) {
                    replace = new TargetRule().compare(rule, targetRule);
                } else if (rule.minVersionNumber > targetRule.minVersionNumber) {
                    replace = true;
                }
            } else {
                replace = true;
            }

            if (replace) {
                targetRule = rule;
            }
        }

        if (targetRule != null) {
            AdUtils.logInfo("AbsLocalConfig_AdLocalConfig", targetRule.domainName);
            return config.configDir + targetRule.configFileName;
        }

        return null;
    }
}
