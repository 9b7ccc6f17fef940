package unnamed;

public final class Launcher {
	// Java Code Comment: Position in the 240x320 layout; y is always x + 69
	public int x;
	public int y;
	// Java Code Comment: slots[1] the loaded colour, slots[0] the next; -1 empty
	public int[] slots = { -1, -1 };
}
