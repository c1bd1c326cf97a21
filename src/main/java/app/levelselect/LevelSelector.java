package app.levelselect;

import com.garlevel.baseballvszombi.MainMenu;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import com.garlevel.zombivsbaseball.Utility.ImageResource;

import javax.microedition.lcdui.Graphics;

public final class LevelSelector
{
	private int rowY;
	private int pageIndex = 0;
	private int dragOffset;
	private int lastPage;
	private int itemsPerPage;
	private boolean animating = false;
	private boolean pageTurn = false;
	private boolean dragging;
	private boolean released = false;
	public int selectedLevel;
	private static int scrollSpeed;
	private int screenWidth;
	private int screenHeight;
	private static int dragThreshold;
	private int dragStartX;
	private int dragCurrentX;
	private static int originX;
	private static int originY;
	private static int columnGap = 20;
	private static int rowGap = 12;
	private static int pageGap = 30;
	private static ImageResource cellImage;
	private static ImageResource selectedImage;
	private static ImageResource normalImage;

	/**
	 * Constructed per screen size, but the three images are static, so every instance shares the
	 * latest images.
	 */
	public LevelSelector(int paramInt1, int paramInt2)
	{
		new StringBuffer("00000000000000000000000000000000000000000");
		this.screenHeight = paramInt2;
		this.screenWidth = paramInt1;
		cellImage = GameConfig.levelBoxImage;
		normalImage = GameConfig.unselectedDotImage;
		selectedImage = GameConfig.selectedDotImage;
	}

	/**
	 * Centres a 3x3 grid of cells. With 40 levels and 9 per page, lastPage is 4, so there are five
	 * pages and the last one holds levels 36 to 39.
	 */
	public final void layout()
	{
		originY = (this.screenHeight - (3 * cellImage.getImage().getHeight() + 2 * rowGap)) >> 1;
		originX = (this.screenWidth - (3 * cellImage.getImage().getWidth() + 2 * columnGap)) >> 1;
		this.itemsPerPage = 9;
		this.lastPage = 40 / this.itemsPerPage;
		// Page dots sit vertically centred in the bottom margin below the grid, which is originY
		// tall.
		this.rowY = this.screenHeight - originY + (originY - LevelSelector.selectedImage.getImage().getHeight() >> 1);
		resetScroll();
	}

	/**
	 * Gaps are rescaled from their current static values, so each call scales the already-scaled
	 * result again.
	 */
	public static void updateScale(int paramInt1, int paramInt2)
	{
		scrollSpeed = GameConfig.pointerX / 4;
		dragThreshold = GameConfig.pointerX * 15 / 100;
		rowGap = GameUtils.applyPercent(rowGap, paramInt2);
		columnGap = GameUtils.applyPercent(columnGap, paramInt1);
		pageGap = GameUtils.applyPercent(pageGap, paramInt1);
	}

	private void resetScroll()
	{
		this.pageIndex = 0;
		this.dragOffset = 0;
		this.pageTurn = false;
		this.animating = false;
		this.dragging = false;
	}

	public final void paint(Graphics paramGraphics)
	{
		if (this.pageIndex < 0)
			resetScroll();

		// A positive offset means a drag to the right, which brings in the previous page on the
		// left; a negative offset brings in the next page on the right.
		if (Math.abs(this.dragOffset) > 0)
		{
			if (this.dragOffset > 0)
			{
				drawPage(paramGraphics, this.dragOffset, 0, this.pageIndex);
				if (this.pageIndex > 0)
					drawPage(paramGraphics, this.dragOffset - this.screenWidth, 0, this.pageIndex - 1);
			}
			else
			{
				drawPage(paramGraphics, this.dragOffset, 0, this.pageIndex);
				if (this.pageIndex < this.lastPage)
					drawPage(paramGraphics, this.dragOffset + this.screenWidth, 0, this.pageIndex + 1);
			}
			if (this.released)
			{
				this.animating = true;
				if (!this.pageTurn)
				{
					// Sign of the offset before this step. A sign flip means the snap-back
					// overshot zero, so the offset is clamped to 0.
					int i = this.dragOffset / Math.abs(this.dragOffset);
					if (this.dragOffset > 0)
					{
						this.dragOffset -= scrollSpeed;
					}
					else if (this.dragOffset < 0)
					{
						this.dragOffset += scrollSpeed;
					}
					if ((this.dragOffset == 0) || (i != this.dragOffset / Math.abs(this.dragOffset)))
					{
						this.animating = false;
						this.dragOffset = 0;
					}
				}
				else
				{
					// Page turn: keep sliding away until a full screen width, then switch page and
					// recentre.
					Math.abs(this.dragOffset);
					if (this.dragOffset < 0)
						this.dragOffset -= scrollSpeed;
					else
						this.dragOffset += scrollSpeed;
					if (Math.abs(this.dragOffset) >= this.screenWidth)
					{
						if (this.dragOffset < 0)
							this.pageIndex += 1;
						else
							this.pageIndex -= 1;
						this.dragOffset = 0;
						this.animating = false;
					}
				}
			}
		}
		else
		{
			drawPage(paramGraphics, 0, 0, this.pageIndex);
		}
		// Row width is lastPage normal dots, one selected dot and lastPage gaps. For example, with
		// five pages that is four normal dots, four gaps and one selected dot, centred on screen.
		int i = this.lastPage * normalImage.getImage().getWidth() + this.lastPage * pageGap + LevelSelector.selectedImage.getImage().getWidth();
		int j = this.screenWidth - i >> 1;
		for (int k = 0; k <= this.lastPage; k++)
		{
			if (k == this.pageIndex)
			{
				paramGraphics.drawImage(LevelSelector.selectedImage.getImage(), j, this.rowY, 0);
				j += LevelSelector.selectedImage.getImage().getWidth() + pageGap;
			}
			else
			{
				paramGraphics.drawImage(normalImage.getImage(), j, this.rowY, 0);
				j += normalImage.getImage().getWidth() + pageGap;
			}
		}
	}

	private void drawPage(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3)
	{
		int i = paramInt1 + originX;
		int j = 0 + originY;
		int k = this.itemsPerPage * paramInt3;
		// Covers indices page*9 up to page*9+8, capped below 40. Column is local index % 3 and row
		// is local index / 3.
		for (int m = this.itemsPerPage * paramInt3 + this.itemsPerPage; (k < m) && (k < 40); k++)
		{
			int n = (k - this.itemsPerPage * paramInt3) / 3;
			int i1 = i + (k - this.itemsPerPage * paramInt3) % 3 * (cellImage.getImage().getWidth() + columnGap);
			int i2 = j + n * (cellImage.getImage().getHeight() + rowGap);
			if (k >= 0)
			{
				int i3 = k;
				// Below GameView.levelLimit, slotCounts 0, 1 and 2 pick gold, silver and bronze;
				// any other value shows unlockImage. Medals are placed using the bronze image's
				// size.
				if (i3 < GameView.levelLimit)
				{
					paramGraphics.drawImage(GameConfig.levelBoxImage.getImage(), i1, i2, 0);
					paramGraphics.drawImage(GameView.slotCounts[i3] == 0 ? GameConfig.medalGoldImage.getImage() : GameView.slotCounts[i3] == 1 ? GameConfig.medalSilverImage.getImage() : GameView.slotCounts[i3] == 2 ? GameConfig.medalBronzeImage.getImage() : GameConfig.unlockImage.getImage(), i1 + (GameConfig.levelBoxImage.getImage().getWidth() >> 1) - (GameConfig.medalBronzeImage.getImage().getWidth() >> 1), i2 + GameConfig.levelBoxImage.getImage().getHeight() - GameConfig.medalBronzeImage.getImage().getHeight(), 0);
				}
				else
				{
					paramGraphics.drawImage(GameConfig.levelBoxImage.getImage(), i1, i2, 0);
					paramGraphics.drawImage(GameConfig.lockImage.getImage(), i1 + (GameConfig.levelBoxImage.getImage().getWidth() >> 1) - (GameConfig.lockImage.getImage().getWidth() >> 1), i2 + (GameConfig.levelBoxImage.getImage().getHeight() >> 1) - (GameConfig.lockImage.getImage().getHeight() >> 1), 0);
				}
				GameConfig.bitmapFont.setPalette(1);
				String str = new StringBuffer().append("").append(i3 + 1).toString();
				GameConfig.bitmapFont.drawString(paramGraphics, str, i1 + (GameConfig.bitmapFont.getCharWidth('2') >> 1), i2 + (GameConfig.bitmapFont.getHeight() >> 2), 20);
				// Both size differences are zero, so the frame is drawn at the cell's top-left
				// corner.
				if (i3 == this.selectedLevel)
					paramGraphics.drawImage(GameConfig.selectionImage.getImage(), i1 - (GameConfig.selectionImage.getImage().getWidth() - GameConfig.selectionImage.getImage().getWidth() >> 1), i2 - (GameConfig.selectionImage.getImage().getHeight() - GameConfig.selectionImage.getImage().getHeight() >> 1), 0);
			}
		}
	}

	public final void handleDirection(int paramInt1, int paramInt2)
	{
		int i = this.itemsPerPage * this.pageIndex + this.itemsPerPage;
		int j = this.selectedLevel;
		// Ignores input while the selection lies beyond the current page.
		if ((j >= i) || (j >= 40))
			return;
		if (GameUtils.isRightKey(paramInt1, paramInt2))
		{
			if (j < 39)
				j++;
			// Stepping past the third column jumps to the same row on the next page. For example,
			// 2 becomes 3, then 9. Near the end it lands on the page's first cell instead: 35
			// becomes 36, 42 is not below 40, so 36.
			if (j % 3 == 0)
				if (this.pageIndex < this.lastPage)
				{
					this.pageIndex += 1;
					if (40 > j + 6)
						j += 6;
					else
						j = this.pageIndex * 9;
				}
		}
		else if (GameUtils.isLeftKey(paramInt1, paramInt2))
		{
			if (j > 0)
			{
				// From the first column, steps back to the last column of the same row on the
				// previous page. For example, 9 becomes 3, then 2.
				if ((j % 3 == 0) && (this.pageIndex > 0))
				{
					this.pageIndex -= 1;
					j -= 6;
				}
				j--;
			}
		}
		else if (GameUtils.isUpKey(paramInt1, paramInt2))
		{
			if ((j - 3 >= 0) && (j - 3 <= 9 * (this.pageIndex + 1)) && (j - 3 >= 9 * this.pageIndex))
				j -= 3;
		}
		else if ((GameUtils.isDownKey(paramInt1, paramInt2)) && (j + 3 < 40) && (j + 3 < 9 * (this.pageIndex + 1)))
			j += 3;
		this.selectedLevel = j;
	}

	public final void beginDrag(int paramInt)
	{
		this.dragging = true;
		// While a page animation runs, the drag offset is left untouched so the animation
		// finishes.
		if (this.animating)
			return;
		this.released = false;
		this.dragStartX = paramInt;
		this.dragCurrentX = paramInt;
		this.dragOffset = 0;
		LevelSelector.normalImage.getImage().getWidth();
		LevelSelector.selectedImage.getImage().getWidth();
	}

	public final void updateDrag(int paramInt)
	{
		if (!this.dragging)
			return;
		if (this.animating)
			return;
		this.dragCurrentX = paramInt;
		this.dragOffset = (this.dragCurrentX - this.dragStartX);
		// On the first and last page, an outward drag is capped at half the screen width.
		if ((this.dragOffset > 0) && (this.pageIndex == 0) && (Math.abs(this.dragOffset) > (this.screenWidth >> 1)))
			this.dragOffset = (this.screenWidth >> 1);
		if ((this.dragOffset < 0) && (this.pageIndex >= this.lastPage) && (Math.abs(this.dragOffset) > (this.screenWidth >> 1)))
			this.dragOffset = (-(this.screenWidth >> 1));
	}

	public final void endDrag(int paramInt1, int paramInt2)
	{
		if (!this.dragging)
			return;
		if (this.animating)
			return;
		this.released = true;
		this.dragStartX = 0;
		this.dragCurrentX = 0;
		int i = paramInt2;
		int j = paramInt1;
		int k = this.lastPage * normalImage.getImage().getWidth() + this.lastPage * pageGap + LevelSelector.selectedImage.getImage().getWidth();
		int m = this.screenWidth - k >> 1;
		for (int n = 0; n <= this.lastPage; n++)
			if (n == this.pageIndex)
			{
				// Every dot is hit-tested with the selected dot's size.
				if (GameUtils.pointInRect(m, this.rowY, LevelSelector.selectedImage.getImage().getWidth(), LevelSelector.selectedImage.getImage().getHeight(), j, i))
					this.pageIndex = n;
				m += LevelSelector.selectedImage.getImage().getWidth() + pageGap;
			}
			else
			{
				if (GameUtils.pointInRect(m, this.rowY, LevelSelector.selectedImage.getImage().getWidth(), LevelSelector.selectedImage.getImage().getHeight(), j, i))
				{
					if (this.pageIndex < n)
					{
						// Jumping pages moves the selection by 9 per page, clamped to 0..39.
						if (this.selectedLevel + 9 * (n - this.pageIndex) < 40)
							this.selectedLevel += 9 * (n - this.pageIndex);
						else
							this.selectedLevel = 39;
					}
					else if (this.pageIndex > n)
						if (this.selectedLevel - 9 * (this.pageIndex - n) > 0)
							this.selectedLevel -= 9 * (this.pageIndex - n);
						else
							this.selectedLevel = 0;
					this.pageIndex = n;
				}
				m += normalImage.getImage().getWidth() + pageGap;
			}
		// Movement under 10 px counts as a tap. It selects and starts the level whose cell, edges
		// included, contains the point on the page set above.
		if (Math.abs(this.dragOffset) < 10)
		{
			int n = paramInt2;
			int i1 = paramInt1;
			int i2 = originX;
			int i3 = originY;
			int i4 = this.itemsPerPage * this.pageIndex;
			int i5 = this.itemsPerPage * this.pageIndex + this.itemsPerPage;
			for (int i6 = i4; (i6 < i5) && (i6 < 40); i6++)
			{
				int i7 = (i6 - i4) / 3;
				int i8 = i2 + (i6 - i4) % 3 * (cellImage.getImage().getWidth() + columnGap);
				int i9 = i3 + i7 * (cellImage.getImage().getHeight() + rowGap);
				int i10 = cellImage.getImage().getWidth();
				int i11 = cellImage.getImage().getHeight();
				int i12 = n;
				int i13 = i1;
				int i14 = i11;
				int i15 = i10;
				int i16 = i9;
				int i17 = i8;
				boolean bool = (i13 >= i17) && (i13 <= i17 + i15) && (i12 >= i16) && (i12 <= i16 + i14);
				if (bool)
				{
					int i18 = this.selectedLevel = i6;
					MainMenu.onLevelChosen();
					GameView.setLevel(i18);
					break;
				}
			}
		}
		// A page turn needs a drag past dragThreshold toward a page that exists.
		if (Math.abs(this.dragOffset) > dragThreshold)
		{
			if ((this.pageIndex > 0) && (this.dragOffset > 0))
				this.pageTurn = true;
			else if ((this.pageIndex < this.lastPage) && (this.dragOffset < 0))
				this.pageTurn = true;
			else
				this.pageTurn = false;
		}
		else
			this.pageTurn = false;
	}
}
