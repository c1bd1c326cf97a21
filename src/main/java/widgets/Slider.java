/*
 * Tracks a one-dimensional position that drifts toward a bound. A reversed slider moves up toward
 * rightEdgeX plus offset, and any other slider moves down toward offsetY plus offset. isInBounds
 * reports when the position is within size of that bound.
 */
package widgets;

import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;

public final class Slider {
    private int position;
    private int limit;
    private int speed;
    private int offset = 0;
    private boolean reversed = false;
    private int size;

    public Slider(int startPos, int driftSpeed, boolean isReversed, int particleSize) {
        this.position = startPos;
        // The limit is chosen at random between screenRight and screenRight + lineSpacing. The
        // second constructor fixes it at screenRight + width.
        this.limit = GameUtils.randomInRange(GameConfig.screenRight, GameConfig.screenRight + GameConfig.lineSpacing);
        this.speed = driftSpeed;
        this.reversed = isReversed;
        this.size = particleSize;
    }

    public Slider(int startPos, int driftSpeed, boolean isReversed, int centerOffset, int width, int particleSize) {
        this.position = startPos;
        this.limit = GameConfig.screenRight + width;
        this.speed = driftSpeed;
        this.reversed = isReversed;
        this.offset = centerOffset;
        this.size = particleSize;
    }

    /**
     * A nonzero step replaces speed for this call. Movement stops only after the bound is crossed,
     * so the position can overshoot; with bound 100, position 95 and speed 10 it ends at 105.
     */
    public final void move(int step) {
        if (this.reversed) {
            if (this.position < GameConfig.rightEdgeX + this.offset) {
                if (step != 0) {
                    this.position += step;
                } else {
                    this.position += this.speed;
                }
            }
        } else if (this.position > GameConfig.offsetY + this.offset) {
            if (step != 0) {
                this.position -= step;
            } else {
                this.position -= this.speed;
            }
        }

    }

    /**
     * True once the slider is within size of its bound. For example, with bound 100 and size 10, a
     * reversed slider is in bounds from position 90 up, and another from position 110 down.
     */
    public final boolean isInBounds() {
        if (this.reversed) {
            if ((this.position < GameConfig.rightEdgeX + this.offset - this.size)) {
                return false;
            }
        } else if ((this.position - this.size) > GameConfig.offsetY + this.offset) {
            return false;
        }

        return true;
    }

    public final int getPosition() {
        return this.position;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final void setPosition(int position) {
        this.position = position;
    }
}
