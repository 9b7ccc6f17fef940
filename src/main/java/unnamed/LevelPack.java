package unnamed;

public final class LevelPack {
	// Java Code Comment: Tile grid of levels 16..30, kept in the same form as the first fifteen
	public static byte[][] load(int level) {
		return LevelLoader.load(level);
	}
}
