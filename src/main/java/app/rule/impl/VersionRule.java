/*
 * Last stage of the match chain. It checks adConfig.type against the rule's types, then compares
 * the int returned by AdConfigRepository's getCacheSeconds with the rule's range. It is the only
 * stage that returns false, and it does so only when every earlier stage passed and that value
 * lies in range.
 */
package app.rule.impl;

import android.text.TextUtils;

import ads.AdConfig;
import ad.config.model.AdConfigRule;
import app.ads.core.AdConfigRepository;
import app.rule.base.ListRule;

import java.util.List;

public class VersionRule extends ListRule {
    public boolean isMatch(AdConfig adConfig, AdConfigRule adConfigRule) {
//        版本数值校验
        List<String> types = adConfigRule.types;
        List<String> range = adConfigRule.range;
        // Empty types applies the range check to every type; otherwise adConfig.type must be
        // listed, or the result is true.
        if (types == null || types.isEmpty()) {
//            规则配置为全量
//            版本号校验直接包含在此规则内
            if (range != null && range.size() == 2) {
                // Unlike the other stages, a range that is missing or not exactly two entries does
                // not let the chain pass: it returns true.
                int version = AdConfigRepository.InstanceHolder.INSTANCE.getCacheSeconds();
                int lower = TextUtils.isEmpty(range.get(0)) ? 0 : Integer.parseInt(range.get(0));
                int upper = TextUtils.isEmpty(range.get(1)) ? Integer.MAX_VALUE : Integer.parseInt(range.get(1));
                if (lower < 0) lower = 0;
                if (upper < 0) upper = Integer.MAX_VALUE;
                // Both bounds are inclusive, and empty strings leave a bound open. With range ["",
                // "100"], a value of 100 gives false and 101 gives true.
                if (lower <= version && upper >= version) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
//            版本号校验包含在特殊规则内
            if (types.contains(adConfig.type)) {
                if (range != null && range.size() == 2) {
                    int version = AdConfigRepository.InstanceHolder.INSTANCE.getCacheSeconds();
                    int lower = TextUtils.isEmpty(range.get(0)) ? 0 : Integer.parseInt(range.get(0));
                    int upper = TextUtils.isEmpty(range.get(1)) ? Integer.MAX_VALUE : Integer.parseInt(range.get(1));
                    if (lower < 0) lower = 0;
                    if (upper < 0) upper = Integer.MAX_VALUE;
                    if (lower <= version && upper >= version) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }
}
