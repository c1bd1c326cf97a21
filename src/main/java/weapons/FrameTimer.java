package weapons;

/**
 * Counts the frames of a power's run down to zero; it is done from then on.
 */
public final class FrameTimer {
    private int frames;

    public FrameTimer(int frames) {
        this.frames = frames;
    }

    public final void tick() {
        this.frames--;
    }

    public final boolean isDone() {
        return this.frames <= 0;
    }
}
