/*
 * A full-screen canvas showing one of three pages: the title list, the level list or the score
 * table. The pages share one selection, scroll position and painting loop. Keys and taps move the
 * selection and call select or back, which switch pages through open, start a level on the midlet
 * or exit it. open writes the midlet's backToLevels flag and showNotify reads it, so the menu
 * returns to the page left. rows gives 3, 30 or 5 rows per page.
 */
package digeebird;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ScoreTable;
import unnamed.TextRenderer;

public final class MainMenu extends Canvas {
	// Java Code Comment: Pages: the title list, the level list and the score table
	static final int TITLE = 0;
	static final int LEVELS = 1;
	static final int SCORES = 2;
	private static final String[] TITLE_ROWS = { "Play", "Scores", "Exit" };
	private static final int TOP = 40;
	private static final int BAR = 30;

	// Java Code Comment: Highlighted row, first row shown and text height in pixels
	public int selection;
	public int scroll;
	public int fontSize;
	int page;

	private final Zumat midlet;
	private Image background;
	private int pressY;

	MainMenu(Zumat midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		this.fontSize = Font.getDefaultFont().getHeight();
	}

	// Java Code Comment: Let go of the images; they load again when the menu is next shown
	public void refresh() {
		this.background = null;
	}

	protected void showNotify() {
		// open runs only on a change of page, so returning to the same page keeps its selection
		// and scroll.
		int shown = this.midlet.backToLevels ? LEVELS : TITLE;
		if (shown != this.page) {
			this.open(shown);
		}
		if (this.background == null) {
			// A missing image leaves background null, and paint then shows only the black fill.
			try {
				this.background = Image.createImage("/menuback.jpg");
			} catch (IOException e) {
			}
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (this.background != null) {
			g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		int rowHeight = this.rowHeight();
		int last = Math.min(this.rows(), this.scroll + this.visibleRows());
		for (int row = this.scroll; row < last; row++) {
			int y = TOP + (row - this.scroll) * rowHeight;
			if (row == this.selection && this.page != SCORES) {
				g.setColor(0x1C1C1C);
				g.fillRect(20, y, getWidth() - 40, rowHeight);
			}
			TextRenderer.drawString(g, this.label(row), 30, y + 4, 0, this.fontSize, 3);
		}
		// Centres the text in the bar: height 320 and font 16 give 290 + 7 = 297.
		int textY = getHeight() - BAR + (BAR - this.fontSize) / 2;
		TextRenderer.drawString(g, "Select", 10, textY, 0, this.fontSize, 4);
		if (this.page != TITLE) {
			TextRenderer.drawString(g, "Back", getWidth() - 10
					- TextRenderer.stringWidth("Back", this.fontSize), textY, 0, this.fontSize, 4);
		}
	}

	protected void keyPressed(int keyCode) {
		if (keyCode == -7) {
			this.back();
		} else if (keyCode == -6 || keyCode == -5) {
			this.select();
		} else {
			int action = getGameAction(keyCode);
			if (action == UP && this.selection > 0) {
				this.selection--;
			} else if (action == DOWN && this.selection < this.rows() - 1) {
				this.selection++;
			} else if (action == FIRE) {
				this.select();
			}
			// Java Code Comment: Keep the highlighted row in view
			if (this.selection < this.scroll) {
				this.scroll = this.selection;
			} else if (this.selection >= this.scroll + this.visibleRows()) {
				// Scrolls just far enough: with 10 rows visible, moving to row 10 from scroll 0
				// sets scroll to 1.
				this.scroll = this.selection - this.visibleRows() + 1;
			}
		}
		repaint();
	}

	protected void pointerPressed(int x, int y) {
		this.pressY = y;
	}

	// Java Code Comment: A tap picks a row or presses Back; a drag scrolls the list
	protected void pointerReleased(int x, int y) {
		int rowHeight = this.rowHeight();
		// Counts whole rows dragged, and dragging up gives a positive count. Integer division
		// makes a move shorter than one row count as a tap.
		int rows = (this.pressY - y) / rowHeight;
		if (rows != 0) {
			// On the title page rows minus visibleRows is negative, so the clamp leaves scroll at
			// 0.
			this.scroll = Math.max(0, Math.min(this.rows() - this.visibleRows(), this.scroll + rows));
		} else if (x > getWidth() - 50 && y > getHeight() - BAR) {
			this.back();
		} else if (y >= TOP && y < TOP + this.visibleRows() * rowHeight
				&& this.scroll + (y - TOP) / rowHeight < this.rows()) {
			this.selection = this.scroll + (y - TOP) / rowHeight;
			this.select();
		}
		repaint();
	}

	private void select() {
		if (this.page == TITLE) {
			if (this.selection == 0) {
				this.open(LEVELS);
			} else if (this.selection == 1) {
				this.open(SCORES);
			} else {
				this.midlet.exit();
			}
		} else if (this.page == LEVELS) {
			// Java Code Comment: Levels up to the highest open can be played
			if (this.selection < this.midlet.progress.maxLevel) {
				this.midlet.startLevel(this.selection + 1);
			}
		} else {
			this.back();
		}
	}

	private void back() {
		if (this.page != TITLE) {
			this.open(TITLE);
		}
	}

	private void open(int shown) {
		this.page = shown;
		// Writing the flag back lets showNotify reopen this page.
		this.midlet.backToLevels = shown == LEVELS;
		this.selection = 0;
		this.scroll = 0;
	}

	String label(int row) {
		if (this.page == TITLE) {
			return TITLE_ROWS[row];
		}
		if (this.page == LEVELS) {
			return "Level " + (row + 1) + (row >= this.midlet.progress.maxLevel ? "  locked" : "");
		}
		ScoreTable table = this.midlet.canvas.scoreTable;
		return (row + 1) + ".  " + table.topScores[row] + "   level " + table.topLevels[row];
	}

	private int rows() {
		return this.page == TITLE ? TITLE_ROWS.length : this.page == LEVELS ? 30 : 5;
	}

	private int rowHeight() {
		return this.fontSize + 8;
	}

	private int visibleRows() {
		// With a 320-pixel screen and a 16-pixel font, (320 - 40 - 30) / 24 gives 10 visible rows.
		return (getHeight() - TOP - BAR) / this.rowHeight();
	}
}
