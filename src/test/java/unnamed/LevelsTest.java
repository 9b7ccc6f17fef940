/*
 * Loads each of the 30 levels into the running canvas and checks its path against two things: the
 * canvas's private endPoints table, read by reflection, and the level's 19-row tile grid, which
 * comes from LevelLoader for levels 1 to 15 and from LevelPack after that. Each path must start
 * above or below the 320 px screen, end on its listed point and cross only non-zero tiles.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import digeebird.Zumat;

public class LevelsTest {
	@Test
	public void everyPathEndsAtItsEndPointOverItsTrack() throws Exception {
		Zumat midlet = Host.start();
		Field field = GameCanvas.class.getDeclaredField("endPoints");
		field.setAccessible(true);
		int[][] endPoints = (int[][]) field.get(midlet.canvas);
		for (int level = 1; level <= 30; level++) {
			midlet.level = level;
			midlet.canvas.loadLevel(level);
			Path path = midlet.logic.path;
			byte[][] grid = level <= 15 ? LevelLoader.load(level) : LevelPack.load(level);
			assertEquals(19, grid.length);
			assertEquals(13, grid[18].length);
			assertEquals("level " + level, endPoints[level - 1][0], path.getX(path.length - 1));
			assertEquals("level " + level, endPoints[level - 1][1], path.getY(path.length - 1));
			assertTrue(path.getY(0) < -6 || path.getY(0) > 320);
			// The tile under each ball centre on the board is track
			for (int position = 0; position < path.length; position++) {
				// Maps a ball centre to its 16 px tile, with x shifted by 14 and y by 1. For
				// example, x 2 and y 17 give column 1, row 1.
				int col = (path.getX(position) + 14) / 16;
				int row = (path.getY(position) - 1) / 16;
				if (path.getY(position) >= 1 && row < 19) {
					assertTrue("level " + level + " at " + position, grid[row][col] != 0);
				}
			}
		}
	}
}
