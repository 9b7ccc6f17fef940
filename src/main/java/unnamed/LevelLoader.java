package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class LevelLoader {
	// Java Code Comment: Characters of the tile grid in a level file: 19 rows of 13 digits and a newline
	static final int GRID_CHARS = 19 * 14;

	// Java Code Comment: Tile grid of levels 1..15; 0 empty, 1..6 a frame of tile1.png
	public static byte[][] load(int level) {
		String text = read(level);
		byte[][] grid = new byte[19][13];
		for (int row = 0; row < 19; row++) {
			for (int col = 0; col < 13; col++) {
				grid[row][col] = (byte) (text.charAt(row * 14 + col) - '0');
			}
		}
		return grid;
	}

	// Java Code Comment: The level file: the grid, the launcher's x and the path's points
	static String read(int level) {
		StringBuffer text = new StringBuffer();
		try {
			InputStream in = LevelLoader.class.getResourceAsStream("/levels/" + level + ".txt");
			for (int c = in.read(); c >= 0; c = in.read()) {
				text.append((char) c);
			}
			in.close();
		} catch (IOException e) {
			System.out.println("level " + level + ": " + e);
		}
		return text.toString();
	}
}
