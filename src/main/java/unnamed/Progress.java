package unnamed;

public final class Progress {
	// Java Code Comment: Highest level finished
	public int maxLevel;

	public Progress() {
		this.maxLevel = ScoreTable.read("progress", 1)[0];
	}

	public void save() {
		ScoreTable.write("progress", new int[] { this.maxLevel });
	}
}
