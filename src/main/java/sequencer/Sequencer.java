package sequencer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.Serializable;
import java.util.ArrayList;

import telroRa.Rhythm;

/**
 * Only matrix, samples and timing state are serialized; after deserializing, setContext and
 * loadSoundPoolContent or loadMediaPlayerContent must run before playing.
 */
public class Sequencer implements Serializable
{
	private static final long serialVersionUID = -3884322577142280164L;
	public transient SoundPool sound;
	public transient MediaPlayer mediaPlayer;
	public transient OnTrackEnded onTrackEnded;
	public transient OnBpmListener onBpmListener;
	private transient Context context;
	private Matrix matrix;
	private ArrayList<Sample> samples;
	private int bpm;
	private int beatsSubDivision;
	private volatile boolean playing = false;
	private boolean paused = false;
	// Whether the track will be repeated when it ends or not.
	private boolean repeat = false;
	private int beatCount;
	
	private transient volatile Runnable playback;
	
	public interface OnBpmListener
	{
		public void onBpm(int beat);
	}
	
	public interface OnTrackEnded
	{
		public void onEnd();
	}
	
	public Sequencer(Context context, int nStreams, int beats, int bpm, int beatsSubDivision)
	{
		this.context = context;
		this.bpm = bpm;
		this.beatCount = 0;
		this.samples = new ArrayList<Sample>();
		this.beatsSubDivision = beatsSubDivision;
		sound = new SoundPool(nStreams, AudioManager.STREAM_MUSIC, 0);
		// Rows match the stream count and columns are beats times subdivision, so 16 beats at
		// subdivision 4 give 64 steps.
		matrix = new Matrix(nStreams, beats * beatsSubDivision);
	}
	
	public void play()
	{
		sound.autoResume();
		// Each play starts a new thread; the loop runs while playing is true and it is the latest
		// play's loop, so pause and stop end it at the next step, and a pause and play within one
		// step leave a single loop playing.
		playback = new Runnable()
		{
			public void run ()
			{
				paused = false;
				while (playing && playback == this)
				{
					// Gets the time in milliseconds from the moment
					// the beat is executed.
					long timeStart = System.currentTimeMillis();
					
					/* If a beat has an enabled sequencer cell, then
					 * it will play the instrument of that row.
					 */
					for (int row = 0; row < matrix.getRows(); row++)
					{
						// Row index must match the sample's index in samples, which holds as long
						// as samples are added in row order.
						if (matrix.getCell(row, beatCount).isEnabled())
						{
							// get the sample to be played in the parameters
							// of the row.
							Sample sample = samples.get(row);
							sound.play(
									sample.getSoundId(),
									sample.getLeftVolume(),
									sample.getRightVolume(),
									1,
									0,
									sample.getRate());
						}
					}
					
					// Fires once per whole beat; at subdivision 4, steps 0, 4 and 8 report beats
					// 0, 1 and 2.
					if (beatCount % beatsSubDivision == 0
							&& onBpmListener != null)
						onBpmListener.onBpm(beatCount / beatsSubDivision);
					
					// After everything is played, add one more to the beat.
					beatCount++;
					
					// If we are at the end of track, we interrupt the loop
					// and notify when the track has ended.
					if (beatCount == matrix.getCols())
					{
						playing = false;
						beatCount = 0;
						
						// Notifies the End of Track when the track ended.
						if (onTrackEnded != null)
							onTrackEnded.onEnd();
					}
					
					// Restarts the track if repeating is enabled.
					if (!playing && repeat)
					{
						playing = true;
						beatCount = 0;
					}
					
					// This is how long the step will take to play.
					// Sub division is how many steps each beat is split into.
					long beatDuration = (60000) / (bpm * beatsSubDivision);
					beatDuration -= (System.currentTimeMillis() - timeStart);
					// A step that overran its budget makes the next one start at once rather than
					// sleeping a negative time.
					if (beatDuration < 0)
						beatDuration = 0;
					
					try
					{
						Thread.sleep(beatDuration);
					}
					catch (InterruptedException ex)
					{
						ex.printStackTrace();
					}
				}
			}
		};
		playing = true;
		new Thread(playback).start();
	}
	
	public void pause()
	{
		paused = true;
		playing = false;
		sound.autoPause();
	}
	
	public void stop()
	{
		playing = false;
		paused = false;
		beatCount = 0;
		sound.autoPause();
		
		// If the mediaPlayer object exists, that's because
		// we have defined a Sound Track that we want to play
		// separately from the SoundPool samples.
		if (mediaPlayer != null)
			mediaPlayer.stop();
		
		// Stop releases the SoundPool and MediaPlayer, so they must be reloaded before playing
		// again.
		releaseMemory();
	}
	
	/**
	 * The Play/Pause method for the SoundPool samples
	 */
	public void toggle()
	{
		if (playing)
			pause();
		else
			play();
	}
	
	/**
	 * The Play/Pause method for the MediaPlayer Sound Track
	 */
	public void toggleForNonSequencerTrack()
	{
		// Three states: never started, playing, and paused. Requires mediaPlayer to be set first.
		if (!playing && !paused)
		{
			mediaPlayer.start();
			playing = true;
		}
		else if (playing)
		{
			mediaPlayer.pause();
			playing = false;
			paused = true;
		}
		else
		{
			mediaPlayer.start();
			playing = true;
			paused = false;
		}
	}
	
	public void setContext(Context context)
	{
		this.context = context;
	}
	
	public void setBpm(int bpm)
	{
		this.bpm = bpm;
	}
	
	public void setOnBpmListener(OnBpmListener listener)
	{
		this.onBpmListener = listener;
	}
	
	public void setOnTrackEnded(OnTrackEnded onTrackEnded)
	{
		this.onTrackEnded = onTrackEnded;
		
		if (mediaPlayer != null)
		{
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					// The track has ended, so the next toggle starts it again.
					playing = false;
					// Reads the field when playback completes, so a later setOnTrackEnded(null)
					// leaves no one to notify.
					if (Sequencer.this.onTrackEnded != null)
						Sequencer.this.onTrackEnded.onEnd();
				}
			});
		}
	}
	
	public boolean addSample(Sample sample)
	{
		try
		{
			// The sound id is assigned before the sample is added to the list, so a failed load
			// leaves the list unchanged.
			sample.setSoundId(sound.load(context, sample.getResId(), 1));
			samples.add(sample);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	public void addSampleMediaPlayer(Sample sample)
	{
		mediaPlayer = MediaPlayer.create(context.getApplicationContext(), sample.getResId());
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// A sample already in the list, as when loadMediaPlayerContent reloads it, is not added again.
		if (!samples.contains(sample))
			samples.add(sample);
	}
	
	public void loadSoundPoolContent()
	{
		// The pool is rebuilt with one stream per sample, replacing the one from the constructor.
		sound = new SoundPool(samples.size(), AudioManager.STREAM_MUSIC, 0);

		for (int i = 0; i < samples.size(); i++)
			samples.get(i).setSoundId(sound.load(context, samples.get(i).getResId(), 1));
	}

	public void loadMediaPlayerContent()
	{
		// Only the first sample becomes the sound track; samples keeps it once.
		addSampleMediaPlayer(samples.get(0));
	}

	public boolean enableSample(Sample sample, int beat)
	{
		boolean wasAdded = true;
		// Negative beats are not checked here.
		if (beat >= this.getMatrix().getCols() || !samples.contains(sample))
		{
			wasAdded = false;
		}
		else
		{
			// lastIndexOf picks the row, so if the same sample is added twice only its later row
			// is enabled.
			this.getMatrix().getCell(samples.lastIndexOf(sample), beat).enable();
		}
		return wasAdded;
	}
	
	public void setRhythm(Sample sample, Rhythm rhythm, int startBeat)
	{
		setRhythm(sample, rhythm, startBeat, false);
	}
	
	public void setRhythm(Sample sample, Rhythm rhythm)
	{
		setRhythm(sample, rhythm, 0, false);
	}
	
	public void setRhythm(Sample sample, Rhythm rhythm, int startBeat, boolean loop)
	{
		if (loop)
		{
			// Repeats the rhythm every getSize steps; a size of 3 from 0 places copies at 0, 3, 6
			// and so on, and enableSample drops any step past the end.
			for (int j = startBeat; j < getMatrix().getCols(); j += rhythm.getSize())
			for (int i = 0; i < rhythm.getSize(); i++)
				if (rhythm.getCell(i).isEnabled())
					enableSample(sample, i + j);
		}
		else
		{
			for (int i = 0; i < rhythm.getSize(); i++)
				if (rhythm.getCell(i).isEnabled())
					enableSample(sample, i + startBeat);
		}
	}
	
	public void setRepeat(boolean repeat)
	{
		this.repeat = repeat;
	}
	
	public Matrix getMatrix()
	{
		return this.matrix;
	}
	
	public int getBpm()
	{
		return this.bpm;
	}
	
	public boolean isPlaying()
	{
		return this.playing;
	}
	
	public boolean isPaused()
	{
		return this.paused;
	}
	
	public ArrayList<Sample> getSamples()
	{
		return this.samples;
	}

	public void releaseMemory()
	{
		if (mediaPlayer != null)
			mediaPlayer.release();
		// A released player can't be used again, so nothing points to it any more.
		mediaPlayer = null;
		if (sound != null)
			sound.release();
	}

	public Context getContext()
	{
		return this.context;
	}
	
	public int getLength()
	{
		// Milliseconds for a media track, steps for the grid, so the two results use different
		// units.
		return mediaPlayer != null ? mediaPlayer.getDuration() : matrix.getCols();
	}
	
	public int getProgress()
	{
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : beatCount;
	}
	
	public boolean isMediaPlayer()
	{
		return mediaPlayer != null;
	}
}
