/*
 * First stage of both chains. isMatch admits an adConfig by its tag and region before handing it
 * to LevelRule, which continues through RatioRule, StateRule and VersionRule; any failed check
 * returns true at once. compare ranks a parent and child rule by tags and then region, and passes
 * ties to LevelRule.compare.
 */
package app.rule.impl;

import android.text.TextUtils;

import ads.AdConfig;
import ad.config.model.AdConfigRule;
import app.rule.base.ListRule;

import java.util.List;

public class TargetRule extends ListRule {
    public boolean isMatch(AdConfig adConfig, AdConfigRule adConfigRule) {
//        命中 tag
        List<String> tags = adConfigRule.tags;
        // No tags means every tag is accepted, so only the region is checked.
        if (tags == null || tags.isEmpty()) {
//            全部命中
            if (TextUtils.isEmpty(adConfigRule.region) || "all".equalsIgnoreCase(adConfigRule.region) || adConfigRule.region.equalsIgnoreCase(adConfig.region)) {
                return new LevelRule().isMatch(adConfig, adConfigRule);
            } else {
//                不进行后续分级规则命中
                return true;
            }
        } else {
//            特指命中
            boolean contain = false;
            for (String tag : tags) {
                // Null entries in tags are skipped, and matching ignores case.
                if (tag != null && tag.equalsIgnoreCase(adConfig.tag)) {
                    contain = true;
                    break;
                }
            }
            if (contain) {
                // The region passes when it is empty, all, or equal to adConfig.region ignoring
                // case; a null adConfig.region passes only the first two cases.
                if (TextUtils.isEmpty(adConfigRule.region) || "all".equalsIgnoreCase(adConfigRule.region) || adConfigRule.region.equalsIgnoreCase(adConfig.region)) {
                    return new LevelRule().isMatch(adConfig, adConfigRule);
                } else {
//                不进行后续分级规则命中
                    return true;
                }
            } else {
//                不进行后续分级规则命中
                return true;
            }
        }
    }

    public boolean compare(AdConfigRule adConfigRule, AdConfigRule adConfigRule2) {
//        adConfigRule 为父，adConfigRule2 为子
        List<String> tags = adConfigRule.tags;
        List<String> tags2 = adConfigRule2.tags;
        // compareLists gives 1 when the child has no tags or strictly contains the parent's, so
        // true favours the parent with the narrower tag list. For example, parent [a] against
        // child [a, b] returns true.
        int nullResult = compareLists(tags, tags2);
        if (nullResult != 0) {
            return nullResult == 1;
        } else {
//            继续
//            两个 tags 名单无法分出胜负
            String region = adConfigRule.region;
            String region2 = adConfigRule2.region;
            // As in StateRule, an empty region counts as all, and the rule limited to a specific
            // region wins.
            boolean containAllFirst = "all".equalsIgnoreCase(region) || TextUtils.isEmpty(region);
            boolean containAllSecond = "all".equalsIgnoreCase(region2) || TextUtils.isEmpty(region2);
            if (containAllFirst && containAllSecond) {
//            继续
//            也就是分级规则是全部命中的，这个时候进入下一个规则对比
                return new LevelRule().compare(adConfigRule, adConfigRule2);
            } else if (containAllFirst) {
//            当前节点未胜出
                return false;
            } else if (containAllSecond) {
//            下一个节点胜出
                return true;
            } else {
//            当前节点都不包含 all
//            继续
                return new LevelRule().compare(adConfigRule, adConfigRule2);
            }
        }
    }
}
