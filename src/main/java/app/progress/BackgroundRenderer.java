/*
 * Draws the level's backdrop in screen space from five shared GameConfig images. load must scale
 * them before paintBackground uses them, and unload releases them afterwards. The sky fill and
 * ground strip stay fixed on screen. The skyline, the two gates and the ticket image move with the
 * camera offset held in GameConfig.gameTimer.
 */
package app.progress;

import com.garlevel.zombivsbaseball.Utility.GameConfig;

import javax.microedition.lcdui.Graphics;

public final class BackgroundRenderer {
    /**
     * Pixels that lift the ticket image above its computed resting height.
     */
    private static int bottomGap = 4;
    public static void load() {
        GameConfig.bgStrip.applyScale();
        GameConfig.gateImage.applyScale();
        GameConfig.skylineImage.applyScale();
        GameConfig.ticketsImage.applyScale();
        GameConfig.zombieGateImage.applyScale();
    }
   public static void paintBackground(Graphics g) {
      g.setColor(9013080);
      // Sky colour covers only the upper half of the screen.
      g.fillRect(0, 0, GameConfig.pointerX, GameConfig.pointerY >> 1);
      int i = 0;

      int count;
      // One tile more than whole tiles fit covers the leftover width; with pointerX 240 and a
      // 64-wide strip, 4 tiles span 256.
      for(count = GameConfig.pointerX / GameConfig.bgStrip.getImage().getWidth() + 1; i < count; ++i) {
         g.drawImage(GameConfig.bgStrip.getImage(), i * GameConfig.bgStrip.getImage().getWidth(), GameConfig.pointerY - GameConfig.bgStrip.getImage().getHeight(), 0);
      }

      i = 0;

      // Integer division tiles only the whole widths that fit in baseWidth. The y value is 1.75
      // times the skyline height, for example 40 + 20 + 10 = 70.
      for(count = GameConfig.baseWidth / GameConfig.skylineImage.getImage().getWidth(); i < count; ++i) {
         g.drawImage(GameConfig.skylineImage.getImage(), i * GameConfig.skylineImage.getImage().getWidth() - GameConfig.gameTimer.offsetX, GameConfig.skylineImage.getImage().getHeight() + (GameConfig.skylineImage.getImage().getHeight() >> 1) + (GameConfig.skylineImage.getImage().getHeight() >> 2) - GameConfig.gameTimer.offsetY, 0);
      }

      // The left gate is drawn only while the camera is no more than half a screen from the
      // world's left edge.
      if (GameConfig.gameTimer.offsetX >= 0 && GameConfig.gameTimer.offsetX <= GameConfig.pointerX >> 1) {
         g.drawImage(GameConfig.gateImage.getImage(), -GameConfig.gameTimer.offsetX, -GameConfig.gameTimer.offsetY, 0);
      }

      // The zombie gate sits flush with the world's right edge, and its bottom lines up with the
      // left gate's bottom. It is drawn only when its left edge lands on screen.
      if (GameConfig.baseWidth - GameConfig.zombieGateImage.getImage().getWidth() - GameConfig.gameTimer.offsetX >= 0 && GameConfig.baseWidth - GameConfig.zombieGateImage.getImage().getWidth() - GameConfig.gameTimer.offsetX <= GameConfig.pointerX) {
         g.drawImage(GameConfig.zombieGateImage.getImage(), GameConfig.baseWidth - GameConfig.zombieGateImage.getImage().getWidth() - GameConfig.gameTimer.offsetX, GameConfig.gateImage.getImage().getHeight() - GameConfig.zombieGateImage.getImage().getHeight() - GameConfig.gameTimer.offsetY, 0);
      }

      if (GameConfig.gameTimer.offsetX <= GameConfig.ticketsImage.getImage().getWidth() + GameConfig.gateImage.getImage().getWidth()) {
         // Places the ticket image's bottom a quarter of its height above the gate's bottom; a
         // 100-high gate and 40-high tickets give 100 - 50 = 50, then 46 after the gap.
         int top = GameConfig.gateImage.getImage().getHeight() - ((GameConfig.ticketsImage.getImage().getHeight() >> 2) + GameConfig.ticketsImage.getImage().getHeight());
         int y = top - bottomGap;
         g.drawImage(GameConfig.ticketsImage.getImage(), GameConfig.gateImage.getImage().getWidth() - GameConfig.gameTimer.offsetX, y - GameConfig.gameTimer.offsetY, 0);
      }

   }
    public static void unload() {
        GameConfig.bgStrip.release();
        GameConfig.gateImage.release();
        GameConfig.skylineImage.release();
        GameConfig.ticketsImage.release();
        GameConfig.zombieGateImage.release();
    }
}
