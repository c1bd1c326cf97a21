/*
 * Holds the game's global settings as mutable statics: frame timing, screen and layout metrics,
 * gameplay tuning numbers, per-enemy power and life values, a bitmap font and a large set of
 * ImageResource handles. Every field initializer, including each ImageResource and the font, runs
 * in declaration order the first time the class is touched. rescaleLayout then adjusts the layout
 * and tuning values in place from the screen size held in pointerX and pointerY, so those two must
 * be set before it runs. Any value read before that call still holds its default.
 */
package com.garlevel.zombivsbaseball.Utility;

import app.geom.Offset;
import app.levelselect.LevelSelector;
import font.BitmapFont;
import font.ResourceReader;

public final class GameConfig {

    private static int gameFPS = 8;
    /**
     * Fixed at class initialization from gameFPS: 1000 / 8 gives 125 ms per frame, and because it
     * is final it does not follow any later change to the rate.
     */
    public static final int frameDelayMs = 1000 / gameFPS;
    private static int stepCount = 5;
    public static boolean debugMode = false;

		/**
		 * rescaleLayout treats pointerX and pointerY as the screen width and height, comparing
		 * them with a 240 by 320 reference; left at 0 they yield -100 percent on both axes.
		 */
		public static int pointerX = 0;
		public static int pointerY = 0;
		
    public static final ImageResource splashImage =  new ImageResource("splash", (byte) 0);
    public static final ImageResource menuImage =  new ImageResource("menu", (byte) 0);
    public static final ImageResource menuBack0Image =  new ImageResource("menu_b0", (byte) 0);
    public static final ImageResource menuBack1Image =  new ImageResource("menu_b1", (byte) 0);
    public static final ImageResource menuBack2Image =  new ImageResource("menu_b2", (byte) 0);
    public static final ImageResource menuBack3Image =  new ImageResource("menu_b3", (byte) 0);

    // layout values
    public static int baseWidth = 720;
    public static int baseHeight = 320;
    /**
     * These copies of baseWidth and currentWidth are taken once, when the class loads and in
     * declaration order, so currentWidth, screenRight, rightEdgeX and viewWidth all start at 720
     * and do not follow the later change of baseWidth to 420 in rescaleLayout.
     */
    public static int currentWidth = baseWidth;
    public static int lineSpacing = 12;
    public static int rowHeight = 35;

    public static int offsetX = 0;
    public static int screenRight = currentWidth;
    public static int rightEdgeX = 0 + currentWidth;
    public static int viewWidth = baseWidth;
    public static int offsetY = 0;
    public static int hudHeight = 30;
    public static int baseY = 0;
    public static int groundOffset = 0;
    public static int unitHalfHeight = 0;

    public static Offset gameTimer = new Offset();
		
		
    public static int levelIndex = 0;
    public static int subLevel = 0;

    public static int playerSpeed = 5;
    public static int lives = 3;
    public static int maxSpeed = 20;
    public static int maxAttack = 3;
    public static int enemyCount = 4;
    public static int fireRate = 2;
    public static int cooldown = 3;
    public static int gravity = 2;
    public static int jumpHeight = 10;
    public static int bonusCount = 0;
    public static int hitRadius = 55;
    public static int spawnDelay = 80;
    public static int bonusOffset = 0;
    public static int pitchSpeed = 90;
    public static int minDistance = 10;
    public static int maxDistance = 160;
    public static int comboLimit = 5;
    public static int reloadTime = 15;
    public static int healthMax = 15;
    public static int timeLimit = 1300;
    public static int scoreGoal = 5000;

    // zombie power and life
    public static int brawlerPower = 1;
    public static int brawlerMaxLife = 2;
    public static int dogPower = 1;
    public static int dogLife = 2;
    public static int tankPower = 2;
    public static int tankMaxLife = 5;
    public static int bigZombiePower = 3;
    public static int bigZombieLife = 20;
    public static int turretPower = 2;
    public static int turretMaxLife = 6;

    public static BitmapFont bitmapFont = null;
		/**
		 * Built while the class initializes, so its resource is read before any other code can use
		 * GameConfig; the string is the character set passed to the font along with that data.
		 */
		public static final BitmapFont gameFont = new BitmapFont(ResourceReader.readResource("/metal_mania.GT"), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>", true);
		
		public static ImageResource apponLogo = new ImageResource("appon_logo", (byte) 0);
		public static ImageResource topBorder = new ImageResource("top", (byte) 0);
		public static ImageResource midBorder = new ImageResource("mid", (byte) 0);
		public static ImageResource bottomBorder = new ImageResource("bot", (byte) 0);
		/**
		 * The bg fields point at the same three ImageResource objects as the border fields above
		 * rather than creating new ones; reassigning either field later does not change the other.
		 */
		public static ImageResource bgTopImage = topBorder;
		public static ImageResource bgMiddleImage = midBorder;
		public static ImageResource bgBottomImage = bottomBorder;
		public static ImageResource bgStrip = new ImageResource("bg_strip", (byte) 0);
		public static ImageResource gateImage = new ImageResource("gate", (byte) 0);
		public static ImageResource skylineImage = new ImageResource("skyline", (byte) 0);
		public static ImageResource ticketsImage = new ImageResource("tickets", (byte) 0);
		public static ImageResource zombieGateImage = new ImageResource("zombiegate", (byte) 0);
		public static int iconWidth = 40;
    	public static int iconHeight = 40;

		public static int ballCount = 0;
		public static int selectedIndex = 0;
		
		public static ImageResource facebookLikeImage =  new ImageResource("APPON_Facbook_like", (byte) 0);
		public static ImageResource fbCancelImage =  new ImageResource("fb_cancel", (byte) 0);
		public static ImageResource fbLikeImage =  new ImageResource("Fb_like", (byte) 0);
		public static ImageResource fbCancelSelectedImage =  new ImageResource("fb_cancel_slection", (byte) 0);
		public static ImageResource lockImage =  new ImageResource("lock", (byte) 0);
		public static ImageResource unlockImage=  new ImageResource("unlock", (byte) 0);
		public static ImageResource selectionImage =  new ImageResource("selection", (byte) 0);
		public static ImageResource levelBoxImage =  new ImageResource("levelbox", (byte) 0);
		public static ImageResource trophy1Image =  new ImageResource("troffy_1", (byte) 0);
		public static ImageResource trophy2Image =  new ImageResource("troffy_2", (byte) 0);
		public static ImageResource trophy3Image =  new ImageResource("troffy_3", (byte) 0);
		public static ImageResource medalBronzeImage =  new ImageResource("medalbronz", (byte) 0);
		public static ImageResource medalGoldImage =  new ImageResource("medalgold", (byte) 0);
		public static ImageResource medalSilverImage =  new ImageResource("medalsilver", (byte) 0);
		static {
			new ImageResource("exit", (byte) 0);
		}
		public static ImageResource selectedDotImage =  new ImageResource("selecteddot", (byte) 0);
		public static ImageResource unselectedDotImage =  new ImageResource("unselecteddot", (byte) 0);
		public static ImageResource playImage =  new ImageResource("play", (byte) 0);
		public static ImageResource pauseImage =  new ImageResource("pause", (byte) 0);
		public static ImageResource winImage =  new ImageResource("win", (byte) 0);
		public static ImageResource lostImage =  new ImageResource("lost", (byte) 0);
		static {
			new ImageResource("test", (byte) 0);
		}
		public static ImageResource unitBgSelectImage =  new ImageResource("unit_bg_select", (byte) 0);
		public static ImageResource unitBgImage =  new ImageResource("unit_bg", (byte) 0);
		public static ImageResource unitBgInactiveImage =  new ImageResource("unit_bg_inactive", (byte) 0);
		public static ImageResource unitBuildingImage =  new ImageResource("unit_building", (byte) 0);
		public static ImageResource unitPlayerImage =  new ImageResource("unit_player", (byte) 0);
		public static ImageResource unitPowerImage =  new ImageResource("unit_power", (byte) 0);
		public static ImageResource iconBgActiveImage =  new ImageResource("iconbg_active", (byte) 0);
		public static ImageResource iconBgInactiveImage =  new ImageResource("iconbg_inactive", (byte) 0);
		public static ImageResource iconBgSelectImage =  new ImageResource("iconbg_select", (byte) 0);
		public static ImageResource iconBaseImage =  new ImageResource("icon_base", (byte) 0);
		public static ImageResource maxDoneImage =  new ImageResource("max_done", (byte) 0);
		public static ImageResource ickTckImage = new ImageResource("ick_tck", (byte) 0);
		public static ImageResource ickLckImage = new ImageResource("ick_lck", (byte) 0);
		public static ImageResource ickBallFactoryImage = new ImageResource("ick_ballfactory", (byte) 0);
		public static ImageResource ickWorkshopImage = new ImageResource("isk_workshop", (byte) 0);
		public static ImageResource ickCoachRoomImage = new ImageResource("ick_coach_room", (byte) 0);
		public static ImageResource ickBaterImage = new ImageResource("ick_bater", (byte) 0);
		public static ImageResource ickCheerImage = new ImageResource("ick_cheer", (byte) 0);
		public static ImageResource ickPitcherImage = new ImageResource("ick_pitcher", (byte) 0);
		public static ImageResource ickMachinImage = new ImageResource("ick_machin", (byte) 0);
		public static ImageResource ickCoachImage = new ImageResource("ick_coach", (byte) 0);
		public static ImageResource ickFanImage = new ImageResource("ick_fan", (byte) 0);
		public static ImageResource ickCuterImage = new ImageResource("ick_cuter", (byte) 0);
		public static ImageResource ickChoperImage = new ImageResource("ick_choper", (byte) 0);
		public static ImageResource digit1Image = new ImageResource("1", (byte) 0);
		public static ImageResource digit2Image = new ImageResource("2", (byte) 0);
		public static ImageResource digit3Image = new ImageResource("3", (byte) 0);
		public static ImageResource digit4Image = new ImageResource("4", (byte) 0);
		public static ImageResource digit5Image = new ImageResource("5", (byte) 0);
		public static ImageResource digit6Image = new ImageResource("6", (byte) 0);
		public static ImageResource digit7Image = new ImageResource("7", (byte) 0);
		public static ImageResource digit8Image = new ImageResource("8", (byte) 0);
		public static ImageResource digit9Image = new ImageResource("9", (byte) 0);
		
		public static int startCoins = 200;
		public static int startLives = 6;
    public static int buttonY = 70;
    public static int buttonSpacing = 4;
    public static int buttonYOffset = 110;
    public static int loadBarWidth = 190;
    public static int loadBarHeight = 12;
		
    /**
     * Rescales layout and gameplay values in place by two signed percentages. Each assignment
     * reads the field's current value, so a second call would apply the percentages to already
     * scaled numbers. Example: a 360 by 480 screen gives pw = 100 * 120 / 240 = 50 and ph = 100 *
     * 160 / 320 = 50.
     */
    public static void rescaleLayout() {

        int realWd = 720;
				
				// baseWidth is overwritten here, before the gameplay percentage further down is
				// derived from it, which makes that percentage independent of the screen.
				baseWidth = 420;
				iconWidth = 40;
		iconHeight = 40;
        // percentages relative to a 240x320 reference screen
        int preWidth = 240;
        int preHeight = 320;
        // Integer division truncates toward zero, so a 200-pixel width gives 100 * -40 / 240 =
        // -16, not -17.
        int pw = 100 * (GameConfig.pointerX - preWidth) / preWidth ;
        int ph = 100 * (GameConfig.pointerY - preHeight) / preHeight ;
				// LevelSelector receives both percentages before any field in this class changes.
				LevelSelector.updateScale(pw, ph);
				buttonY = GameUtils.applyPercent(buttonY, ph);
            	hudHeight = GameUtils.applyPercent(hudHeight, ph);
            	buttonYOffset = GameUtils.applyPercent(buttonYOffset, ph);
            	
				// Coins and lives use the width percentage and are floored at 1, while the heights
				// and spacings around them use the height percentage and are not floored.
				startCoins = clampScale(startCoins, pw);
				startLives = clampScale(startLives, pw);
				
				
		        lineSpacing = GameUtils.applyPercent(lineSpacing, ph);
		        rowHeight = GameUtils.applyPercent(rowHeight, ph);

        // With baseWidth 420 and realWd 720 this is always 100 * -300 / 720 = -41, so every tuning
        // value below is scaled by the same -41 percent whatever the device size.
        pw = 100 * (baseWidth - realWd) / realWd ;
		        playerSpeed = clampScale(playerSpeed, pw);

        lives = clampScale(lives, pw);

        
        maxSpeed = clampScale(maxSpeed, pw);

        enemyCount = clampScale(enemyCount, pw);
				
        fireRate = clampScale(fireRate, pw);
		        cooldown = clampScale(cooldown, pw);
		    
        gravity = clampScale(gravity, pw);

        jumpHeight = clampScale(jumpHeight, pw);

        // bonusCount and bonusOffset skip clampScale, so unlike the neighbouring values they are
        // not raised to 1 when the scaled result is zero or below.
        bonusCount = GameUtils.applyPercent(bonusCount, pw);

        hitRadius = clampScale(hitRadius, pw);

        spawnDelay = clampScale(spawnDelay, pw);

        bonusOffset = GameUtils.applyPercent(bonusOffset, pw);

        pitchSpeed = clampScale(pitchSpeed, pw);

        minDistance = clampScale(minDistance, pw);

        maxDistance = clampScale(maxDistance, pw);
    }


    /**
     * Applies the percentage through GameUtils.applyPercent and returns 1 for any result of 0 or
     * less, so counts, speeds and distances shrunk by a large negative percentage stay at least 1.
     */
    private static int clampScale(int value, int percent) {
        int scaled = GameUtils.applyPercent(value, percent);
        if (scaled <= 0) {
            return 1;
        }
        return scaled;
    }

}
