package app.entity;

import javax.microedition.lcdui.Graphics;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import com.garlevel.zombivsbaseball.Utility.Mover;

import widgets.SlotListener;

public final class Beam extends Effect
{
    private Mover path = new Mover();
    private int duration = 5;
    private int damage = 0;
    private SlotListener listener;

    public Beam(int duration, int state)
    {
        this.duration = duration;
        // 2 << 14 = 32768, on the same scale as unit health, so it is independent of the
        // constructor arguments. The state argument is not read.
        damage = (2) << 14;
        this.listener = GameLevelScreen.getInstance();
    }

    /**
     * Starts the beam at (x, y), heading toward targetX on the same row.
     */
    public final void aimAt(int x, int y, int targetX)
    {
        // Using y for both ends keeps the beam on a horizontal line.
        this.path.start(x, y, targetX, y);
    }

    /**
     * Draws this effect's current visual state and checks it against
     * the live zombies.
     */
    public final void render(Graphics g)
    {
        g.setColor(16711680);
        GameLevelScreen.getInstance().getPitcher().drawFrame(g, 32, this.path.getX()
        		- GameConfig.gameTimer.offsetX, this.path.getY() 
        		- GameConfig.gameTimer.offsetY, 0);
        // Hit testing happens during drawing, so a beam that is updated but not rendered never
        // hits.
        if (this.listener != null) {
            for (int i = 0; i < GameLevelScreen.getInstance().getZombies().size(); i++) {
                app.sprite.Unit zombie;
                // A 10x10 box at the beam point is tested against a zombie box centred on getLeftX
                // and extending getHitHeight upward from getTopY.
                if ((zombie = (app.sprite.Unit) GameLevelScreen.getInstance()
                    .getZombies().elementAt(i)).isReady()
                    && GameUtils.rectsOverlap(this.path.getX(), this.path.getY(),
                        10, 10, zombie.getLeftX() - (zombie.getHitWidth() >> 1), zombie
                            .getTopY() - zombie.getHitHeight(), zombie.getHitWidth(),
                        zombie.getHitHeight())) {
                    // Only the first live zombie in list order is hit, then the loop stops.
                    zombie.takeDamage(this.damage);
                    this.listener.onSlotEvent(this);
                    this.path = null;
                    break;
                }
            }
            if ((this.path != null) && (this.path.reached)) {
                if (GameLevelScreen.getInstance().getZombies().size() != 0) {
                    for (int i = 0; i < GameLevelScreen.getInstance().getZombies()
                        .size(); i++) {
                        app.sprite.Unit zombie;
                        if ((zombie = (app.sprite.Unit) GameLevelScreen.getInstance()
                            .getZombies().elementAt(i)).isReady()) {
                            // Each live zombie restarts the path, so the last live zombie in the
                            // list becomes the new destination.
                            aimAt(this.path.getX(), this.path.getY(), zombie.getLeftX());
                        }
                    }
                    return;
                }
                // Reached with no zombies left: the listener is told the beam is done.
                this.listener.onSlotEvent(this);
            }
        }
    }

    /**
     * Advances this effect's internal logic by one frame.
     */
    public final void update()
    {
        this.path.advance(this.duration);
    }
}
