package app.progress.sound;

import com.garlevel.baseballvszombi.MainMenu;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * One sound per power card (1 fan, 2 cutter, 3 chopper); skipped while MainMenu.soundEnabled is off.
 * Media failures are swallowed and the game goes on silent.
 */
public final class SoundPlayer {
    private static Player player;

    public static void stopAll() {
        if (player != null) {
            player.close();
            player = null;
        }
    }

    public static void playSound(int card) {
        if (!MainMenu.soundEnabled) {
            return;
        }
        try {
            player = Manager.createPlayer(SoundPlayer.class.getResourceAsStream("/power" + card + ".wav"), "audio/x-wav");
            player.start();
        } catch (Exception e) {
            player = null;
        }
    }
}
