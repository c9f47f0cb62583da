/*
 * Last filter before VersionRule in the match chain, and the last comparison before RangeRule in
 * the compare chain. isMatch checks a registry value, looked up by adConfig.key, against the
 * rule's mode, then checks adConfig.name against names, and only then asks VersionRule. compare
 * ranks two rules by mode, then names, then types, and falls through to RangeRule when all three
 * tie. As in the other stages, true from isMatch ends the match chain early, and true from compare
 * means the first rule wins.
 */
package app.rule.impl;

import android.text.TextUtils;

import ads.AdConfig;
import ads.core.Registry;
import ad.config.model.AdConfigRule;
import app.rule.base.ListRule;

import java.util.List;

public class StateRule extends ListRule {
    public boolean isMatch(AdConfig adConfig, AdConfigRule adConfigRule) {
        // Fetched up front even though the empty or all mode never reads it.
        String value = Registry.getInstance().getValue(adConfig.key);
        // Empty or all mode ignores the registry value, so only the names filter applies.
        if (TextUtils.isEmpty(adConfigRule.mode)
                || "all".equalsIgnoreCase(adConfigRule.mode)) {
            // An empty or null names list admits every name. Otherwise adConfig.name must be in
            // the list exactly, because List.contains uses equals, so case matters, unlike the tag
            // and region checks in TargetRule.
            if (adConfigRule.names == null || adConfigRule.names.isEmpty()) {
                return new VersionRule().isMatch(adConfig, adConfigRule);
            } else {
                if (adConfigRule.names.contains(adConfig.name)) {
                    return new VersionRule().isMatch(adConfig, adConfigRule);
                } else {
                    return true;
                }
            }
        } else if ("yes".equalsIgnoreCase(adConfigRule.mode)) {
            // yes mode requires a non-empty registry value; otherwise the chain stops with true.
            if (!TextUtils.isEmpty(value)) {
                if (adConfigRule.names == null || adConfigRule.names.isEmpty()) {
                    return new VersionRule().isMatch(adConfig, adConfigRule);
                } else {
                    if (adConfigRule.names.contains(adConfig.name)) {
                        return new VersionRule().isMatch(adConfig, adConfigRule);
                    } else {
                        return true;
                    }
                }
            } else {
                return true;
            }
        } else if ("no".equalsIgnoreCase(adConfigRule.mode)) {
            // no mode is the reverse: it continues only when the value is null or empty.
            if (TextUtils.isEmpty(value)) {
                if (adConfigRule.names == null || adConfigRule.names.isEmpty()) {
                    return new VersionRule().isMatch(adConfig, adConfigRule);
                } else {
                    if (adConfigRule.names.contains(adConfig.name)) {
                        return new VersionRule().isMatch(adConfig, adConfigRule);
                    } else {
                        return true;
                    }
                }
            } else {
                return true;
            }
        } else {
            // Any other mode string ends the chain with true.
            return true;
        }
    }

//    adConfigRule 为父，adConfigRule2 为子
    public boolean compare(AdConfigRule adConfigRule, AdConfigRule adConfigRule2) {
        String mode = adConfigRule.mode;
        String mode2 = adConfigRule2.mode;
        // An empty mode counts as all, the same as in isMatch.
        boolean containAllFirst = "all".equalsIgnoreCase(mode) || TextUtils.isEmpty(mode);
        boolean containAllSecond = "all".equalsIgnoreCase(mode2) || TextUtils.isEmpty(mode2);
        // When both rules are all-mode, the tie is broken by names and then types. If only the
        // first is all-mode, the more specific second rule wins and false is returned; if only the
        // second is, true.
        if (containAllFirst && containAllSecond) {
//            继续
//            也就是分级规则是全部命中的，这个时候进入下一个规则对比
            List<String> names = adConfigRule.names;
            List<String> names2 = adConfigRule2.names;
            // Here -1 means the first rule wins and 1 the second, the reverse of
            // ListRule.compareLists. For example, names [a] against names2 [a, b] gives -1, so the
            // narrower list wins, and a configured list beats an empty one.
            int namesNullResult = 0;
            if (isNullOrEmpty(names) && isNullOrEmpty(names2)) {
//                继续
//                两个都没有 names 配置
                namesNullResult = 0;
            } else {
                if (!isNullOrEmpty(names) && isNullOrEmpty(names2)) {
                    namesNullResult = -1;
                } else if (isNullOrEmpty(names) && !isNullOrEmpty(names2)) {
                    namesNullResult = 1;
                } else {
                    if (names.containsAll(names2) && names.size() > names2.size()) {
                        namesNullResult = 1;
                    } else if (names2.containsAll(names) && names2.size() > names.size()) {
                        namesNullResult = -1;
                    } else {
                        namesNullResult = 0;
                    }
                }
            }
            // Names tie when both are empty, equal or only partly overlapping; then the types
            // lists decide, scored the same way.
            if (namesNullResult == 0) {
                List<String> types = adConfigRule.types;
                List<String> types2 = adConfigRule2.types;
                int typesNullResult = 0;
                if (isNullOrEmpty(types) && isNullOrEmpty(types2)) {
//                    继续
//                    两个 types 都没有配置
                    typesNullResult = 0;
                } else {
                    if (!isNullOrEmpty(types) && isNullOrEmpty(types2)) {
//                            当前节点胜出
                        typesNullResult = -1;
                    } else if (isNullOrEmpty(types) && !isNullOrEmpty(types2)) {
//                            当前节点未胜出，下一个节点胜出
                        typesNullResult = 1;
                    } else {
                        if (types.containsAll(types2) && types.size() > types2.size()) {
//                                当前节点未胜出，下一个节点胜出
                            typesNullResult = 1;
                        } else if (types2.containsAll(types) && types2.size() > types.size()) {
//                                当前节点胜出
                            typesNullResult = -1;
                        } else {
//                                无法胜出
                            typesNullResult = 0;
                        }
                    }
                }
                // Only when both names and types tie does the range decide, via RangeRule.isMatch
                // with the first rule as parent.
                if (typesNullResult == 0) {
                    return new RangeRule().isMatch(adConfigRule, adConfigRule2);
                } else if (typesNullResult == -1) {
//                    当前节点胜出
                    return true;
                } else if (typesNullResult == 1) {
//                    下一个节点胜出
                    return false;
                }
            } else if (namesNullResult == -1) {
                return true;
            } else if (namesNullResult == 1) {
                return false;
            }
        } else if (containAllFirst) {
//            当前节点未胜出
            return false;
        } else if (containAllSecond) {
//            下一个节点胜出
            return true;
        } else {
//            当前节点都不包含 all
//            继续
            List<String> names3 = adConfigRule.names;
            // When neither rule is all-mode, the two mode strings are not compared with each
            // other, so yes against no is scored by names, types and range exactly as in the
            // branch above.
            List<String> names4 = adConfigRule2.names;
            int namesNullResult = 0;
            if (isNullOrEmpty(names3) && isNullOrEmpty(names4)) {
//                继续
//                两个都没有 names 配置
                namesNullResult = 0;
            } else {
                if (!isNullOrEmpty(names3) && isNullOrEmpty(names4)) {
                    namesNullResult = -1;
                } else if (isNullOrEmpty(names3) && !isNullOrEmpty(names4)) {
                    namesNullResult = 1;
                } else {
                    if (names3.containsAll(names4) && names3.size() > names4.size()) {
                        namesNullResult = 1;
                    } else if (names4.containsAll(names3) && names4.size() > names3.size()) {
                        namesNullResult = -1;
                    } else {
                        namesNullResult = 0;
                    }
                }
            }
            if (namesNullResult == 0) {
                List<String> types3 = adConfigRule.types;
                List<String> types4 = adConfigRule2.types;
                int typesNullResult2 = 0;
                if (isNullOrEmpty(types3) && isNullOrEmpty(types4)) {
//                    继续
//                    两个 types 都没有配置
                    typesNullResult2 = 0;
                } else {
                    if (!isNullOrEmpty(types3) && isNullOrEmpty(types4)) {
//                            当前节点胜出
                        typesNullResult2 = -1;
                    } else if (isNullOrEmpty(types3) && !isNullOrEmpty(types4)) {
//                            当前节点未胜出，下一个节点胜出
                        typesNullResult2 = 1;
                    } else {
                        if (types3.containsAll(types4) && types3.size() > types4.size()) {
//                                当前节点未胜出，下一个节点胜出
                            typesNullResult2 = 1;
                        } else if (types4.containsAll(types3) && types4.size() > types3.size()) {
//                                当前节点胜出
                            typesNullResult2 = -1;
                        } else {
//                                无法胜出
                            typesNullResult2 = 0;
                        }
                    }
                }
                if (typesNullResult2 == 0) {
                    return new RangeRule().isMatch(adConfigRule, adConfigRule2);
                } else if (typesNullResult2 == -1) {
//                    当前节点胜出
                    return true;
                } else if (typesNullResult2 == 1) {
//                    下一个节点胜出
                    return false;
                }
            } else if (namesNullResult == -1) {
                return true;
            } else if (namesNullResult == 1) {
                return false;
            }
        }
        // Required by the compiler. The score variables only ever hold -1, 0 or 1, so every path
        // above already returns.
        return false;
    }
}
