package app.stream;

import app.bonus.BonusTimer;
import app.sprite.AttackerSprite;
import app.sprite.Brawler;
import app.sprite.Tank;
import app.sprite.ThrowerSprite;
import app.sprite.Turret;
import app.sprite.Unit;
import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import widgets.ZOrderSorter;

import java.util.Vector;

/**
 * The level's wave manager (GameLevelScreen makes one per load) and the static progress tables and
 * flags. Arrays are indexed by sub-level, 0 to 39. Power and life of the zombies are in GameConfig.
 */
public final class GameProgress {
    public static boolean[] unlockedLevels = new boolean[40];
    /**
     * Set once a zombie of the sub-level has come out.
     */
    public static boolean[] levelSeen = new boolean[40];
    /**
     * Set once the sub-level's last wave is queued; resetLevel clears it.
     */
    public static boolean[] levelUnlocked = new boolean[40];
    public static boolean[] buildingBuilt = new boolean[5];
    public static boolean[] powerUnlocked = new boolean[3];
    public static boolean[] helpShown = new boolean[5];
    public static boolean[] helpUnlocked = new boolean[5];

    public static String[] helpTitles = {"Batter", "Cheer Girl", "Pitcher", "Pitching Machine", "Coach"};
    public static String[] helpTexts = {
            "Walks to the zombie base and hits every zombie in his way with his bat.",
            "Throws pom-poms that stop the zombies they land on.",
            "Throws balls at the zombies from a distance.",
            "A tough machine that fires balls at the zombies.",
            "Tough and strong. When a player comes near, he boosts all the other players for a while."};
    public static String[] itemTitles = {"Ticket Counter", "Locker Room", "Ball Factory", "Workshop", "Coach Room"};
    public static String[] itemTexts = {
            "Sells tickets. Each counter you build brings in more gold.",
            "Makes room for 5 more players.",
            "Makes balls. You need it to hire a pitcher.",
            "Builds pitching machines. It needs the Ball Factory first.",
            "Trains the coach."};
    public static String[] winTexts = {
            "Home run! The zombie base is down.",
            "Great game! The zombies are running away.",
            "The stadium is safe, well played!"};
    public static String[] loseTexts = {
            "The zombies broke into the stadium.",
            "Your base has fallen. Try again!",
            "The zombies won this game."};

    private static final int[] playerBaseHealth = {
            30, 33, 36, 39, 42, 45, 48, 51, 54, 57, 60, 63, 66, 69, 72, 75, 78, 81, 84, 87,
            90, 93, 96, 99, 102, 105, 108, 111, 114, 117, 120, 123, 126, 129, 132, 135, 138, 141, 144, 147
    };
    private static final int[] zombieBaseHealth = {
            20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 95, 100, 105, 110, 115,
            120, 125, 130, 135, 140, 145, 150, 155, 160, 165, 170, 175, 180, 185, 190, 195, 200, 205, 210, 215
    };
    private static final int[] timerCounts = {
            2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
            2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2
    };
    private static final int[] buildingCounts = {
            1, 2, 3, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
            5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5
    };
    private static final int[] playerCounts = {
            1, 2, 3, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
            5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5
    };
    private static final int[] stackFloors = {
            4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
            4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4
    };
    /**
     * One row per sub-level: waves, brawlers, dogs, tanks, big zombies, turrets, spawn delay. Wave
     * w brings brawlers + w brawlers and the dogs, tanks and turrets; the big zombies come last, in
     * the last wave. The delay between two zombies is in tens of painted frames.
     */
    private static final int[][] waveTable = {
            {2, 2, 0, 0, 0, 0, 5},
            {2, 2, 0, 0, 0, 0, 5},
            {2, 2, 0, 0, 0, 0, 5},
            {2, 2, 1, 0, 0, 0, 5},
            {2, 2, 1, 0, 1, 0, 5},
            {2, 3, 1, 0, 1, 0, 5},
            {2, 3, 1, 1, 1, 0, 5},
            {2, 3, 1, 1, 1, 0, 5},
            {3, 3, 1, 1, 1, 0, 5},
            {3, 3, 1, 1, 1, 0, 5},
            {3, 4, 1, 1, 1, 0, 4},
            {3, 4, 2, 1, 1, 0, 4},
            {3, 4, 2, 1, 1, 1, 4},
            {3, 4, 2, 1, 1, 1, 4},
            {3, 4, 2, 1, 1, 1, 4},
            {3, 5, 2, 1, 1, 1, 4},
            {4, 5, 2, 2, 2, 1, 4},
            {4, 5, 2, 2, 2, 1, 4},
            {4, 5, 2, 2, 2, 1, 4},
            {4, 5, 3, 2, 2, 1, 4},
            {4, 6, 3, 2, 2, 1, 3},
            {4, 6, 3, 2, 2, 1, 3},
            {4, 6, 3, 2, 2, 2, 3},
            {4, 6, 3, 2, 2, 2, 3},
            {5, 6, 3, 2, 2, 2, 3},
            {5, 7, 3, 2, 2, 2, 3},
            {5, 7, 3, 3, 2, 2, 3},
            {5, 7, 4, 3, 2, 2, 3},
            {5, 7, 4, 3, 3, 2, 3},
            {5, 7, 4, 3, 3, 2, 3},
            {5, 8, 4, 3, 3, 2, 2},
            {5, 8, 4, 3, 3, 2, 2},
            {6, 8, 4, 3, 3, 3, 2},
            {6, 8, 4, 3, 3, 3, 2},
            {6, 8, 4, 3, 3, 3, 2},
            {6, 9, 5, 3, 3, 3, 2},
            {6, 9, 5, 4, 3, 3, 2},
            {6, 9, 5, 4, 3, 3, 2},
            {6, 9, 5, 4, 3, 3, 2},
            {6, 9, 5, 4, 3, 3, 2}
    };

    /**
     * Pause before the first zombie of each wave, in tens of painted frames.
     */
    private static final int WAVE_PAUSE = 8;

    private GameLevelScreen screen;
    private Vector waves = new Vector();
    private int elapsed = 0;
    private int currentIndex = 0;
    private int currentStep = 0;
    private boolean tier1 = false;
    private boolean slot2Unlocked = false;
    private boolean slot3Unlocked = false;
    private boolean slot4Unlocked = false;

    /**
     * Clears the flags that a sub-level starts without. The tutorial popups of the buildings that
     * earlier sub-levels introduce count as shown, and player help up to this sub-level is open.
     */
    public static void resetLevel(int subLevel) {
        levelUnlocked[subLevel] = false;
        for (int i = 0; i < 5; i++) {
            helpUnlocked[i] = i <= subLevel;
            if (i < subLevel) {
                buildingBuilt[i] = true;
            }
        }
    }

    public final void init(GameLevelScreen screen) {
        this.screen = screen;
        this.waves.removeAllElements();
        this.elapsed = 0;
        this.tier1 = false;
        this.slot2Unlocked = false;
        this.slot3Unlocked = false;
        this.slot4Unlocked = false;
    }

    /**
     * Starts the sub-level: both base healths, the ticket timers' countdown and the stack floors.
     */
    public final void setWave(int subLevel) {
        GameLevelScreen.playerBaseHealth = playerBaseHealth[subLevel];
        GameLevelScreen.zombieBaseHealth = zombieBaseHealth[subLevel];
        BonusTimer.remaining = timerCounts[subLevel];
        this.currentIndex = timerCounts[subLevel];
        this.currentStep = stackFloors[subLevel];
    }

    /**
     * Queues wave levelIndex of the sub-level and waits WAVE_PAUSE before its first zombie.
     */
    public final void spawn(int levelIndex, int subLevel) {
        int[] row = waveTable[subLevel];
        int brawlers = row[1] + levelIndex;
        int dogs = row[2];
        int tanks = row[3];
        int turrets = row[5];
        int bigs = 0;
        if (levelIndex == row[0] - 1) {
            bigs = row[4];
            levelUnlocked[subLevel] = true;
        }
        while (brawlers + dogs + tanks + turrets + bigs > 0) {
            if (brawlers > 0) {
                this.waves.addElement(new Brawler(791));
                brawlers--;
            }
            if (dogs > 0) {
                this.waves.addElement(new ThrowerSprite(792));
                dogs--;
            }
            if (tanks > 0) {
                this.waves.addElement(new Tank(793));
                tanks--;
            }
            if (turrets > 0) {
                this.waves.addElement(new Turret(795));
                turrets--;
            }
            if (brawlers + dogs + tanks + turrets == 0 && bigs > 0) {
                this.waves.addElement(new AttackerSprite(794));
                bigs--;
            }
        }
        this.elapsed = WAVE_PAUSE;
        GameUtils.resetCounter();
    }

    public final Vector getWaves() {
        return this.waves;
    }

    /**
     * Puts the next queued zombie on the field and in the draw list, and re-arms the pacing
     * counter for the next one.
     */
    public final void spawnNext() {
        this.elapsed = waveTable[GameConfig.subLevel][6];
        GameUtils.resetCounter();
        if (this.waves.isEmpty()) {
            return;
        }
        Unit zombie = (Unit) this.waves.elementAt(0);
        this.waves.removeElementAt(0);
        this.screen.getZombies().addElement(zombie);
        ZOrderSorter.insertSorted(zombie);
        levelSeen[GameConfig.subLevel] = true;
    }

    public final boolean isSpawning() {
        return !this.waves.isEmpty();
    }

    /**
     * True in play (state 13 or 17) once the wave is all out and dead and another wave follows;
     * GameConfig.levelIndex then moves on to that wave. While a level is being set up (state 20)
     * it stays false.
     */
    public final boolean isWaveDone() {
        int state = GameLevelScreen.getState();
        if ((state == 13 || state == 17) && this.waves.isEmpty() && this.screen.getZombies().isEmpty()
                && GameConfig.levelIndex < waveTable[GameConfig.subLevel][0] - 1) {
            GameConfig.levelIndex++;
            return true;
        }
        return false;
    }

    public final int getElapsed() {
        return this.elapsed;
    }

    public final void setElapsed(int elapsed) {
        this.elapsed = elapsed;
    }

    /**
     * Index of the ticket timer that the Ticket Counter opens when built.
     */
    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * Floors the stack has still to rise. The first stack, spawned with the level, reads the full
     * count and is drawn still; each Locker Room built after it stands one floor higher.
     */
    public final int getCurrentStep() {
        return this.currentStep;
    }

    public final int[] getPlayerBaseHealth() {
        return playerBaseHealth;
    }

    public final int[] getZombieBaseHealth() {
        return zombieBaseHealth;
    }

    public final int[] getCounts() {
        return timerCounts;
    }

    public final int[] getLevelCounts() {
        return buildingCounts;
    }

    public final int[] getSlotCounts() {
        return playerCounts;
    }

    public final int[] getStepTargets() {
        return stackFloors;
    }

    public final int[] getTimerTargets() {
        return timerCounts;
    }

    /**
     * True marks the building of that tier built; false only asks. Built, it cannot be bought
     * again. The Locker Room counts as built once its stack has all its floors; tiers 3 to 5 share
     * their flag with the bonus their building spawns.
     */
    public final boolean tier1Unlocked(boolean set) {
        if (set) {
            this.tier1 = true;
            this.currentIndex--;
        }
        return this.tier1;
    }

    public final boolean tier2Unlocked(boolean set) {
        if (set) {
            this.currentStep = 0;
        }
        return this.currentStep <= 0;
    }

    public final boolean tier3Unlocked(boolean set) {
        if (set) {
            this.slot2Unlocked = true;
        }
        return this.slot2Unlocked;
    }

    public final boolean tier4Unlocked(boolean set) {
        if (set) {
            this.slot3Unlocked = true;
        }
        return this.slot3Unlocked;
    }

    public final boolean tier5Unlocked(boolean set) {
        if (set) {
            this.slot4Unlocked = true;
        }
        return this.slot4Unlocked;
    }

    public final boolean hasTier2() {
        return buildingCounts[GameConfig.subLevel] >= 2;
    }

    public final boolean hasTier3() {
        return buildingCounts[GameConfig.subLevel] >= 3;
    }

    public final boolean hasTier4() {
        return buildingCounts[GameConfig.subLevel] >= 4;
    }

    public final boolean hasTier5() {
        return buildingCounts[GameConfig.subLevel] >= 5;
    }

    public final boolean hasSlot3() {
        return playerCounts[GameConfig.subLevel] >= 3;
    }

    public final boolean hasSlot4() {
        return playerCounts[GameConfig.subLevel] >= 4;
    }

    public final boolean hasSlot5() {
        return playerCounts[GameConfig.subLevel] >= 5;
    }

    /**
     * The pitcher needs the Ball Factory, the machine the Workshop and the coach the Coach Room.
     */
    public final boolean canUseSlot3(boolean set) {
        return tier3Unlocked(set);
    }

    public final boolean canUseSlot4(boolean set) {
        return tier4Unlocked(set);
    }

    public final boolean canUseSlot5(boolean set) {
        return tier5Unlocked(set);
    }

    public final void setStackUnlocked(boolean unlocked) {
        this.currentStep--;
    }

    public final void setSlot2Unlocked(boolean unlocked) {
        this.slot2Unlocked = unlocked;
    }

    public final void setSlot3Unlocked(boolean unlocked) {
        this.slot3Unlocked = unlocked;
    }

    public final void setSlot4Unlocked(boolean unlocked) {
        this.slot4Unlocked = unlocked;
    }
}
