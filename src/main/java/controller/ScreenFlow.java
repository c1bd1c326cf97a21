/*
 * Runs the in-level tutorial and unlock dialogs as a small state machine keyed on phase. Each show
 * method fills one MainMenu panel through BitReader control lookups, stores the indices and the
 * two widget positions that phase needs, and sets phase and nextScreen (13 in every show method).
 * paint and the input handlers then switch on phase. Phases 2, 3, 5 and 8 point the primary widget
 * at a HUD bar until that bar reports it is open, and only then draw their panel. A release ends a
 * phase through GameLevelScreen.setState, either to nextScreen or, in phase 2, to state 14 after
 * placing the CursorOverlay on the sub-level's building.
 */
package controller;

import com.garlevel.baseballvszombi.BaseballVsZombi;
import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.baseballvszombi.MainMenu;
import com.garlevel.zombivsbaseball.Utility.GameConfig;

import app.bonus.BonusLayout;
import app.progress.ItemShelf;
import app.progress.UpgradePanel;
import app.progress.ProgressBar;
import app.progress.UnitBar;
import app.stream.GameProgress;
import app.sprite.Unit;

import ui.DialogWidget;
import ui.TextWidget;
import ui.ValueBar;

import gameobjects.Button;
import gameobjects.BitReader;

import animation.Animation;
import font.BitmapFont;
import sprite.SpriteSheet;

import view.IconPanel;

import javax.microedition.lcdui.Graphics;

public final class ScreenFlow {
	public static ScreenFlow instance = null;

	// fases do fluxo
	private int phase = -1;

	// cordenadas
	private int ctrlX;
	/**
	 * ctrlX and ctrlY place the primary widget while the bar for phase 2, 3, 5 or 8 is still
	 * closed.
	 */
	private int ctrlY;
	/**
	 * nextX and nextY place the secondary widget once that bar is open, in phases 2, 3 and 5.
	 */
	private int nextX;
	private int nextY;

	// propriedade de todos os dialogos
	private int nextScreen = -1;

	/**
	 * Every show method resets this shared font to palette 0 before it fills a panel.
	 */
	private BitmapFont font;
	/**
	 * Animation 2 of the pitcher sheet, drawn at ctrlX, ctrlY to point at a closed bar.
	 */
	private Animation primaryWidget;
	/**
	 * Animation 1 of the pitcher sheet, drawn at nextX, nextY in phases 2, 3 and 5, and below the
	 * HUD in tutorial phase 7.
	 */
	private Animation secondaryWidget;
	private String titleText;
	private String bodyText;
	private Unit target = null;
	/**
	 * Phase 2 paint focuses firstSlot on unlockLevel + 1 on every frame.
	 */
	private int unlockLevel = 0;
	/**
	 * Picks both the helpShown flag set when phase 3 ends and the secondSlot entry unitIndex + 1.
	 */
	private int unitIndex = 0;
	/**
	 * Picks both the powerUnlocked flag set when phase 5 ends and the thirdSlot entry powerIndex +
	 * 1.
	 */
	private int powerIndex = 0;

	/**
	 * Reads GameConfig.bitmapFont and the level screen's pitcher sheet, so the first getInstance
	 * call depends on both being available.
	 */
	private ScreenFlow() {
		font = GameConfig.bitmapFont;
		primaryWidget = new Animation(
				GameLevelScreen.getInstance().getPitcher(), 2);
		secondaryWidget = new Animation(
				GameLevelScreen.getInstance().getPitcher(), 1);
	}

	public final static ScreenFlow getInstance() {
		if (ScreenFlow.instance == null)
			ScreenFlow.instance = new ScreenFlow();
		return ScreenFlow.instance;
	}

	// Mensagem Inicial
	public final void showIntro(int ctrlX, int ctrlY, String text) {
		// Phase 1 puts the text in control 2 of the dialog panel; any key or pointer release then
		// sets introShown and moves to nextScreen.
		font.setPalette(0);
		phase = 1;
		nextScreen = 13;
		this.bodyText = new String(text);
		TextWidget body = ((TextWidget) BitReader.findWidget(MainMenu
				.getInstance().getDialogPanel(), 2));
		body.setText(bodyText);
		BitReader.refresh(MainMenu.getInstance().getDialogPanel());
		// Progress is saved as soon as the intro is set up.
		BaseballVsZombi.saveState();
	}

	// Mostra Tutorial
	public final void showTutorial(int ctrlX, int ctrlY, String text) {		
		font.setPalette(0);
		// Phase 7 reuses the intro's dialog panel, but paint also draws the secondary widget under
		// the HUD, and a release sets tutorialShown.
		phase = 7;
		nextScreen = 13;
		this.bodyText = new String(text);
		TextWidget body = ((TextWidget) BitReader.findWidget(MainMenu
				.getInstance().getDialogPanel(), 2));
		body.setText(bodyText);
		BitReader.refresh(MainMenu.getInstance().getDialogPanel());
		BaseballVsZombi.saveState();
	}

	// Desbloquear Unit
	public final void showUnitUnlock(Unit target, SpriteSheet sheet, int frame,
			int trainingSheet, int trainingFrame, String description) {
		font.setPalette(0);
		// Phase 6 only draws the power panel and leaves once that panel's control 1 button reports
		// a trigger.
		phase = 6;
		this.target = target;
		nextScreen = 13;
		this.bodyText = new String(description);

		// Control 4 of the power panel shows the given frame of the given sheet for this unit.
		view.ActorSprite icon = (view.ActorSprite) BitReader.findWidget(
				MainMenu.getInstance().getPowerPanel(), 4);
		icon.setSheet(sheet);
		icon.setFrame(frame);
		((DialogWidget) BitReader.findWidget(MainMenu.getInstance()
				.getPowerPanel(), 2)).setText(description);

		ValueBar speed = ((ValueBar) BitReader.findWidget(
				MainMenu.getInstance().getPowerPanel(), 7));
		// The max read from the speed bar (control 7) scales all four stat bars.
		int max = speed.getMax();

		// Speed and attack are shifted right 14 bits, multiplied by max and then divided by the
		// GameConfig maxima. With speed 3<<14, max 100 and maxSpeed 6, this gives 300 / 6 = 50.
		// Range is divided by 12 and health by 500, so health 250 with max 100 fills 50.
		speed.setValue(((target.getSpeed() >> 14) * max) / GameConfig.maxSpeed);
		((ValueBar) BitReader.findWidget(MainMenu.getInstance().getPowerPanel(),
				10)).setValue(((target.getAttack() >> 14) * max) / GameConfig.maxAttack);
		((ValueBar) BitReader.findWidget(MainMenu.getInstance().getPowerPanel(),
				13)).setValue((target.getRange() * max) / 12);
		((ValueBar) BitReader.findWidget(MainMenu.getInstance().getPowerPanel(),
				16)).setValue((target.getHealth() * max) / 500);
		BitReader.refresh(MainMenu.getInstance().getPowerPanel());
		BitReader.reset(MainMenu.getInstance().getPowerPanel());
		
	}

	// Building workshop mostra dependencia
	public final void showWorkshopLocked(int ballX, int ballY, int ballIndex,
			int ctrlX, int ctrlY, int nextX, int nextY) {

		// Phase 8 shows a fixed message in the dialog panel and stores the positions where the
		// primary widget points at the building bar.
		font.setPalette(0);
		phase = 8;
		this.bodyText = "To unlock Workshop building, you have to unlock its dependent building i.e Ball Facoty";
		nextScreen = 13;
		this.unlockLevel = 3;
		this.ctrlX = ctrlX;
		this.ctrlY = ctrlY;
		this.nextX = nextX;
		this.nextY = nextY;

		TextWidget body = ((TextWidget) BitReader.findWidget(MainMenu
				.getInstance().getDialogPanel(), 2));
		body.setText(bodyText);
		BitReader.refresh(MainMenu.getInstance().getDialogPanel());
		// selectedIndex follows the bar each phase drives: 0 for firstSlot (phases 2 and 8), 1 for
		// secondSlot (3), 2 for thirdSlot (5).
		GameLevelScreen.getInstance().getHud().selectedIndex = 0;
	}

	// Desbloquar Building
	public final void showBuildingUnlocked(int unlockLevel, ProgressBar icon,
			int targetSlot, int targetPower, String title, String description,
			int ctrlX, int ctrlY, int nextX, int nextY) {

		// Phase 2 fills the building panel: header control 2, title in 14, description in 12 and a
		// prompt in 13.
		font.setPalette(0);
		phase = 2;
		nextScreen = 13;
		this.titleText = new String(title);
		this.bodyText = new String(description);
		this.unlockLevel = unlockLevel;
		this.ctrlX = ctrlX;
		this.ctrlY = ctrlY;
		this.nextX = nextX;
		this.nextY = nextY;
		// IconPanel paints whatever ProgressBar is stored here, so it is set before the building
		// panel is drawn.
		IconPanel.iconObject = icon;

		((DialogWidget) BitReader.findWidget(MainMenu.getInstance().getBuildingPanel(),
				2)).setText("Building Unlocked");
		((TextWidget) BitReader.findWidget(
				MainMenu.getInstance().getBuildingPanel(), 14)).setText(titleText);
		((TextWidget) BitReader.findWidget(
				MainMenu.getInstance().getBuildingPanel(), 12)).setText(bodyText);
		((TextWidget) BitReader.findWidget(
				MainMenu.getInstance().getBuildingPanel(), 13))
				.setText("Press Fire\\Tap icon to launch building.");

		BitReader.refresh(MainMenu.getInstance().getBuildingPanel());
		BitReader.reset(MainMenu.getInstance().getBuildingPanel());
		GameLevelScreen.getInstance().getHud().selectedIndex = 0;
		// Focus starts at entry 0, and paint moves it to unlockLevel + 1 once ItemShelf reports it
		// is at its start.
		GameLevelScreen.getInstance().getHud().firstSlot.setFocusIndex(0);
	}

	// Unlock unit
	public final void showUnitGenerated(int targetSlot,
			int targetPower, int ballGroup, SpriteSheet icon, int ballsFired,
			String title, String description, String hint, String hint2,
			int ctrlX, int ctrlY, int nextX, int nextY) {

		font.setPalette(0);
		// Phase 3 fills the unit panel: title in control 2, icon sheet in 4 with ballsFired as the
		// frame, description in 8, hint in 11 and hint2 (kept as bodyText) in 12.
		phase = 3;
		nextScreen = 13;
		this.titleText = new String(title);
		this.bodyText = new String(hint2);
		this.unitIndex = targetSlot;
		this.ctrlX = ctrlX;
		this.ctrlY = ctrlY;
		this.nextX = nextX;
		this.nextY = nextY;

		((DialogWidget) BitReader.findWidget(
				MainMenu.getInstance().getUnitPanel(), 2))
				.setText(titleText);
		view.ActorSprite anim = (view.ActorSprite) BitReader.findWidget(MainMenu
				.getInstance().getUnitPanel(), 4);
		anim.setSheet(icon);
		anim.setFrame(ballsFired);
		((DialogWidget) BitReader.findWidget(
				MainMenu.getInstance().getUnitPanel(), 8)).setText(description);
		((DialogWidget) BitReader.findWidget(
				MainMenu.getInstance().getUnitPanel(), 11)).setText(hint);
		((TextWidget) BitReader
				.findWidget(MainMenu.getInstance().getUnitPanel(), 12))
				.setText(bodyText);

		((TextWidget) BitReader
				.findWidget(MainMenu.getInstance().getUnitPanel(), 13))
				.setText("Press Fire\\Tap icon to generate unit.");

		BitReader.refresh(MainMenu.getInstance().getUnitPanel());
		BitReader.reset(MainMenu.getInstance().getUnitPanel());
		GameLevelScreen.getInstance().getHud().selectedIndex = 1;
		// Selection starts at entry 0, and paint moves it to unitIndex + 1 once UpgradePanel is
		// expanded.
		GameLevelScreen.getInstance().getHud().secondSlot.setSelectedIndex(0);
		BaseballVsZombi.saveState();
	}

	// Power unlocked
	public final void showPowerUnlocked(int powerIndex, ProgressBar icon,
			int targetX, int targetY, String title, String description,
			int ctrlX, int ctrlY, int nextX, int nextY) {
		font.setPalette(0);
		// Phase 5 reuses the building panel under a "Power Unlocked" header, so phases 2 and 5
		// share that panel's controls and button.
		phase = 5;
		nextScreen = 13;
		this.titleText = new String(title);
		this.bodyText = new String(description);
		this.powerIndex = powerIndex;
		this.ctrlX = ctrlX;
		this.ctrlY = ctrlY;
		this.nextX = nextX;
		this.nextY = nextY;
		IconPanel.iconObject = icon;

		((DialogWidget) BitReader.findWidget(MainMenu.getInstance().getBuildingPanel(),
				2)).setText("Power Unlocked");
		((TextWidget) BitReader.findWidget(
				MainMenu.getInstance().getBuildingPanel(), 14)).setText(titleText);
		((TextWidget) BitReader.findWidget(
				MainMenu.getInstance().getBuildingPanel(), 12)).setText(bodyText);
		((TextWidget) BitReader.findWidget(
				MainMenu.getInstance().getBuildingPanel(), 13))
				.setText("Press Fire\\Tap icon to use Power.");

		// show dialog
		BitReader.refresh(MainMenu.getInstance().getBuildingPanel());
		BitReader.reset(MainMenu.getInstance().getBuildingPanel());
		GameLevelScreen.getInstance().getHud().selectedIndex = 2;
	}

	// Renderização
	public final void paint(Graphics g) {
		// Only the current phase is drawn. Phase 4 and the initial phase -1 draw nothing.
		switch (phase) {
		case 1:
			MainMenu.getInstance().getDialogPanel().draw(g);
			return;
		case 7:
			// pointerX minus a third of itself, plus half the HUD icon width. pointerX 240 and width
			// 60 give 240 - 80 + 30 = 190.
			int sx = ((GameConfig.pointerX)
					- (GameConfig.pointerX / 3) + ((GameLevelScreen.getInstance().getHud().getIconWidth()) >> 1));
			// The widget sits at the HUD's full height, just under it.
			int sy = GameLevelScreen.getInstance().getHud().getTotalHeight();
			secondaryWidget.draw(g, sx, sy, 0, true);
			MainMenu.getInstance().getDialogPanel().draw(g);
			return;
		// Until ItemShelf is at its start, only the primary widget is drawn as a pointer. After
		// that the focus is reapplied, then the building panel and the secondary widget are drawn.
		case 2:
			GameLevelScreen.getInstance();
			if (!ItemShelf.isAtStart())
				this.primaryWidget.draw(g, ctrlX, ctrlY, 0, true);
			else {
				GameLevelScreen.getInstance();
				if (ItemShelf.isAtStart()) {
					// Focus is reapplied on every frame, so unlockLevel 2 keeps entry 3 focused.
					GameLevelScreen.getInstance().getHud().firstSlot.setFocusIndex((unlockLevel + 1));
					MainMenu.getInstance().getBuildingPanel().draw(g);
					this.secondaryWidget.draw(g, nextX, nextY, 0, true);
				}
			}
			return;

		// Same two-step display as phase 2, gated on UpgradePanel being expanded, and it selects
		// secondSlot entry unitIndex + 1.
		case 3:
			GameLevelScreen.getInstance();
			if (!UpgradePanel.isExpanded())
				this.primaryWidget.draw(g, ctrlX, ctrlY, 0, true);
			else {
				GameLevelScreen.getInstance();
				if (UpgradePanel.isExpanded()) {
					GameLevelScreen.getInstance().getHud().secondSlot.setSelectedIndex(unitIndex + 1);
					MainMenu.getInstance().getUnitPanel().draw(g);
					this.secondaryWidget.draw(g, nextX, nextY, 0, true);
				}
			}
			return;

		case 4:
			// do nothing, wait for call
			return;

		// Gated on UnitBar being scrollable. Here the panel is drawn before thirdSlot is set to
		// powerIndex + 1.
		case 5:
			GameLevelScreen.getInstance();
			if (!UnitBar.isScrollable())
				this.primaryWidget.draw(g, ctrlX, ctrlY, 0, true);
			else {
				GameLevelScreen.getInstance();
				if (UnitBar.isScrollable()) {
					MainMenu.getInstance().getBuildingPanel().draw(g);
					GameLevelScreen.getInstance().getHud().thirdSlot
							.setSelectedIndex(powerIndex + 1);
					this.secondaryWidget.draw(g, nextX, nextY, 0, true);
				}
			}
			return;

		case 6:
			MainMenu.getInstance().getPowerPanel().draw(g);
			return;
		// Like phase 2, but the focus is fixed at entry 3, the plain dialog panel is drawn and no
		// secondary widget is shown.
		case 8:
			GameLevelScreen.getInstance();
			if (!ItemShelf.isAtStart())
				this.primaryWidget.draw(g, ctrlX, ctrlY, 0, true);
			else {
				GameLevelScreen.getInstance();
				if (ItemShelf.isAtStart()) {
					GameLevelScreen.getInstance().getHud().firstSlot.setFocusIndex((3));
					MainMenu.getInstance().getDialogPanel().draw(g);
				}
			}
			return;
			
		}
	}

	// Eventos
	public final void onKeyDown(int keyCode, int gameAction) {
		// Key presses reach a panel only in phases 2 and 5 (building panel) and 6 (power panel).
		// The other phases act on release alone.
		switch (phase) {
		case 2:
		case 5:
			MainMenu.getInstance().getBuildingPanel().onKeyDown(keyCode, gameAction);
			return;
		case 6:
			MainMenu.getInstance().getPowerPanel().onKeyDown(keyCode, gameAction);
			return;
		}
	}

	/**
	 * In phases 2, 3, 5 and 8 a press goes first to the HUD through pressSelected, then to the
	 * active panel (phase 8 has no panel). Phases 1, 4, 6 and 7 swallow it.
	 */
	public final void onPointerPressed(int x, int y) {
		switch (phase) {
		case 1: // consume
			return;
		case 7: // consume
			return;
		case 2:
			GameLevelScreen.getInstance().getHud().pressSelected(x, y);
			MainMenu.getInstance().getBuildingPanel().onPointerPressed(x, y);
			return;
		case 3:
			GameLevelScreen.getInstance().getHud().pressSelected(x, y);
			MainMenu.getInstance().getUnitPanel().onPointerPressed(x, y);
			return;
		case 4:
			// consume
			return;
		case 5:
			GameLevelScreen.getInstance().getHud().pressSelected(x, y);
			MainMenu.getInstance().getBuildingPanel().onPointerPressed(x, y);
			return;
		case 6:
			// consume
			return;
		case 8:
			GameLevelScreen.getInstance().getHud().pressSelected(x, y);
			return;
		}
	}

	/**
	 * A key release dismisses intro and tutorial outright. Phases 3, 5 and 8 advance only once the
	 * bar reports a selected target. Phase 2 also needs the panel's button (control 1) to have
	 * fired, and phase 6 needs only that button.
	 */
	public final void onKeyReleased(int keyCode, int gameAction) {
		switch (phase) {
		case 1: // consume
			GameLevelScreen.introShown = true;
			GameLevelScreen.setState(nextScreen);
			return;
		case 7: // consume
			GameLevelScreen.tutorialShown = true;
			GameLevelScreen.setState(nextScreen);
			return;
		case 2:
			// handleKey(8, 8) goes to the building bar here and again once a target is
			// selected, just before the cursor takes over.
			GameLevelScreen.getInstance().getHud().firstSlot.handleKey(8, 8);
			MainMenu.getInstance();
			// check if fire button pressed
			if (((Button) BitReader.findWidget(MainMenu.getInstance()
					.getBuildingPanel(), 1)).getEvent().isTriggered()) {
				GameLevelScreen.getInstance();
				// The shelf is checked again after the button fires, so a triggered button leaves
				// phase 2 running unless ItemShelf is at its start.
				if (ItemShelf.isAtStart()) {
					GameLevelScreen.getInstance().getHud().firstSlot.handleKey(8, 8);
					showBuildingCursor();
				}
			}
			return;

		case 3:
			// Unlike phases 2 and 8, phase 3 passes the real key and action on to secondSlot.
			GameLevelScreen.getInstance().getHud().secondSlot.handleKey(keyCode, gameAction);
			MainMenu.getInstance();
			GameLevelScreen.getInstance();
			if (UpgradePanel.isExpanded()) {
				GameLevelScreen.getInstance();
				// Marks this unit's help as shown before returning to nextScreen, so unitIndex
				// must be a valid index into helpShown.
				GameProgress.helpShown[unitIndex] = true;
				GameLevelScreen.setState(nextScreen);
			}
			return;
		case 4:
			// do nothing
			return;
		case 5:
			GameLevelScreen.getInstance().getHud().thirdSlot.handleKey(keyCode, gameAction);
			MainMenu.getInstance();
			GameLevelScreen.getInstance();
			if (UnitBar.isScrollable()) {
				GameLevelScreen.getInstance();
				// The unlock is saved at once.
				GameProgress.powerUnlocked[powerIndex] = true;
				BaseballVsZombi.saveState();
				// If the game already sits in state 17, that state is kept and nextScreen is not
				// applied.
				if (GameLevelScreen.getState() != 17)
					GameLevelScreen.setState(nextScreen);
			}
			return;
		case 6:
			if (((Button) BitReader.findWidget(MainMenu.getInstance()
					.getPowerPanel(), 1)).getEvent().isTriggered()) {
				GameLevelScreen.setState(nextScreen);
			}
			return;
		case 8:
			GameLevelScreen.getInstance().getHud().firstSlot.handleKey(8, 8);
			GameLevelScreen.getInstance();
			if (ItemShelf.isAtStart()) {
				// Phase 8 ends by setting secondIntroShown and sending handleKey(8, 8) to
				// firstSlot once more, the same pair phase 2 sends before showing the cursor.
				GameLevelScreen.secondIntroShown = true;
				GameLevelScreen.getInstance().getHud().firstSlot.handleKey(8, 8);
				GameLevelScreen.setState(nextScreen);
				
			}
			return;
		}
	}

	/**
	 * Drags reach a panel only in phases 2, 3 and 5. The other phases swallow them.
	 */
	public final void onPointerDragged(int x, int y) {
		switch (phase) {
		case 1: // consume
			return;
		case 7: // consume
			return;
		case 2:
			GameLevelScreen.getInstance();
			MainMenu.getInstance().getBuildingPanel().pointerDragged(x, y);
			return;
		case 3:
			GameLevelScreen.getInstance();
			MainMenu.getInstance().getUnitPanel().pointerDragged(x, y);
			return;
		case 4:
			// consume
			return;
		case 5:
			GameLevelScreen.getInstance();
			MainMenu.getInstance().getBuildingPanel().pointerDragged(x, y);
			return;
		case 6:
			// consume
			return;
		case 8:
			GameLevelScreen.getInstance();
			return;
		}
	}

	/**
	 * Pointer releases mirror key releases, but first pass pointerReleased to the panel and then
	 * the bar. The button and selection checks below then read state after this tap.
	 */
	public final void onPointerReleased(int x, int y) {
		switch (phase) {
		case 1:
			// consume key press
			GameLevelScreen.introShown = true;
			GameLevelScreen.setState(nextScreen);
			return;
		case 7: // consume
			GameLevelScreen.tutorialShown = true;
			GameLevelScreen.setState(nextScreen);
			return;
		case 2:
			MainMenu.getInstance().getBuildingPanel().onPointerReleased(x, y);
			GameLevelScreen.getInstance().getHud().firstSlot.handleTap(x, y);
			// check if fire button pressed
			if (((Button) BitReader.findWidget(MainMenu.getInstance()
					.getBuildingPanel(), 1)).getEvent().isTriggered()) {
				GameLevelScreen.getInstance();
				if (ItemShelf.isAtStart()) {
					GameLevelScreen.getInstance().getHud().firstSlot.handleKey(8, 8);
					showBuildingCursor();
				}
			}
			return;

		case 3:
			MainMenu.getInstance().getUnitPanel().onPointerReleased(x, y);
			// A tap on secondSlot is what can expand UpgradePanel and so end phase 3 on this same
			// release.
			GameLevelScreen.getInstance().getHud().secondSlot.selectAt(x, y);
			GameLevelScreen.getInstance();
			if (UpgradePanel.isExpanded()) {
				GameLevelScreen.getInstance();
				GameProgress.helpShown[unitIndex] = true;
				GameLevelScreen.setState(nextScreen);
			}
			return;
		case 4:
			// do nothing
			return;
		case 5:
			MainMenu.getInstance().getBuildingPanel().onPointerReleased(x, y);
			GameLevelScreen.getInstance().getHud().thirdSlot.onPointerReleased(x, y);
			GameLevelScreen.getInstance();
			if (UnitBar.isScrollable()) {
				GameLevelScreen.getInstance();
				GameProgress.powerUnlocked[powerIndex] = true;
				BaseballVsZombi.saveState();
				if (GameLevelScreen.getState() != 17)
					GameLevelScreen.setState(nextScreen);
			}
			return;
		case 6:
			if (((Button) BitReader.findWidget(MainMenu.getInstance()
					.getPowerPanel(), 1)).getEvent().isTriggered()) {
				GameLevelScreen.setState(nextScreen);
			}
			return;
		case 8:
			// Phase 8 has no panel button. Only a tap on firstSlot that leaves ItemShelf at its
			// start ends it.
			GameLevelScreen.getInstance().getHud().firstSlot.handleTap(x, y);
			GameLevelScreen.getInstance();
			if (ItemShelf.isAtStart()) {				
				GameLevelScreen.secondIntroShown = true;
				GameLevelScreen.getInstance().getHud().firstSlot.handleKey(8, 8);
				GameLevelScreen.setState(nextScreen);
			}
			return;
		}
	}

	// retorna estado para voltar após msg
	public final int getNextScreen() {
		// The state applied when the current dialog ends. It stays -1 until a show method sets it
		// to 13.
		return nextScreen;
	}

	// posiciona o cursor do tutorial sobre o prédio do subnível atual
	private void showBuildingCursor() {
		// Sub-levels 0 to 4 each pick a building frame and a BonusLayout slot, set CursorOverlay's
		// target and bounds, mark that building built and switch to state 14. Any other sub-level
		// goes straight to nextScreen.
		if (GameConfig.subLevel == 0) {
			// setTarget keeps the slot X as the overlay's slot and saves ballCount, selectedIndex
			// and state 13, which CursorOverlay.restoreState puts back.
			CursorOverlay.getInstance().setTarget(
					BonusLayout.getInstance().slot1X, 13);
			int w = GameLevelScreen.getInstance().getBuildings().getFrameWidth(22);
			int h = GameLevelScreen.getInstance().getBuildings()
					.getFrameHeight(22);
			// Sub-level 0 moves the box right by 1.75 frame widths: w 40 gives (80 - 10) = 70 px
			// past slot1X.
			CursorOverlay.getInstance().setBounds(
					BonusLayout.getInstance().slot1X
							+ (((w) << 1) - ((w) >> 2)),
					BonusLayout.getInstance().slot1Y, w, h);
			GameLevelScreen.getInstance();
			// Each sub-level marks only its own building built before the state switch.
			GameProgress.buildingBuilt[0] = true;

			GameLevelScreen.setState(14);
		} else if (GameConfig.subLevel == 1) {
			CursorOverlay.getInstance().setTarget(
					BonusLayout.getInstance().slot2X, 13);
			int w = GameLevelScreen.getInstance().getBuildings().getFrameWidth(16);
			int h = GameLevelScreen.getInstance().getBuildings()
					.getFrameHeight(16);
			// Sub-level 1 raises the box by four frame heights and doubles its span: h 20 gives y
			// = slot2Y - 80 and a span of 40.
			CursorOverlay.getInstance().setBounds(
					BonusLayout.getInstance().slot2X,
					BonusLayout.getInstance().slot2Y - (h << 2), w, h << 1);
			GameLevelScreen.getInstance();
			GameProgress.buildingBuilt[1] = true;

			GameLevelScreen.setState(14);
		} else if (GameConfig.subLevel == 2) {
			CursorOverlay.getInstance().setTarget(
					BonusLayout.getInstance().slot3X, 13);
			int w = GameLevelScreen.getInstance().getBuildings().getFrameWidth(0);
			int h = GameLevelScreen.getInstance().getBuildings()
					.getFrameHeight(0);
			// Sub-levels 2 and 3 use frame 0 and half its height as both the upward offset and the
			// span: h 30 gives y = slotY - 15 and a span of 15.
			CursorOverlay.getInstance().setBounds(
					BonusLayout.getInstance().slot3X,
					BonusLayout.getInstance().slot3Y - ((h) >> 1), w,
					(h) >> 1);
			GameLevelScreen.getInstance();
			GameProgress.buildingBuilt[2] = true;
			GameLevelScreen.setState(14);
		} else if (GameConfig.subLevel == 3) {
			CursorOverlay.getInstance().setTarget(
					BonusLayout.getInstance().slot4X, 13);
			int w = GameLevelScreen.getInstance().getBuildings().getFrameWidth(0);
			int h = GameLevelScreen.getInstance().getBuildings()
					.getFrameHeight(0);
			CursorOverlay.getInstance().setBounds(
					BonusLayout.getInstance().slot4X,
					BonusLayout.getInstance().slot4Y - ((h) >> 1), w,
					(h) >> 1);
			GameLevelScreen.getInstance();
			GameProgress.buildingBuilt[3] = true;
			GameLevelScreen.setState(14);
		} else if (GameConfig.subLevel == 4) {
			// The frame size is read first here because both the slot X passed to setTarget and
			// the box X are moved right by half the frame width.
			int w = GameLevelScreen.getInstance().getBuildings().getFrameWidth(14);
			int h = GameLevelScreen.getInstance().getBuildings()
					.getFrameHeight(14);
			CursorOverlay.getInstance().setTarget(
					BonusLayout.getInstance().slot5X + (w >> 1), 13);
			CursorOverlay.getInstance().setBounds(
					BonusLayout.getInstance().slot5X + ((w) >> 1),
					BonusLayout.getInstance().slot5Y, w, h);
			GameLevelScreen.getInstance();
			GameProgress.buildingBuilt[4] = true;
			GameLevelScreen.setState(14);
		} else
			GameLevelScreen.setState(nextScreen);
	}
}
