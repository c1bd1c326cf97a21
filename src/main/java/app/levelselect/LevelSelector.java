/*
 * Shows 40 levels as pages of 3x3 boxes with a row of page dots below, and lets the player move a
 * highlight with keys or swipe and tap by pointer. The constructor, updateScale and then layout
 * must run before paint, which needs the grid origin, gaps, dot row and page count they set. The
 * drag methods and paint share dragOffset, released, animating and pageTurn: endDrag decides
 * whether a release turns the page or snaps back, and each paint then moves dragOffset by
 * scrollSpeed until it settles. A tap on a box hands that level to MainMenu and GameView.
 */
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
	/**
	 * Static and set only by updateScale from GameConfig.pointerX, so every instance shares it.
	 */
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

	public LevelSelector(int width, int height)
	{
		this.screenHeight = height;
		this.screenWidth = width;
		cellImage = GameConfig.levelBoxImage;
		normalImage = GameConfig.unselectedDotImage;
		selectedImage = GameConfig.selectedDotImage;
	}

	public final void layout()
	{
		// Centres the 3x3 grid: with height 320, cell height 60 and rowGap 12, originY is (320 -
		// 204) / 2 = 58.
		originY = (this.screenHeight - (3 * cellImage.getImage().getHeight() + 2 * rowGap)) >> 1;
		originX = (this.screenWidth - (3 * cellImage.getImage().getWidth() + 2 * columnGap)) >> 1;
		this.itemsPerPage = 9;
		// 40 / 9 is 4, so pages run 0 to 4 and the last page shows only levels 36 to 39.
		this.lastPage = 40 / this.itemsPerPage;
		// screenHeight - originY is the grid's bottom edge; adding half of (bottom margin minus
		// dot height) centres the dot row in that margin.
		this.rowY = this.screenHeight - originY + (originY - LevelSelector.selectedImage.getImage().getHeight() >> 1);
		resetScroll();
	}

	/**
	 * Gaps are scaled from their current values, so a second call scales already scaled gaps;
	 * pointerX 240 gives scrollSpeed 60 and dragThreshold 36.
	 */
	public static void updateScale(int widthPercent, int heightPercent)
	{
		scrollSpeed = GameConfig.pointerX / 4;
		dragThreshold = GameConfig.pointerX * 15 / 100;
		rowGap = GameUtils.applyPercent(rowGap, heightPercent);
		columnGap = GameUtils.applyPercent(columnGap, widthPercent);
		pageGap = GameUtils.applyPercent(pageGap, widthPercent);
	}

	private void resetScroll()
	{
		this.pageIndex = 0;
		this.dragOffset = 0;
		this.pageTurn = false;
		this.animating = false;
		this.dragging = false;
	}

	public final void paint(Graphics g)
	{
		if (this.pageIndex < 0)
			resetScroll();

		// While dragged or animating, the current page is drawn shifted and the neighbour on the
		// side it is coming from is drawn one screen width away; page 0 and lastPage have no
		// neighbour past the edge.
		if (Math.abs(this.dragOffset) > 0)
		{
			if (this.dragOffset > 0)
			{
				drawPage(g, this.dragOffset, 0, this.pageIndex);
				if (this.pageIndex > 0)
					drawPage(g, this.dragOffset - this.screenWidth, 0, this.pageIndex - 1);
			}
			else
			{
				drawPage(g, this.dragOffset, 0, this.pageIndex);
				if (this.pageIndex < this.lastPage)
					drawPage(g, this.dragOffset + this.screenWidth, 0, this.pageIndex + 1);
			}
			if (this.released)
			{
				this.animating = true;
				// Snap back: dragOffset moves toward zero by scrollSpeed, and a sign change counts
				// as arrival, e.g. 50 with speed 60 gives -10, so it is set to 0.
				if (!this.pageTurn)
				{
					int sign = this.dragOffset / Math.abs(this.dragOffset);
					if (this.dragOffset > 0)
					{
						this.dragOffset -= scrollSpeed;
					}
					else if (this.dragOffset < 0)
					{
						this.dragOffset += scrollSpeed;
					}
					if ((this.dragOffset == 0) || (sign != this.dragOffset / Math.abs(this.dragOffset)))
					{
						this.animating = false;
						this.dragOffset = 0;
					}
				}
				else
				{
					// Page turn: the offset keeps growing away from zero until it reaches a full
					// screen width; a negative offset means a leftward drag, so the next page
					// becomes current.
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
			drawPage(g, 0, 0, this.pageIndex);
		}
		// lastPage plain dots plus one selected dot with lastPage gaps between them; dotX centres
		// that row.
		int rowWidth = this.lastPage * normalImage.getImage().getWidth() + this.lastPage * pageGap + LevelSelector.selectedImage.getImage().getWidth();
		int dotX = this.screenWidth - rowWidth >> 1;
		for (int page = 0; page <= this.lastPage; page++)
		{
			if (page == this.pageIndex)
			{
				g.drawImage(LevelSelector.selectedImage.getImage(), dotX, this.rowY, 0);
				dotX += LevelSelector.selectedImage.getImage().getWidth() + pageGap;
			}
			else
			{
				g.drawImage(normalImage.getImage(), dotX, this.rowY, 0);
				dotX += normalImage.getImage().getWidth() + pageGap;
			}
		}
	}

	private void drawPage(Graphics g, int offsetX, int offsetY, int page)
	{
		int gridX = offsetX + originX;
		int gridY = originY;
		// Cell index within the page is level - itemsPerPage * page; column is index % 3 and row
		// is index / 3.
		int level = this.itemsPerPage * page;
		for (int pageEnd = this.itemsPerPage * page + this.itemsPerPage; (level < pageEnd) && (level < 40); level++)
		{
			int row = (level - this.itemsPerPage * page) / 3;
			int cellX = gridX + (level - this.itemsPerPage * page) % 3 * (cellImage.getImage().getWidth() + columnGap);
			int cellY = gridY + row * (cellImage.getImage().getHeight() + rowGap);
			if (level >= 0)
			{
				// Levels below GameView.levelLimit show a badge chosen by slotCounts (0 gold, 1
				// silver, 2 bronze, anything else the unlock image); the rest show a lock centred
				// in the box.
				if (level < GameView.levelLimit)
				{
					g.drawImage(GameConfig.levelBoxImage.getImage(), cellX, cellY, 0);
					g.drawImage(GameView.slotCounts[level] == 0 ? GameConfig.medalGoldImage.getImage() : GameView.slotCounts[level] == 1 ? GameConfig.medalSilverImage.getImage() : GameView.slotCounts[level] == 2 ? GameConfig.medalBronzeImage.getImage() : GameConfig.unlockImage.getImage(), cellX + (GameConfig.levelBoxImage.getImage().getWidth() >> 1) - (GameConfig.medalBronzeImage.getImage().getWidth() >> 1), cellY + GameConfig.levelBoxImage.getImage().getHeight() - GameConfig.medalBronzeImage.getImage().getHeight(), 0);
				}
				else
				{
					g.drawImage(GameConfig.levelBoxImage.getImage(), cellX, cellY, 0);
					g.drawImage(GameConfig.lockImage.getImage(), cellX + (GameConfig.levelBoxImage.getImage().getWidth() >> 1) - (GameConfig.lockImage.getImage().getWidth() >> 1), cellY + (GameConfig.levelBoxImage.getImage().getHeight() >> 1) - (GameConfig.lockImage.getImage().getHeight() >> 1), 0);
				}
				GameConfig.bitmapFont.setPalette(1);
				// Levels are numbered from 1 on screen.
				String str = new StringBuffer().append("").append(level + 1).toString();
				GameConfig.bitmapFont.drawString(g, str, cellX + (GameConfig.bitmapFont.getCharWidth('2') >> 1), cellY + (GameConfig.bitmapFont.getHeight() >> 2), 20);
				if (level == this.selectedLevel)
					g.drawImage(GameConfig.selectionImage.getImage(), cellX - (GameConfig.selectionImage.getImage().getWidth() - GameConfig.selectionImage.getImage().getWidth() >> 1), cellY - (GameConfig.selectionImage.getImage().getHeight() - GameConfig.selectionImage.getImage().getHeight() >> 1), 0);
			}
		}
	}

	public final void handleDirection(int keyCode, int gameAction)
	{
		int pageEnd = this.itemsPerPage * this.pageIndex + this.itemsPerPage;
		int level = this.selectedLevel;
		// Keys are ignored while the selection lies past the current page.
		if ((level >= pageEnd) || (level >= 40))
			return;
		if (GameUtils.isRightKey(keyCode, gameAction))
		{
			if (level < 39)
				level++;
			// After stepping right onto column 0, the selection jumps to the same row of the next
			// page if there is one, e.g. 2 becomes 3 then 9, and 35 becomes 36 then stays 36 on
			// page 4 because 42 is past the end; on the last page it moves to the next row
			// instead.
			if (level % 3 == 0)
				if (this.pageIndex < this.lastPage)
				{
					this.pageIndex += 1;
					if (40 > level + 6)
						level += 6;
					else
						level = this.pageIndex * 9;
				}
		}
		else if (GameUtils.isLeftKey(keyCode, gameAction))
		{
			if (level > 0)
			{
				// Leaving column 0 goes to the same row of the previous page, e.g. 9 becomes 3
				// then 2.
				if ((level % 3 == 0) && (this.pageIndex > 0))
				{
					this.pageIndex -= 1;
					level -= 6;
				}
				level--;
			}
		}
		else if (GameUtils.isUpKey(keyCode, gameAction))
		{
			// Up and down only move within the nine levels of the current page.
			if ((level - 3 >= 0) && (level - 3 <= 9 * (this.pageIndex + 1)) && (level - 3 >= 9 * this.pageIndex))
				level -= 3;
		}
		else if ((GameUtils.isDownKey(keyCode, gameAction)) && (level + 3 < 40) && (level + 3 < 9 * (this.pageIndex + 1)))
			level += 3;
		this.selectedLevel = level;
	}

	public final void beginDrag(int x)
	{
		this.dragging = true;
		// During an animation the press is recorded but the running offset is left untouched.
		if (this.animating)
			return;
		this.released = false;
		this.dragStartX = x;
		this.dragCurrentX = x;
		this.dragOffset = 0;
		LevelSelector.normalImage.getImage().getWidth();
		LevelSelector.selectedImage.getImage().getWidth();
	}

	public final void updateDrag(int x)
	{
		if (!this.dragging)
			return;
		if (this.animating)
			return;
		this.dragCurrentX = x;
		this.dragOffset = (this.dragCurrentX - this.dragStartX);
		// At page 0 or lastPage the drag is clamped to half a screen width, so the edge page only
		// bounces back.
		if ((this.dragOffset > 0) && (this.pageIndex == 0) && (Math.abs(this.dragOffset) > (this.screenWidth >> 1)))
			this.dragOffset = (this.screenWidth >> 1);
		if ((this.dragOffset < 0) && (this.pageIndex >= this.lastPage) && (Math.abs(this.dragOffset) > (this.screenWidth >> 1)))
			this.dragOffset = (-(this.screenWidth >> 1));
	}

	public final void endDrag(int x, int y)
	{
		if (!this.dragging)
			return;
		if (this.animating)
			return;
		this.released = true;
		this.dragStartX = 0;
		this.dragCurrentX = 0;
		// Same dot row geometry as paint; every dot is hit-tested with the selected dot's size.
		int rowWidth = this.lastPage * normalImage.getImage().getWidth() + this.lastPage * pageGap + LevelSelector.selectedImage.getImage().getWidth();
		int dotX = this.screenWidth - rowWidth >> 1;
		for (int page = 0; page <= this.lastPage; page++)
			if (page == this.pageIndex)
			{
				if (GameUtils.pointInRect(dotX, this.rowY, LevelSelector.selectedImage.getImage().getWidth(), LevelSelector.selectedImage.getImage().getHeight(), x, y))
					this.pageIndex = page;
				dotX += LevelSelector.selectedImage.getImage().getWidth() + pageGap;
			}
			else
			{
				if (GameUtils.pointInRect(dotX, this.rowY, LevelSelector.selectedImage.getImage().getWidth(), LevelSelector.selectedImage.getImage().getHeight(), x, y))
				{
					if (this.pageIndex < page)
					{
						// Jumping pages moves the selection 9 per page, clamped to 0..39, e.g.
						// level 4 on page 0 tapped to dot 4 gives 40, so 39.
						if (this.selectedLevel + 9 * (page - this.pageIndex) < 40)
							this.selectedLevel += 9 * (page - this.pageIndex);
						else
							this.selectedLevel = 39;
					}
					else if (this.pageIndex > page)
						if (this.selectedLevel - 9 * (this.pageIndex - page) > 0)
							this.selectedLevel -= 9 * (this.pageIndex - page);
						else
							this.selectedLevel = 0;
					this.pageIndex = page;
				}
				dotX += normalImage.getImage().getWidth() + pageGap;
			}
		// Movement under 10 pixels counts as a tap, tested against the unshifted boxes of the
		// current page.
		if (Math.abs(this.dragOffset) < 10)
		{
			int pageStart = this.itemsPerPage * this.pageIndex;
			int pageEnd = this.itemsPerPage * this.pageIndex + this.itemsPerPage;
			for (int level = pageStart; (level < pageEnd) && (level < 40); level++)
			{
				int row = (level - pageStart) / 3;
				int cellX = originX + (level - pageStart) % 3 * (cellImage.getImage().getWidth() + columnGap);
				int cellY = originY + row * (cellImage.getImage().getHeight() + rowGap);
				if (GameUtils.pointInRect(cellX, cellY, cellImage.getImage().getWidth(), cellImage.getImage().getHeight(), x, y))
				{
					this.selectedLevel = level;
					MainMenu.onLevelChosen();
					GameView.setLevel(level);
					break;
				}
			}
		}
		// A page turn needs a drag past dragThreshold toward an existing page; otherwise paint
		// snaps the page back.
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
