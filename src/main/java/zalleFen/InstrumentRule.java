/*
 * Plain record of one instrument's rule: the beat range it plays over and its left and right
 * volume, all public and unchecked.
 */
package zalleFen;

public class InstrumentRule
{
	public String instrument;
	public int startBeat;
	public int endBeat;
	public float leftVolume;
	public float rightVolume;
	
	public InstrumentRule(String instrument, int startBeat, int endBeat, float leftVolume, float rightVolume)
	{
		this.instrument = instrument;
		this.startBeat = startBeat;
		this.endBeat = endBeat;
		this.leftVolume = leftVolume;
		this.rightVolume = rightVolume;
	}
}
