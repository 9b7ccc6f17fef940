// Stand-in for the portal SDK's online leaderboard and share service. No network is reached: it
// keeps and prints what the game hands it.
package portal;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;

public final class ScoreService {
	// Java Code Comment: What was handed in, oldest first: "score GAME N" or "share GAME"
	public final Vector received = new Vector();

	public void submitScore(Displayable screen, int score, String game) {
		this.keep("score " + game + " " + score);
	}

	public void share(Displayable screen, String game) {
		this.keep("share " + game);
	}

	private void keep(String entry) {
		this.received.addElement(entry);
		System.out.println("score service: " + entry);
	}
}
