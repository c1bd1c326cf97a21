/*
 * Moves a point along a straight line from a start to an end position in equal steps, using 14-bit
 * fixed-point accumulators so fractional progress on the shorter axis carries over between steps.
 * start must be called first to set the line and per-step increments. Each advance call then adds
 * whole steps, updates the position read through getX and getY, and sets reached once the point
 * has passed the end.
 */
package com.garlevel.zombivsbaseball.Utility;

public final class Mover {

    public boolean reached = false;
    
    private int startX, startY, posX, posY, endX, endY, fixedX, fixedY, delayCount = 0;
    
    private int fixedendX, fixedendY;
    
    private boolean goRight, goDown;

    /**
     * The longer axis moves 16384, one whole pixel, per step and the shorter a proportional
     * fraction: from (0,0) to (10,5) gives 16384 and 8192, so x grows by 1 and y by one half per
     * step. A start equal to the end leaves both increments 0, so the point never moves and
     * reached stays false.
     */
    public final void start(int start_x, int start_y, int end_x , int end_y) {
        startX = fixedX = start_x;
        startY = fixedY = start_y;
        endX = end_x;
        endY = end_y;
        goRight = start_x < endX;
        goDown = start_y < endY;
        int wd = Math.abs(endX - startX);
        int hd = Math.abs(endY - startY);

        // per-step increments in 14-bit fixed point
        if (wd >= hd && wd != 0) {
            fixedendX = (wd << 14) / wd;
            fixedendY = (hd << 14) / wd;
        } else if (hd != 0) {
            fixedendX = (wd << 14) / hd;
            fixedendY = (hd << 14) / hd;
        } else {
            if (wd == 0) {
                fixedendX = 0;
            }
            if (hd == 0) {
                fixedendY = 0;
            }
        }
        if (endX < startX) {
            fixedendX = 0 - fixedendX;
        }
        if (endY < startY) {
            fixedendY = 0 - fixedendY;
        }
        delayCount = 0;
        reached = false;
        // This first step means the point is already one step past the start when start returns,
        // for example at (1,0) in the case above.
        advance(1);
    }

    /**
     * A positive r applies r steps at once and 0 applies none. A negative r waits: with r = -3 the
     * first three calls only count delayCount up, and the fourth resets it and moves one step,
     * giving one step per |r| + 1 calls.
     */
    public final void advance(int r) {

        // a negative value moves one step every |r| calls
        if (r < 0 ) {
            if(delayCount < Math.abs(r)) {
                delayCount++;

                return;
            }
            else {
                delayCount = 0;
            }
        }

        if(r < 0) r = 1;
        for (int w = 0; w < r; w++) {
            fixedX += fixedendX;
            fixedY += fixedendY;
        }
        posX = startX + (fixedX >> 14);
        posY = startY + (fixedY >> 14);

        // reached needs the point to pass the end strictly on one axis, so going from x 0 to 10 at
        // one pixel per step it turns true at 11, not 10. Only start clears it, and later calls
        // keep moving the point past the end.
        if (!reached) {
            if (goRight) {
                reached = posX > endX;
            } else reached = posX < endX;
            if (!reached) {
                if (goDown) {
                    reached = posY > endY;
                } else reached = posY < endY;
            }
        }
    }

    public final int getX() {
        return posX;
    }

    public final int getY() {
        return posY;
    }
}
