/*
 * Draws the ProgressBar that ScreenFlow stores in the static iconObject, at the panel's own
 * origin. Height adds the active icon background to pitcher frame 3, and width is pitcher frame
 * 3's width. With no icon set, each call prints a warning, paint draws nothing and the sizes are
 * 0.
 */
package view;

import app.progress.ProgressBar;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;

import ui.BaseSprite;

import javax.microedition.lcdui.Graphics;

public final class IconPanel extends BaseSprite {
	public static ProgressBar iconObject;

	public IconPanel() {
	}

	public final void paint(Graphics g) {
		if (iconObject != null)
			iconObject.drawBackground(g, (int) (0), (int) (0));
		else
			System.out.println("please set the  IconObject ");
	}

	public final int getHeight() {
		if (iconObject != null)
			return GameConfig.iconBgActiveImage.getImage().getHeight()
					+ GameLevelScreen.getInstance().getPitcher().getFrameHeight(3);
		System.out.println("please set the  IconObject ");
		return 0;
	}

	public final int getWidth() {
		if (iconObject != null)
			return GameLevelScreen.getInstance().getPitcher().getFrameWidth(3);
		System.out.println("please set the  IconObject ");
		return 0;
	}

	public final int getAnchor() {
		return -1;
	}
}
