/*
 * Level stage of the match chain and of the compare chain. isMatch filters on adConfig.level and
 * hands on to RatioRule. compare ranks two rules by levelRange and hands ties or overlaps to
 * RatioRule.compare.
 */
package app.rule.impl;

import android.text.TextUtils;

import ads.AdConfig;
import ad.config.model.AdConfigRule;
import app.rule.base.ListRule;

import java.util.List;

public class LevelRule extends ListRule {
    public boolean isMatch(AdConfig adConfig, AdConfigRule adConfigRule) {
//        代表命中 adConfig.level 数值
//        数组只有两个数：[4, 8]，代表 4 <= level <= 8
        List<String> levelRange = adConfigRule.levelRange;
        if (levelRange != null && levelRange.size() == 2) {
            int level = adConfig.level;
            // Empty strings mean open bounds, but a non-numeric bound throws NumberFormatException
            // here, unlike ListRule's limit helpers. Both ends are inclusive: with [4, 8], level 9
            // returns true and skips the later stages.
            int lower = TextUtils.isEmpty(levelRange.get(0)) ? 0 : Integer.parseInt(levelRange.get(0));
            int upper = TextUtils.isEmpty(levelRange.get(1)) ? Integer.MAX_VALUE : Integer.parseInt(levelRange.get(1));
            if (lower < 0) lower = 0;
            if (upper < 0) upper = Integer.MAX_VALUE;
            if (lower <= level && upper >= level) {
//                命中子规则
                return new RatioRule().isMatch(adConfig, adConfigRule);
            } else {
//                不命中后续规则
                return true;
            }
        } else {
//            继续
//            配置错误，继续
            return new RatioRule().isMatch(adConfig, adConfigRule);
        }
    }

    //    adConfigRule 为父，adConfigRule2 为子
    public boolean compare(AdConfigRule adConfigRule, AdConfigRule adConfigRule2) {
        List<String> levelRange = adConfigRule.levelRange;
        List<String> levelRange2 = adConfigRule2.levelRange;
        int xlow = getLowerLimit(levelRange);
        int xHigh = getUpperLimit(levelRange);
        int ylow = getLowerLimit(levelRange2);
        int yHigh = getUpperLimit(levelRange2);

        // Bounds come from getLowerLimit and getUpperLimit, so a missing or short range counts as
        // [0, MAX_VALUE]. True means the parent's range is the narrower one, e.g. parent [4, 6]
        // against child [2, 8].
        if (xlow == ylow && xHigh == yHigh) {
//        两个范围完全相同
            return new RatioRule().compare(adConfigRule, adConfigRule2);
        } else if (xlow <= ylow && xHigh >= yHigh) {
//            子节点完全落在父节点，无效配置
            return false;
        } else if (ylow <= xlow && yHigh >= xHigh) {
//            父节点完全落在子节点，无效配置
            return true;
        } else {
//            继续命中
            return new RatioRule().compare(adConfigRule, adConfigRule2);
        }
    }
}
