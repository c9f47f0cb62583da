package ad.config.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * One entry of domain_config.json: which bundled ad config file (configFileName) applies to which
 * users. The list fields below the first group are the match conditions the rules in app.rule
 * read; an absent list matches everyone.
 */
public class AdConfigRule {
    public String domainName;
    public String deviceCategory;
    public String hasAdIdentify;
    public int minVersionNumber;
    public String configFileName;
    public List<String> osRams;
    public List<String> mediaSources;
    public List<String> livingDays;
    public List<String> osVersions;
    public List<String> countries;
    public List<String> campaignIds;

    public List<String> tags;
    public String region;
    public List<String> levelRange;
    public List<String> ratioRange;
    public String mode;
    public List<String> names;
    public List<String> types;
    public List<String> range;

    /**
     * Each entry as a string; a null array gives null, so the rule treats the condition as absent.
     */
    public static List<String> parseList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
