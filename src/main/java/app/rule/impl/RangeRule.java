/*
 * Final step of the compare chain, reached from StateRule.compare: it ranks two rules by their
 * range bounds and returns true only when the first rule's range lies inside the second's.
 */
package app.rule.impl;

import ad.config.model.AdConfigRule;
import app.rule.base.ListRule;

import java.util.List;

public class RangeRule extends ListRule {
    public boolean isMatch(AdConfigRule adConfigRule, AdConfigRule adConfigRule2) {
//        检测两个是否冲突
//        xrange 为父，yrange 为子
        List<String> xrange = adConfigRule.range;
        List<String> yrange = adConfigRule2.range;
        int xlow = getLowerLimit(xrange);
        int xHigh = getUpperLimit(xrange);
        int ylow = getLowerLimit(yrange);
        int yHigh = getUpperLimit(yrange);

        // This compares the child's upper bound with the parent's lower bound. For example, parent
        // [5, 9] against child [5, 5] returns false here, and identical ranges return false in the
        // next branch.
        if (xlow == ylow && xlow == yHigh) {
//            父子下限相同且等于子节点上限
//            不会进入下一个规则查询
            return false;
        } else if (xlow <= ylow && xHigh >= yHigh) {
//            子节点完全落在父节点，无效配置
            return false;
        } else if (ylow <= xlow && yHigh >= xHigh) {
//            父节点完全落在子节点
            return true;
        } else {
            return false;
        }
    }

}
