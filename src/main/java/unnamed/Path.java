package unnamed;

public final class Path {
	// Java Code Comment: Top-left of the ball cell at each pixel along the path
	private int[] xs = new int[1];
	private int[] ys = new int[1];
	public int length = 1;

	// Java Code Comment: Where the level stands the launcher
	int launcherX;

	// Java Code Comment: Reads the level's points and walks them one pixel at a time
	public void load(int level) {
		String text = LevelLoader.read(level);
		int[] values = new int[64];
		int count = 0;
		int value = 0;
		int sign = 0;
		for (int i = LevelLoader.GRID_CHARS; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '-') {
				sign = -1;
			} else if (c >= '0' && c <= '9') {
				value = value * 10 + c - '0';
				sign = sign == 0 ? 1 : sign;
			} else if (sign != 0) {
				values[count++] = sign * value;
				value = 0;
				sign = 0;
			}
		}
		int total = 1;
		for (int i = 3; i < count; i += 2) {
			total += steps(values, i);
		}
		int[] pathX = new int[total];
		int[] pathY = new int[total];
		int at = 0;
		for (int i = 3; i < count; i += 2) {
			int steps = steps(values, i);
			for (int step = 0; step < steps; step++, at++) {
				pathX[at] = values[i - 2] + (values[i] - values[i - 2]) * step / steps;
				pathY[at] = values[i - 1] + (values[i + 1] - values[i - 1]) * step / steps;
			}
		}
		pathX[at] = values[count - 2];
		pathY[at] = values[count - 1];
		this.launcherX = values[0];
		this.xs = pathX;
		this.ys = pathY;
		this.length = total;
	}

	// Java Code Comment: Pixels from the point before values[i] to it
	private static int steps(int[] values, int i) {
		return Math.max(Math.abs(values[i] - values[i - 2]), Math.abs(values[i + 1] - values[i - 1]));
	}

	// Java Code Comment: Each array bounds its own index, so a read while load swaps them stays inside
	public int getX(int position) {
		int[] pathX = this.xs;
		return pathX[Math.max(0, Math.min(pathX.length - 1, position))];
	}

	public int getY(int position) {
		int[] pathY = this.ys;
		return pathY[Math.max(0, Math.min(pathY.length - 1, position))];
	}
}
