package digeebird;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import portal.AdBanner;
import portal.ScoreService;
import unnamed.GameCanvas;
import unnamed.GameLogic;
import unnamed.Progress;
import unnamed.SoundPlayer;

public final class Zumat extends MIDlet {
	// Java Code Comment: Full-screen canvas size
	public int screenWidth;
	public int screenHeight;

	// Java Code Comment: Level being played, 1..30
	public int level = 1;

	// Java Code Comment: Menu opens on the level list when set, else on the title list
	public boolean backToLevels;

	// Java Code Comment: Set while the game screen is shown
	public boolean gameShown;

	// Java Code Comment: Screens, progress and the portal services
	public Progress progress;
	public MainMenu mainMenu;
	public AdBanner overlay;
	public ScoreService scoreService;
	public GameCanvas canvas;
	public GameLogic logic;

	// Java Code Comment: Set by the SoundPlayer that hands itself on
	public SoundPlayer sounds;

	protected void startApp() {
		if (this.canvas == null) {
			this.progress = new Progress();
			this.canvas = new GameCanvas(this);
			this.screenWidth = this.canvas.getWidth();
			this.screenHeight = this.canvas.getHeight();
			this.logic = new GameLogic(this.canvas);
			this.canvas.setLogic(this.logic);
			this.mainMenu = new MainMenu(this);
			this.overlay = new AdBanner();
			this.scoreService = new ScoreService();
			this.showMainMenu();
		} else if (Display.getDisplay(this).getCurrent() == this.canvas) {
			// Java Code Comment: Resume the game where the pause left it
			this.gameShown = true;
			this.canvas.showNotify();
		}
	}

	protected void pauseApp() {
		if (Display.getDisplay(this).getCurrent() == this.canvas) {
			this.canvas.hideNotify();
		}
	}

	protected void destroyApp(boolean unconditional) {
		this.stopSound(3);
	}

	public void playSound(int id) {
		if (this.sounds != null) {
			this.sounds.play(id);
		}
	}

	public void stopSound(int id) {
		if (this.sounds != null) {
			this.sounds.stop(id);
		}
	}

	public void showMainMenu() {
		this.backToLevels = false;
		Display.getDisplay(this).setCurrent(this.mainMenu);
	}

	public void showLevelSelect() {
		this.backToLevels = true;
		Display.getDisplay(this).setCurrent(this.mainMenu);
	}

	// Java Code Comment: Show the game screen and load the picked level
	public void startLevel(int picked) {
		this.level = picked;
		this.gameShown = true;
		Display.getDisplay(this).setCurrent(this.canvas);
		this.canvas.loadLevel(picked);
	}

	public void exit() {
		this.destroyApp(true);
		this.notifyDestroyed();
	}
}
