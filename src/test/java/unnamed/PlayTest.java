/*
 * Drives level 1 in one emulator shared by every test, with each test reopening the level through
 * Host.play. It checks the chain rolling and holding, firing by touch and by keys, bursts of
 * matching runs and their score, level complete and game over with their sounds, refilling of
 * empty slots, and the corner presses. Tests write GameLogic fields directly and wait with
 * Host.until instead of stepping the game, so their sleeps are counted in GameLogic.STEP.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import digeebird.Zumat;

// Level 1's path rises from position 0 to 114 and runs right along y 217 from 115 to 259
public class PlayTest {
	private static Zumat midlet;

	@BeforeClass
	public static void start() {
		midlet = Host.start();
	}

	@Test
	public void chainRollsOnlyWhilePlayRuns() throws Exception {
		GameLogic logic = Host.play(midlet, 1);
		Ball head = logic.balls[logic.chain.get(0)];
		Host.until(() -> head.position > 2);
		// The head's frame follows its position, advancing every 2 positions through 6 frames. For
		// example, position 13 gives 13 / 2 % 6 = 0.
		assertEquals(head.position / 2 % 6, head.frame);
		logic.reloading = true;
		// The first two steps let any step already under way finish before the held position is
		// read.
		Thread.sleep(2 * GameLogic.STEP);
		int held = head.position;
		Thread.sleep(3 * GameLogic.STEP);
		assertEquals(held, head.position);
		logic.reloading = false;
		Host.until(() -> head.position > held);
	}

	@Test
	public void touchFiresAtThePointAndTheNextColourMovesUp() {
		GameLogic logic = Host.play(midlet, 1);
		// Holding the lock keeps a game step from moving the new shot or refilling the slots
		// between the press and the checks.
		synchronized (logic) {
			int next = logic.launcher.slots[0];
			int loaded = logic.launcher.slots[1];
			midlet.canvas.pointerPressed(logic.launcher.x - 4, 60);
			Ball shot = logic.balls[logic.shots.get(0)];
			assertEquals(loaded, shot.color);
			assertEquals(next, logic.launcher.slots[1]);
			assertEquals(0, shot.dx, 0.01f);
			assertTrue(shot.dy < 0);
		}
		// Meeting nothing, it leaves the board and is gone
		Host.until(() -> logic.shots.size == 0 && !logic.shooting);
	}

	private static Ball fire(GameLogic logic) {
		Host.paint(midlet.canvas);
		synchronized (logic) {
			midlet.canvas.keyPressed(-5);
			midlet.canvas.keyReleased(-5);
			// The newest shot is the last index in shots, and it is read under the lock before a
			// step can move or remove it.
			return logic.balls[logic.shots.get(logic.shots.size - 1)];
		}
	}

	@Test
	public void keysTurnTheAimAndFireFollowsIt() {
		GameLogic logic = Host.play(midlet, 1);
		// A press at the left edge at y 159 turns the aim down and to the left, so the next shot
		// has dx below 0 and dy above 0.
		midlet.canvas.pointerPressed(0, 159);
		Ball left = fire(logic);
		assertTrue(left.dx < 0 && left.dy > 0);
		for (int i = 0; i < 4; i++) {
			// Four releases of -3 turn the aim round until it points up and to the left.
			midlet.canvas.keyPressed(-3);
			midlet.canvas.keyReleased(-3);
		}
		Ball turned = fire(logic);
		assertTrue(turned.dx < 0 && turned.dy < 0);
		midlet.canvas.keyPressed(-1);
		midlet.canvas.keyReleased(-1);
		assertTrue(fire(logic).dx > 0);
	}

	@Test
	public void aRunOfThreeBurstsAtEitherEndAndScores() throws Exception {
		GameLogic logic = Host.play(midlet, 1);
		// A colour 1 shot beside the head at 200 makes a run of three 1s. They burst for 10 points
		// each, 30 in all, and the chain closes up to 2, 3, 4.
		Host.chain(logic, 200, 1, 1, 2, 3, 4);
		Host.shot(logic, 1, 208);
		Host.until(() -> logic.explosions.size == 3);
		assertEquals(30, midlet.canvas.scoreTable.score);
		Host.until(() -> logic.chain.size == 3);
		assertEquals(2, logic.balls[logic.chain.get(0)].color);

		// This is the same run at the tail end. The score is not reset between these steps, so it
		// reaches 60.
		Host.chain(logic, 200, 2, 3, 4, 1, 1);
		Host.shot(logic, 1, 144);
		Host.until(() -> logic.chain.size == 3 && logic.explosions.size == 0);
		assertEquals(4, logic.balls[logic.chain.get(2)].color);
		assertEquals(60, midlet.canvas.scoreTable.score);

		// Here the shot meets a single 1 and makes only a pair, so it joins the chain, which grows
		// to 4 balls, and nothing bursts.
		Host.chain(logic, 200, 1, 2, 3);
		Host.shot(logic, 1, 208);
		Host.until(() -> logic.chain.size == 4);
		Thread.sleep(2 * GameLogic.STEP);
		assertEquals(0, logic.explosions.size);
	}

	@Test
	public void clearingTheChainCompletesTheLevel() {
		GameLogic logic = Host.play(midlet, 1);
		Host.chain(logic, 200, 1, 1);
		Host.shot(logic, 1, 208);
		// After a win, sound 5 plays and sound 3, the music checked in ScreenTest, has stopped.
		Host.until(() -> logic.finished);
		assertTrue(logic.levelComplete && logic.nextAllowed);
		Host.until(() -> midlet.canvas.inMenu && midlet.sounds.playing[5]);
		assertFalse(midlet.sounds.playing[3]);
	}

	@Test
	public void theHeadAtThePathsEndIsGameOver() {
		GameLogic logic = Host.play(midlet, 1);
		// A head two positions short of the path's end reaches it within a few steps, so the level
		// ends without being complete.
		Host.chain(logic, logic.path.length - 2, 1, 2);
		Host.until(() -> logic.finished);
		assertFalse(logic.levelComplete);
		Host.until(() -> midlet.canvas.inMenu && midlet.sounds.playing[4]);
		assertFalse(midlet.sounds.playing[3]);
	}

	@Test
	public void emptySlotsAreDealtFromTheChainsColours() {
		GameLogic logic = Host.play(midlet, 1);
		Host.chain(logic, 200, 6, 6);
		synchronized (logic) {
			// -1 marks an empty slot. The only colour on the chain is 6, so both slots refill with
			// 6.
			logic.launcher.slots[0] = -1;
			logic.launcher.slots[1] = -1;
		}
		Host.until(() -> logic.launcher.slots[0] == 6 && logic.launcher.slots[1] == 6);
	}

	@Test
	public void cornersRestartAndGoBack() {
		GameLogic logic = Host.play(midlet, 1);
		// A press in the open board fires one shot. The bottom-left corner restarts the level,
		// clearing the count and laying level 1's 13 balls back near the start, and the
		// bottom-right corner goes back to the level list.
		midlet.canvas.pointerPressed(120, 100);
		assertEquals(1, logic.shotCount);
		midlet.canvas.pointerPressed(10, 310);
		assertEquals(0, logic.shotCount);
		assertEquals(13, logic.chain.size);
		assertTrue(logic.balls[logic.chain.get(0)].position < 3);
		midlet.canvas.pointerPressed(230, 310);
		assertTrue(midlet.backToLevels);
		Host.until(() -> Host.current(midlet) == midlet.mainMenu && midlet.mainMenu.isShown());
	}
}
