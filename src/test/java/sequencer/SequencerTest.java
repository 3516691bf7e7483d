/*
 * Robolectric tests of the step sequencer. They cover sound-pool playback of enabled cells until
 * the track-ended callback fires, and a pause and play inside one step leaving one playback loop.
 * They also cover the media-player path that toggles a whole-track sample, and setRhythm writing a
 * byte pattern into the matrix either once or repeated.
 */
package sequencer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.torletor.audible.R;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import telroRa.Rhythm;

@RunWith(RobolectricTestRunner.class)
public class SequencerTest {

	private Context context;

	@Before
	public void setUp() {
		// Each media source the shadow player sees reports a 2000 ms length and no preparation
		// delay, so idling the looper 3 s carries a media track past its end.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void playsEachEnabledCellsSampleAndEndsTheTrack() throws Exception {
		Sequencer sequencer = new Sequencer(context, 3, 2, 6000, 4);
		Sample kick = new Sample(R.raw.electronic_kick_1);
		Sample snare = new Sample(R.raw.electronic_snare_1);
		Sample silent = new Sample(R.raw.electronic_closehat_1);
		sequencer.addSample(kick);
		sequencer.addSample(snare);
		sequencer.addSample(silent);
		sequencer.enableSample(kick, 0);
		sequencer.enableSample(snare, 7);
		// The callback may come from another thread, so a latch with a 30 s limit waits for the
		// end rather than a plain flag.
		CountDownLatch ended = new CountDownLatch(1);
		sequencer.setOnTrackEnded(() -> ended.countDown());

		sequencer.toggle();
		assertTrue(ended.await(30, TimeUnit.SECONDS));
		assertTrue(shadowOf(sequencer.sound).wasResourcePlayed(R.raw.electronic_kick_1));
		assertTrue(shadowOf(sequencer.sound).wasResourcePlayed(R.raw.electronic_snare_1));
		// The closehat sample is added but no cell enables it, so it must never sound. After the
		// end the sequencer must be stopped with progress back at 0.
		assertFalse(shadowOf(sequencer.sound).wasResourcePlayed(R.raw.electronic_closehat_1));
		assertFalse(sequencer.isPlaying());
		assertEquals(0, sequencer.getProgress());
	}

	@Test
	public void pauseAndPlayWithinOneStepLeaveOneLoopPlaying() throws Exception {
		Sequencer sequencer = new Sequencer(context, 1, 8, 120, 1);
		// A concurrent set records each distinct thread that delivers beats; more than one thread
		// means an old loop kept running.
		Set<Thread> loops = ConcurrentHashMap.newKeySet();
		CountDownLatch firstStep = new CountDownLatch(1);
		sequencer.setOnBpmListener(beat -> {
			loops.add(Thread.currentThread());
			firstStep.countDown();
		});
		sequencer.play();
		assertTrue(firstStep.await(10, TimeUnit.SECONDS));
		sequencer.pause();
		// Clearing after the pause counts only beats delivered after the second play.
		loops.clear();
		sequencer.play();
		// 1.2 s leaves room for several beats, so a loop surviving the pause would add a second
		// thread.
		Thread.sleep(1200);
		sequencer.pause();
		assertEquals(1, loops.size());
	}

	@Test
	public void mediaTrackTogglesStartPauseResumeStartsAgainAfterItsEndAndStopReleasesIt() {
		Sequencer sequencer = new Sequencer(context, 1, 32, 0, 4);
		sequencer.addSampleMediaPlayer(new Sample(R.raw.rock_complex_1));
		// A one-element array acts as a mutable counter from the lambda; here the callback runs
		// while the main looper is idled.
		int[] ends = {0};
		sequencer.setOnTrackEnded(() -> ends[0]++);

		// Three toggles walk through start, pause and resume of the media track.
		sequencer.toggleForNonSequencerTrack();
		assertTrue(sequencer.mediaPlayer.isPlaying());
		sequencer.toggleForNonSequencerTrack();
		assertTrue(sequencer.isPaused());
		assertFalse(sequencer.mediaPlayer.isPlaying());
		sequencer.toggleForNonSequencerTrack();
		assertTrue(sequencer.isPlaying() && !sequencer.isPaused());

		// After 3 s the 2000 ms track has ended, so the callback must have fired exactly once and
		// playback stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, ends[0]);
		assertFalse(sequencer.isPlaying());
		// With no listener, toggling after the end must start the track again and let it end
		// without a callback.
		sequencer.setOnTrackEnded(null);
		sequencer.toggleForNonSequencerTrack();
		assertTrue(sequencer.mediaPlayer.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(sequencer.isPlaying());

		// Stop releases the media player, so isMediaPlayer turns false and progress resets.
		sequencer.stop();
		assertFalse(sequencer.isMediaPlayer());
		assertEquals(0, sequencer.getProgress());
	}

	@Test
	public void setRhythmPlacesOnceOrLoopsAndDropsStepsPastTheEnd() {
		Sequencer sequencer = new Sequencer(context, 2, 2, 120, 4);
		Sample once = new Sample(R.raw.electronic_kick_1);
		Sample looped = new Sample(R.raw.electronic_snare_1);
		sequencer.addSample(once);
		sequencer.addSample(looped);
		Rhythm rhythm = new Rhythm(new byte[] {1, 0, 1});

		// Placed once from step 6 of 8, pattern 1,0,1 gives step 6 on and step 7 off. Its final 1
		// would land on step 8, past the end, and is dropped, giving "......x.".
		sequencer.setRhythm(once, rhythm, 6);
		// Looped from step 0 the pattern repeats 101 101 10, giving "x.xx.xx.".
		sequencer.setRhythm(looped, rhythm, 0, true);
		String[] expected = {"......x.", "x.xx.xx."};
		for (int row = 0; row < 2; row++)
			for (int step = 0; step < 8; step++)
				assertEquals(row + "," + step, expected[row].charAt(step) == 'x', sequencer.getMatrix().getCell(row, step).isEnabled());

		// enableSample reports false for step 8, one past the last column, and for a sample never
		// added.
		assertFalse(sequencer.enableSample(once, 8));
		assertFalse(sequencer.enableSample(new Sample(R.raw.electronic_kick_2), 0));
		assertTrue(sequencer.enableSample(once, 7));
	}
}
