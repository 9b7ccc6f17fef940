package unnamed;

public final class Progress {
	// Java Code Comment: Highest level open; the first is open from the start
	public int maxLevel;

	public Progress() {
		this.maxLevel = Math.max(1, ScoreTable.read("progress", 1)[0]);
	}

	public void save() {
		ScoreTable.write("progress", new int[] { this.maxLevel });
	}
}
