package zalleFen;

import utility.Utility;

public class TechnoTrackPattern extends TrackPattern
{
	public static void build()
	{
		instruments.add("kick");
		// Appends to the shared static lists, so repeated builds or other patterns' builds
		// accumulate entries.
		instruments.add("bass");
		instruments.add("closehat");
		instruments.add("snare");
		
		// Kick will play from the beginning (0) of the track to the end (128)
		float leftVolume = (float)Utility.randomBetween(0.8, 0.9);
		float rightVolume = leftVolume;
		define(new InstrumentRule("kick", 0, 128, leftVolume, rightVolume));
		
		leftVolume = (float)Utility.randomBetween(0.7, 0.9);
		rightVolume = leftVolume;
		// Bass will play from the beginning (0) of the track to the end (128)
		define(new InstrumentRule("bass", 0, 128, leftVolume, rightVolume));
		
		leftVolume = (float)Utility.randomBetween(0.5, 0.7);
		rightVolume = leftVolume;
		// Closehat will play from beat 64 to the end of the track (128)
		define(new InstrumentRule("closehat", 64, 128, leftVolume, rightVolume));
				
		// Snare sits lowest, at 0.2 to 0.3, under the closehat's 0.5 to 0.7.
		leftVolume = (float)Utility.randomBetween(0.2, 0.3);
		rightVolume = leftVolume;
		// Snare will play from beat 32 to the end of the track (128)
		define(new InstrumentRule("snare", 32, 128, leftVolume, rightVolume));
	}
}
