/*
 * Moves down twice to the third title row, Exit, selects it and waits until the emulator's current
 * MIDlet is no longer this one.
 */
package digeebird;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Host;

public class ExitTest {
	@Test
	public void exitEndsTheMidlet() {
		Zumat midlet = Host.start();
		midlet.mainMenu.keyPressed(-2);
		midlet.mainMenu.keyPressed(-2);
		midlet.mainMenu.keyPressed(-5);
		Host.until(() -> MIDletBridge.getCurrentMIDlet() != midlet);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
