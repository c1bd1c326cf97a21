/*
 * Drives the MIDP media players for the game: a looping music player and one effect player, each
 * closed before it is replaced. play builds a player from the bundled WAV resource, applies the
 * current volume and starts it. toggle flips the saved flag, restarts the music or stops
 * everything, then saves. setVolume re-applies the level to both live players.
 */
package sound;

import com.garlevel.baseballvszombi.BaseballVsZombi;
import com.garlevel.baseballvszombi.MainMenu;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Game sounds: 0 music (loops), 1 building done, 2 win, 3 lost. The saved MainMenu.soundEnabled
 * is the on/off flag; while it is off nothing plays. isPlaying reports the last sound 1..3.
 * Media failures (missing or unsupported audio) are swallowed and the game goes on silent.
 */
public final class SoundManager implements PlayerListener {
    private static SoundManager instance = null;
    private static final String[] files = {"/music.wav", "/building.wav", "/win.wav", "/lost.wav"};
    private Player music;
    private Player effect;
    private boolean playing = false;
    private int volume = 100;

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public final void play(int id) {
        if (!MainMenu.soundEnabled) {
            return;
        }
        // Any id but 1 stops both players, so music or a win/lost sound cuts off everything; id 1
        // replaces only the previous effect and leaves the music running.
        if (id != 1) {
            stop();
        } else if (effect != null) {
            effect.close();
            effect = null;
        }
        try {
            Player player = Manager.createPlayer(getClass().getResourceAsStream(files[id]), "audio/x-wav");
            player.realize();
            applyVolume(player);
            if (id == 0) {
                music = player;
                // A loop count of -1 repeats the music until it is closed.
                player.setLoopCount(-1);
            } else {
                effect = player;
                // Only effects get this listener, so playing follows effects alone.
                player.addPlayerListener(this);
                playing = true;
            }
            player.start();
        } catch (Exception e) {
            playing = false;
        }
    }

    public final void stop() {
        if (music != null) {
            music.close();
            music = null;
        }
        if (effect != null) {
            effect.close();
            effect = null;
        }
        playing = false;
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final boolean isSoundOn() {
        return MainMenu.soundEnabled;
    }

    public final boolean isMuted() {
        return !MainMenu.soundEnabled;
    }

    public final void toggle() {
        MainMenu.soundEnabled = !MainMenu.soundEnabled;
        if (MainMenu.soundEnabled) {
            // The flag flips before play because play returns early while sound is off; volume
            // goes back to full first.
            volume = 100;
            play(0);
        } else {
            stop();
        }
        BaseballVsZombi.saveState();
    }

    public final void setVolume(int level) {
        volume = level;
        applyVolume(music);
        applyVolume(effect);
    }

    private void applyVolume(Player player) {
        if (player != null) {
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
        }
    }

    public void playerUpdate(Player player, String event, Object eventData) {
        // Comparing with the current effect ignores a replaced player finishing, so an old effect
        // cannot clear the flag for a newer one.
        if (player == effect && PlayerListener.END_OF_MEDIA.equals(event)) {
            playing = false;
        }
    }
}
