/*
 * Unit drawn from the zombie-dog sprite data with a single attack animation. update deals power to
 * its target each time attackAnim finishes, or to the player base when its body is in bounds. It
 * then rewinds the animation, so each full play is one hit. draw shows the same states, and only
 * the death animation when the unit is not ready. tickDeath counts ticks after death before
 * returning false and adds a reward of 50 energy along the way.
 */
package app.sprite;

import animation.Animation;
import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import com.garlevel.zombivsbaseball.Utility.Tween;
import widgets.Slider;

import javax.microedition.lcdui.Graphics;

public final class ThrowerSprite
extends Unit
{
    private int cooldown = 50;

    public ThrowerSprite(final int dx)
    {
        super(792);
        spriteData = GameLevelScreen.getInstance().getZombieDog();
        idleAnim = new Animation(GameLevelScreen.getInstance().getZombieDog(), 0);
        attackAnim = new Animation(GameLevelScreen.getInstance().getZombieDog(), 1);
        deathAnim = new Animation(GameLevelScreen.getInstance().getZombieDog(), 2);
        new Animation(GameLevelScreen.getInstance().getZombieDog(), 3);
        // hitAnim reuses sequence 0, the idle sequence.
        hitAnim = new Animation(GameLevelScreen.getInstance().getZombieDog(), 0);
        type = 6;
        power = GameConfig.dogPower << 14;
        maxLife = GameConfig.dogLife << 14;
        life = maxLife;
        // spriteData must be assigned first because getHitWidth reads it here. The vertical
        // argument is minus a quarter of lineSpacing, so a spacing of 40 gives -10.
        body = new Slider(GameConfig.viewWidth, type, false, getHitWidth(), -(GameConfig.lineSpacing >> 2), 0);
        new Tween();
    }

    protected final void update()
    {
        if (isReady() && getTarget() != null)
        {
            // Damage is applied before the rewind below; rewinding first would leave attackAnim
            // unfinished and skip the hit.
            if (isReady() && attackAnim.isFinished())
            {
                getTarget().takeDamage(power);
            }
            if (isReady() && attackAnim.isFinished())
            {
                attackAnim.reset();
            }
            // A target that stops being ready is dropped, which sends later ticks to the base or
            // idle branches.
            if (!getTarget().isReady())
            {
                target = null;
            }      
        }
        else if (body.isInBounds())
        {
            
            // In bounds with no target, each completed attack cycle hits the player base once and
            // restarts the animation.
            if (attackAnim.isFinished())
            {
                GameLevelScreen.hitPlayerBase(power);
                attackAnim.reset();
            }
        }
        else if (isReady())
        {           
            playIdle();           
        }     
    }

    protected final void draw(final Graphics graphics)
    {
        // While the screen's state equals this unit's stage, only the hit animation is drawn.
        if (stage == GameLevelScreen.getState())
        {
            hitAnim.draw(graphics, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, true);
            return;
        }
        // A busy unit shows still frame 15 instead of an animation.
        if (isReady() && busy)
        {
            this.spriteData.drawFrame(graphics, 15, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0);
        }
        else
        {
            if (isReady() && !body.isInBounds() && getTarget() == null)
            {
                idleAnim.draw(graphics, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, true);
            }
            else
            {
                if (isReady() && (getTarget() != null || body.isInBounds()))
                {
                    attackAnim.draw(graphics, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
                }
            }
        }
        // When the unit is not ready, only the death animation is drawn, since every branch above
        // requires isReady.
        if (!isReady())
        {
            deathAnim.draw(graphics, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
        }

    }

    public final int getHitWidth()
    {
        return spriteData.getFrameWidth(1);
    }

    public final int getHitHeight()
    {
        // Hit height comes from frame 2, while getHeight uses frame 1.
        return spriteData.getFrameHeight(2);
    }

    public final boolean intersectsRect(final int x, final int y, final int width, final int height)
    {
        // The box is centred on getLeftX: with width 40 it starts 20 to the left.
        if (GameUtils.rectsOverlap(this.getLeftX() - (this.getHitWidth() >> 1), getTopY(), this.getHitWidth(), this.getHitHeight(), x, y, width, height))
        {
            return true;
        }
        return false;
    }

    public final int getWidth()
    {
        return this.spriteData.getFrameWidth(1);
    }

    public final int getHeight()
    {
        return this.spriteData.getFrameHeight(1);
    }

    public final boolean tickDeath()
    {
        // Energy is added on the tick that finds frame at 1. Once frame passes maxFrames, it is
        // reset to 0 and false is returned.
        if (deathAnim.isFinished())
        {
            if (frame == 1)
            {
            	GameLevelScreen.getInstance().addEnergy(cooldown);
            }
            ++frame;
            target = null;
            if (frame > maxFrames)
            {
                frame = 0;
                return false;
            }
        }
        return true;
    }

    public final int getPoints()
    {
        return cooldown;
    }

    public final void resetPoints(int value)
    {
        // Zeroes the reward, so tickDeath adds nothing and getPoints returns 0.
        cooldown = 0;
    }

}
