/*
 * Drives one running midlet through the menu by calling the key and pointer handlers directly.
 * Host.until waits where the display or the game must catch up. The tests share the midlet, so
 * each one starts by showing the title page.
 */
package digeebird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Host;

public class MenuTest {
	private static Zumat midlet;

	@BeforeClass
	public static void start() {
		midlet = Host.start();
	}

	private static void show() {
		midlet.showMainMenu();
		Host.until(() -> Host.current(midlet) == midlet.mainMenu && midlet.mainMenu.page == MainMenu.TITLE);
	}

	@Test
	public void playListsLevelsWithOnlyTheFirstOpenItsChainRollsAndFinishingItOpensTheSecond() {
		show();
		midlet.mainMenu.keyPressed(-5);
		assertEquals(MainMenu.LEVELS, midlet.mainMenu.page);
		// Selecting row 1, the locked level 2, must leave the menu shown.
		midlet.mainMenu.keyPressed(-2);
		midlet.mainMenu.keyPressed(-5);
		assertSame(midlet.mainMenu, Host.current(midlet));
		assertTrue(midlet.mainMenu.label(1).endsWith("locked"));
		midlet.mainMenu.keyPressed(-1);
		midlet.mainMenu.keyPressed(-5);
		Host.until(() -> Host.current(midlet) == midlet.canvas && midlet.logic.state == 2);
		assertEquals(1, midlet.level);
		// GameLogic.start builds 12 + level balls, which is 13 for level 1.
		assertEquals(13, midlet.logic.chain.size);
		// Balls start at positions 0, -12, -24 and so on, so a head past 0 shows that the chain
		// has rolled.
		Host.until(() -> midlet.logic.balls[midlet.logic.chain.get(0)].position > 0);
		Host.levelComplete(midlet, 1);
		Host.tap(midlet, 235);
		Host.until(() -> midlet.level == 2 && !midlet.logic.finished);
		show();
		midlet.mainMenu.keyPressed(-5);
		assertFalse(midlet.mainMenu.label(1).endsWith("locked"));
		assertTrue(midlet.mainMenu.label(2).endsWith("locked"));
	}

	@Test
	public void scoresShowTheTableAndBackReturns() {
		show();
		midlet.canvas.scoreTable.topScores[0] = 730;
		midlet.canvas.scoreTable.topLevels[0] = 4;
		midlet.mainMenu.keyPressed(-2);
		midlet.mainMenu.keyPressed(-5);
		assertEquals(MainMenu.SCORES, midlet.mainMenu.page);
		assertEquals("1.  730   level 4", midlet.mainMenu.label(0));
		midlet.mainMenu.keyPressed(-7);
		assertEquals(MainMenu.TITLE, midlet.mainMenu.page);
	}

	@Test
	public void pointerPicksRowsScrollsAndGoesBack() {
		show();
		// Row height as MainMenu computes it; y 40 plus half a row falls inside the first row,
		// Play.
		int row = midlet.mainMenu.fontSize + 8;
		midlet.mainMenu.pointerPressed(30, 40 + row / 2);
		midlet.mainMenu.pointerReleased(30, 40 + row / 2);
		assertEquals(MainMenu.LEVELS, midlet.mainMenu.page);
		midlet.mainMenu.pointerPressed(30, 250);
		// A drag up of three rows on the 30-row level list scrolls by three.
		midlet.mainMenu.pointerReleased(30, 250 - 3 * row);
		assertEquals(3, midlet.mainMenu.scroll);
		// This point is in the Back area only if the screen is narrower than 280 and shorter than
		// 340 pixels.
		midlet.mainMenu.pointerPressed(230, 310);
		midlet.mainMenu.pointerReleased(230, 310);
		assertEquals(MainMenu.TITLE, midlet.mainMenu.page);
	}
}
