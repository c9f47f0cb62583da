/*
 * Orders TouchPix values by ascending distance. The difference is scaled by 10000 before it is
 * truncated to int, so distances closer than 0.0001 compare as equal.
 */
package app.game.control;

import com.minovex.game.mobile.bean.TouchPix;

import java.util.Comparator;

public class TouchPixDistanceComparatorReverse implements Comparator {
    public TouchPixDistanceComparatorReverse(GameScreen c) {
    }

    @Override
    public int compare(Object a, Object b) {
        TouchPix aPix = (TouchPix) a;
        TouchPix bPix = (TouchPix) b;
        return (int) ((aPix.distance - bPix.distance) * 10000);
    }
}
