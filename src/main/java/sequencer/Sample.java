/*
 * Holds the playback settings for one sound: a resource id, a sound id, left and right volume, and
 * rate. The volume and rate setters clamp their input, and the constructors go through them, so
 * stored volumes stay within 0.1 to 1 and the rate within 0.1 to 1.9.
 */
package sequencer;

import java.io.Serializable;

/*
 * This is a Sample class for the SoundPool and MediaPlayer.
 */

public class Sample implements Serializable
{

	private static final long serialVersionUID = -3007357116291256183L;
	private float leftVolume;
	private float rightVolume;
	private float rate;
	private int resId;
	private int soundId;
	
	public Sample(int sfxResourceId)
	{
		this(sfxResourceId, 1, 1, 1);
	}
	
	public Sample(int sfxResourceId, float leftVolume, float rightVolume, float rate)
	{
		this.resId = sfxResourceId;
		setLeftVolume(leftVolume);
		setRightVolume(rightVolume);
		setRate(rate);
	}
	
	public void setResId(int id)
	{
		this.resId = id;
	}
	
	public void setSoundId(int id)
	{
		this.soundId = id;
	}
	
	public void setRate(float rate)
	{
		// For example, a rate of 2.5 is stored as 1.9, and a rate of 0.05 is stored as 0.1.
		if (rate < 0.1)
			this.rate = 0.1f;
		else if (rate > 1.9)
			this.rate = 1.9f;
		else
			this.rate = rate;
	}
	
	public void setVolume(float volume)
	{
		setLeftVolume(volume);
		setRightVolume(volume);
	}
	
	public void setLeftVolume(float leftVolume)
	{
		if (leftVolume < 0.1)
			this.leftVolume = 0.1f;
		else if (leftVolume > 1)
			this.leftVolume = 1;
		else
			this.leftVolume = leftVolume;
	}
	
	public void setRightVolume(float rightVolume)
	{
		if (rightVolume < 0.1)
			this.rightVolume = 0.1f;
		else if (rightVolume > 1)
			this.rightVolume = 1;
		else
			this.rightVolume = rightVolume;
	}
	
	public int getResId()
	{
		return this.resId;
	}
	
	public int getSoundId()
	{
		return this.soundId;
	}
	
	public float getRate()
	{
		return this.rate;
	}
	
	public float getLeftVolume()
	{
		return this.leftVolume;
	}
	
	public float getRightVolume()
	{
		return this.rightVolume;
	}
	
	public void randomizeVolume()
	{
		// Math.random gives a value below 1, and any draw under 0.1 ends up as 0.1; both channels
		// get the same volume.
		float volume = (float) Math.random();
		setLeftVolume(volume);
		setRightVolume(volume);
	}
}
