package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class ScoreTable {
	// Java Code Comment: Points of the level being played and its number
	public int score;
	public int level;

	// Java Code Comment: Best five results, highest first
	public int[] topScores = new int[5];
	public int[] topLevels = new int[5];

	public ScoreTable(GameCanvas canvas) {
		int[] saved = read("scores", 10);
		System.arraycopy(saved, 0, this.topScores, 0, 5);
		System.arraycopy(saved, 5, this.topLevels, 0, 5);
	}

	public void save() {
		int[] values = new int[10];
		System.arraycopy(this.topScores, 0, values, 0, 5);
		System.arraycopy(this.topLevels, 0, values, 5, 5);
		write("scores", values);
	}

	// Java Code Comment: Reads count ints from the first record of a store; zeros when none is kept
	static int[] read(String store, int count) {
		int[] values = new int[count];
		try {
			RecordStore records = RecordStore.openRecordStore(store, true);
			if (records.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(records.getRecord(1)));
				for (int i = 0; i < count; i++) {
					values[i] = in.readInt();
				}
			}
			records.closeRecordStore();
		} catch (Exception e) {
			System.out.println("read " + store + ": " + e);
		}
		return values;
	}

	// Java Code Comment: Keeps the ints as the store's first record
	static void write(String store, int[] values) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < values.length; i++) {
				out.writeInt(values[i]);
			}
			byte[] data = bytes.toByteArray();
			RecordStore records = RecordStore.openRecordStore(store, true);
			if (records.getNumRecords() > 0) {
				records.setRecord(1, data, 0, data.length);
			} else {
				records.addRecord(data, 0, data.length);
			}
			records.closeRecordStore();
		} catch (Exception e) {
			System.out.println("write " + store + ": " + e);
		}
	}
}
