package telroRa;

import sequencer.Cell;

/**
 * A rhythm of steps, one Cell a step; a non-zero byte is a step that plays.
 */
public class Rhythm {

	private Cell[] cells;

	public Rhythm(byte[] steps) {
		cells = new Cell[steps.length];
		for (int i = 0; i < steps.length; i++) {
			// Every step becomes its own Cell; the byte array itself is not kept.
			cells[i] = new Cell(steps[i]);
		}
	}

	public int getSize() {
		return cells.length;
	}

	public Cell getCell(int i) {
		return cells[i];
	}

	/**
	 * The rhythm's length in steps, which is how far apart its repeats are placed.
	 */
	public int getBeats() {
		// Equals getSize: 16 for the kick, hat and snare rhythms, 32 for the complex ones.
		return cells.length;
	}
}
