package controller;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;

import gfx.Animation;

import javax.microedition.lcdui.Graphics;

public final class CursorOverlay {
	public static CursorOverlay instance = null;
	
	private int originX;
	private int originY;
	private int spanX;
	private int spanY;
	private int savedTileX = -1;
	private int savedTileY = -1;
	private int slot = -1;
	private int savedState;
	
	private Animation leftArrow;
	private Animation topArrow;
	private Animation rightArrow;
	private Animation bottomArrow;
	
	// construtor do singleton
	private CursorOverlay() {
		// criar as quatro setas
		GameLevelScreen.getInstance();
		leftArrow = new Animation( GameLevelScreen.getInstance().getHud().getBatters(), 7);
		topArrow =  new Animation( GameLevelScreen.getInstance().getHud().getBatters(), 6);
		rightArrow =  new Animation( GameLevelScreen.getInstance().getHud().getBatters(), 9);
		bottomArrow =  new Animation( GameLevelScreen.getInstance().getHud().getBatters(), 8);	
	}

	/**
	 * Built lazily on the first call. The constructor reads the level HUD's batters sheet, so the
	 * first call depends on GameLevelScreen and its HUD.
	 */
	public final static CursorOverlay getInstance() {
		if ( CursorOverlay.instance == null )
			CursorOverlay.instance = new CursorOverlay();
		return CursorOverlay.instance;
	}
	
	// seta a posição do cursor
	public final void setBounds(int x, int y, int w, int h) {
		// Side arrows sit spanX to either side of x, at half the height. With x 100, w 20 and h 30
		// they land at 80 and 120, at y + 15. Every arrow is also shifted by minus gameTimer's x
		// and y.
		this.originX = x;
		this.originY = y;
		this.spanX = w;
		this.spanY = h;
	}
	
	// seta o tile alvo e guarda os valores atuais
	public final void setTarget( int tileX, int tileY ) {
		// Saves the current ballCount and selectedIndex for restoreState. Only tileX is kept, as
		// the slot, and the return state is always 13.
		this.savedTileX = GameConfig.ballCount;
		this.savedTileY = GameConfig.selectedIndex;
		this.slot = tileX;
		this.savedState = 13;
	}
	
	// desenha o overlay
	public final void paint( Graphics g) {	
		// topo
		topArrow.render(g, originX-1-GameConfig.gameTimer.x, originY-GameConfig.gameTimer.y, 0, true);
		// baixo
		leftArrow.render(g, originX-1-GameConfig.gameTimer.x, originY+spanY-GameConfig.gameTimer.y, 0, true);
		// esquerda
		bottomArrow.render(g, originX-spanX-GameConfig.gameTimer.x,originY+(spanY>>1)-GameConfig.gameTimer.y, 0, true);
		// direita
		rightArrow.render(g, originX+spanX-GameConfig.gameTimer.x, originY+(spanY>>1)-GameConfig.gameTimer.y, 0, true);
	}
	
	// volta pro jogo
	public final void restoreState() {
		GameConfig.ballCount = this.savedTileX;
		GameConfig.selectedIndex = this.savedTileY;
		GameLevelScreen.setState(savedState);
		
	}

	public final int getSlot() {
		return slot;
	}
}
