/*
 * Runs the in-game screen of a ball-chain shooter. A background thread calls the game logic's
 * update and then repaints, and paint draws the tile grid, the ball chain along its path,
 * explosions, the launcher with its aim, and flying shots, followed by a game-over or
 * level-complete menu once the logic reports it has finished. Aim is kept as an angle in degrees,
 * changed by keys or computed from a pointer press, and paint turns it into the shot offsets that
 * FIRE uses. paint sets inMenu on each frame, so key and pointer handlers act on what was last
 * drawn. setLogic must run before the canvas is shown; images load on the first paint after
 * showNotify, and reaching a levelCounter of 30 makes the loop store the score, save progress and
 * load the next level.
 */
package unnamed;

import digeebird.Zumat;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that is also the Runnable for its own game thread; the loop keeps running while the
 * thread field refers to the thread executing it.
 */
public final class GameCanvas extends Canvas implements Runnable {
    // Java Code Comment: Game logic instance
    private GameLogic logic;

    // Java Code Comment: Score table for game
    public ScoreTable scoreTable;

    // Java Code Comment: Graphics context
    private Graphics graphics;

	// Java Code Comment: Level data loader
	private LevelLoader levelLoader;

	// Java Code Comment: Level pack
	private LevelPack levelPack;

	// Java Code Comment: Menu panel
	private MenuPanel menu;

	// Java Code Comment: Temporary level data grid
	private byte[][] grid;

	// Java Code Comment: Pause frames
	private int pauseFrames;

	// Java Code Comment: Set once the pause countdown has run out; gates sharing
	private boolean shareReady;

	// Java Code Comment: Set once the finished level's score is in the top-five table
	private boolean scoreStored;

	// Java Code Comment: End point coordinates per level
	private int[][] endPoints = { { 15, 22 }, { 92, 267 }, { 133, 231 },
			{ 157, 240 }, { 157, 240 }, { 92, 250 }, { 92, 252 }, { 92, 72 },
			{ 110, 161 }, { 150, 231 }, { 36, 255 }, { 124, 260 }, { 22, 26 },
			{ 102, 72 }, { 46, 239 }, { 131, 89 }, { 85, 72 }, { 99, 247 },
			{ 68, 72 }, { 83, 245 }, { 130, 213 }, { 15, 174 }, { 175, 140 },
			{ 103, 170 }, { 54, 215 }, { 54, 215 }, { 133, 215 }, { 54, 215 },
			{ 85, 215 }, { 61, 215 } };

	// Java Code Comment: Type seen flags
	static boolean seenColor8 = false;
	/**
	 * Like seenColor8, each flag is set by paint the first time a flying shot of that color value
	 * is drawn and is not cleared in this class; being static, the flags are shared by all
	 * instances.
	 */
	static boolean seenColor9 = false;
	static boolean seenColor10 = false;
	static boolean seenColor7 = false;

	// Java Code Comment: Default values
	static int defaultSpeed = 6;
	static int defaultCount = 7;

	// Java Code Comment: Animation frame
	private int animFrame = 0;

	// Java Code Comment: MIDlet instance
	public Zumat midlet;

	// Java Code Comment: Input state
	private boolean isKeyDown;
	/**
	 * Last key code from keyPressed; while isKeyDown is set, paint replays it twice per frame
	 * through keyRepeated, so a held LEFT or RIGHT turns the aim by 4 degrees a frame.
	 */
	private int lastKey;

	// Java Code Comment: Image fields
	private Image tileImage = null;
	/**
	 * Each image stays null until the first paint after showNotify loads it, and releaseImages
	 * nulls them again when the canvas is hidden.
	 */
	private Image launcherImage = null;
	private Image endPointImage = null;
	private Image shotImage = null;
	private Image ballImage = null;
	private Image gameOverImage = null;
	private Image menuBackImage = null;
	private Image levelCompleteImage = null;
	private Image explosionImage = null;
	private Image backgroundImage = null;
	private Image backgroundDecoImage = null;
	private Image scoreButtonImage = null;
	private Image buttonImage = null;
	private Image scoreBoardImage = null;
	private Image transparentBoxImage = null;
	private Image backImage = null;
	private Image restartImage = null;

	// Java Code Comment: Flags
	private boolean running = true;
	/**
	 * Aim in degrees. Key handlers wrap it to 360 (RIGHT below 0) or to 5 (LEFT above 360), and
	 * pointer presses set it between 0 and 360; paint reads it to draw the aim.
	 */
	private int aimAngle = 0;
	/**
	 * aimAngle plus a per-range correction, used only on touch devices to place the triangle; it
	 * keeps its previous value if aimAngle falls outside every range.
	 */
	private int aimAngleDisplay = 0;
	private int tick = 0;

	// Java Code Comment: Thread
	private Thread thread = null;
	/**
	 * False pauses the loop: run then waits on this canvas until startGameThread sets it back and
	 * notifies.
	 */
	private boolean threadRunning = true;

	// Java Code Comment: Set when leaving the game screen
	boolean exitRequested;

	// Java Code Comment: Pointer aiming state
	private int originX;
	private int originY;
	private int touchX;
	private int touchY;
	private int centerX;
	private int centerY;
	/**
	 * Lengths and dot product of two vectors from the screen center, one to the touch and one to
	 * the middle of the left edge; dot over the product of the lengths is the cosine of the angle
	 * between them.
	 */
	private double touchLength;
	private double originLength;
	private double dot;
	private double touchDx;
	private double touchDy;
	private double originDx;
	private double originDy;
	private double cosAngle;

	// Java Code Comment: Frame counter
	private int spriteFrame = 0;

	/**
	 * Pixel offsets for a 240x320 layout; paint adds (screenWidth - 240) / 2 and (screenHeight -
	 * 320) / 2 to centre that layout on other screen sizes.
	 */
	private int tileOffsetX = -8;
	private int tileOffsetY = 7;
	private int hudY = 23;
	/**
	 * Grid cell pitch: column c is drawn at c*16 - 8 and row r at r*16 + 7, plus the vertical
	 * centring offset.
	 */
	private int tileSize = 16;
	/**
	 * Upper edge of the first item's touch band on the game-over menu.
	 */
	private int menuTop = 173;
	private int spareA = 0;
	private int endPointOffsetY = 5;
	private int spareB = 0;
	private int ballOffsetY = 10;
	private int spareC = 0;
	private int shotOffsetY = 9;

	private int ballOffsetX = -10;
	private int spareD = 0;
	private int launcherOffsetX = 19;
	private int launcherOffsetY = 9;
	private int spareE = 0;
	private int spareF = 0;
	private int blockOffsetX = -10;
	/**
	 * Size of the bottom corner zones for pointer input: a touch in the lowest 50 pixels does not
	 * shoot, and the left corner acts as key -6 while the right corner acts as key -7.
	 */
	private int bottomMargin = 50;
	private int gameOverY = 8;
	private int explosionOffsetX = 0;
	private int explosionOffsetY = -10;
	/**
	 * Extra offset and row pitch for the result menus; see showGameOverMenu for the layout
	 * arithmetic.
	 */
	private int menuGapY = 10;
	private int menuItemHeight = 30;

	// Java Code Comment: Menu, sound and image loading state
	public boolean inMenu;
	/**
	 * Set by showNotify so that the next paint starts sound 3 once; needsImageLoad likewise makes
	 * the next paint load any missing images.
	 */
	private boolean needsSound;
	private boolean needsImageLoad;

	// Java Code Comment: Reaches 30 when the next level should be loaded
	private int levelCounter = 1;

	// Java Code Comment: Set once all images have been loaded
	private boolean imagesLoaded = false;

	/**
	 * Java Code Comment: Determines if the device supports pointer and pointer
	 * motion events
	 */
	public final boolean hasTouchSupport() {
		// Requires both presses and drags to be reported; otherwise paint falls back to key aiming
		// with the rotated shot image.
		if (this.hasPointerEvents() && this.hasPointerMotionEvents()) {
			return true;
		}
		return false;
	}

	// Java Code Comment: Shot deltas
	private int shotDx = 100, shotDy = 100;

	// Java Code Comment: Pointer pressed
	public final void pointerPressed(int x, int y) {
		// On a result menu, a press only moves the selection, and the action runs in
		// pointerReleased. Each item's touch band runs from half a cursor height below the item's
		// y to one and a half cursor heights below it; for example, item y 200 with cursor height
		// 20 gives the open band 210 to 230.
		if (this.inMenu) {
			if (this.logic.levelComplete) {
				if (x > 0
						&& y > (this.menu.items[0]).getY()
								+ this.menu.cursor.getHeight() / 2
						&& y < (this.menu.items[0]).getY()
								+ 3 * this.menu.cursor.getHeight() / 2) {
					this.menu.selected = 0;
				} else if (x > 0
						&& y > (this.menu.items[1]).getY()
								+ this.menu.cursor.getHeight() / 2
						&& y < (this.menu.items[1]).getY()
								+ 3 * this.menu.cursor.getHeight() / 2) {
					this.menu.selected = 1;
				} else if (x > 0
						&& y > (this.menu.items[2]).getY()
								+ this.menu.cursor.getHeight() / 2
						&& y < (this.menu.items[2]).getY()
								+ 3 * this.menu.cursor.getHeight() / 2) {
					this.menu.selected = 2;
				} else if (x > 0
						&& y > (this.menu.items[3]).getY()
								+ this.menu.cursor.getHeight() / 2
						&& y < (this.menu.items[3]).getY()
								+ 3 * this.menu.cursor.getHeight() / 2) {
					this.menu.selected = 3;
				}
			} else if (x > 0
					&& y > this.menuTop
					&& y < (this.menu.items[1]).getY() + this.menu.cursor.getHeight() / 2) {
				// On the game-over menu the first band starts at menuTop instead of at item 0's
				// own offset, so it ends where item 1's band begins.
				this.menu.selected = 0;
			} else if (x > 0
					&& y > (this.menu.items[1]).getY() + this.menu.cursor.getHeight() / 2
					&& y < (this.menu.items[1]).getY() + 3
							* this.menu.cursor.getHeight() / 2) {
				this.menu.selected = 1;
			}
		} else {
			// Measures the angle at the screen center between the touch and the middle of the left
			// edge. On a 240x320 screen the center is (120,160) and the left vector is (-120,0); a
			// touch at (120,40) gives the vector (0,-120), a dot product of 0 and a cosine of 0.
			this.originX = 0;
			this.originY = this.midlet.screenHeight / 2;
			this.touchX = x;
			this.touchY = y;
			this.centerX = this.midlet.screenWidth / 2;
			this.centerY = this.midlet.screenHeight / 2;
			this.touchDx = this.touchX - this.centerX;
			this.touchDy = this.touchY - this.centerY;
			this.originDx = this.originX - this.centerX;
			this.originDy = this.originY - this.centerY;
			this.dot = this.touchDx * this.originDx + this.touchDy * this.originDy;
			this.touchLength = Math.sqrt(this.touchDx * this.touchDx + this.touchDy * this.touchDy);
			this.originLength = Math
					.sqrt(this.originDx * this.originDx + this.originDy * this.originDy);
			this.cosAngle = this.dot / (this.touchLength * this.originLength);
			// Java Code Comment: Newton iteration for asin, as CLDC has no inverse trigonometry
			double target = this.cosAngle;
			double angle = target;
			// Solves sin(angle) = cosAngle by Newton steps starting from cosAngle itself, so angle
			// ends as asin of the cosine.
			do {
				angle = angle - (Math.sin(angle) - target) / Math.cos(angle);
			} while (Math.abs(Math.sin(angle) - target) > 1.0E-7D);
			// 90 minus asin, in degrees, equals acos of the cosine, giving the 0 to 180 degree
			// angle between the vectors; the example above gives asin 0 and degrees = 90.
			double degrees = -1.0D * (angle - Math.PI / 2.0D) * 180.0D / Math.PI;

			// Java Code Comment: Calculate aim angle
			if (y < this.midlet.screenHeight / 2) {
				this.aimAngle = (int) degrees;
			} else if (y < this.midlet.screenHeight - 30) {
				this.aimAngle = 360 - (int) degrees;
			}

			// Java Code Comment: Launch ball
			if (y < this.midlet.screenHeight - this.bottomMargin) {
				// The raw touch point is passed to the logic as the target; the aimAngle set above
				// only affects drawing and later FIRE presses.
				this.logic.shootAt(x, y);
			} else if (x < this.bottomMargin
					&& y > this.midlet.screenHeight - this.bottomMargin) {
				this.keyPressed(-6);
			}
		}
		// Checked even while a menu is shown, so the bottom-right corner always acts as key -7.
		if (x > this.midlet.screenWidth - this.bottomMargin
				&& y > this.midlet.screenHeight - this.bottomMargin) {
			// Java Code Comment: Back
			this.keyPressed(-7);
		}
	}

	// Java Code Comment: Pointer released
	public final void pointerReleased(int x, int y) {
		// Release runs the action of the band it lands in, using the same bands as pointerPressed.
		// On the level-complete menu, band 0 submits, band 1 shares, band 2 goes to the next level
		// and band 3 returns to the main menu; on the game-over menu, the first band restarts and
		// the second quits.
		if (this.inMenu) {
			if (this.logic.levelComplete) {
				if (x > 0
						&& y > (this.menu.items[0]).getY()
								+ this.menu.cursor.getHeight() / 2
						&& y < (this.menu.items[0]).getY()
								+ 3 * this.menu.cursor.getHeight() / 2) {
					this.menu.selected = 0;
					this.submitScore();
				} else if (x > 0
						&& y > (this.menu.items[1]).getY()
								+ this.menu.cursor.getHeight() / 2
						&& y < (this.menu.items[1]).getY()
								+ 3 * this.menu.cursor.getHeight() / 2) {
					this.menu.selected = 1;
					// Sharing is allowed only while shareReady is set; clearing it blocks a repeat
					// until the next paint.
					if (this.shareReady) {
						// Java Code Comment: Share
						this.midlet.scoreService.share(this, "Zumat");
						this.shareReady = false;
					}
				} else if (x > 0
						&& y > (this.menu.items[2]).getY()
								+ this.menu.cursor.getHeight() / 2
						&& y < (this.menu.items[2]).getY()
								+ 3 * this.menu.cursor.getHeight() / 2) {
					this.menu.selected = 2;
					this.advanceLevel();
				} else if (x > 0
						&& y > (this.menu.items[3]).getY()
								+ this.menu.cursor.getHeight() / 2
						&& y < (this.menu.items[3]).getY()
								+ 3 * this.menu.cursor.getHeight() / 2) {
					this.menu.selected = 3;
					// Resets the main menu's selection and scroll before switching to that menu.
					this.midlet.mainMenu.selection = 0;
					this.midlet.mainMenu.scroll = 0;
					this.quitToMenu();
				}
			} else if (x > 0
					&& y > this.menuTop
					&& y < (this.menu.items[1]).getY() + this.menu.cursor.getHeight() / 2) {
				this.menu.selected = 0;
				this.restartLevel();
			} else if (x > 0
					&& y > (this.menu.items[1]).getY() + this.menu.cursor.getHeight() / 2
					&& y < (this.menu.items[1]).getY() + 3
							* this.menu.cursor.getHeight() / 2) {
				this.menu.selected = 1;
				this.midlet.mainMenu.selection = 0;
				this.midlet.mainMenu.scroll = 0;
				this.quitToMenu();
			}
		}
	}

	// Java Code Comment: Constructor
	public GameCanvas(Zumat midlet) {
		// Java Code Comment: Fixed-point (4096 = 1.0) cosine and sine tables in 30 degree steps
		int[] cosTable = { 4096, 3547, 2048, 0, -2048, -3547, -4096, -3547, -2048, 0,
				2048, 3547 };
		int[] sinTable = { 0, 2048, 3547, 4096, 3547, 2048, 0, -2048, -3547, -4096,
				-3547, -2048 };
		// The score table is built before midlet is assigned, so ScoreTable's constructor runs
		// while this canvas has no midlet yet.
		setFullScreenMode(true);
		this.scoreTable = new ScoreTable(this);
		this.midlet = midlet;
		this.levelLoader = new LevelLoader();
		this.levelPack = new LevelPack();
		// The SoundPlayer is created only for what its constructor does; no reference to it is
		// kept here.
		new SoundPlayer(midlet);
	}

	// Java Code Comment: Start main game thread
	private boolean startGameThread() {
		// Creates the thread on the first call only. Later calls just set threadRunning and
		// notify, which wakes a run loop waiting in its paused branch. Returns true unless
		// creating or starting the thread throws.
		boolean started = false;
		try {
			this.threadRunning = true;
			if (this.thread == null) {
				this.thread = new Thread(this);
				this.thread.start();
			}
			try {
				synchronized (this) {
					this.notify();
				}
			} catch (Exception e) {
			}
			started = true;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(new StringBuffer().append("localException==")
					.append(e).toString());
		}
		return started;
	}

	// Java Code Comment: Main game loop
	public final void run() {
		// Each pass runs one logic step, handles a pending level switch, waits about 1 ms on this
		// monitor and requests a repaint. Any exception, including an interrupted wait, ends the
		// loop silently.
		try {
			Thread thisThread = Thread.currentThread();
			while (this.thread == thisThread) {
				if (this.threadRunning) {
					this.logic.update();

					// Java Code Comment: Level complete
					if (this.logic.levelComplete && this.levelCounter >= 30) {
						this.levelCounter = 1;
						this.midlet.stopSound(5);
						this.midlet.playSound(3);

						// Java Code Comment: Score table setup
						this.scoreTable.level = this.midlet.level;

						// Inserts the score into the descending top-5 table. Lower entries shift
						// down one slot and the last one drops. Example: {500,400,300,200,100}
						// with 350 becomes {500,400,350,300,200}. A tie goes ahead of the equal
						// entry, and a score below all five changes nothing. Skipped when a confirm
						// in the level-complete menu already stored it.
						int rank = 0;
						while (rank < 5 && !this.scoreStored) {
							if (this.scoreTable.score < this.scoreTable.topScores[rank]) {
								// Java Code Comment: No change
								rank++;
								continue;
							}
							for (int slot = 4; slot > rank; slot--) {
								this.scoreTable.topScores[slot] = this.scoreTable.topScores[slot - 1];
								this.scoreTable.topLevels[slot] = this.scoreTable.topLevels[slot - 1];
							}
							this.scoreTable.topScores[rank] = this.scoreTable.score;
							this.scoreTable.topLevels[rank] = this.scoreTable.level;
							break;
						}

						// Java Code Comment: Save high score
						this.scoreTable.save();
						// advanceLevel has already moved midlet.level on, so this records the
						// newly reached level; replaying an earlier level leaves maxLevel as it
						// was.
						if (this.midlet.progress.maxLevel < this.midlet.level) {
							this.midlet.progress.maxLevel = this.midlet.level;
							// Java Code Comment: Save
							this.midlet.progress.save();
						}

						// Java Code Comment: Load next level
						this.loadLevel(this.midlet.level);
						this.menu.visible = false;
					}
					synchronized (this) {
						// wait(1) releases the monitor between frames, so a notify from
						// startGameThread can get in.
						this.wait(1L);
					}
					this.repaint();
					continue;
				}
				// threadRunning is read again under the monitor, so a notify sent after the check
				// above is not lost.
				synchronized (this) {
					if (!this.threadRunning) {
						this.wait();
					}
				}
			}
		} catch (Exception e) {

		}
	}

	// Java Code Comment: Main paint method
	public final void paint(Graphics g) {
		// Images are loaded here rather than in showNotify, and only fields that are still null
		// are loaded. If one load throws, the images after it in this list are skipped and
		// imagesLoaded is not set on this pass.
		if (this.needsImageLoad) {
			// Java Code Comment: Load images after the canvas is shown
			try {
				if (this.shotImage == null) {
					this.shotImage = Image.createImage("/shoot.png");
				}
				// Java Code Comment: Load other images
				if (this.tileImage == null) {
					this.tileImage = Image.createImage("/tile1.png");
				}
				if (this.launcherImage == null) {
					this.launcherImage = Image.createImage("/launcher.png");
				}
				if (this.endPointImage == null) {
					this.endPointImage = Image.createImage("/end_point.png");
				}
				if (this.gameOverImage == null) {
					this.gameOverImage = Image.createImage("/gameover.png");
				}
				if (this.menuBackImage == null) {
					this.menuBackImage = Image.createImage("/menuback.jpg");
				}
				if (this.levelCompleteImage == null) {
					this.levelCompleteImage = Image
							.createImage("/levelcomplete.png");
				}
				if (this.explosionImage == null) {
					this.explosionImage = Image.createImage("/bazha.png");
				}
				if (this.backgroundImage == null) {
					this.backgroundImage = Image.createImage("/background.jpg");
				}
				if (this.backgroundDecoImage == null) {
					this.backgroundDecoImage = Image
							.createImage("/backgrddgn.png");
				}
				if (this.scoreButtonImage == null) {
					this.scoreButtonImage = Image.createImage("/scr_btn.png");
				}
				if (this.buttonImage == null) {
					this.buttonImage = Image.createImage("/btn.png");
				}
				if (this.scoreBoardImage == null) {
					this.scoreBoardImage = Image.createImage("/score_board.png");
				}
				if (this.transparentBoxImage == null) {
					this.transparentBoxImage = Image
							.createImage("/transparent_box.png");
				}
				if (this.backImage == null) {
					this.backImage = Image.createImage("/back.png");
				}
				if (this.restartImage == null) {
					this.restartImage = Image.createImage("/restart.png");
				}
				if (this.ballImage == null) {
					this.ballImage = Image.createImage("/ball.png");
				}
				this.imagesLoaded = true;
			} catch (Exception e) {
			}
			// Cleared even after a failed load, so loading is tried again only after the next
			// showNotify.
			this.needsImageLoad = false;
		}
		g.setColor(0);
		g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
		if (this.running) {
			if (g == null) {
				return;
			}
			this.graphics = g;
			// State 2 draws the game. State 4 waits for the images and switches to 2 once they are
			// loaded, which takes effect on the next paint.
			switch (this.logic.state) {
			case 2: {
				// Java Code Comment: Draw background
				this.graphics.drawImage(this.backgroundImage, 0, 0, 20);

				// Java Code Comment: Draw grid tiles
				for (int row = 0; row < 19; row++) {
					for (int col = 0; col < 13; col++) {
						if (this.grid[row][col] != 0) {
							int frameWidth = this.tileImage.getWidth() / 6;
							int frameHeight = this.tileImage.getHeight();
							int startX = col * this.tileSize + this.tileOffsetX;
							int startY = row * this.tileSize + this.tileOffsetY
									+ (this.midlet.screenHeight - 320) / 2;
							int tileIndex = this.grid[row][col] - 1;
							this.graphics.setClip(startX, startY, frameWidth, frameHeight + 2);
							this.graphics.drawImage(this.tileImage, startX - tileIndex * frameWidth, startY, 0);
							this.graphics.setClip(0, 0, this.getWidth(), this.getHeight());
						}
					}
				}

				// Java Code Comment: Draw end point
				// Cleared every play frame; it becomes true again below only while the result menu
				// is drawn. Key and pointer handling therefore follow the current frame.
				this.inMenu = false;
				// endPoints is indexed by level - 1, so midlet.level must be between 1 and 30.
				this.graphics.drawImage(this.endPointImage,
						this.endPoints[this.midlet.level - 1][0],
						this.endPoints[this.midlet.level - 1][1] + this.endPointOffsetY
								+ (this.midlet.screenHeight - 320) / 2, 0);
				// Java Code Comment: Draw ball chain
				int chainCount = this.logic.chain.size;
				// Chain entries may be negative; their absolute value is the ball index. Only
				// balls in state 0 or 1 are drawn, using their frame as the column and their color
				// as the row of the 6x12 ball sheet.
				for (int index = 0; index < chainCount; index++) {
					int entry = this.logic.chain.get(index);
					int ballIndex = Math.abs(entry);
					int state = this.logic.balls[ballIndex].state;
					int color = this.logic.balls[ballIndex].color;
					if ((state == 1) || (state == 0)) {
						int frame = this.logic.balls[ballIndex].frame;
						int startX = this.logic.path.getX(this.logic.balls[ballIndex].position);
						int startY = this.logic.path.getY(this.logic.balls[ballIndex].position);
						if (this.animFrame < 100) {
							this.animFrame++;
						} else {
							this.animFrame = 0;
						}
						this.drawSpriteFrame(this.graphics, this.ballImage, 6, 12,
								frame, color, startX, startY
										+ (this.midlet.screenHeight - 320) / 2);
					}
				}

				// Java Code Comment: Draw score board
				this.graphics.drawImage(this.scoreBoardImage, 0, 0, 20);
				this.graphics.drawImage(this.backgroundDecoImage, 0, 0, 20);
				// Java Code Comment: Draw explosions
				int explosionCount = this.logic.explosions.size;
				// Every explosion uses the single shared logic.explosionFrame as its column on a
				// sheet of 4 frames in one row.
				for (int index = 0; index < explosionCount; index++) {
					int entry = this.logic.explosions.get(index);
					int ballIndex = Math.abs(entry);
					int frame = this.logic.explosionFrame;
					int posX = this.logic.path.getX(this.logic.balls[ballIndex].position);
					int posY = this.logic.path.getY(this.logic.balls[ballIndex].position);
					this.drawSpriteFrame(this.graphics, this.explosionImage, 4, 1, frame,
							0, posX + this.explosionOffsetX, posY
									+ (this.midlet.screenHeight - 320) / 2
									+ this.explosionOffsetY);
				}

				// Java Code Comment: Draw aim indicator and launcher
				int loadedColor = this.logic.launcher.slots[1];
				if (this.hasTouchSupport()) {
					// The per-range additions of 170 to 185 turn the aim by about half a turn plus
					// a few degrees and set where the 40 px triangle points; for example, aimAngle
					// 90 gives 260.
					if ((this.aimAngle >= 0) && (this.aimAngle <= 50)) {
						this.aimAngleDisplay = (this.aimAngle + 180);
					} else if ((this.aimAngle > 50) && (this.aimAngle <= 80)) {
						this.aimAngleDisplay = (this.aimAngle + 175);
					} else if ((this.aimAngle > 80) && (this.aimAngle <= 165)) {
						this.aimAngleDisplay = (this.aimAngle + 170);
					} else if ((this.aimAngle > 165) && (this.aimAngle <= 245)) {
						this.aimAngleDisplay = (this.aimAngle + 178);
					} else if ((this.aimAngle > 245) && (this.aimAngle <= 320)) {
						this.aimAngleDisplay = (this.aimAngle + 185);
					} else if ((this.aimAngle > 320) && (this.aimAngle <= 360)) {
						this.aimAngleDisplay = (this.aimAngle + 178);
					}
					// The tip lies 40 px out at the display angle and the two base corners 6 px
					// out at right angles to it; y grows downward, so increasing angles turn
					// clockwise on screen.
					double tipAngle = this.aimAngleDisplay * Math.PI / 180.0D;
					double leftAngle = (this.aimAngleDisplay + 90) * Math.PI / 180.0D;
					double rightAngle = (this.aimAngleDisplay + 270) * Math.PI / 180.0D;
					int launcherX = this.logic.launcher.x
							+ (this.midlet.screenWidth - 240) / 2;
					int launcherY = this.logic.launcher.y + this.ballOffsetY
							+ (this.midlet.screenHeight - 320) / 2;
					int tipX = launcherX
							+ (int) (40.0D * Math.cos(tipAngle));
					int tipY = launcherY
							+ (int) (40.0D * Math.sin(tipAngle));
					int leftX = launcherX
							+ (int) (6.0D * Math.cos(leftAngle));
					int leftY = launcherY
							+ (int) (6.0D * Math.sin(leftAngle));
					int rightX = launcherX
							+ (int) (6.0D * Math.cos(rightAngle));
					int rightY = launcherY
							+ (int) (6.0D * Math.sin(rightAngle));
					this.graphics.setColor(255, 255, 255);
					this.graphics.fillTriangle(tipX, tipY, leftX, leftY, rightX, rightY);
					// FIRE aims at the triangle's tip on touch devices too.
					this.shotDx = launcherX - tipX - 1;
					this.shotDy = tipY - launcherY + this.ballOffsetY;
				} else {
					// Java Code Comment: Rotate the shot image pixel by pixel
					// The shot image pivots about (width, 5), its right end 5 px down. Every pixel
					// fits in a square of side 2*radius + 1. Example: a 30 px wide image gives
					// radius sqrt(25 + 900) = 30.4 and size 61.
					int pivotY = 5;
					int pivotX = this.shotImage.getWidth();
					int srcWidth = this.shotImage.getWidth();
					int srcHeight = this.shotImage.getHeight();
					int[] srcPixels = new int[srcWidth * srcHeight];
					this.shotImage.getRGB(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
					double radius = Math.sqrt(pivotY * pivotY + pivotX * pivotX);
					int size = (int) (2.0D * radius + 1.0D);
					int[] rotated = new int[size * size];
					double radians = this.aimAngle * Math.PI / 180.0D;
					// Each source pixel is rotated about the pivot by aimAngle and written around
					// the square's center (radius, radius); each pixel is written twice, at destX
					// and destX + 1. A new array and a new image are built on every frame.
					for (int px = 0; px < srcWidth; px++) {
						for (int py = 0; py < srcHeight; py++) {
							int destX = (int) (radius + (px - pivotX) * Math.cos(radians)
									+ (py - pivotY) * Math.sin(radians));
							int destY = (int) (radius + (py - pivotY) * Math.cos(radians)
									- (px - pivotX) * Math.sin(radians));
							rotated[size * destY + destX] = srcPixels[py * srcWidth + px];
							rotated[size * destY + destX + 1] = srcPixels[py * srcWidth + px];
						}
					}
					// These give the point radius px from the pivot at aimAngle; for example,
					// radius 30.4 at aim 90 gives shotDx 0 and shotDy 30.
					this.shotDx = (int) (radius * Math.cos(radians));
					this.shotDy = (int) (radius * Math.sin(radians));
					this.graphics.drawImage(
							Image.createRGBImage(rotated, size, size, true),
							this.logic.launcher.x - this.shotImage.getWidth()
									+ (this.midlet.screenWidth - 240) / 2, this.logic.launcher.y
									+ this.shotOffsetY - this.shotImage.getWidth()
									+ (this.midlet.screenHeight - 320) / 2, 0);
				}

				this.graphics.drawImage(this.launcherImage,
						this.logic.launcher.x - this.launcherOffsetX
								+ (this.midlet.screenWidth - 240) / 2, this.logic.launcher.y
								- this.launcherOffsetY + (this.midlet.screenHeight - 320) / 2, 0);
				// Colors above 5 step spriteFrame through 0 to 5, one step per paint; colors 0 to
				// 5 stay on frame 0.
				if (loadedColor >= 0) {
					if (loadedColor > 5) {
						if (this.spriteFrame < 5) {
							this.spriteFrame++;
						} else {
							this.spriteFrame = 0;
						}
					} else {
						this.spriteFrame = 0;
					}
					this.drawSpriteFrame(this.graphics, this.ballImage, 6, 12,
							this.spriteFrame, loadedColor, this.logic.launcher.x
									+ (this.midlet.screenWidth - 240) / 2 + this.ballOffsetX,
							this.logic.launcher.y + (this.midlet.screenHeight - 320) / 2);
				}

				// Java Code Comment: Draw flying shots
				int flightCount = this.logic.shots.size;
				// Shot positions are floats and are truncated to ints inside drawSpriteFrame.
				for (int index = 0; index < flightCount; index++) {
					int ballIndex = this.logic.shots.get(index);
					float ballX = this.logic.balls[ballIndex].x;
					float ballY = this.logic.balls[ballIndex].y;
					int color = this.logic.balls[ballIndex].color;
					if (8 == color) {
						seenColor8 = true;
					} else if (9 == color) {
						seenColor9 = true;
					} else if (10 == color) {
						seenColor10 = true;
					} else if (7 == color) {
						seenColor7 = true;
					}
					this.drawSpriteFrame(this.graphics, this.ballImage, 6, 12, 0,
							color, ballX + this.blockOffsetX, ballY
									+ (this.midlet.screenHeight - 320) / 2);
				}

				// Java Code Comment: Game over or level complete
				if (this.logic.finished) {
					// Setting inMenu for this frame routes keys and pointer to the menu.
					// completeSoundPending and overSoundPlayed make each result sound start once
					// per result.
					this.inMenu = true;
					if (this.logic.levelComplete) {
						if (this.logic.completeSoundPending) {
							this.midlet.stopSound(3);
							this.midlet.playSound(5);
							this.logic.completeSoundPending = false;
						}
						this.graphics.drawImage(this.menuBackImage, 0, 0, 0);
						this.graphics.drawImage(this.levelCompleteImage,
								(this.midlet.screenWidth - this.levelCompleteImage
										.getWidth()) / 2, this.gameOverY, 0);
						// If the menu's paint throws, the error is printed and visible is not set.
						try {
							this.menu.paint(this.graphics);
							this.menu.visible = true;
						} catch (Exception e) {
							System.out.println(new StringBuffer().append(
									"eeee==========").append(e).toString());
						}
					} else {
						if (!this.logic.overSoundPlayed) {
							this.midlet.stopSound(3);
							this.midlet.playSound(4);
							this.logic.overSoundPlayed = true;
						}
						this.graphics.drawImage(this.menuBackImage, 0, 0, 0);
						this.graphics.drawImage(this.gameOverImage,
								(this.midlet.screenWidth - this.gameOverImage
										.getWidth()) / 2, this.gameOverY, 0);
						try {
							this.menu.paint(this.graphics);
							this.menu.visible = true;
						} catch (Exception e) {
							System.out.println(new StringBuffer().append(
									"eeee==========").append(e).toString());
						}
					}
				}
				break;
			}
			case 4:
				if (this.imagesLoaded) {
					this.logic.state = 2;
				}
			}
			// While a key is held, each paint calls keyRepeated twice with the last key, so the
			// aim keeps turning every frame.
			if (this.isKeyDown) {
				for (int repeat = 0; repeat < 2; repeat++) {
					this.keyRepeated(this.lastKey);
				}
			}
			if (this.needsSound) {
				this.midlet.playSound(3);
				this.needsSound = false;
			}
			// The level and score labels are centred on the left and right score buttons; the
			// restart and back images mark the corner zones that pointerPressed maps to keys -6
			// and -7.
			if (!this.inMenu) {
				this.graphics.drawImage(this.scoreButtonImage, 0, this.hudY, 20);
				TextRenderer.drawString(g, new StringBuffer().append("Level:")
						.append(this.midlet.level).toString(),
						this.scoreButtonImage.getWidth() / 2
								- TextRenderer.stringWidth(new StringBuffer()
										.append("Level:").append(this.midlet.level)
										.toString(), this.midlet.mainMenu.fontSize) / 2,
						this.hudY + this.midlet.mainMenu.fontSize / 2, 0, this.midlet.mainMenu.fontSize, 3);
				this.graphics.drawImage(this.scoreButtonImage, this.midlet.screenWidth
						- this.scoreButtonImage.getWidth(), this.hudY, 20);
				TextRenderer.drawString(
						g,
						new StringBuffer().append("Score:")
								.append(this.scoreTable.score).toString(),
						this.midlet.screenWidth
								- this.scoreButtonImage.getWidth() / 2
								- TextRenderer.stringWidth(new StringBuffer()
										.append("Score:")
										.append(this.scoreTable.score).toString(),
										this.midlet.mainMenu.fontSize) / 2,
						this.hudY + this.midlet.mainMenu.fontSize / 2, 0, this.midlet.mainMenu.fontSize, 3);
				this.graphics.drawImage(this.restartImage, 0, this.midlet.screenHeight
						- this.restartImage.getHeight(), 20);
				this.graphics.drawImage(this.backImage, this.midlet.screenWidth
						- this.backImage.getWidth(), this.midlet.screenHeight
						- this.backImage.getHeight(), 20);
			} else {
				// In menus the Select label is drawn only on devices without pointer support,
				// while Back is drawn on every device.
				if (!this.hasTouchSupport()) {
					this.graphics.drawImage(this.buttonImage, 0, this.midlet.screenHeight
							- this.buttonImage.getHeight(), 20);
					TextRenderer.drawString(g, "Select",
							this.buttonImage.getWidth()
									/ 2
									- TextRenderer.stringWidth("Select", this.midlet.mainMenu.fontSize)
									/ 2, this.midlet.screenHeight
									- this.buttonImage.getHeight()
									+ (this.buttonImage.getHeight() / 2 - this.midlet.mainMenu.fontSize
											/ 2), 0, this.midlet.mainMenu.fontSize, 4);
				}
				this.graphics.drawImage(this.buttonImage, this.midlet.screenWidth
						- this.buttonImage.getWidth(), this.midlet.screenHeight
						- this.buttonImage.getHeight(), 20);
				TextRenderer.drawString(
						g,
						"Back",
						this.midlet.screenWidth
								- (this.buttonImage.getWidth() / 2 + TextRenderer.stringWidth("Back",
										this.midlet.mainMenu.fontSize) / 2), this.midlet.screenHeight
								- this.buttonImage.getHeight()
								+ (this.buttonImage.getHeight() / 2 - this.midlet.mainMenu.fontSize
										/ 2), 0, this.midlet.mainMenu.fontSize, 4);
			}
		} else {
			// While not running, after hideNotify or an exit, only a black outline and a Loading
			// text are drawn.
			g.setColor(0);
			g.drawRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
			TextRenderer.drawString(g, "Loading.....",
					(this.midlet.screenWidth - TextRenderer.stringWidth("Loading.....",
							this.midlet.mainMenu.fontSize)) / 2, (this.midlet.screenHeight - this.midlet.mainMenu.fontSize) / 2,
					0, this.midlet.mainMenu.fontSize, 3);
		}
		// pauseFrames starts at 0: the first paint brings it to -1, and every later paint sets
		// shareReady. After a share clears the flag, the next painted frame enables sharing again.
		if (this.pauseFrames < 0) {
			this.shareReady = true;
			return;
		}
		this.pauseFrames--;
	}

	// Java Code Comment: Level loading
	public final void loadLevel(int level) {
		// reloading is set on the logic before the grid and path change. Levels up to 15 come from
		// LevelLoader and later levels from LevelPack, both through static calls, and the path is
		// loaded for the same level before logic.start.
		this.logic.reloading = true;
		if (level <= 15) {
			this.grid = LevelLoader.load(level);
		} else {
			this.grid = LevelPack.load(level);
		}
		this.logic.path.load(level);
		this.logic.start();
	}

	@Override
	public final void showNotify() {
		// Wakes or creates the game thread, then marks images and the start sound to be handled on
		// the next paint.
		this.startGameThread();
		this.midlet.mainMenu.refresh();
		this.midlet.overlay.refresh();
		this.running = true;
		// Java Code Comment: Load images on show
		this.needsImageLoad = true;

		// Java Code Comment: Play game sound
		this.needsSound = true;
	}

	@Override
	public final void hideNotify() {
		// Java Code Comment: Release images to free memory
		this.releaseImages();
		this.midlet.gameShown = false;
		this.midlet.stopSound(3);
		this.threadRunning = false;
		this.running = false;
	}

	// ==========================================================
	// Setter Methods
	// ==========================================================

	public final void setLogic(GameLogic logic) {
		// Must be called before the canvas is shown or receives any input, because paint, run and
		// the input handlers all dereference logic.
		this.logic = logic;
	}

	// ==========================================================
	// Menu Management
	// ==========================================================

	// Java Code Comment: Display game over menu
	public final void showGameOverMenu() {
		if (null == this.menu) {
			this.menu = new MenuPanel();
		}
		this.menu.levelCompleteMode = false;
		// Rows start where four items of menuItemHeight would be centred, plus half a row and
		// menuGapY. On a 320 high screen: 160 - 60 + 15 + 10 = 125 for the title row, 185 for play
		// again and 215 for main menu.
		int rowY = this.midlet.screenHeight
				/ 2
				- 4
				* this.menuItemHeight
				/ 2
				+ this.menuItemHeight
				/ 2 + this.menuGapY;

		MenuItem item = new MenuItem("", 0xFFFFFF, 0xFFFFFF, 0xA4A9F7,
				0x8C93F7, Fonts.standard, this.midlet.screenWidth / 2, rowY, false);

		// The string keys are what getSelectedKey returns and keyReleased compares against, so
		// renaming one here needs the same change there.
		this.menu.add(-2, "1", item);
		rowY += this.menuItemHeight;
		rowY += this.menuItemHeight;

		item = new MenuItem("", 0xFFFFFF, 0xFFFFFF, 0x6E6E6E, 0x1C1C1C,
				Fonts.standard, this.midlet.screenWidth / 2, rowY, true);

		this.menu.add(0, "playagain", item);
		rowY += this.menuItemHeight;

		item = new MenuItem("", 0xFFFFFF, 0xFFFFFF, 0x6E6E6E, 0x1C1C1C,
				Fonts.standard, this.midlet.screenWidth / 2, rowY, true);

		this.menu.add(1, "mainmenu", item);

		this.menu.layout();
		this.menu.setStyle("1", Assets.font, Assets.font);
	}

	// Java Code Comment: Display level complete menu
	public final void showLevelCompleteMenu() {
		// Same first row as the game-over menu, but the four entries follow one row apart: 155,
		// 185, 215 and 245 on a 320 high screen.
		int rowY = this.midlet.screenHeight
				/ 2
				- 4
				* this.menuItemHeight
				/ 2
				+ this.menuItemHeight
				/ 2 + this.menuGapY;

		if (null == this.menu) {
			this.menu = new MenuPanel();
		}
		this.menu.levelCompleteMode = true;
		// Cleared so that the score is stored once, either by the first confirm on this menu or by
		// the level switch in run.
		this.scoreStored = false;

		MenuItem item = new MenuItem("", 0xFFFFFF, 0xFFFFFF, 0xA4A9F7,
				0x8C93F7, Fonts.standard, this.midlet.screenWidth / 2, rowY, false);

		this.menu.add(-2, "1", item);

		rowY += this.menuItemHeight;

		item = new MenuItem("", 0xFFFFFF, 0xFFFFFF, 0x6E6E6E, 0x1C1C1C,
				Fonts.standard, this.midlet.screenWidth / 2, rowY, true);

		this.menu.add(0, "submit", item);

		rowY += this.menuItemHeight;

		item = new MenuItem("", 0xFFFFFF, 0xFFFFFF, 0x6E6E6E, 0x1C1C1C,
				Fonts.standard, this.midlet.screenWidth / 2, rowY, true);

		this.menu.add(1, "share", item);

		rowY += this.menuItemHeight;

		item = new MenuItem("", 0xFFFFFF, 0xFFFFFF, 0x6E6E6E, 0x1C1C1C,
				Fonts.standard, this.midlet.screenWidth / 2, rowY, true);

		this.menu.add(2, "next", item);

		rowY += this.menuItemHeight;

		item = new MenuItem("", 0xFFFFFF, 0xFFFFFF, 0x6E6E6E, 0x1C1C1C,
				Fonts.standard, this.midlet.screenWidth / 2, rowY, true);

		this.menu.add(3, "mainmenu", item);

		this.menu.layout();
		this.menu.setStyle("1", Assets.font, Assets.font);
	}

	// ==========================================================
	// Input Handling
	// ==========================================================

	// Java Code Comment: Handle key press events
	public final void keyPressed(int keyCode) {
		// Records the key for the repeat in paint before any other handling.
		this.isKeyDown = true;
		this.lastKey = keyCode;
		if (!this.inMenu) {
			switch (getGameAction(keyCode)) {
			// UP and DOWN both turn the aim half a turn: below 180 they add 180, and from 180 up
			// to below 360 they subtract 180; an angle of exactly 360 is left unchanged.
			case UP: {
				if (this.aimAngle < 90) {
					this.aimAngle += 180;
				} else if (this.aimAngle < 180) {
					this.aimAngle += 180;
				} else if (this.aimAngle < 270) {
					this.aimAngle -= 180;
				} else if (this.aimAngle < 360) {
					this.aimAngle -= 180;
				}
				break;
			}
			// LEFT adds 5 and wraps past 360 to 5, so 358 becomes 5; RIGHT subtracts 5 and wraps
			// below 0 to 360.
			case LEFT: {
				this.aimAngle += 5;
				if (this.aimAngle > 360) {
					this.aimAngle = 5;
				}
				break;
			}
			case RIGHT: {
				this.aimAngle -= 5;
				if (this.aimAngle < 0) {
					this.aimAngle = 360;
				}
				break;
			}
			case DOWN: {
				if (this.aimAngle < 90) {
					this.aimAngle += 180;
				} else if (this.aimAngle < 180) {
					this.aimAngle += 180;
				} else if (this.aimAngle < 270) {
					this.aimAngle -= 180;
				} else if (this.aimAngle < 360) {
					this.aimAngle -= 180;
				}
				break;
			}
			// launcher.x + 9 - 10 - shotDx equals launcher.x - 1 - shotDx; see paint for how
			// shotDx and shotDy are derived.
			case FIRE: {
				this.logic.shootAt(
						this.logic.launcher.x + 9 - 10 - this.shotDx,
						this.logic.launcher.y + this.shotDy);
				break;
			}
			}
			// Does the same as restartLevel except hiding the menu, and is handled only while no
			// menu is shown.
			if (keyCode == -6) {
				// Java Code Comment: Restart
				this.midlet.stopSound(4);
				this.midlet.playSound(3);
				this.loadLevel(this.midlet.level);
				this.logic.launcher.slots[0] = -1;
				this.logic.launcher.slots[1] = -1;
				this.logic.shooting = false;
				this.logic.shotCount = 0;
				this.startGameThread();
			}
		}
		// Handled in any state: it leaves for level select with backToLevels set and stops both
		// drawing and the game loop.
		if (keyCode == -7) {
			// Java Code Comment: Exit
			this.exitRequested = true;
			this.midlet.backToLevels = true;
			this.logic.launcher.slots[0] = -1;
			this.logic.launcher.slots[1] = -1;
			this.midlet.showLevelSelect();
			this.logic.shooting = false;
			this.logic.shotCount = 0;
			this.running = false;
			this.threadRunning = false;
		}
	}

	// Java Code Comment: Handle key release events
	public final void keyReleased(int keyCode) {
		// Only menus react to releases; all play input is handled in keyPressed.
		this.isKeyDown = false;
		if (this.inMenu) {
			boolean confirmed = false;
			if (this.logic.levelComplete) {
				this.menu.handleKey(keyCode);
				// -5, 53 (the 5 key) and -6 confirm. The menu first handles the key to move the
				// selection, and then the score is stored (on the first confirm only) before acting
				// on the selected entry.
				if ((keyCode == -5) || (keyCode == 53) || (keyCode == -6)) {
					confirmed = true;
				}
				if (confirmed) {
					this.scoreTable.level = this.midlet.level;
					// Inserts the score at the first slot whose score is not above it, shifting
					// later entries down one slot; setting scoreStored afterwards keeps run from
					// inserting the score again.
					for (int rank = 0; rank < 5 && !this.scoreStored; rank++) {
						if (this.scoreTable.score >= this.scoreTable.topScores[rank]) {
							for (int i = 4; i > rank; i--) {
								this.scoreTable.topScores[i] = this.scoreTable.topScores[i - 1];
								this.scoreTable.topLevels[i] = this.scoreTable.topLevels[i - 1];
							}
							this.scoreTable.topScores[rank] = this.scoreTable.score;
							this.scoreTable.topLevels[rank] = this.scoreTable.level;
							break;
						}
					}
					this.scoreStored = true;
					this.scoreTable.save();
					// Acts on the key of the entry the menu now has selected; share runs only
					// while shareReady is set, and sharing passes a fixed game name.
					String selected = this.menu.getSelectedKey();
					if (selected.equals("submit")) {
						this.submitScore();
					} else if (selected.equals("mainmenu")) {
						this.quitToMenu();
					} else if (selected.equals("next")) {
						this.advanceLevel();
					} else if ((selected.equals("share"))
							&& (this.shareReady)) {
						// Java Code Comment: Share
						this.midlet.scoreService.share(this, "Zumat");
						this.shareReady = false;
					}
					return;
				}
			} else {
				// The game-over branch runs the same insert without checking or setting
				// scoreStored, and also handles playagain.
				this.menu.handleKey(keyCode);
				if ((keyCode == -5) || (keyCode == 53) || (keyCode == -6)) {
					confirmed = true;
				}
				if (confirmed) {
					this.scoreTable.level = this.midlet.level;
					for (int rank = 0; rank < 5; rank++) {
						if (this.scoreTable.score >= this.scoreTable.topScores[rank]) {
							for (int i = 4; i > rank; i--) {
								this.scoreTable.topScores[i] = this.scoreTable.topScores[i - 1];
								this.scoreTable.topLevels[i] = this.scoreTable.topLevels[i - 1];
							}
							this.scoreTable.topScores[rank] = this.scoreTable.score;
							this.scoreTable.topLevels[rank] = this.scoreTable.level;
							break;
						}
					}
					this.scoreTable.save();
					String selected = this.menu.getSelectedKey();
					if (selected.equals("submit")) {
						this.submitScore();
					} else if (selected.equals("playagain")) {
						this.restartLevel();
					} else if (selected.equals("mainmenu")) {
						this.quitToMenu();
					} else if ((selected.equals("share"))
							&& (this.shareReady)) {
						// Java Code Comment: Share
						this.midlet.scoreService.share(this, "Zumat");
						this.shareReady = false;
					}
				}
			}
		}
	}

	// Java Code Comment: Handle key repeat events
	public final void keyRepeated(int keyCode) {
		// Repeats turn the aim in 2 degree steps, using the same wrap values as keyPressed; UP and
		// DOWN do nothing here.
		this.isKeyDown = true;
		switch (getGameAction(keyCode)) {
		case GameCanvas.UP: {
			break;
		}
		case GameCanvas.LEFT: {
			this.aimAngle += 2;
			if (this.aimAngle > 360) {
				this.aimAngle = 5;
			}
			break;
		}
		case GameCanvas.RIGHT: {
			this.aimAngle -= 2;
			if (this.aimAngle < 0) {
				this.aimAngle = 360;
			}
			break;
		}
		case GameCanvas.DOWN: {
			break;
		}
		}
	}

	// ==========================================================
	// Level Management
	// ==========================================================

	private void restartLevel() {
		this.midlet.stopSound(4);
		this.midlet.playSound(3);
		this.loadLevel(this.midlet.level);
		// Both launcher slots are set to -1 after the reload, so no ball from the last attempt is
		// shown in the launcher.
		this.logic.launcher.slots[0] = -1;
		this.logic.launcher.slots[1] = -1;
		this.logic.shooting = false;
		this.logic.shotCount = 0;
		this.startGameThread();
		this.menu.visible = false;
	}

	private void quitToMenu() {
		// backToLevels false with showMainMenu leads to the main menu; running false makes paint
		// draw only the loading text until the next showNotify.
		this.exitRequested = true;
		this.midlet.backToLevels = false;
		this.logic.launcher.slots[0] = -1;
		this.logic.launcher.slots[1] = -1;
		this.midlet.showMainMenu();
		this.logic.shooting = false;
		this.logic.shotCount = 0;
		this.running = false;
		this.menu.visible = false;
	}

	private void advanceLevel() {
		// Does nothing unless the logic has set nextAllowed; clearing it makes a second call do
		// nothing until the logic sets it again. Below level 30 it moves to the next level, and
		// levelCounter 30 makes run store the score and load that level; at level 30 it leaves for
		// level select instead.
		if (this.logic.nextAllowed) {
			if (this.midlet.level < 30) {
				this.midlet.level++;
			} else {
				this.exitRequested = true;
				this.midlet.backToLevels = true;
				this.logic.launcher.slots[0] = -1;
				this.logic.launcher.slots[1] = -1;
				this.midlet.showLevelSelect();
				this.logic.shooting = false;
				this.logic.shotCount = 0;
				this.running = false;
			}
			this.levelCounter = 30;
			this.logic.nextAllowed = false;
		}
	}

	// Java Code Comment: Submit score to leaderboard
	public final void submitScore() {
		// Leaves the local top-five table alone; keyReleased and run store the score there
		// separately.
		this.menu.visible = true;
		this.midlet.scoreService.submitScore(this, this.scoreTable.score, "Zumat");
	}

	public final void releaseImages() {
		// Nulls the image fields listed here so that paint reloads them after the next showNotify.
		buttonImage = null;
		ballImage = null;
		tileImage = null;
		launcherImage = null;
		endPointImage = null;
		shotImage = null;
		gameOverImage = null;
		menuBackImage = null;
		levelCompleteImage = null;
		explosionImage = null;
		backgroundImage = null;
		backgroundDecoImage = null;
		backImage = null;
		restartImage = null;
		scoreButtonImage = null;
		transparentBoxImage = null;
	}

	private void drawSpriteFrame(Graphics g, Image sheet, int columns,
			int rows, int column, int row, float x, float y) {
		// Cuts the sheet into the given columns and rows. The cell at column and row is shown
		// through a one-cell clip. Example: a 72x144 sheet with 6x12 cells of 12x12; frame 2
		// of row 3 draws the sheet at (x-24, y-36).
		int frameW = sheet.getWidth() / columns;
		int frameH = sheet.getHeight() / rows;
		g.setClip((int) x, (int) y, frameW, frameH);
		g.drawImage(sheet, (int) x - column * frameW, (int) y - row * frameH, 0);
		// The clip is reset to the whole canvas afterwards, so callers need not restore it.
		g.setClip(0, 0, getWidth(), getHeight());
	}
}
