/*
 * Brings a level to game over or to level complete, then works the result menu by keys and by
 * taps. It checks each row's action (play again, main menu, submit, share and next) and how a
 * score enters the five-place top table. The score table lives on the one shared canvas, so tests
 * that depend on its contents overwrite it first.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import digeebird.Zumat;

// Rows stand 30 px apart and a 20 px cursor makes each band y + 10 .. y + 30: at 320 px the game
// over rows centre on 205 (playagain) and 235 (mainmenu); level complete rows on 175 (submit), 205
// (share), 235 (next) and 265 (mainmenu).
public class ResultMenuTest {
	private static Zumat midlet;

	@BeforeClass
	public static void start() {
		midlet = Host.start();
	}

	private static GameLogic gameOver(int level) {
		GameLogic logic = Host.play(midlet, level);
		// Two balls set two positions short of the path's end run out at once, which gives game
		// over on any level.
		Host.chain(logic, logic.path.length - 2, 1, 2);
		Host.until(() -> logic.finished && midlet.canvas.inMenu);
		return logic;
	}

	/**
	 * Each release of -2 moves the cursor one row down from the first row, and -5 then confirms
	 * the row under it.
	 */
	private static void confirm(int downs) {
		Host.onEvents(midlet, () -> {
			for (int i = 0; i < downs; i++) {
				midlet.canvas.keyReleased(-2);
			}
			midlet.canvas.keyReleased(-5);
		});
	}

	private static void onTitleList() {
		assertFalse(midlet.backToLevels);
		Host.until(() -> midlet.mainMenu.isShown());
	}

	@Test
	public void gameOverRowsByKeys() {
		GameLogic logic = gameOver(1);
		confirm(0);
		assertFalse(logic.finished);
		assertEquals(13, logic.chain.size);
		gameOver(1);
		confirm(1);
		onTitleList();
	}

	@Test
	public void gameOverRowsByPointerAndAPressOutsideEveryRow() {
		GameLogic logic = gameOver(1);
		// By the band rule, y 100 and y 300 fall outside both bands, 195..215 and 225..245, so the
		// menu stays up.
		Host.tap(midlet, 100);
		Host.tap(midlet, 300);
		assertTrue(logic.finished && midlet.canvas.isShown());
		Host.tap(midlet, 205);
		assertFalse(logic.finished);
		gameOver(1);
		Host.tap(midlet, 235);
		onTitleList();
	}

	@Test
	public void levelCompleteRowsSubmitShareNextAndMainMenu() {
		Host.levelComplete(midlet, 1);
		Host.tap(midlet, 175);
		// Level 1 is won with two 1s plus the shot bursting at 10 points each, so 30 points are
		// submitted.
		assertEquals("score Zumat 30", midlet.scoreService.received.lastElement());
		Host.until(() -> midlet.canvas.isShown());
		// Sharing opens on the second frame painted
		Host.paint(midlet.canvas);
		Host.paint(midlet.canvas);
		// Share is one row below submit.
		confirm(1);
		assertEquals("share Zumat", midlet.scoreService.received.lastElement());
		Host.tap(midlet, 235);
		// Next opens level 2, which has 14 balls, and enters the 30 in the table. A fresh Progress
		// sees level 2 reached.
		Host.until(() -> midlet.level == 2 && midlet.logic.chain.size == 14 && !midlet.logic.finished);
		assertEquals(30, midlet.canvas.scoreTable.topScores[0]);
		assertTrue(new Progress().maxLevel >= 2);
		Host.levelComplete(midlet, 2);
		// Main menu is three rows below submit.
		confirm(3);
		onTitleList();
	}

	@Test
	public void aLevelsScoreTakesOneRowHoweverManyRowsAreConfirmed() {
		ScoreTable table = midlet.canvas.scoreTable;
		// A score of 30 falls between 400 and 20, so it should land third beside level 6 and push
		// the 0 off the end.
		table.topScores = new int[] { 500, 400, 20, 10, 0 };
		table.topLevels = new int[] { 1, 2, 3, 4, 5 };
		Host.levelComplete(midlet, 6);
		// The score is confirmed twice, first through submit and then through next two rows down,
		// yet it must enter the table only once.
		confirm(0);
		Host.until(() -> midlet.canvas.isShown());
		confirm(2);
		Host.until(() -> midlet.level == 7 && !midlet.logic.finished);
		assertArrayEquals(new int[] { 500, 400, 30, 20, 10 }, table.topScores);
		assertArrayEquals(new int[] { 1, 2, 6, 3, 4 }, table.topLevels);
	}

	@Test
	public void nextAfterTheLastLevelOpensTheLevelList() {
		Host.levelComplete(midlet, 30);
		Host.tap(midlet, 235);
		assertTrue(midlet.backToLevels);
		Host.until(() -> midlet.mainMenu.isShown() && midlet.progress.maxLevel == 30);
		assertEquals(30, new Progress().maxLevel);
	}

	@Test
	public void theTableTakesATieAheadKeepsALowScoreOutAndIsReadBack() {
		ScoreTable table = midlet.canvas.scoreTable;
		table.topScores = new int[] { 500, 400, 300, 200, 100 };
		table.topLevels = new int[] { 1, 2, 3, 4, 5 };
		gameOver(7);
		// A tie with 300 goes in ahead of the existing 300, and the old 100 drops out.
		table.score = 300;
		confirm(1);
		assertArrayEquals(new int[] { 500, 400, 300, 300, 200 }, table.topScores);
		assertArrayEquals(new int[] { 1, 2, 7, 3, 4 }, table.topLevels);
		gameOver(7);
		// A score of 50 is below the lowest entry, 200, so the table stays as it was. Two fresh
		// ScoreTables then read back the same entries.
		table.score = 50;
		confirm(1);
		assertArrayEquals(new int[] { 500, 400, 300, 300, 200 }, table.topScores);
		assertArrayEquals(table.topLevels, new ScoreTable(midlet.canvas).topLevels);
		assertArrayEquals(table.topScores, new ScoreTable(midlet.canvas).topScores);
	}
}
