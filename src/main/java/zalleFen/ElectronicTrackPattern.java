package zalleFen;

import utility.Utility;

public class ElectronicTrackPattern extends TrackPattern
{
	/**
	 * Adds to the shared static lists in TrackPattern, so calling build more than once appends
	 * duplicate instruments and rules.
	 */
	public static void build()
	{
		instruments.add("kick");
		instruments.add("closehat");
		instruments.add("snare");
		instruments.add("complex");
		
		// Kick will play from the beginning (0) of the track to the end (128)
		float leftVolume = (float)Utility.randomBetween(0.8, 1.0);
		// Both channels get the same random value, so the kick stays centred.
		float rightVolume = leftVolume;
		// Kick and complex span 0 to 128; the later starts bring the other parts in over the
		// track.
		define(new InstrumentRule("kick", 0, 128, leftVolume, rightVolume));
		
		leftVolume = (float)Utility.randomBetween(0.4, 0.7);
		rightVolume = leftVolume;
		// Closehat will play from beat 32 to the end of the track (128)
		define(new InstrumentRule("closehat", 32, 128, leftVolume, rightVolume));
		
		leftVolume = (float)Utility.randomBetween(0.3, 0.4);
		rightVolume = leftVolume;
		// Snare will play from beat 16 to the end of the track (128)
		define(new InstrumentRule("snare", 16, 128, leftVolume, rightVolume));
		
		leftVolume = (float)Utility.randomBetween(0.6, 0.9);
		rightVolume = leftVolume;
		// Complex will play from the beginning (0) of the track to the end (128)
		define(new InstrumentRule("complex", 0, 128, leftVolume, rightVolume));
	}
}
