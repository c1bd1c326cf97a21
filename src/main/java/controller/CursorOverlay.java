package controller;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;

import animation.Animation;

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
		leftArrow = new Animation( GameLevelScreen.getInstance().getHud().getSpriteSheet(), 7);
		topArrow =  new Animation( GameLevelScreen.getInstance().getHud().getSpriteSheet(), 6);
		rightArrow =  new Animation( GameLevelScreen.getInstance().getHud().getSpriteSheet(), 9);
		bottomArrow =  new Animation( GameLevelScreen.getInstance().getHud().getSpriteSheet(), 8);	
	}

	/**
	 * Built lazily on the first call. The constructor reads the level HUD's cost-box sheet, so the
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
		topArrow.draw(g, originX-1-GameConfig.gameTimer.offsetX, originY-GameConfig.gameTimer.offsetY, 0, true);
		// baixo
		bottomArrow.draw(g, originX-1-GameConfig.gameTimer.offsetX, originY+spanY-GameConfig.gameTimer.offsetY, 0, true);
		// esquerda
		leftArrow.draw(g, originX-spanX-GameConfig.gameTimer.offsetX,originY+(spanY>>1)-GameConfig.gameTimer.offsetY, 0, true);
		// direita
		rightArrow.draw(g, originX+spanX-GameConfig.gameTimer.offsetX, originY+(spanY>>1)-GameConfig.gameTimer.offsetY, 0, true);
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
