/*
 * Keeps a static Vector of DepthSortable entries in ascending depth order and picks a lane from
 * it. insertSorted and reinsert place entries by binary search. computeBestCount scans the entries
 * in depth order, returns -3 or -2 as soon as a ready unit is in bounds, and otherwise returns the
 * busiest lane. That lane is raised to the lead unit's column when that column is higher.
 */
package widgets;

import app.sprite.Turret;
import app.sprite.Unit;
import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;

import java.util.Vector;

public final class ZOrderSorter {
    /**
     * Per-lane tallies; the array must be assigned before computeBestCount runs, and its length
     * bounds the lanes that are counted.
     */
    public static int[] counts;
    public static Vector entries = new Vector();
    private static int lastSelected = -1;

    public static void insertSorted(DepthSortable entity) {
        if (entity != null) {
            int index = findInsertIndex(entity.getDepth());
            if (entries.size() <= index) {
                entries.addElement(entity);
            } else {
                entries.insertElementAt(entity, index);
            }

        }
    }

    /**
     * Removes the entity first so that a changed depth can be placed again; an entity not yet
     * present is simply inserted.
     */
    public static void reinsert(DepthSortable entity) {
        if (entries.contains(entity)) {
            int current = entries.indexOf(entity);
            entries.removeElementAt(current);
        }

        entries.insertElementAt(entity, findInsertIndex(entity.getDepth()));
    }

    // Binary search for the position that keeps entries ordered by depth.
    private static int findInsertIndex(int depth) {
        int low = 0;
        int high = entries.size();

        while (low < high) {
            // Shift binds looser than +, so this is (low + high) / 2.
            int middle = low + high >> 1;
            int middleDepth = ((DepthSortable) entries.elementAt(middle)).getDepth();
            // An equal depth returns that index, so the new entry goes just before the matching
            // one. Example: inserting 25 into depths 10, 20, 30 moves low to 2, then sees 30 > 25
            // with a one-wide range and returns 2, giving 10, 20, 25, 30. An empty list yields 0.
            if (depth == middleDepth) {
                return middle;
            }

            if (high - low <= 1) {
                if (((DepthSortable) entries.elementAt(low)).getDepth() > depth) {
                    return low;
                }

                return high;
            }

            if (depth > middleDepth) {
                low = middle + 1;
                continue;
            }
            high = middle;
        }

        return high;
    }

    public static int computeBestCount() {
        lastSelected = -1;

        // Tallies from index 1 upward are cleared here.
        for (int i = 1; i < counts.length; ++i) {
            counts[i] = 0;
        }

        for (int i = 0; i < entries.size(); ++i) {
            DepthSortable entity;
            // The first ready, in-bounds unit in depth order ends the scan: -3 for an
            // app.sprite.Unit and -2 for an app.entity.Unit.
            if ((entity = (DepthSortable) entries.elementAt(i)) instanceof Unit) {
                if (((Unit) entity).isReady() && ((Unit) entity).getBody().isInBounds()) {
                    return -3;
                }
            } else if (entity instanceof app.entity.Unit && ((app.entity.Unit) entity).isReady() && ((app.entity.Unit) entity).getPosition().isInBounds()) {
                return -2;
            }

            // Turrets and inactive entities are not tallied; lastSelected ends as the lane of the
            // last tallied entry.
            if (!(entity instanceof Turret) && entity.isActive()) {
                lastSelected = entity.getLane();
                if (entity.getLane() < counts.length) {
                    counts[entity.getLane()]++;
                }
            }
        }

        if (lastSelected == -1) {
            return -1;
        } else {
            // Scans down to lane 1 and switches only on a strictly larger count. With counts 2, 3,
            // 3 for lanes 1 to 3 and a start at lane 1, it picks lane 3, and lane 2 does not
            // replace it.
            for (int i = counts.length - 1; i > 0; --i) {
                if (lastSelected < counts.length && counts[lastSelected] < counts[i]) {
                    lastSelected = i;
                }
            }

            app.entity.Unit leadUnit;
            // The lead unit's column is its left x divided by iconWidth; for 130 / 40 = 3 and a
            // chosen lane of 2, the result is 3.
            return lastSelected < counts.length && (leadUnit = GameLevelScreen.getInstance().getLeadUnit()) != null && lastSelected < leadUnit.getLeftX() / GameConfig.iconWidth ? leadUnit.getLeftX() / GameConfig.iconWidth : lastSelected;
        }
    }
}
