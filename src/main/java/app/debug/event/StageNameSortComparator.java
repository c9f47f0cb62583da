/*
 * Compares stage entities by name with String.compareTo, so the ordering is case-sensitive and,
 * for example, B sorts before a.
 */
package app.debug.event;

import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.debug.event.DebugEventActivity;

import java.util.Comparator;

public class StageNameSortComparator implements Comparator {
    public StageNameSortComparator(DebugEventActivity activity) {}

    @Override
    public int compare(Object o1, Object o2) {
        StageEntity s1 = (StageEntity) o1;
        StageEntity s2 = (StageEntity) o2;
        return s1.name.compareTo(s2.name);
    }
}
