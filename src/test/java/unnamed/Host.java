package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import digeebird.Zumat;

// Starts digeebird.Zumat in MicroEmulator's headless host on a 240x320 device, as the window
// does, and lays out scenes of play for the tests.
public final class Host {
	public static Zumat start() {
		Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320",
				"digeebird.Zumat" });
		Zumat midlet = (Zumat) MIDletBridge.getCurrentMIDlet();
		until(() -> current(midlet) == midlet.mainMenu);
		return midlet;
	}

	public static Displayable current(Zumat midlet) {
		return Display.getDisplay(midlet).getCurrent();
	}

	// Opens a level from the level list and waits until its images are in and play runs
	public static GameLogic play(Zumat midlet, int level) {
		midlet.showLevelSelect();
		until(() -> midlet.mainMenu.isShown());
		midlet.startLevel(level);
		until(() -> midlet.logic.state == 2 && midlet.logic.chain.size > 0);
		return midlet.logic;
	}

	// Plays a level until its chain is cleared and the level-complete menu is up
	public static GameLogic levelComplete(Zumat midlet, int level) {
		GameLogic logic = play(midlet, level);
		chain(logic, 200, 1, 1);
		shot(logic, 1, 208);
		until(() -> logic.levelComplete && midlet.canvas.inMenu);
		return logic;
	}

	// Runs input on the host's event thread, where it never lands in the middle of a paint
	public static void onEvents(Zumat midlet, Runnable input) {
		AtomicBoolean done = new AtomicBoolean();
		Display.getDisplay(midlet).callSerially(() -> {
			input.run();
			done.set(true);
		});
		until(done::get);
	}

	// Presses and releases the game screen at x 120, the middle of a result menu's rows
	public static void tap(Zumat midlet, int y) {
		onEvents(midlet, () -> {
			midlet.canvas.pointerPressed(120, y);
			midlet.canvas.pointerReleased(120, y);
		});
	}

	public static void paint(GameCanvas canvas) {
		canvas.paint(Image.createImage(240, 320).getGraphics());
	}

	// Lays a chain of touching rolling balls, head first, with no shots or bursts
	public static void chain(GameLogic logic, int head, int... colors) {
		synchronized (logic) {
			logic.chain.clear();
			logic.shots.clear();
			logic.explosions.clear();
			for (int i = 0; i < logic.balls.length; i++) {
				logic.balls[i].state = GameLogic.FREE;
			}
			for (int i = 0; i < colors.length; i++) {
				logic.balls[i].state = GameLogic.ROLLING;
				logic.balls[i].color = colors[i];
				logic.balls[i].position = head - i * GameLogic.BALL;
				logic.chain.add(i);
			}
		}
	}

	// Puts a still shot of a colour over a path position
	public static void shot(GameLogic logic, int color, int position) {
		synchronized (logic) {
			int index = logic.balls.length - 1;
			Ball shot = logic.balls[index];
			shot.state = GameLogic.FLYING;
			shot.color = color;
			shot.x = logic.path.getX(position) + 10;
			shot.y = logic.path.getY(position);
			shot.dx = 0;
			shot.dy = 0;
			logic.shots.add(index);
		}
	}

	public interface Condition {
		boolean holds();
	}

	public static void until(Condition condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
