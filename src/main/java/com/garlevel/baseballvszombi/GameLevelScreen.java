/*
 * Runs one level of the game. A step-wise loader spreads the loading of sprites, scaled images and
 * score menus over repeated calls, then resets the level through a three-stage sub-loader. Each
 * frame, update advances projectiles, bonus effects, zombies and batters, pairs each unit with an
 * overlapping opponent, and sweeps the shared draw list to credit kills and drop spent units.
 * paint draws the field, the base health bars and the units, moves the camera, and adds overlays
 * chosen by a static state number that setState keeps. Key and touch handlers route input by the
 * same state, two synchronized base-hit methods end the level in a win or loss screen, and
 * advancePhase releases the resources again one phase per call.
 */
package com.garlevel.baseballvszombi;

import app.bonus.BonusBase;
import app.bonus.BonusLayout;
import app.bonus.BonusSlot2;
import app.bonus.BonusSlot3;
import app.bonus.BonusSlot4;
import app.bonus.BonusStack;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import com.garlevel.zombivsbaseball.Utility.ImageCache;
import com.garlevel.zombivsbaseball.Utility.PlatformKeys;
import controller.CursorOverlay;
import controller.ScreenFlow;
import app.entity.Effect;
import app.entity.EntityFactory;
import app.entity.Unit;
import gameobjects.BitReader;
import gameobjects.ButtonGroup;
import gameobjects.MenuWidget;
import gameobjects.TextPool;
import app.levelselect.GameView;
import app.levelselect.PauseMenu;
import app.stream.GameProgress;
import sound.SoundManager;
import animation.Animation;
import sprite.SpriteSheet;
import app.time.GameClock;
import ui.DialogWidget;
import ui.StatusWidget;
import ui.TextWidget;
import app.progress.BackgroundRenderer;
import app.progress.Camera;
import app.progress.HudPanel;
import weapons.Pickup;
import weapons.Projectile;
import widgets.SlotBoard;
import widgets.SlotListener;
import widgets.ZOrderSorter;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Singleton screen that loads, runs, draws and unloads a level. Its states are: 11
 * pause, 13 play, 14 and 16 cursor overlay, 15 dialog flow, 17 play with letterbox bars, 19 win,
 * 20 loading and 23 lost.
 */
public final class GameLevelScreen implements SlotListener {
    /**
     * Created lazily by getInstance; the static base-hit methods reach the level's fields through
     * it.
     */
    private static GameLevelScreen instance = null;

    /**
     * Chooses between two layouts: BackgroundRenderer with the screen height as level height, or
     * three stacked background images whose heights are summed into baseHeight. The choice also
     * sets the level width that the camera code uses as its right limit.
     */
    public static boolean useCompactLayout = true;

    /**
     * Public base health counters, lowered by damage >> 14 in hitZombieBase and hitPlayerBase.
     * paint divides them by the full values from waveManager to size the two bars.
     */
    public static long zombieBaseHealth = 0L;
    public static long playerBaseHealth = 0L;

    /**
     * runSubState clears introShown and tutorialShown only when a level starts at sub-level 0, and
     * clears secondIntroShown only at sub-level 3.
     */
    public static boolean introShown = false;
    public static boolean secondIntroShown = false;
    public static boolean tutorialShown = false;
    /**
     * When true, paint moves the camera automatically and onPointerDragged ignores drags. When
     * false, only dragging scrolls.
     */
    public static boolean cameraFollow = true;

    /**
     * Each flag is set once by unlockBosses after sub-level 4 or 9, unless the rate flag equals
     * 11.
     */
    private static boolean firstBossUnlocked = false;
    private static boolean secondBossUnlocked = false;
    /**
     * While true, the Home label is drawn with palette 1 instead of palette 0.
     */
    private boolean homeButtonPressed = false;

    /**
     * Spendable energy balance. addEnergy raises it and trySpendEnergy lowers it, while
     * totalEnergyEarned only grows.
     */
    private long energyPoints = 0L;
    private long totalEnergyEarned = 0L;
    private int gold = 0;
    /**
     * usedCapacity counts units in play against capacity. reserveCapacity keeps usedCapacity +
     * amount at or below capacity, and the sweep in update gives a unit's cost back when it leaves
     * play.
     */
    private int usedCapacity = 0;
    /**
     * The starting value 5 lasts only until runSubState sets capacity to 0. After that,
     * setCapacity must raise it before any positive reservation can succeed.
     */
    private int capacity = 5;

    /**
     * Static, so every caller of setState, including the static base-hit methods, changes the one
     * state shared by all code.
     */
    private static int previousState = 0;
    private static int currentState = 0;

    private SpriteSheet batter;
    private SpriteSheet pitcher;
    private SpriteSheet coach;
    private SpriteSheet girl;
    private SpriteSheet zombie;
    private SpriteSheet zombieDog;
    private SpriteSheet girlZombi;
    private SpriteSheet bigZombi;
    private SpriteSheet grassKiller;
    private SpriteSheet helicopter;
    private SpriteSheet buildings;
    private SpriteSheet costBox;

    /**
     * Camera whose x and y the follow and drag code set. update clamps it every frame.
     */
    private Camera scroller;
    private EntityFactory batterFactory;
    private GameProgress waveManager;
    private HudPanel hud;
    /**
     * batters holds Unit objects and zombies holds app.sprite.Unit objects. The targeting loops in
     * update cast the entries of each list to these types.
     */
    private Vector batters;
    private Vector zombies;
    private Vector effects;
    /**
     * projectiles holds both Projectile and Pickup entries, and each loop tests the type. pickups
     * holds Effect entries, which are updated and drawn on their own.
     */
    private Vector projectiles;
    private Vector pickups;
    /**
     * Current step of load, from 0 to 17. paint in state 20 draws loadStep / 19 of the bar width.
     */
    private int loadStep = 0;
    /**
     * Unload step for advancePhase; it ends at 12. Load step 0 sets it back to 0.
     */
    public int phase = 0;
    /**
     * Rebuilt for every level in runSubState; hitZombieBase lays it out when the level is won.
     */
    private SlotBoard slotBoard;
    /**
     * killCount and missCount are raised by the draw-list sweep in update. spawnedCount adds up
     * the size of each wave spawned in runSubState.
     */
    private int killCount = 0;
    private int missCount = 0;
    private int spawnedCount = 0;
    /**
     * Value that updateEnergyCounter shows while it counts up towards totalEnergyEarned on a
     * result screen.
     */
    private int scoreShown = 0;

    private Animation healthBar;
    private Animation helpHint;

    /**
     * Set back to 0 by runSubState.
     */
    private int lastSpawn;
    private ButtonGroup buttonGroup;
    public SpriteSheet background = null;
    /**
     * Highlights the Continue label in state 14. It is set by key and touch handlers and cleared
     * on every level reset.
     */
    private static boolean continueHovered = false;

    /**
     * Last pressed or released point. The drag handler also uses it as its anchor, and moves it
     * only after a movement larger than dragThreshold pixels on either axis.
     */
    private static int touchX;
    private static int touchY;
    private int dragThreshold = 10;

    /**
     * Counts calls to increment, except those made while paused (state 11). runSubState sets it
     * back to 0.
     */
    public static long playTime = 0L;

    private int subState = 0;
    /**
     * Becomes true once updateEnergyCounter reaches the earned total. Until then the NEXT label on
     * the win screen is not drawn.
     */
    private boolean pointsFinished = false;
    /**
     * unitNames and unitDescriptions are parallel: the entry at each index describes the unit
     * named at the same index.
     */
    public String[] unitNames = {"Fan", "Cutter", "Chopper"};
    public String[] unitDescriptions = {
            "Costs 3000 energy. Rolls along the lane and hits every zombie on its way.",
            "Costs 4000 energy. Rolls along the lane and hits every zombie harder.",
            "Costs 5000 energy. A helicopter flies over the field and hits every zombie."};

    /**
     * Private, so getInstance is the only way to obtain the screen.
     */
    private GameLevelScreen() {
    }

    /**
     * Returns the singleton GameLevelScreen, creating it if necessary.
     */
    public static GameLevelScreen getInstance() {
        if (instance == null) {
            instance = new GameLevelScreen();
        }
        return instance;
    }

    /**
     * Multi-phase loader called sequentially during game loading.
     * Each invocation loads one phase of resources (images, sprites, UI).
     * The internal loadStep counter advances after each phase.
     */
    public final void load() {
        // Each call runs one step and moves loadStep on, so the caller must keep calling until
        // step 17 resets loadStep to 0 and sets MainMenu state 9. The steps depend on earlier
        // ones; for example, step 10 builds animations from the girl and costBox sheets loaded in
        // steps 5 and 8.
        switch (loadStep) {
            case 0:
                SoundManager.getInstance().stop();
                // Resets the unload counter so that a later advancePhase sequence starts again
                // from its first phase.
                phase = 0;
                GameConfig.playImage.applyScale();
                GameConfig.pauseImage.applyScale();
                GameConfig.winImage.applyScale();
                GameConfig.lostImage.applyScale();
                loadStep++;
                break;
            case 1:
                background = new SpriteSheet();
                // readPalette fills all four entries of the array, starting at index 0.
                background.load(SpriteSheet.readResource("/background.GT"), false);
                int[] palette = new int[4];
                background.readPalette(0, palette, 0);
                scroller = new Camera();
                // In the compact layout the level height is the screen height. Otherwise the width
                // comes from the top image, and the height is the sum of all three images; for
                // example, heights 100, 200 and 50 give a baseHeight of 350.
                if (useCompactLayout) {
                    BackgroundRenderer.load();
                    GameConfig.baseHeight = GameConfig.pointerY;
                    GameConfig.currentWidth = GameConfig.baseWidth;
                } else {
                    GameConfig.bgTopImage.applyScale();
                    GameConfig.bgMiddleImage.applyScale();
                    GameConfig.bgBottomImage.applyScale();
                    BonusLayout.getInstance();
                    GameConfig.baseWidth = GameConfig.bgTopImage.getImage().getWidth();
                    GameConfig.baseHeight = GameConfig.bgTopImage.getImage().getHeight()
                            + GameConfig.bgMiddleImage.getImage().getHeight()
                            + GameConfig.bgBottomImage.getImage().getHeight();
                    GameConfig.currentWidth = GameConfig.baseWidth;
                }
                GameConfig.offsetX = 0;
                loadStep++;
                break;
            case 2:
                // Needs currentWidth from step 1, so this step cannot run earlier.
                GameConfig.screenRight = 0 + GameConfig.currentWidth - GameConfig.hudHeight;
                GameConfig.viewWidth = GameConfig.baseWidth;
                GameConfig.offsetY = GameConfig.hudHeight;
                loadStep++;
                break;
            case 3:
                GameConfig.ballCount = 0;
                GameConfig.selectedIndex = 0;
                // Splits the level into a grid of 8 rows and 17 columns. For example, a baseWidth
                // of 1020 gives an iconWidth of 60. The camera code in paint and onPointerDragged
                // relies on these same counts of 17 and 8.
                GameConfig.iconHeight = GameConfig.baseHeight / 8;
                GameConfig.iconWidth = GameConfig.baseWidth / 17;
                // One counter slot for each of the 17 columns, plus one.
                ZOrderSorter.counts = new int[18];
                loadStep++;
                break;
            case 4:
                // The sheets are loaded two to four per step, which keeps each call short.
                this.batter = new SpriteSheet();
                this.batter.load(SpriteSheet.readResource("/batter.GT"), true);
                this.pitcher = new SpriteSheet();
                this.pitcher.load(SpriteSheet.readResource("/pitcher_sprites.GT"), true);
                loadStep++;
                break;
            case 5:
                this.coach = new SpriteSheet();
                this.coach.load(SpriteSheet.readResource("/coach.GT"), true);
                this.girl = new SpriteSheet();
                this.girl.load(SpriteSheet.readResource("/girl.GT"), true);
                loadStep++;
                break;
            case 6:
                this.zombie = new SpriteSheet();
                this.zombie.load(SpriteSheet.readResource("/zombie_s.GT"), true);
                this.zombieDog = new SpriteSheet();
                this.zombieDog.load(SpriteSheet.readResource("/zombie_dog.GT"), true);
                loadStep++;
                break;
            case 7:
                this.girlZombi = new SpriteSheet();
                this.girlZombi.load(SpriteSheet.readResource("/girl_zombi.GT"), true);
                this.bigZombi = new SpriteSheet();
                this.bigZombi.load(SpriteSheet.readResource("/bigzombi.GT"), true);
                loadStep++;
                break;
            case 8:
                this.grassKiller = new SpriteSheet();
                this.grassKiller.load(SpriteSheet.readResource("/grasskiler.GT"), true);
                this.helicopter = new SpriteSheet();
                this.helicopter.load(SpriteSheet.readResource("/helicopter.GT"), true);
                this.costBox = new SpriteSheet();
                this.costBox.load(SpriteSheet.readResource("/cost_box.GT"), true);
                this.buildings = new SpriteSheet();
                this.buildings.load(SpriteSheet.readResource("/buildings.GT"), true);
                loadStep++;
                break;
            case 9:
                GameConfig.digit1Image.applyScale();
                GameConfig.digit2Image.applyScale();
                GameConfig.digit3Image.applyScale();
                GameConfig.digit4Image.applyScale();
                GameConfig.digit5Image.applyScale();
                GameConfig.digit6Image.applyScale();
                GameConfig.digit7Image.applyScale();
                GameConfig.digit8Image.applyScale();
                GameConfig.digit9Image.applyScale();
                loadStep++;
                break;
            case 10:
                this.batterFactory = new EntityFactory();
                this.waveManager = new GameProgress();
                this.hud = new HudPanel(0, 0, GameConfig.bitmapFont);
                // Needs the girl sheet from step 5 and the costBox sheet from step 8.
                this.healthBar = new Animation(this.girl, 0);
                this.helpHint = new Animation(this.costBox, 10);
                loadStep++;
                break;
            case 11:
                GameConfig.offsetX = 0;
                if (useCompactLayout) {
                    // The shift binds after the division, so the compact value is (pointerY / 3) *
                    // 2 plus groundOffset. A pointerY of 640 gives 426 + groundOffset. In the
                    // other branch a rowHeight of 160 gives 320 + (40 - 10) = 350.
                    GameConfig.baseY = (GameConfig.pointerY / 3 << 1) + GameConfig.groundOffset;
                } else {
                    GameConfig.baseY = (GameConfig.rowHeight << 1) + ((GameConfig.rowHeight >> 2) - (GameConfig.rowHeight >> 4));
                }
                // Repeats the values of step 2 with the same currentWidth and baseWidth.
                GameConfig.screenRight = 0 + GameConfig.currentWidth - GameConfig.hudHeight;
                GameConfig.viewWidth = GameConfig.baseWidth;
                loadStep++;
                break;
            case 12:
                // The unit and effect vectors are created here, before runSubState first runs in
                // step 15, because runSubState clears them. unitHalfHeight is half the height of
                // frame 2 of the batter sheet.
                MainMenu.getInstance().setScreen(this);
                this.batters = new Vector();
                this.zombies = new Vector();
                ZOrderSorter.entries.removeAllElements();
                this.effects = new Vector();
                this.projectiles = new Vector();
                this.pickups = new Vector();
                GameConfig.unitHalfHeight = this.batter.getFrameHeight(2) >> 1;
                loadStep++;
                break;
            case 13:
                GameConfig.unitBgSelectImage.applyScale();
                GameConfig.unitBgImage.applyScale();
                GameConfig.unitBgInactiveImage.applyScale();
                GameConfig.unitBuildingImage.applyScale();
                GameConfig.unitPlayerImage.applyScale();
                GameConfig.unitPowerImage.applyScale();
                GameConfig.iconBgActiveImage.applyScale();
                GameConfig.iconBgInactiveImage.applyScale();
                GameConfig.iconBgSelectImage.applyScale();
                GameConfig.iconBaseImage.applyScale();
                GameConfig.maxDoneImage.applyScale();
                GameConfig.trophy1Image.applyScale();
                GameConfig.trophy2Image.applyScale();
                GameConfig.trophy3Image.applyScale();
                loadStep++;
                break;
            case 14:
                GameConfig.ickTckImage.applyScale();
                GameConfig.ickLckImage.applyScale();
                GameConfig.ickBallFactoryImage.applyScale();
                GameConfig.ickWorkshopImage.applyScale();
                GameConfig.ickCoachRoomImage.applyScale();
                GameConfig.ickBaterImage.applyScale();
                GameConfig.ickCheerImage.applyScale();
                GameConfig.ickPitcherImage.applyScale();
                GameConfig.ickMachinImage.applyScale();
                GameConfig.ickCoachImage.applyScale();
                GameConfig.ickFanImage.applyScale();
                GameConfig.ickCuterImage.applyScale();
                GameConfig.ickChoperImage.applyScale();
                loadStep++;
                break;
            case 15:
                // Uses the digit images scaled in step 9, with 0 passed in the fourth position.
                this.buttonGroup = new ButtonGroup(GameConfig.digit1Image.getImage(),
                        GameConfig.digit2Image.getImage(), GameConfig.digit8Image.getImage(),
                        0, GameConfig.digit9Image.getImage(),
                        GameConfig.digit6Image.getImage(), GameConfig.digit4Image.getImage(),
                        GameConfig.digit3Image.getImage(), GameConfig.digit5Image.getImage(),
                        GameConfig.digit7Image.getImage());
                // Any exception in the menu setup is printed and loading goes on, so runSubState
                // still runs below even if a menu failed.
                try {
                    // The text pool slots are filled before the menus are loaded. Each loadMenu
                    // call gets the 360 by 640 values and the current screen size.
                    TextPool.getInstance().setFont(0, GameConfig.gameFont);
                    TextPool.getInstance().setFont(1, GameConfig.bitmapFont);
                    TextPool.getInstance().setFont(2, GameConfig.bitmapFont);
                    TextPool.getInstance().setText(0, loadImage("8"));
                    TextPool.getInstance().setText(1, loadImage("1"));
                    TextPool.getInstance().setText(2, loadImage("2"));
                    TextPool.getInstance().setText(3, loadImage("9"));
                    MainMenu.getInstance().setPlayerHelp(BitReader.loadMenu(SpriteSheet.readResource("/player_help.menuex"), 360, 640,
                            GameConfig.pointerX, GameConfig.pointerY, GameConfig.debugMode));
                    // In every menu, widget 1 is cast to MenuWidget and given the shared
                    // buttonGroup, and each menu gets its own listener object built with this
                    // screen.
                    MenuWidget playerMenu = (MenuWidget) BitReader.findWidget(MainMenu.getInstance().getPlayerHelp(), 1);
                    playerMenu.setButtonGroup(this.buttonGroup);
                    MainMenu.getInstance().getPlayerHelp().setListener(new PlayerHelpListener(this));
                    MainMenu.getInstance().setBuildingHelp(BitReader.loadMenu(SpriteSheet.readResource("/building_help.menuex"), 360, 640,
                            GameConfig.pointerX, GameConfig.pointerY, GameConfig.debugMode));
                    MenuWidget buildingMenu = (MenuWidget) BitReader.findWidget(MainMenu.getInstance().getBuildingHelp(), 1);
                    buildingMenu.setButtonGroup(this.buttonGroup);
                    MainMenu.getInstance().getBuildingHelp().setListener(new ExitKeyListener(this));
                    MainMenu.getInstance().setZombieHelp(BitReader.loadMenu(SpriteSheet.readResource("/zombi_help.menuex"), 360, 640,
                            GameConfig.pointerX, GameConfig.pointerY, GameConfig.debugMode));
                    MenuWidget zombieMenu = (MenuWidget) BitReader.findWidget(MainMenu.getInstance().getZombieHelp(), 1);
                    zombieMenu.setButtonGroup(this.buttonGroup);
                    MainMenu.getInstance().getZombieHelp().setListener(new BackKeyListener(this));
                    TextPool.getInstance().setFont(0, GameConfig.gameFont);
                    TextPool.getInstance().setFont(1, GameConfig.bitmapFont);
                    TextPool.getInstance().setText(0, loadImage("8"));
                    TextPool.getInstance().setText(1, loadImage("1"));
                    TextPool.getInstance().setText(2, loadImage("2"));
                    TextPool.getInstance().setText(3, loadImage("9"));
                    // Slot 4 holds the win image just before the win menu is loaded, and is
                    // switched to the lost image before the lost menu.
                    TextPool.getInstance().setText(4, loadImage("win"));
                    MainMenu.getInstance().setWinScore(BitReader.loadMenu(SpriteSheet.readResource("/winScore.menuex"), 360, 640,
                            GameConfig.pointerX, GameConfig.pointerY, GameConfig.debugMode));
                    MenuWidget winMenu = (MenuWidget) BitReader.findWidget(MainMenu.getInstance().getWinScore(), 1);
                    winMenu.setButtonGroup(this.buttonGroup);
                    MainMenu.getInstance().getWinScore().setListener(new WinScoreListener(this));
                    TextPool.getInstance().setText(4, loadImage("lost"));
                    MainMenu.getInstance().setLostScore(BitReader.loadMenu(SpriteSheet.readResource("/lostScore.menuex"), 360, 640,
                            GameConfig.pointerX, GameConfig.pointerY, GameConfig.debugMode));
                    MenuWidget lostMenu = (MenuWidget) BitReader.findWidget(MainMenu.getInstance().getLostScore(), 1);
                    lostMenu.setButtonGroup(this.buttonGroup);
                    MainMenu.getInstance().getLostScore().setListener(new LostScoreListener(this));
                    MainMenu.getInstance().setSimpleHelp(BitReader.loadMenu(SpriteSheet.readResource("/simple_help.menuex"), 360, 640,
                            GameConfig.pointerX, GameConfig.pointerY, GameConfig.debugMode));
                    MenuWidget simpleMenu = (MenuWidget) BitReader.findWidget(MainMenu.getInstance().getSimpleHelp(), 1);
                    simpleMenu.setButtonGroup(this.buttonGroup);
                    MainMenu.getInstance().getSimpleHelp().setListener(new SimpleHelpListener(this));
                    TextPool.getInstance().flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Steps 15, 16 and 17 each call runSubState once, which runs its three stages; the
                // third call then enters state 13 or 15.
                runSubState();
                loadStep++;
                break;
            case 16:
                runSubState();
                loadStep++;
                break;
            case 17:
                // loadStep is reset before runSubState, so the next full load starts again at step
                // 0.
                loadStep = 0;
                runSubState();
                SoundManager.getInstance().play(0);
                MainMenu.setState(9);
                break;
        }
    }

    /**
     * One frame of game logic: clamp the camera, advance what the current state allows, then sweep
     * the shared draw list for finished objects and dead units.
     */
    final void update() {
        // Runs in every state, before any unit moves.
        this.scroller.clampCamera();

        switch (currentState) {
            // While paused, only the PauseMenu singleton is touched; units, projectiles and
            // effects stay still.
            case 11:
                PauseMenu.getInstance();
                break;
            case 13:
            case 17:
                // Order in the play states: HUD slots, projectiles and pickups, bonus effects,
                // zombie targeting, batter targeting, then the pickups vector. Batters therefore
                // target zombie positions from after this frame's zombie ticks.
                this.hud.updateSlots();

                for (int i = 0; i < this.projectiles.size(); i++) {
                    Object obj = this.projectiles.elementAt(i);
                    if (obj instanceof Projectile) {
                        ((Projectile) obj).update();
                    } else if (obj instanceof Pickup) {
                        ((Pickup) obj).update();
                    }
                }

                for (int j = 0; j < this.effects.size(); j++) {
                    Object obj = this.effects.elementAt(j);
                    // Only BonusBase entries of effects are updated; other entry types are
                    // skipped.
                    if (obj instanceof BonusBase) {
                        BonusBase effect = (BonusBase) this.effects.elementAt(j);
                        effect.update();
                    }
                }

                // A zombie holds at most one batter target. It drops the target once the target is
                // no longer ready or its bounds no longer pass intersectsRect. It then takes the
                // first batter in list order that passes all four checks.
                for (int i = 0; i < this.zombies.size(); i++) {
                    app.sprite.Unit zombie = (app.sprite.Unit) this.zombies.elementAt(i);
                    // tick runs before the target checks, so the overlap tests use the position
                    // after this frame's move.
                    zombie.tick();

                    if ((zombie.getTarget() != null) && ((!zombie.getTarget().isReady()) || (!zombie.intersectsRect(zombie.getTarget().getLeft(),
                            zombie.getTarget().getTop(), zombie.getTarget().getWidth(), zombie.getTarget().getHeight())))) {
                        zombie.setTarget(null);
                    }

                    for (int j = 0; j < this.batters.size(); j++) {
                        Unit b = (Unit) this.batters.elementAt(j);
                        // A zombie whose body reports isInBounds as true takes no new target in
                        // this frame.
                        if ((zombie.getTarget() == null) && (!zombie.getBody().isInBounds()) && (b.isReady()) && (zombie.intersectsRect(b.getLeftX(), b.getTopY(), b.getHitWidth(), b.getHitHeight()))) {
                            zombie.setTarget(b);
                            break;
                        }
                    }
                }

                // Mirrors the zombie loop: a batter drops a target that is no longer ready or
                // fails hitTest, then takes the first ready zombie in list order that passes
                // hitTest, provided its position does not report isInBounds.
                for (int i = 0; i < this.batters.size(); i++) {
                    Unit batter = (Unit) this.batters.elementAt(i);
                    batter.tick();

                    if ((batter.getTarget() != null) && ((!batter.getTarget().isReady()) || (!batter.hitTest(batter.getTarget().getLeft(),
                            batter.getTarget().getTop(), batter.getTarget().getWidth(), batter.getTarget().getHeight())))) {
                        batter.setTarget(null);
                    }

                    for (int j = 0; j < this.zombies.size(); j++) {
                        app.sprite.Unit zombie = (app.sprite.Unit) this.zombies.elementAt(j);
                        if ((batter.getTarget() == null) && (!batter.getPosition().isInBounds()) && (zombie.isReady()) && (batter.hitTest(zombie.getLeftX(), zombie.getTopY(), zombie.getHitWidth(), zombie.getHitHeight()))) {
                            batter.setTarget(zombie);
                            break;
                        }
                    }
                }

                for (int i = 0; i < this.pickups.size(); i++) {
                    // Entries of the pickups vector are cast to Effect, so nothing else may be
                    // added to it.
                    Effect pickup = (Effect) this.pickups.elementAt(i);
                    pickup.update();
                }
                break;

            // In the cursor states only HUD slots and bonus effects advance; units and projectiles
            // are frozen.
            case 14:
            case 16:
                this.hud.updateSlots();

                for (int i = 0; i < this.effects.size(); i++) {
                    Object obj = this.effects.elementAt(i);
                    if (obj instanceof BonusBase) {
                        BonusBase effect = (BonusBase) this.effects.elementAt(i);
                        effect.update();
                    }
                }
                break;

            // Retry and next-level enter state 20 with subState 0. Each frame then runs one stage
            // of runSubState until play begins, reusing the resources that load already holds.
            case 20:
                runSubState();
                break;
        }

        GameLevelScreen self = this;
        // Sweeps the shared draw list once per frame. Units for which isInPlay() returns false
        // are counted as misses, give back their getCapacityCost() amount of used capacity, and are
        // removed.
        for (int i = 0; i < ZOrderSorter.entries.size(); i++) {
            Object obj = ZOrderSorter.entries.elementAt(i);

            if (obj instanceof Projectile) {
                // A projectile is removed from both lists once its timer isDone.
                if (((Projectile) obj).getTimer().isDone()) {
                    self.projectiles.removeElement(obj);
                    ZOrderSorter.entries.removeElement(obj);
                }
            } else if (obj instanceof Pickup) {
                // A finished pickup is stored in projectiles, so it is removed from there, and the
                // state returns to 13 from whatever state it was in.
                if (((Pickup) obj).getTimer().isDone()) {
                    self.projectiles.removeElement(obj);
                    ZOrderSorter.entries.removeElement(obj);
                    setState(13);
                }
            } else if ((obj instanceof Unit) && (!((Unit) obj).isInPlay())) {
                self.missCount++;
                // The cost is subtracted only while usedCapacity is positive.
                if (self.usedCapacity > 0) {
                    self.usedCapacity -= ((Unit) obj).getCapacityCost();
                }
                self.batters.removeElement(obj);
                ZOrderSorter.entries.removeElement(obj);
            }

            if ((obj instanceof app.sprite.Unit)) {
                // A zombie that is no longer ready but still carries points is credited here. It
                // leaves the zombies vector, so update and targeting stop seeing it, while
                // reinsert keeps it in the draw list until tickDeath ends its linger.
                if ((!((app.sprite.Unit) obj).isReady()) && (((app.sprite.Unit) obj).getPoints() > 0)) {
                    self.addEnergy(((app.sprite.Unit) obj).getPoints());
                    ((app.sprite.Unit) obj).resetPoints(0);
                    ZOrderSorter.reinsert((app.sprite.Unit) obj);
                    self.zombies.removeElement(obj);
                    self.killCount++;
                } else if (!((app.sprite.Unit) obj).tickDeath()) {
                    ZOrderSorter.entries.removeElement(obj);
                }
            }

        }

    }

    /**
     * Main rendering dispatcher. Delegates to state-specific renderers.
     * Updates the camera position each frame for scrolling levels.
     */
    public final void paint(Graphics g) {
        GameLevelScreen self = this;

        // While loading (state 20), the field, bars and units are skipped; only the loading bar in
        // the switch below is drawn.
        if (currentState != 20) {
            self.scroller.paint(g);
            // Left bar: playerBaseHealth out of its full value.
            paint(g, GameConfig.offsetY, GameConfig.baseY - GameConfig.unitHalfHeight * 3,
                    self.waveManager.getPlayerBaseHealth()[GameConfig.subLevel], playerBaseHealth, false);

            // Entries are drawn in list order, so later entries are drawn over earlier ones.
            for (int ys = 0; ys < ZOrderSorter.entries.size(); ys++) {
                Object obj = ZOrderSorter.entries.elementAt(ys);

                if ((obj instanceof BonusBase)) {
                    BonusBase effect = (BonusBase) ZOrderSorter.entries.elementAt(ys);
                    effect.render(g);
                }

                // Right bar: zombieBaseHealth out of its full value, filled from the right.
                // It is drawn once per draw-list entry, so with an empty list it is not drawn at
                // all.
                paint(g, GameConfig.screenRight - GameConfig.buttonY, GameConfig.baseY - GameConfig.unitHalfHeight * 3,
                        self.waveManager.getZombieBaseHealth()[GameConfig.subLevel], zombieBaseHealth, true);

                if (obj instanceof Projectile) {
                    ((Projectile) obj).render(g);
                } else if (obj instanceof Pickup) {
                    ((Pickup) obj).render(g);
                }

                if ((obj instanceof Unit)) {
                    ((Unit) obj).draw(g);
                    // Batters get stage 19 only on the win screen and zombies get stage 23 only on
                    // the loss screen; in every other state both get -1.
                    if (currentState == 19) {
                        ((Unit) obj).setStage(currentState);
                    } else {
                        ((Unit) obj).setStage(-1);
                    }
                }

                if ((obj instanceof app.sprite.Unit)) {
                    ((app.sprite.Unit) obj).render(g);
                    if (currentState == 23) {
                        ((app.sprite.Unit) obj).setStage(currentState);
                    } else {
                        ((app.sprite.Unit) obj).setStage(-1);
                    }
                }
            }

            // Pickups are drawn after the draw list, so they appear over the units.
            for (int ys = 0; ys < self.pickups.size(); ys++) {
                Effect particle = (Effect) self.pickups.elementAt(ys);
                particle.render(g);
            }

            if ((currentState == 13) || (currentState == 17)) {
                self = this;
                // When tryAcquire returns false for ten times the elapsed value, elapsed is reset
                // and the next wave is spawned. At sub-level 0, until tutorialShown is set, the
                // tutorial is queued and state 15 is entered.
                if (!GameUtils.tryAcquire(self.waveManager.getElapsed() * 10)) {
                    self.waveManager.setElapsed(0);
                    if ((GameConfig.subLevel == 0) && (!tutorialShown)) {
                        ScreenFlow.getInstance().showTutorial(7, 13,
                                "Each zombie killing will award you energy points. You can use energy points to launch special attack.");
                        setState(15);
                    }
                    // On the first level of sub-level 0, before it has been seen, waves spawn only
                    // once at least one batter is on the field.
                    if ((!GameProgress.levelSeen[0]) && (GameConfig.subLevel == 0) && (GameConfig.levelIndex == 0)) {
                        if (self.batters.size() >= 1) {
                            self.waveManager.spawnNext();
                        }
                    } else {
                        self.waveManager.spawnNext();
                    }
                } else if ((GameConfig.subLevel >= 0) && (GameConfig.subLevel <= 4)) {
                    if ((GameProgress.levelUnlocked[GameConfig.subLevel]) && (GameProgress.levelSeen[GameConfig.subLevel]) && (currentState == 13) && (!self.waveManager.isSpawning()) && (self.zombies.size() == 0)) {
                        self.helpHint.draw(g, GameConfig.pointerX - self.costBox.getFrameWidth(28), (GameConfig.pointerY >> 1) - (self.costBox.getFrameHeight(28) >> 1), 0, true);
                    }
                } else if ((currentState == 13) && (!self.waveManager.isSpawning()) && (self.zombies.size() == 0)) {
                    self.helpHint.draw(g, GameConfig.pointerX - self.costBox.getFrameWidth(28), (GameConfig.pointerY >> 1) - (self.costBox.getFrameHeight(28) >> 1), 0, true);
                }
            }

            // State 17 draws letterbox bars instead of the HUD; every other state draws the HUD.
            if (currentState != 17) {
                self.hud.render(g);
            } else if (currentState == 17) {
                drawLetterbox(g);
            }

            if ((currentState == 16) || (currentState == 14)) {
                drawLetterbox(g);
                if (currentState == 14) {
                    // The label sits at the bottom right, one and a half font heights above the
                    // bottom; with a font height of 20 its top is pointerY - 30.
                    String s = "Continue ";
                    GameConfig.gameFont.setPalette(0);
                    if (continueHovered) {
                        GameConfig.gameFont.setPalette(1);
                    }
                    GameConfig.gameFont.drawString(g, s, GameConfig.pointerX - GameConfig.gameFont.getStringWidth(s), GameConfig.pointerY - (GameConfig.gameFont.getHeight() + (GameConfig.gameFont.getHeight() >> 1)), 0);
                }
            }

            // Camera follow. computeBestCount gives a column, or -3 (reset to the left), -2 (last
            // column) or -1 (follow a unit). A projectile or pickup at index 0 of projectiles
            // takes priority over all of these. The resulting column is stored in ballCount.
            if ((currentState != 15) && (cameraFollow)) {
                self = this;
                int column = ZOrderSorter.computeBestCount();
                int focusX = 0;

                if ((currentState == 16) || (currentState == 14)) {
                    // In the cursor states the column and focus come from the cursor slot instead.
                    column = CursorOverlay.getInstance().getSlot() / GameConfig.iconWidth;
                    focusX = CursorOverlay.getInstance().getSlot();
                }

                if (self.projectiles.size() > 0) {
                    Object obj = self.projectiles.elementAt(0);

                    int v = 0;
                    if ((obj instanceof Projectile)) {
                        focusX = ((Projectile) obj).getX();
                        v = 1;
                    } else if ((obj instanceof Pickup)) {
                        focusX = ((Pickup) obj).getX() + (((Pickup) obj).getWidth() >> 1);
                        v = 1;
                    }

                    if (v != 0) {
                        if ((focusX != 0) && (GameConfig.iconWidth != 0)) {
                            // The focus is followed only when its column is below 16 and past half
                            // a screen of columns. With iconWidth 60 and pointerX 360, half a
                            // screen is 3 columns. A focusX of 600 gives column 10, then 13, and
                            // the camera moves to x 420.
                            if ((focusX / GameConfig.iconWidth + 0 < 16) && (focusX / GameConfig.iconWidth + 0 > (GameConfig.pointerX >> 1) / GameConfig.iconWidth)) {
                                column = focusX / GameConfig.iconWidth;

                                if (column + (GameConfig.pointerX >> 1) / GameConfig.iconWidth < 16) {
                                    column += (GameConfig.pointerX >> 1) / GameConfig.iconWidth;

                                    self.scroller.setCameraX(focusX - (GameConfig.pointerX >> 1));
                                }

                                GameConfig.ballCount = column;
                            }
                        } else {
                            // A focus at x 0 resets the column to 0.
                            GameConfig.ballCount = 0;
                        }
                    }
                } else if (column == -3) {
                    self.scroller.setCameraX(0);
                    GameConfig.ballCount = 0;
                } else if (column == -2) {
                    if (useCompactLayout) {
                        // The last column is the level width in columns minus one; 1020 / 60 - 1 =
                        // 16.
                        GameConfig.ballCount = GameConfig.baseWidth / GameConfig.iconWidth - 1;
                    } else {
                        GameConfig.ballCount = GameConfig.bgTopImage.getImage().getWidth() / GameConfig.iconWidth - 1;
                    }
                } else if (column != -1) {
                    if (focusX == 0) {
                        focusX = column * GameConfig.iconWidth;
                    }

                    // When the camera needs to move right, the column is shifted by half a screen.
                    // With column 8, ballCount 5 and 3 half-screen columns, the column becomes 11
                    // and r = 720. If the camera is past 540 and a 360-wide view from 540 fits,
                    // the camera moves to 540 and the column becomes 10. Column 17 is capped to
                    // 16.
                    if (column > GameConfig.ballCount) {
                        if (column + (GameConfig.pointerX >> 1) / GameConfig.iconWidth <= 16) {
                            column = column + (GameConfig.pointerX >> 1) / GameConfig.iconWidth;
                            int r = (column + 1) * GameConfig.iconWidth;

                            if (self.scroller.getCameraX() > r - (GameConfig.pointerX >> 1)) {
                                if ((self.scroller.getCameraX() - (r - (GameConfig.pointerX >> 1)) > 0) && (r - (GameConfig.pointerX >> 1) + GameConfig.pointerX <= GameConfig.baseWidth)) {
                                    self.scroller.setCameraX(r - (GameConfig.pointerX >> 1));
                                    column = (r - (GameConfig.pointerX >> 1)) / GameConfig.iconWidth + 1;
                                }
                            }
                            if (column >= 17) {
                                column--;
                            }
                            GameConfig.ballCount = column;
                        }
                    } else if ((column - (GameConfig.pointerX >> 1) / GameConfig.iconWidth > 0) && ((column - (GameConfig.pointerX >> 1) / GameConfig.iconWidth) * GameConfig.iconWidth <= GameConfig.baseWidth)) {
                        column -= (GameConfig.pointerX >> 1) / GameConfig.iconWidth;

                        if (self.scroller.getCameraX() < focusX - (GameConfig.pointerX >> 1) && focusX - (GameConfig.pointerX >> 1) + GameConfig.pointerX <= GameConfig.baseWidth) {
                            self.scroller.setCameraX(focusX - (GameConfig.pointerX >> 1));

                            column = (focusX - (GameConfig.pointerX >> 1)) / GameConfig.iconWidth + 1;
                        }
                        if (column >= 17) {
                            column--;
                        }
                        GameConfig.ballCount = column;
                    }
                } else if ((column == -1) && (self.batters.size() >= 1)) {
                    // Follows the rightmost batter, or the first one if none is found. The camera
                    // moves to the batter's left x minus half a screen only when that is not left
                    // of the current camera, so this path only scrolls right. With left x 600 and
                    // the camera at 300, the column becomes 13 and the camera moves to 420.
                    Unit lead = self.getLeadUnit();
                    if (lead == null) {
                        lead = (Unit) self.batters.elementAt(0);
                    }
                    int r = lead.getLeftX();
                    if ((lead.getLeftX() > 0) && (GameConfig.iconWidth != 0)) {
                        if ((lead.getLeftX() / GameConfig.iconWidth + 0 < 16) && (lead.getLeftX() / GameConfig.iconWidth + 0 > (GameConfig.pointerX >> 1) / GameConfig.iconWidth)) {
                            column = lead.getLeftX() / GameConfig.iconWidth;

                            if (column + (GameConfig.pointerX >> 1) / GameConfig.iconWidth < 16) {
                                if (r - (GameConfig.pointerX >> 1) - self.scroller.getCameraX() >= 0) {
                                    column += (GameConfig.pointerX >> 1) / GameConfig.iconWidth;

                                    self.scroller.setCameraX(r - (GameConfig.pointerX >> 1));
                                }
                            }
                            GameConfig.ballCount = column;
                        } else {
                            // A batter within the first half-screen of columns, or at column 16 or
                            // beyond, sets the column directly from its left x without moving the
                            // camera.
                            GameConfig.ballCount = lead.getLeftX() / GameConfig.iconWidth;
                        }
                    } else {
                        GameConfig.ballCount = 0;
                    }
                } else if ((column == -1) && (self.zombies.size() >= 1)) {
                    self = this;
                    // Follows the zombie with the smallest getLeftX; on a tie the earlier one in
                    // the vector wins.
                    app.sprite.Unit leftmost = (app.sprite.Unit) self.zombies.elementAt(0);
                    int minPos = ((app.sprite.Unit) self.zombies.elementAt(0)).getLeftX();
                    for (int v = 1; v < self.zombies.size(); v++) {
                        app.sprite.Unit candidate = (app.sprite.Unit) self.zombies.elementAt(v);
                        if (candidate.getLeftX() < minPos) {
                            minPos = candidate.getLeftX();
                            leftmost = candidate;
                        }
                    }
                    leftmost = leftmost == null ? (app.sprite.Unit) self.zombies.elementAt(0) : leftmost;
                    int zombieX = leftmost.getLeftX();
                    // i is the level width. A zombie at or beyond it sets the column to 16. A
                    // zombie inside it moves the camera to its x minus half a screen, but only
                    // while that stays below the right limit of 17 columns minus one screen width.
                    int i = 0;
                    if (useCompactLayout) {
                        i = GameConfig.baseWidth;
                    } else {
                        i = GameConfig.bgTopImage.getImage().getWidth();
                    }
                    if ((leftmost.getLeftX() < i) && (GameConfig.iconWidth != 0)) {
                        if ((leftmost.getLeftX() / GameConfig.iconWidth + 0 < 17) && (leftmost.getLeftX() / GameConfig.iconWidth + 0 > (GameConfig.pointerX >> 1) / GameConfig.iconWidth)) {
                            column = leftmost.getLeftX() / GameConfig.iconWidth;

                            if (column < 17 - (GameConfig.pointerX >> 1) / GameConfig.iconWidth) {
                                column -= (GameConfig.pointerX >> 1) / GameConfig.iconWidth;

                                if ((zombieX - (GameConfig.pointerX >> 1) < GameConfig.iconWidth * 17 - GameConfig.pointerX)) {
                                    self.scroller.setCameraX(zombieX - (GameConfig.pointerX >> 1));
                                    GameConfig.ballCount = column;
                                }
                            }
                            GameConfig.ballCount = column;
                        }
                    } else {
                        GameConfig.ballCount = 16;
                    }
                }
            }
        }

        switch (currentState) {
            case 11:
                PauseMenu.getInstance().paint(g);
                break;
            case 14:
            case 16:
                CursorOverlay.getInstance().paint(g);
                break;
            case 15:
                ScreenFlow.getInstance().paint(g);
                break;
            case 19:
                MainMenu.getInstance().getWinScore().draw(g);
                StatusWidget winBanner = (StatusWidget) BitReader.findWidget(MainMenu.getInstance().getWinScore(), 2);
                // Once the timer of banner widget 2 has finished, the energy counter advances one
                // step per painted frame.
                if (winBanner.getTimer().isFinished()) {
                    updateEnergyCounter();
                }
                break;
            case 20:
                int loadWidth = GameConfig.loadBarWidth;
                int loadHeight = GameConfig.loadBarHeight;
                // The bar is loadHeight wider than loadWidth and centered horizontally. It sits an
                // eighth of the screen height above the bottom.
                int barWidth = loadWidth + loadHeight;
                int startX = (GameConfig.pointerX >> 1) - (loadWidth >> 1) - (loadHeight >> 1);
                int startY = GameConfig.pointerY - (GameConfig.pointerY >> 3) - (loadHeight >> 1);

                // Uses the step counter of the shared instance. With loadWidth 190, step 10 gives
                // a fill of 100.
                int progress = getInstance().loadStep * loadWidth / 19;
                int level = GameConfig.subLevel;

                g.setColor(9013080);
                g.fillRect(0, 0, GameConfig.pointerX, GameConfig.pointerY);

                // The level number is shown one-based and is skipped when subLevel is -1.
                if (level != -1) {
                    String levelText = "Loading Level " + (level + 1);
                    g.setColor(16777215);
                    g.drawString(levelText, startX, startY - (g.getFont().getHeight() + 2), 0);
                }

                g.setColor(10922157);
                g.fillRect(startX, startY, barWidth, loadHeight);

                g.setColor(0);
                g.drawRect(startX, startY, barWidth, loadHeight);

                g.setColor(16151325);
                g.fillRect(startX + 2, startY + 2, progress - 2, loadHeight - 3);

                break;
            case 23:
                MainMenu.getInstance().getLostScore().draw(g);
                StatusWidget lostBanner = (StatusWidget) BitReader.findWidget(MainMenu.getInstance().getLostScore(), 2);
                if (lostBanner.getTimer().isFinished()) {
                    updateEnergyCounter();
                }
                break;
        }

        if (currentState == 19) {
            String nextText = "NEXT";
            int nextTextWidth = GameConfig.gameFont.getStringWidth(nextText);
            int nextTextHeight = GameConfig.gameFont.getHeight();
            // NEXT appears only after the counter has reached the earned total; Retry on the loss
            // screen is drawn at once.
            if (pointsFinished) {
                GameConfig.gameFont.drawString(g, nextText, GameConfig.pointerX - nextTextWidth, GameConfig.pointerY - nextTextHeight, 0);
            }
        } else if (currentState == 23) {
            String retryText = "Retry";
            int retryTextWidth = GameConfig.gameFont.getStringWidth(retryText);
            int retryTextHeight = GameConfig.gameFont.getHeight();
            GameConfig.gameFont.drawString(g, retryText, GameConfig.pointerX - retryTextWidth, GameConfig.pointerY - retryTextHeight, 0);
        }
        if ((currentState == 19) || (currentState == 23)) {
            String homeText = "Home";
            GameConfig.gameFont.setPalette(0);
            if (homeButtonPressed) {
                GameConfig.gameFont.setPalette(1);
            }
            GameConfig.gameFont.drawString(g, homeText, GameConfig.gameFont.getCharWidth('m') >> 2, GameConfig.pointerY - (GameConfig.gameFont.getHeight() + (GameConfig.gameFont.getHeight() >> 3)), 0);
        }
        // The pause state draws the play image and the play state draws the pause image. Both are
        // placed with the play image's size, an eighth of its size in from the bottom-right
        // corner.
        if (currentState == 11) {
            g.drawImage(GameConfig.playImage.getImage(), GameConfig.pointerX - (GameConfig.playImage.getImage().getWidth() + (GameConfig.playImage.getImage().getWidth() >> 3)),
                    GameConfig.pointerY - (GameConfig.playImage.getImage().getHeight() + (GameConfig.playImage.getImage().getHeight() >> 3)), 0);
        } else if (currentState == 13) {
            g.drawImage(GameConfig.pauseImage.getImage(), GameConfig.pointerX - (GameConfig.playImage.getImage().getWidth() + (GameConfig.playImage.getImage().getWidth() >> 3)),
                    GameConfig.pointerY - (GameConfig.playImage.getImage().getHeight() + (GameConfig.playImage.getImage().getHeight() >> 3)), 0);
        }

    }

    /**
     * Handles key press events and updates the button highlight state.
     */
    public final void onKeyDown(int key, int type) {
        // Key presses in the pause and play states do nothing here.
        switch (currentState) {
            case 11:
                break;
            case 13:
                break;
            case 14:
                // The Continue label is highlighted only while the right soft key is down.
                if (GameUtils.isRightSoftKey(key)) {
                    continueHovered = true;
                } else {
                    continueHovered = false;
                }
                break;
            case 15:
                ScreenFlow.getInstance().onKeyDown(key, type);
                break;
            case 19:
                // Home is highlighted only while the left soft key is down. The key is then passed
                // to the score menu.
                if (GameUtils.isLeftSoftKey(key)) {
                    homeButtonPressed = true;
                } else {
                    homeButtonPressed = false;
                }
                MainMenu.getInstance().getWinScore().onKeyDown(key, type);
                break;
            case 23:
                if (GameUtils.isLeftSoftKey(key)) {
                    homeButtonPressed = true;
                } else {
                    homeButtonPressed = false;
                }
                MainMenu.getInstance().getLostScore().onKeyDown(key, type);
                break;
        }

    }

    /**
     * Handles key release events.
     * Pauses, continues, starts the next level, retries or returns home
     * depending on the released key and the current state.
     */
    protected final void onKeyReleased(int key, int type) {
        switch (currentState) {
            case 11:
                // While paused, key releases go to the pause menu only.
                PauseMenu.getInstance().onKeyReleased(key, type);
                break;
            case 13:
                // The right soft key pauses the game; every other key goes to the HUD.
                if (GameUtils.isRightSoftKey(key)) {
                    setState(11);
                } else {
                    this.hud.handleKey(key, type);
                }
                break;
            case 14:
                // Releasing the right soft key on the Continue screen moves to state 16.
                if (GameUtils.isRightSoftKey(key)) {
                    continueHovered = true;
                    setState(16);
                } else {
                    continueHovered = false;
                }
                break;
            case 15:
                ScreenFlow.getInstance().onKeyReleased(key, type);
                break;
            case 19:
                MainMenu.getInstance();
                // On the win screen the right soft key moves to the next sub-level and rebuilds it
                // through state 20. On the last entry of slotCounts nothing happens. The left soft
                // key returns to main menu state 4.
                if (GameUtils.isRightSoftKey(key) && GameConfig.subLevel < GameView.slotCounts.length - 1) {
                    GameConfig.levelIndex = 0;
                    GameConfig.subLevel++;
                    subState = 0;
                    setState(20);
                    return;
                }
                if (GameUtils.isLeftSoftKey(key)) {
                    MainMenu.setState(4);
                    return;
                }
                break;
            case 23:
                MainMenu.getInstance();
                // On the lost screen the right soft key reloads the same sub-level, because subLevel
                // is not changed.
                if (GameUtils.isRightSoftKey(key)) {
                    GameConfig.levelIndex = 0;
                    subState = 0;
                    setState(20);
                    return;
                }
                if (GameUtils.isLeftSoftKey(key)) {
                    MainMenu.setState(4);
                    return;
                }
                break;
        }

    }

    /**
     * Handles touch press events.
     * Highlights the Continue or Home button when the touch lands on it.
     */
    final void onPointerPressed(int x, int y) {
        // Stores the press point; onPointerDragged later measures movement from it.
        touchX = x;
        touchY = y;
        if (currentState == 14) {
            // The hit box is the width of " Continue " (with spaces) by one and a half font
            // heights, in the bottom-right corner where the label is drawn.
            String gameMenuText = " Continue ";
            int gameMenuWidth = GameConfig.gameFont.getStringWidth(gameMenuText);
            int gameMenuHeight = GameConfig.gameFont.getHeight() + (GameConfig.gameFont.getHeight() >> 1);

            if (GameUtils.pointInRect(GameConfig.pointerX - gameMenuWidth, GameConfig.pointerY - gameMenuHeight, gameMenuWidth, gameMenuHeight, x, y)) {
                continueHovered = true;
            } else {
                continueHovered = false;
            }
        }

        if ((currentState == 19) || (currentState == 23)) {
            // The Home hit box is two font heights tall at the bottom left, as wide as " HOME ".
            String newText = " HOME ";
            int buttonY = GameConfig.gameFont.getStringWidth(newText);
            if (GameUtils.pointInRect(0, GameConfig.pointerY - (GameConfig.gameFont.getHeight() << 1), buttonY, GameConfig.gameFont.getHeight() << 1, x, y)) {
                homeButtonPressed = true;
            } else {
                homeButtonPressed = false;
            }
        }

        switch (currentState) {
            case 11:
                PauseMenu.getInstance().onPointerPressed(x, y);
                break;
            case 13:
                break;
            case 15:
                ScreenFlow.getInstance().onPointerPressed(x, y);
                break;
            case 19:
                MainMenu.getInstance().getWinScore().onPointerPressed(x, y);
                break;
            case 23:
                MainMenu.getInstance().getLostScore().onPointerPressed(x, y);
                break;
        }
    }

    /**
     * Handles touch release events.
     * Activates the button under the released touch point.
     */
    public final void onPointerReleased(int x, int y) {
        touchX = x;
        touchY = y;

        // Cleared on every release; the result-screen branch below sets it again only when Home is
        // hit.
        homeButtonPressed = false;

        if (currentState == 14) {
            String gameMenuText = " Continue ";
            int gameMenuWidth = GameConfig.gameFont.getStringWidth(gameMenuText);
            int gameMenuHeight = GameConfig.gameFont.getHeight() + (GameConfig.gameFont.getHeight() >> 1);
            if (GameUtils.pointInRect(GameConfig.pointerX - gameMenuWidth, GameConfig.pointerY - gameMenuHeight, gameMenuWidth, gameMenuHeight, x, y)) {
                continueHovered = true;
                // Moving to 16 here means the state-13 branch below cannot also run on this
                // release.
                setState(16);
            } else {
                continueHovered = false;
            }
        }

        // In play, a tap in the bottom-left box is swallowed and does not reach the HUD. A tap in
        // the bottom-right box acts as a right soft key release, which pauses.
        if (currentState == 13) {
            String newText = " HOME ";
            int homeTextWidth = GameConfig.gameFont.getStringWidth(newText);

            if (GameUtils.pointInRect(0, GameConfig.pointerY - (GameConfig.gameFont.getHeight() << 1), homeTextWidth, GameConfig.gameFont.getHeight() << 1, x, y)) {
                return;
            }

            if (GameUtils.pointInRect(GameConfig.pointerX - homeTextWidth, GameConfig.pointerY - (GameConfig.gameFont.getHeight() << 1), homeTextWidth, GameConfig.gameFont.getHeight() << 1, x, y)) {
                onKeyReleased(PlatformKeys.rightSoftKey, PlatformKeys.rightSoftKey);
                return;
            }

        }

        // The result menu receives the release first. A tap in the bottom-right box acts as the
        // right soft key (next level after a win, retry after a loss); a tap in the bottom-left
        // box acts as the left soft key (home). Both boxes use the width of "NEXT ".
        if ((currentState == 19) || (currentState == 23)) {
            if (currentState == 19) {
                MainMenu.getInstance().getWinScore().onPointerReleased(x, y);
            } else {
                MainMenu.getInstance().getLostScore().onPointerReleased(x, y);
            }

            String newText = "NEXT ";
            int buttonY = GameConfig.gameFont.getStringWidth(newText);
            int buttonX = GameConfig.gameFont.getHeight() + (GameConfig.gameFont.getHeight() >> 1);
            if (GameUtils.pointInRect(GameConfig.pointerX - buttonY, GameConfig.pointerY - buttonX, buttonY, buttonX, x, y)) {
                onKeyReleased(PlatformKeys.rightSoftKey, PlatformKeys.rightSoftKey);
                return;
            }

            if (GameUtils.pointInRect(0, GameConfig.pointerY - buttonX, buttonY, buttonX, x, y)) {
                homeButtonPressed = true;
                onKeyReleased(PlatformKeys.leftSoftKey, PlatformKeys.leftSoftKey);
                return;
            }
            homeButtonPressed = false;
        }

        switch (currentState) {
            case 11:
                PauseMenu.getInstance().onPointerReleased(x, y);
                break;
            case 13:
                // Only in play do taps outside those boxes reach the HUD.
                this.hud.handleTap(x, y);
                break;
            case 15:
                ScreenFlow.getInstance().onPointerReleased(x, y);
                break;
        }
    }

    /**
     * Handles touch drag events during gameplay.
     * Scrolls the battlefield camera when a drag is detected.
     */
    public final void onPointerDragged(int x, int y) {
        // Drag scrolling works only while cameraFollow is false.
        if (cameraFollow) {
            return;
        }
        // Only in play, and only when the pointer has moved more than dragThreshold pixels from
        // the anchor on either axis. The anchor then moves to the current point, so each step is
        // measured from there.
        if ((currentState == 13) && ((Math.abs(x - touchX) > dragThreshold) || (Math.abs(y - touchY) > dragThreshold))) {
            int deltaX = touchX - x;
            int deltaY = touchY - y;
            touchX = x;
            touchY = y;

            // The larger of the two moves chooses a horizontal or a vertical scroll.
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                GameLevelScreen self = this;

                int newX = self.scroller.getCameraX() + deltaX;
                // The camera x is kept between 0 and 17 columns minus one screen width. With
                // iconWidth 60 and pointerX 360 the maximum is 660, and an x of 420 sets ballCount
                // to (420 + 180) / 60 = 10.
                if (newX > 17 * GameConfig.iconWidth - GameConfig.pointerX) {
                    newX = 17 * GameConfig.iconWidth - GameConfig.pointerX;
                }
                if (newX < 0) {
                    newX = 0;
                }

                GameConfig.ballCount = (newX + (GameConfig.pointerX >> 1)) / GameConfig.iconWidth;
                self.scroller.setCameraX(newX);
            } else {
                GameLevelScreen self = this;
                int newY = self.scroller.getCameraY() + deltaY;
                // Vertically, the limit uses 8 rows. If 8 rows are shorter than the screen, the
                // limit is negative and the clamp to 0 wins. selectedIndex becomes the row at the
                // screen center.
                if (newY > 8 * GameConfig.iconHeight - GameConfig.pointerY) {
                    newY = 8 * GameConfig.iconHeight - GameConfig.pointerY;
                }
                if (newY < 0) {
                    newY = 0;
                }

                GameConfig.selectedIndex = (newY + (GameConfig.pointerY >> 1)) / GameConfig.iconHeight;
                self.scroller.setCameraY(newY);
            }
        }
    }

    /**
     * The old state is always copied to previousState, even when the new state is the same.
     */
    public static void setState(int state) {
        previousState = currentState;
        currentState = state;
    }

    public static int getPreviousState() {
        return previousState;
    }

    public static int getState() {
        return currentState;
    }

    public final SpriteSheet getBatter() {
        return this.batter;
    }

    public final SpriteSheet getPitcher() {
        return this.pitcher;
    }

    public final SpriteSheet getCoach() {
        return this.coach;
    }

    public final SpriteSheet getGirl() {
        return this.girl;
    }

    public final SpriteSheet getZombie() {
        return this.zombie;
    }

    public final Vector getBatters() {
        return this.batters;
    }

    public final Vector getEffects() {
        return this.effects;
    }

    public final SpriteSheet getHelicopter() {
        return this.helicopter;
    }

    public final SpriteSheet getCostBox() {
        return this.costBox;
    }

    public final SpriteSheet getBuildings() {
        return this.buildings;
    }

    public final Vector getProjectiles() {
        return this.projectiles;
    }

    public final SpriteSheet getZombieDog() {
        return this.zombieDog;
    }

    public final SpriteSheet getGirlZombi() {
        return this.girlZombi;
    }

    public final SpriteSheet getBigZombi() {
        return this.bigZombi;
    }

    public final SpriteSheet getGrassKiller() {
        return this.grassKiller;
    }

    public final Vector getZombies() {
        return this.zombies;
    }

    public final EntityFactory getBatterFactory() {
        return this.batterFactory;
    }

    public final Vector getPickups() {
        return this.pickups;
    }

    public final int getUsedCapacity() {
        return this.usedCapacity;
    }

    public final void setGold(int gold) {
        this.gold = gold;
    }

    public final void setCapacity(int cap) {
        this.capacity = cap;
    }

    public final int getCapacity() {
        return this.capacity;
    }

    public final int getGold() {
        return this.gold;
    }

    public final HudPanel getHud() {
        return this.hud;
    }

    /**
     * With capacity 5 and 3 in use, an amount of 2 succeeds and raises the use to 5, while an
     * amount of 3 fails and changes nothing. With consume false the call only tests.
     */
    public final boolean reserveCapacity(int amount, boolean consume) {
        if (this.usedCapacity + amount <= this.capacity) {
            if (consume) {
                this.usedCapacity += amount;
            }
            return true;
        }
        return false;
    }

    /**
     * gold never goes below zero through this path; with consume false it only tests.
     */
    public final boolean trySpendGold(int amount, boolean consume) {
        if (this.gold - amount >= 0) {
            if (consume) {
                this.gold -= amount;
            }
            return true;
        }
        return false;
    }

    public final int getLoadStep() {
        return this.loadStep;
    }

    public final GameProgress getWaveManager() {
        return this.waveManager;
    }

    /**
     * Counts calls, except those made while paused.
     */
    public final void increment() {
        if (currentState != 11) {
            playTime += 1L;
        }
    }

    /**
     * Win path. While zombieBaseHealth is positive, each hit only lowers it by damage >> 14; for
     * example, damage 49152 lowers it by 3. The first call that finds it at zero or below builds
     * the win screen, records the trophy, saves, and enters state 19. Both base-hit handlers lock
     * on the class, so they never run at the same time.
     */
    public static synchronized void hitZombieBase(int damage) {
        if (zombieBaseHealth > 0L) {
            zombieBaseHealth -= damage >> 14;
            return;
        }
        // Everything from here on runs only on the first call after the health has reached zero or
        // below.
        getInstance().slotBoard.layoutBoard();
        if (!SoundManager.getInstance().isMuted()) {
            SoundManager.getInstance().play(2);
        }

        DialogWidget dialogWidget = (DialogWidget) BitReader.findWidget(MainMenu.getInstance().getWinScore(), 4);
        dialogWidget.setText(GameProgress.winTexts[GameUtils.randomInRange(0, GameProgress.winTexts.length)]);

        StatusWidget widget = (StatusWidget) BitReader.findWidget(MainMenu.getInstance().getWinScore(), 5);
        // The result is a whole-number percentage of the full health. With playerBaseHealth 84 and
        // target 120 it is 70, which gives trophy 1 and stores 0 in slotCounts. From 40 to 69
        // gives trophy 2 and stores 1; from 1 to 39 gives trophy 3 and stores 2. A target of zero
        // throws ArithmeticException.
        int healthPercent = (int) (playerBaseHealth * 100L / getInstance().waveManager.getPlayerBaseHealth()[GameConfig.subLevel]);
        Image imgCon = null;

        // A percentage of 0 or below leaves the trophy image null, and nothing is stored or saved
        // in this block.
        if (healthPercent > 0) {
            if (70 <= healthPercent) {
                imgCon = GameConfig.trophy1Image.getImage();
                if (GameConfig.subLevel < GameView.slotCounts.length) {
                    GameView.slotCounts[GameConfig.subLevel] = 0;
                    // A levelLimit equal to the next sub-level number is raised by one; for
                    // example, sub-level 2 with a limit of 3 gives 4.
                    if (GameView.levelLimit == GameConfig.subLevel + 1) {
                        GameView.levelLimit = GameConfig.subLevel + 2;
                    }
                }
                BaseballVsZombi.saveState();
            } else if (40 <= healthPercent) {
                imgCon = GameConfig.trophy2Image.getImage();
                if (GameConfig.subLevel < GameView.slotCounts.length) {
                    GameView.slotCounts[GameConfig.subLevel] = 1;

                    if (GameView.levelLimit == GameConfig.subLevel + 1) {
                        GameView.levelLimit = GameConfig.subLevel + 2;
                    }
                }
                BaseballVsZombi.saveState();
            } else if (1 <= healthPercent) {
                imgCon = GameConfig.trophy3Image.getImage();
                if (GameConfig.subLevel < GameView.slotCounts.length) {
                    GameView.slotCounts[GameConfig.subLevel] = 2;
                    if (GameView.levelLimit == GameConfig.subLevel + 1) {
                        GameView.levelLimit = GameConfig.subLevel + 2;
                    }
                }
                BaseballVsZombi.saveState();
            }
        }
        widget.setImage(imgCon);
        // The same integer percentage is shown as text on widget 7.
        int rewardPercent = (int) (playerBaseHealth * 100L / getInstance().waveManager.getPlayerBaseHealth()[GameConfig.subLevel]);

        TextWidget healthText = (TextWidget) BitReader.findWidget(MainMenu.getInstance().getWinScore(), 7);
        healthText.setText("Base Helth " + rewardPercent + "%");

        TextWidget blankText = (TextWidget) BitReader.findWidget(MainMenu.getInstance().getWinScore(), 8);
        blankText.setText("");

        TextWidget energyText = (TextWidget) BitReader.findWidget(MainMenu.getInstance().getWinScore(), 11);
        // Widget 11 starts with the full total; updateEnergyCounter then rewrites it while it
        // counts up.
        energyText.setText("" + getInstance().totalEnergyEarned);

        BitReader.reset(MainMenu.getInstance().getWinScore());

        // A limit equal to the current sub-level is raised to sub-level + 1 and saved.
        if (GameConfig.subLevel == GameView.levelLimit) {
            GameView.levelLimit = GameConfig.subLevel + 1;
            BaseballVsZombi.saveState();
        }

        unlockBosses();
        setState(19);
    }

    /**
     * Called from both result paths, but it sets a flag only after sub-level 4 or 9 while the rate
     * flag is not 11, and each flag is set only once.
     */
    private static void unlockBosses() {
        if (GameConfig.subLevel == 4 && BaseballVsZombi.getRateMyAppFlag() != 11
                && !firstBossUnlocked) {
            firstBossUnlocked = true;
        } else if (GameConfig.subLevel == 9 && BaseballVsZombi.getRateMyAppFlag() != 11
                && !secondBossUnlocked) {
            secondBossUnlocked = true;
        }
    }

    /**
     * Loss path, mirroring hitZombieBase. While playerBaseHealth is positive, each hit lowers it by
     * damage >> 14; the first call that finds it at zero or below fills the lost screen and enters
     * state 23. Nothing is saved on this path.
     */
    public static synchronized void hitPlayerBase(int damage) {
        if (GameLevelScreen.playerBaseHealth > 0L) {
            GameLevelScreen.playerBaseHealth -= damage >> 14;
            return;
        }
        if (!SoundManager.getInstance().isMuted()) {
            SoundManager.getInstance().play(3);
        }

        DialogWidget dialogWidget = (DialogWidget) BitReader.findWidget(MainMenu.getInstance().getLostScore(), 4);
        dialogWidget.setText(GameProgress.loseTexts[GameUtils.randomInRange(0, GameProgress.loseTexts.length)]);

        TextWidget healthText = (TextWidget) BitReader.findWidget(MainMenu.getInstance().getLostScore(), 7);
        // The loss text always shows 0%, whatever the health counter holds.
        healthText.setText("Base Helth 0%");

        TextWidget blankText = (TextWidget) BitReader.findWidget(MainMenu.getInstance().getLostScore(), 8);
        blankText.setText("");

        TextWidget energyText = (TextWidget) BitReader.findWidget(MainMenu.getInstance().getLostScore(), 11);
        energyText.setText("" + getInstance().totalEnergyEarned);

        BitReader.reset(MainMenu.getInstance().getLostScore());

        unlockBosses();
        setState(23);
    }

    public final long getEnergyPoints() {
        return this.energyPoints;
    }

    /**
     * Raises both the spendable balance and the lifetime total. Spending lowers only the balance,
     * so the result screens show everything that was earned.
     */
    public final void addEnergy(int out) {
        this.energyPoints += out;
        this.totalEnergyEarned += out;
    }

    /**
     * Succeeds only when the balance covers the whole cost. A failed call leaves the balance
     * unchanged; with spend false it only tests.
     */
    public final boolean trySpendEnergy(int cost, boolean spend) {
        // For example, a balance of 3500 and a cost of 3000 leaves 500 when spend is true.
        if (this.energyPoints >= cost) {
            if (spend) {
                this.energyPoints -= cost;
            }
            return true;
        }
        return false;
    }

    public final void onSlotEvent(Effect item) {
        // Removes the effect from the pickups vector only; the draw list is not touched here.
        this.pickups.removeElement(item);
    }

    public final void addTicketGold() {
        this.gold += 50;
    }

    /**
     * The argument is ignored; subState always becomes 0, so the next runSubState starts with the
     * full reset.
     */
    public final void resetSubState(int dummy) {
        this.subState = 0;
    }

    /**
     * The argument is ignored; the next load call starts again at step 0.
     */
    public final void resetLoadStep(int value) {
        this.loadStep = 0;
    }

    private void runSubState() {
        // Each call runs one stage: stage 0 resets the level, stage 1 positions the wave and
        // camera, stage 2 spawns. The third call then reaches 3, wraps to 0 and chooses the play
        // state.
        switch (subState) {
            case 0: {
                GameLevelScreen self = this;
                // waveManager is given the screen before the lists are cleared; the wave list is
                // then cleared as well.
                self.waveManager.init(self);
                self.batters.removeAllElements();
                self.zombies.removeAllElements();
                ZOrderSorter.entries.removeAllElements();
                self.effects.removeAllElements();
                self.projectiles.removeAllElements();
                self.waveManager.getWaves().removeAllElements();
                self.pickups.removeAllElements();
                playTime = 0L;
                self.energyPoints = 0L;
                self.gold = 0;
                self.totalEnergyEarned = 0L;
                self.usedCapacity = 0;
                // Capacity is 0 after a reset, so setCapacity must run before any unit can be
                // reserved.
                self.capacity = 0;
                self.hud.layoutSlots();
                if (GameConfig.subLevel == 0) {
                    introShown = false;
                    tutorialShown = false;
                }
                if (GameConfig.subLevel == 3) {
                    secondIntroShown = false;
                }
                // Every bonus slot is locked again for the new level.
                BonusStack.unlocked = false;
                BonusSlot2.unlocked = false;
                BonusSlot3.unlocked = false;
                BonusSlot4.unlocked = false;
                GameProgress.resetLevel(GameConfig.subLevel);
                // A new board is built from the girl sheet with the values 3 and 7 each time a
                // level starts.
                self.slotBoard = new SlotBoard(self.girl, 3, 7);
                self.killCount = 0;
                self.spawnedCount = 0;
                self.scoreShown = 0;
                self.pointsFinished = false;
                self.lastSpawn = 0;
                continueHovered = false;
                self.healthBar.reset();
                subState++;
            }
            break;
            case 1: {
                GameConfig.levelIndex = 0;
                waveManager.setWave(GameConfig.subLevel);
                GameLevelScreen self = this;
                self.scroller.setCameraX(0);
                GameConfig.ballCount = 0;
                // The camera returns to the left edge and the game clock restarts before the first
                // spawn.
                GameClock.getInstance().reset();
                subState++;
            }
            break;
            case 2: {
                waveManager.spawn(GameConfig.levelIndex, GameConfig.subLevel);
                // The first wave is spawned, counted, and followed by one bonus 400 for each count
                // of this sub-level and a single bonus 401.
                spawnedCount += waveManager.getWaves().size();
                for (int i = 0; i < waveManager.getCounts()[GameConfig.subLevel]; i++) {
                    BonusLayout.getInstance().spawnBonus(400);
                }

                BonusLayout.getInstance().spawnBonus(401);

                subState++;
            }
            break;
        }

        if (subState == 3) {
            subState = 0;
            // At sub-level 0, unless the intro has been shown, the intro dialog is queued and
            // state 15 runs instead of play; ScreenFlow then leads back to state 13.
            if ((GameConfig.subLevel == 0) && (!introShown)) {
                ScreenFlow.getInstance().showIntro(1, 13,
                        "Zombies have attacked the city and coming towards stadium. Baseball players have decided to stop them by destroying their base. Create baseball team and manage them to kill zombies and destroy Zombie base.");
                setState(15);
                return;
            }
            GameLevelScreen.getInstance();
            setState(13);
        }
    }

    public final void refreshWave() {
        GameLevelScreen gls = this;
        // A new wave is spawned only when the current one reports done.
        if (gls.waveManager.isWaveDone()) {
            System.out.println("loafin wave");
            gls.waveManager.spawn(GameConfig.levelIndex, GameConfig.subLevel);
        }
    }

    /**
     * Draws letterbox bars (empty black strips at top and bottom of screen).
     */
    private static void drawLetterbox(Graphics g) {
        int screenWidth = GameConfig.pointerX;
        // The bar unit is one 32nd of the screen height. With pointerY 640 it is 20, which gives a
        // 50-pixel top strip and a 100-pixel bottom strip.
        int barHeight = GameConfig.pointerY >> 5;

        g.setColor(0);

        g.fillRect(0, 0, screenWidth, barHeight * 3 - (barHeight >> 1));

        g.fillRect(0, GameConfig.pointerY - barHeight * 5, screenWidth, barHeight * 5);
    }

    /**
     * Draws a base health bar; when reward is set the fill grows from the right.
     */
    private static void paint(Graphics g, int start, int wavesTotal, long ts, long count, boolean reward) {
        // A full-width background rectangle of width buttonY is drawn first, then the fill, then
        // the frame. With buttonY 60, count 30 and ts 120 the fill is 15 wide; in the reward
        // variant it starts 45 pixels in, so it grows from the right. A ts of 0 throws
        // ArithmeticException.
        g.setColor(16711680);
        g.fillRect(start - GameConfig.gameTimer.offsetX, wavesTotal - GameConfig.gameTimer.offsetY, GameConfig.buttonY, GameConfig.buttonSpacing);

        g.setColor(65280);
        if (!reward) {
            g.fillRect(start - GameConfig.gameTimer.offsetX, wavesTotal - GameConfig.gameTimer.offsetY, (int) (count * GameConfig.buttonY / ts), GameConfig.buttonSpacing);
        } else {
            g.fillRect(start + (GameConfig.buttonY - (int) (count * GameConfig.buttonY / ts)) - GameConfig.gameTimer.offsetX, wavesTotal - GameConfig.gameTimer.offsetY, (int) (count * GameConfig.buttonY / ts), GameConfig.buttonSpacing);

        }

        g.setColor(16777215);

        g.drawRect(start - GameConfig.gameTimer.offsetX, wavesTotal - GameConfig.gameTimer.offsetY, GameConfig.buttonY, GameConfig.buttonSpacing);
    }

    /**
     * Counts the shown energy total up towards the earned total by a random step.
     * Marks the counter as finished once the earned total is reached.
     */
    private boolean updateEnergyCounter() {
        int delayRandMin = 0;
        int delayRandMax = 0;

        TextWidget textWidget = null;
        if (currentState == 19) {
            textWidget = (TextWidget) BitReader.findWidget(MainMenu.getInstance().getWinScore(), 11);
        } else {
            textWidget = (TextWidget) BitReader.findWidget(MainMenu.getInstance().getLostScore(), 11);
        }

        delayRandMin = 0;
        delayRandMax = 10;
        // The step range scales with the total. A total of 800 gives steps from 70 to 80. A total
        // of 15 gives 1 to 1, so the minimum is lowered to 0. Totals of 10 or less use 0 to 10.
        if ((totalEnergyEarned > 10) && (totalEnergyEarned / 10 != 0L)) {
            delayRandMax = (int) (totalEnergyEarned / 10);
            delayRandMin = delayRandMax - (delayRandMax >> 3);
            if (delayRandMin == delayRandMax) {
                delayRandMin--;
            }
        }

        int i = GameUtils.randomInRange(delayRandMin, delayRandMax);

        // Each call shows the value from before adding the step. Once the next step would reach
        // the total, the exact total is shown and the counter is marked finished. The method
        // always returns false.
        if (scoreShown + i < totalEnergyEarned) {
            textWidget.setText("" + scoreShown);
            scoreShown += i;
        } else {
            textWidget.setText("" + totalEnergyEarned);
            scoreShown = (int) totalEnergyEarned;
            pointsFinished = true;
        }
        return false;

    }

    /**
     * Returns the batter with the furthest right position (leftX),
     * or null if no batters exist.
     */
    public final Unit getLeadUnit() {
        if (batters.size() == 0) {
            return null;
        }

        Unit lead = (Unit) batters.elementAt(0);
        int maxX = lead.getLeftX();

        for (int i = 1; i < batters.size(); i++) {
            Unit current = (Unit) batters.elementAt(i);

            // The comparison is strict, so on a tie the earlier batter stays the lead.
            if (current.getLeftX() > maxX) {
                maxX = current.getLeftX();
                lead = current;
            }
        }

        return lead;
    }

    /**
     * Returns the current unload phase.
     */
    public final int getPhase() {
        return phase;
    }

    /**
     * Releases the level's resources, one phase per call.
     */
    public final void advancePhase() {
        // If the win menu was never built, the releases are skipped: the phase jumps to 11, the
        // next call moves it to 12, and calls after that do nothing.
        if (MainMenu.getInstance().getWinScore() == null && phase < 11) {
            phase = 11;
            return;
        }

        switch (phase) {
            case 0:
                SoundManager.getInstance().stop();
                GameConfig.playImage.release();
                GameConfig.pauseImage.release();
                MainMenu.getInstance().getWinScore().release();
                MainMenu.getInstance().getLostScore().release();
                GameConfig.winImage.release();
                GameConfig.lostImage.release();
                break;
            case 1:
                // Without a camera, the phase jumps to 10 after the increment below, which skips
                // the sprite and list phases.
                if (scroller == null) {
                    phase = 9;
                } else if (useCompactLayout) {
                    BackgroundRenderer.unload();
                } else {
                    GameConfig.bgTopImage.release();
                    GameConfig.bgMiddleImage.release();
                    GameConfig.bgBottomImage.release();
                }
                phase++;
                return;
            case 2:
                this.batter.release();
                this.pitcher.release();
                break;
            case 3:
                this.coach.release();
                this.girl.release();
                break;
            case 4:
                this.zombie.release();
                this.zombieDog.release();
                break;
            case 5:
                this.girlZombi.release();
                this.bigZombi.release();
                break;
            case 6:
                this.grassKiller.release();
                this.helicopter.release();
                this.costBox.release();
                this.buildings.release();
                break;
            case 7:
                // A phase that releases nothing and only moves on.
                phase++;
                return;
            case 8:
                // The level's helpers and the static ScreenFlow and CursorOverlay instances are
                // dropped here.
                this.scroller = null;
                this.batterFactory = null;
                this.waveManager = null;
                this.hud = null;
                ScreenFlow.instance = null;
                CursorOverlay.instance = null;
                GameConfig.digit1Image.release();
                GameConfig.digit2Image.release();
                GameConfig.digit3Image.release();
                GameConfig.digit4Image.release();
                GameConfig.digit5Image.release();
                GameConfig.digit6Image.release();
                GameConfig.digit7Image.release();
                GameConfig.digit8Image.release();
                GameConfig.digit9Image.release();
                break;
            case 9:
                this.batters = null;
                this.zombies = null;
                ZOrderSorter.entries.removeAllElements();
                this.effects = null;
                this.projectiles = null;
                this.pickups = null;
                GameConfig.unitBgSelectImage.release();
                GameConfig.unitBgImage.release();
                GameConfig.unitBgInactiveImage.release();
                GameConfig.unitBuildingImage.release();
                GameConfig.unitPlayerImage.release();
                GameConfig.unitPowerImage.release();
                GameConfig.iconBgActiveImage.release();
                GameConfig.iconBgInactiveImage.release();
                GameConfig.iconBgSelectImage.release();
                GameConfig.iconBaseImage.release();
                GameConfig.maxDoneImage.release();
                GameConfig.ickTckImage.release();
                GameConfig.ickLckImage.release();
                GameConfig.ickBallFactoryImage.release();
                GameConfig.ickWorkshopImage.release();
                GameConfig.ickCoachRoomImage.release();
                break;
            case 10:
                GameConfig.ickBaterImage.release();
                GameConfig.ickCheerImage.release();
                GameConfig.ickPitcherImage.release();
                GameConfig.ickMachinImage.release();
                GameConfig.ickCoachImage.release();
                GameConfig.ickFanImage.release();
                GameConfig.ickCuterImage.release();
                GameConfig.ickChoperImage.release();
                GameConfig.trophy1Image.release();
                GameConfig.trophy2Image.release();
                GameConfig.trophy3Image.release();
                // Sound 0 is played as the last release step.
                SoundManager.getInstance().play(0);
                break;
            case 11:
                break;
            // Past 11, phase stays at 12 and further calls return at once.
            default:
                return;
        }

        phase++;
    }

    private static Image loadImage(String file) {

        Image image = null;
        try {
            // Any exception is printed and null is returned, so the text pool slot then receives
            // null.
            image = ImageCache.getInstance().getImage(file);
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
        return image;
    }

}
