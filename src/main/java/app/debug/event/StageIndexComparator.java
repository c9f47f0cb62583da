/*
 * Sorts stage entities by ascending stage number using the difference of the two numbers: stages 3
 * and 7 give -4, so 3 comes first.
 */
package app.debug.event;

import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.debug.event.DebugEventFragment;

import java.util.Comparator;

public class StageIndexComparator implements Comparator {
    public StageIndexComparator(DebugEventFragment fragment) {}

    @Override
    public int compare(Object o1, Object o2) {
        StageEntity s1 = (StageEntity) o1;
        StageEntity s2 = (StageEntity) o2;
        return s1.stage - s2.stage;
    }
}
