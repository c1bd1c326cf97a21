package app.promo;

import com.garlevel.baseballvszombi.BaseballVsZombi;
import com.garlevel.baseballvszombi.MainMenu;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import gameobjects.BitReader;
import gameobjects.GroupNode;
import gameobjects.TextPool;
import sprite.SpriteSheet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * Opens the Facebook menu scene and stores the user's choice under the
 * "liked" record before the app exits.
 */
public final class FacebookLikeActions {

    public static GroupNode mainScreen;
    public static int likeCount;

    public static void initGame() {
        GameConfig.facebookLikeImage.load();
        GameConfig.fbCancelImage.load();
        GameConfig.fbLikeImage.load();
        GameConfig.fbCancelSelectedImage.load();
        // Images are loaded and registered in slots 0 to 3 before the menu is read.
        TextPool.getInstance().setText(0, GameConfig.facebookLikeImage.getImage());
        TextPool.getInstance().setText(1, GameConfig.fbCancelImage.getImage());
        TextPool.getInstance().setText(2, GameConfig.fbLikeImage.getImage());
        TextPool.getInstance().setText(3, GameConfig.fbCancelSelectedImage.getImage());
        try {
            mainScreen = BitReader.loadMenu(SpriteSheet.readResource("/facebook.menuex"), 240, 320, GameConfig.pointerX, GameConfig.pointerY,
                    GameConfig.debugMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed read is only printed, so mainScreen keeps its earlier value, which is null on
        // the first call.
        mainScreen.setListener(new MenuEventListener());
        MainMenu.setState(24);
    }

    /**
     * Stores the current like count, opens the Facebook page and, if that worked,
     * stores 9 as the count. Then exits the app.
     */
    public static void openFacebookPage() {
        // The current count is saved first, so it is on record even if the request below throws.
        GameUtils.saveRecord("liked", Integer.toString(likeCount).getBytes());
        try {

            ((MIDlet) BaseballVsZombi.getInstance()).platformRequest("http://m.facebook.com/examplestudio");
            // Reached only when platformRequest returns normally; the count and the stored record
            // both become 9.
            likeCount = 9;
            GameUtils.saveRecord("liked", Integer.toString(1 + 8).getBytes());

        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
        ((MIDlet) BaseballVsZombi.getInstance()).notifyDestroyed();
    }

    /**
     * Increments and stores the like count, then exits the app.
     */
    public static void markLiked() {

        // Pre-increment, so the stored value already includes this like: a count of 0 is saved as
        // "1".
        GameUtils.saveRecord("liked", Integer.toString(++likeCount).getBytes());
        ((MIDlet) BaseballVsZombi.getInstance()).notifyDestroyed();

    }

}
