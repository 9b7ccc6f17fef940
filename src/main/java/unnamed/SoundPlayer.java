package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import digeebird.Zumat;

public final class SoundPlayer {
	// Java Code Comment: Sound ids: 3 game music, 4 game over, 5 level complete
	private final Player[] players = new Player[6];

	// Java Code Comment: Ids asked to play and not stopped since
	final boolean[] playing = new boolean[6];

	public SoundPlayer(Zumat midlet) {
		midlet.sounds = this;
	}

	// Java Code Comment: Plays a sound from its start; the game music loops. Without a sound device
	// the game goes on silently.
	public void play(int id) {
		this.playing[id] = true;
		try {
			if (this.players[id] == null) {
				this.players[id] = Manager.createPlayer(getClass().getResourceAsStream("/sound" + id + ".wav"),
						"audio/x-wav");
				this.players[id].setLoopCount(id == 3 ? -1 : 1);
			}
			this.players[id].setMediaTime(0);
			this.players[id].start();
		} catch (Exception e) {
			System.out.println("sound " + id + ": " + e);
		}
	}

	public void stop(int id) {
		this.playing[id] = false;
		try {
			if (this.players[id] != null) {
				this.players[id].stop();
			}
		} catch (Exception e) {
			System.out.println("sound " + id + ": " + e);
		}
	}
}
