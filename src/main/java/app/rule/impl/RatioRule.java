/*
 * Ratio stage of both chains. isMatch filters on adConfig.ratio and passes on to StateRule.
 * compare ranks two rules by ratioRange and defers to StateRule.compare when it cannot decide.
 */
package app.rule.impl;

import android.text.TextUtils;

import ads.AdConfig;
import ad.config.model.AdConfigRule;
import app.rule.base.ListRule;

import java.util.List;

public class RatioRule extends ListRule {
    public boolean isMatch(AdConfig adConfig, AdConfigRule adConfigRule) {
//        命中比例，例如 adConfig.ratio
//        数据为 [0,8]，标识 0 < ratio <= 8
        List<String> ratioRange = adConfigRule.ratioRange;
        if (ratioRange != null && ratioRange.size() == 2) {
            double ratio = adConfig.ratio;
            // Empty bounds become 0 and Integer.MAX_VALUE; non-numeric bounds throw
            // NumberFormatException.
            int lower = TextUtils.isEmpty(ratioRange.get(0)) ? 0 : Integer.parseInt(ratioRange.get(0));
            int upper = TextUtils.isEmpty(ratioRange.get(1)) ? Integer.MAX_VALUE : Integer.parseInt(ratioRange.get(1));
            if (lower < 0) lower = 0;
            if (upper < 0) upper = Integer.MAX_VALUE;
            // A fully open range skips the test. This matters because the lower bound below is
            // exclusive and the upper inclusive: ratio 0 passes ["", ""] but fails [0, 8] and
            // returns true, and with [2, 8] a ratio of 2.0 fails while 8.0 passes.
            if (lower == 0 && upper == Integer.MAX_VALUE) {
//                继续
                return new StateRule().isMatch(adConfig, adConfigRule);
            } else {
//                命中子规则
                if (lower < ratio && upper >= ratio) {
                    return new StateRule().isMatch(adConfig, adConfigRule);
                } else {
//                不命中后续规则
                    return true;
                }
            }
        } else {
//            配置错误，继续
            return new StateRule().isMatch(adConfig, adConfigRule);
        }
    }

    public boolean compare(AdConfigRule adConfigRule, AdConfigRule adConfigRule2) {
//        adConfigRule 为父，adConfigRule2 为子
        List<String> ratioRange = adConfigRule.ratioRange;
        List<String> ratioRange2 = adConfigRule2.ratioRange;
        int xlow = getLowerLimit(ratioRange);
        int xHigh = getUpperLimit(ratioRange);
        int ylow = getLowerLimit(ratioRange2);
        int yHigh = getUpperLimit(ratioRange2);

        // Same ordering as LevelRule.compare: true means the parent's ratioRange is narrower,
        // false the child's. Equal or partly overlapping ranges go on to StateRule.
        if (xlow == ylow && xHigh == yHigh) {
//        两个范围完全相同
            return new StateRule().compare(adConfigRule, adConfigRule2);
        } else if (xlow <= ylow && xHigh >= yHigh) {
//            子节点完全落在父节点，无效配置
            return false;
        } else if (ylow <= xlow && yHigh >= xHigh) {
//            父节点完全落在子节点，无效配置
            return true;
        } else {
//            继续命中
            return new StateRule().compare(adConfigRule, adConfigRule2);
        }
    }
}
