/*
 * Checks the game screen's music and its hold behaviour in the shared emulator. Opening level 3
 * starts sound 3. Showing another screen, or pausing the MIDlet through MIDletBridge, stops that
 * sound and freezes the chain head. Showing the canvas again or restarting the MIDlet sets both
 * going again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import digeebird.Zumat;

public class ScreenTest {
	private static Zumat midlet;

	@BeforeClass
	public static void start() {
		midlet = Host.start();
	}

	@Test
	public void theGameScreenLoadsItsImagesAndStartsTheMusic() {
		Host.play(midlet, 3);
		Host.until(() -> midlet.sounds.playing[3]);
	}

	// Hidden or paused, the game stops its music and holds its chain; shown again, it goes on
	private static void holdsAndResumes(Runnable hide, Runnable show) throws Exception {
		GameLogic logic = Host.play(midlet, 1);
		Ball head = logic.balls[logic.chain.get(0)];
		Host.until(() -> head.position > 0);
		hide.run();
		Host.until(() -> !midlet.sounds.playing[3]);
		// Two steps let a step already in flight finish, then four more must pass with the head
		// still in place.
		Thread.sleep(2 * GameLogic.STEP);
		int held = head.position;
		Thread.sleep(4 * GameLogic.STEP);
		assertEquals(held, head.position);
		show.run();
		Host.until(() -> midlet.sounds.playing[3] && head.position > held);
	}

	@Test
	public void anotherScreenHidesTheGameAndShowingItResumes() throws Exception {
		Display display = Display.getDisplay(midlet);
		holdsAndResumes(() -> display.setCurrent(midlet.mainMenu), () -> display.setCurrent(midlet.canvas));
	}

	@Test
	public void pausingTheMidletHoldsTheGameAndResumingGoesOn() throws Exception {
		holdsAndResumes(() -> MIDletBridge.getMIDletAccess(midlet).pauseApp(), () -> {
			try {
				// startApp is called inside a Runnable, which cannot throw checked exceptions, so
				// any exception it raises is rethrown as a test failure.
				MIDletBridge.getMIDletAccess(midlet).startApp();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}
}
