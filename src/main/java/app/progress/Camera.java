/*
 * Moves the view toward the selected cell and draws the frame behind the level. clampCamera
 * derives a target from the selected column and row, eases or snaps the camera onto it, and
 * publishes the result to GameConfig.gameTimer. BackgroundRenderer and the units subtract that
 * offset when drawing. paint runs the clamp first so every later draw in the frame uses the
 * current offset.
 */
package app.progress;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;

import javax.microedition.lcdui.Graphics;

public final class Camera
{
    private int cameraX;
    private int cameraY;
    private BackgroundRenderer background;
    
    public Camera() {
        this.cameraX = 0;
        this.cameraY = 0;
        this.background = new BackgroundRenderer();
    }
    
    public final void clampCamera() {
        // Target cell origin in world pixels, from the selected column and row.
        final int maxX = GameConfig.ballCount * GameConfig.iconWidth;
        final int maxY = GameConfig.selectedIndex * GameConfig.iconHeight;
        if (maxX < this.cameraX) {
            // Horizontal moves step by half an icon until the remaining gap is small, then snap.
            // With iconWidth 32, a 240-wide screen, the camera at 200 and the target at 480, the
            // camera moves 216, 232 and 248, then snaps to 272.
            if (this.cameraX - maxX > GameConfig.iconWidth >> 1) {
                this.cameraX -= GameConfig.iconWidth >> 1;
            }
            else {
                this.cameraX = maxX;
            }
        }
        else if (maxX + GameConfig.iconWidth > this.cameraX + GameConfig.pointerX) {
            if (maxX + GameConfig.iconWidth - (this.cameraX + GameConfig.pointerX) > GameConfig.iconWidth) {
                this.cameraX += GameConfig.iconWidth >> 1;
            }
            else {
                this.cameraX = maxX + GameConfig.iconWidth - GameConfig.pointerX;
            }
        }
        // Vertical moves snap at once so the cell is fully visible.
        if (maxY < this.cameraY) {
            this.cameraY = maxY;
        }
        else if (maxY + GameConfig.iconHeight > this.cameraY + GameConfig.pointerY) {
            this.cameraY = maxY + GameConfig.iconHeight - GameConfig.pointerY;
        }
        // Published offsets are what the other renderers subtract from world coordinates.
        GameConfig.gameTimer.offsetX = this.cameraX;
        GameConfig.gameTimer.offsetY = this.cameraY;
    }
    
    public final void paint(final Graphics g) {
        this.clampCamera();
        int n = 0;
        if (GameLevelScreen.useCompactLayout) {
            BackgroundRenderer.paintBackground(g);
            return;
        }
        // The full layout stacks the three border images top to bottom, with n adding up the
        // heights drawn so far.
        g.drawImage(GameConfig.topBorder.getImage(), 0 - this.cameraX, n - this.cameraY, 0);
        n += GameConfig.topBorder.getImage().getHeight();
        g.drawImage(GameConfig.midBorder.getImage(), 0 - this.cameraX, n - this.cameraY, 0);
        n += GameConfig.midBorder.getImage().getHeight();
        g.drawImage(GameConfig.bottomBorder.getImage(), 0 - this.cameraX, n - this.cameraY, 0);
    }
    
    /**
     * A value set here is only the starting point; the next clampCamera moves it toward the
     * selected cell again.
     */
    public final void setCameraX(final int cameraX) {
        this.cameraX = cameraX;
    }
    
    public final int getCameraX() {
        return this.cameraX;
    }
    
    public final void setCameraY(final int cameraY) {
        this.cameraY = cameraY;
    }
    
    public final int getCameraY() {
        return this.cameraY;
    }
}
