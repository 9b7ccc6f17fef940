/*
 * A growable list of ints whose size callers read directly. insert doubles the array when it is
 * full, and index must run from 0 to size.
 */
package unnamed;

public final class IntList {
	private int[] values = new int[16];
	public int size;

	public int get(int index) {
		return this.values[index];
	}

	public void add(int value) {
		this.insert(this.size, value);
	}

	public void insert(int index, int value) {
		if (this.size == this.values.length) {
			int[] grown = new int[this.size * 2];
			System.arraycopy(this.values, 0, grown, 0, this.size);
			this.values = grown;
		}
		// Shifts the tail one place right to open index; remove shifts it back left over the
		// removed slot.
		System.arraycopy(this.values, index, this.values, index + 1, this.size - index);
		this.values[index] = value;
		this.size++;
	}

	public void remove(int index) {
		System.arraycopy(this.values, index + 1, this.values, index, this.size - index - 1);
		this.size--;
	}

	public int indexOf(int value) {
		for (int i = 0; i < this.size; i++) {
			if (this.values[i] == value) {
				return i;
			}
		}
		return -1;
	}

	public void clear() {
		this.size = 0;
	}
}
