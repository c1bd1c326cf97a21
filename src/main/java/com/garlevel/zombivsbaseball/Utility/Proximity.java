package com.garlevel.zombivsbaseball.Utility;

/**
 * Distance test between two points.
 */
public final class Proximity {
    /**
     * True when (x2, y2) lies within range of (x1, y1).
     */
    public static boolean withinRange(int x1, int y1, int range, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        return dx * dx + dy * dy <= range * range;
    }
}
