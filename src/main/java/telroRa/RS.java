/*
 * Groups fixed step patterns as public byte arrays in nested classes, one class per genre and one
 * per instrument inside it, so each pattern is reached by its class path alone.
 */
package telroRa;

/**
 * The rhythm bank: RS$genre$instrument holds that instrument's rhythms, each a byte[] of
 * sixteenth-note steps (1 plays, 0 rests). Genre reads them by reflection, in this order.
 */
public class RS {

	public static class electronic {

		public static class kick {
			public static final byte[] FOUR_ON_THE_FLOOR = {1,0,0,0, 1,0,0,0, 1,0,0,0, 1,0,0,0};
			public static final byte[] BROKEN = {1,0,0,0, 0,0,1,0, 1,0,0,0, 0,0,0,0};
			public static final byte[] DOUBLE = {1,0,1,0, 0,0,0,0, 1,0,1,0, 0,0,0,0};
		}

		public static class closehat {
			public static final byte[] OFFBEAT = {0,0,1,0, 0,0,1,0, 0,0,1,0, 0,0,1,0};
			public static final byte[] EIGHTHS = {1,0,1,0, 1,0,1,0, 1,0,1,0, 1,0,1,0};
			public static final byte[] SIXTEENTHS = {1,1,1,1, 1,1,1,1, 1,1,1,1, 1,1,1,1};
		}

		public static class snare {
			public static final byte[] BACKBEAT = {0,0,0,0, 1,0,0,0, 0,0,0,0, 1,0,0,0};
			public static final byte[] LATE = {0,0,0,0, 1,0,0,0, 0,0,0,0, 1,0,0,1};
			public static final byte[] ROLL = {0,0,0,0, 1,0,0,0, 0,0,0,0, 1,0,1,1};
		}

		/**
		 * Each rhythm here runs 32 steps, twice the 16 of the kick, closehat and snare rhythms, so
		 * it spans two of their bars when every rhythm repeats at its own length.
		 */
		public static class complex {
			public static final byte[] STAB = {1,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0};
			public static final byte[] CALL = {1,0,0,1, 0,0,1,0, 0,0,0,0, 0,0,0,0, 1,0,0,1, 0,0,1,0, 0,0,0,0, 0,0,0,0};
			public static final byte[] ARP = {1,0,1,0, 1,0,1,0, 0,0,0,0, 0,0,0,0, 1,0,1,0, 1,0,1,0, 0,0,0,0, 0,0,0,0};
		}
	}
}
