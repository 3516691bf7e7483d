/*
 * Tests of the TelroRa decision rules. Colour values are split into bands over a range to choose a
 * genre (red), a sample (green) or a rhythm (blue). When a value lies past the last band but below
 * the range, it takes the last choice; a value equal to the range is refused. Another test checks
 * the grid Electronic builds, and the last checks that an engine and an element survive a save and
 * load round trip.
 */
package telroRa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import colorDetection.MathResolver;

import com.torletor.audible.R;
import com.torletor.audible.graphic.AudibleElement;

import exception.GenreDecisionException;
import exception.RhythmDecisionException;
import exception.SampleDecisionException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import sequencer.Matrix;

@RunWith(RobolectricTestRunner.class)
public class GenreRulesTest {

	private Context context;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		context = RuntimeEnvironment.getApplication();
		// These MathResolver inputs are static and shared across tests, so setUp fixes them at 0
		// for each genre built here.
		MathResolver.INPUT_SAMPLE_DECISION = 0;
		MathResolver.INPUT_RHYTHM_DECISION = 0;
	}

	@Test
	public void redPicksTheGenreByBandsUpToTheLastAndRefusesTheRangeItself() throws Exception {
		// With range 255 the first boundary is at 63: 62 gives Metal and 63 gives Ethnic. Then 126
		// gives Electronic and 189 gives Rock. 254 lies past the fourth band and still gives Rock.
		Class<?>[] expected = {Metal.class, Metal.class, Ethnic.class, Electronic.class, Rock.class, Rock.class};
		int[] inputs = {0, 62, 63, 126, 189, 254};
		for (int i = 0; i < inputs.length; i++)
			assertEquals("red " + inputs[i], expected[i], TelroRa.genreDecision(context, inputs[i], 255).getClass());
		assertEquals(Rock.class, TelroRa.genreDecision(context, 255, MathResolver.MATH_RANGE).getClass());
		assertEquals(Rock.class, TelroRa.genreDecision(context, 6, 7).getClass());
		// An input equal to the range itself must raise GenreDecisionException.
		try {
			TelroRa.genreDecision(context, 255, 255);
			fail();
		} catch (GenreDecisionException expectedException) {
		}
	}

	@Test
	public void greenPicksTheSampleByBandsAndFallsBackToTheLast() throws Exception {
		Genre ethnic = new Ethnic(context);
		// With two complex samples the split is at 127: 126 picks the first and 127 the second.
		// 255 falls back to the last instead of failing.
		assertEquals(R.raw.ethnic_complex_1, ethnic.sampleDecision("complex", 126, 255));
		assertEquals(R.raw.ethnic_complex_2, ethnic.sampleDecision("complex", 127, 255));
		assertEquals(R.raw.ethnic_complex_2, ethnic.sampleDecision("complex", 255, 255));
		try {
			// Ethnic has no kick samples, so that instrument must raise SampleDecisionException.
			ethnic.sampleDecision("kick", 0, 255);
			fail();
		} catch (SampleDecisionException expected) {
		}
	}

	@Test
	public void bluePicksTheRhythmByBandsAndRefusesTheRangeAndUnknownInstruments() throws Exception {
		Genre electronic = new Electronic(context);
		// Three kick rhythms split range 255 at 85 and 170: 84 gives FOUR_ON_THE_FLOOR and 85
		// gives BROKEN. 254 gives DOUBLE, as does 4 of 5, the last value below a small range.
		assertArrayEquals(RS.electronic.kick.FOUR_ON_THE_FLOOR, electronic.rhythmDecision("kick", 84, 255));
		assertArrayEquals(RS.electronic.kick.BROKEN, electronic.rhythmDecision("kick", 85, 255));
		assertArrayEquals(RS.electronic.kick.DOUBLE, electronic.rhythmDecision("kick", 254, 255));
		assertArrayEquals(RS.electronic.kick.DOUBLE, electronic.rhythmDecision("kick", 4, 5));
		for (String instrument : new String[] {"kick", "bass"}) {
			try {
				// Kick at 255 equals the range and Electronic has no bass rules, so each must
				// raise RhythmDecisionException.
				electronic.rhythmDecision(instrument, instrument.equals("kick") ? 255 : 0, 255);
				fail(instrument);
			} catch (RhythmDecisionException expected) {
			}
		}
	}

	@Test
	public void rulesPlaceEachRhythmFromItsStartBeatToTheEnd() throws Exception {
		// With the inputs at 0, the expected 128-step grid has the kick every 4 steps and the
		// closehat on step 2 of each 4 from step 32. The snare falls on steps 4 and 12 of each 16
		// from step 16, and the complex sample every 32 steps.
		Matrix grid = new Electronic(context).sequencer.getMatrix();
		assertEquals(128, grid.getCols());
		for (int step = 0; step < 128; step++) {
			int inBar = step % 16;
			assertEquals("kick " + step, inBar % 4 == 0, grid.getCell(0, step).isEnabled());
			assertEquals("closehat " + step, step >= 32 && inBar % 4 == 2, grid.getCell(1, step).isEnabled());
			assertEquals("snare " + step, step >= 16 && (inBar == 4 || inBar == 12), grid.getCell(2, step).isEnabled());
			assertEquals("complex " + step, step % 32 == 0, grid.getCell(3, step).isEnabled());
		}
	}

	@Test
	public void engineAndElementAreSavedAndLoaded() throws Exception {
		// Genre input 150 is expected to choose Electronic, which the loaded copy must keep.
		MathResolver.INPUT_GENRE_DECISION = 150;
		TelroRa engine = new TelroRa(context);
		engine.save("AUDIBLE_ENG_1.au", context);
		TelroRa loaded = TelroRa.load("AUDIBLE_ENG_1.au", context);
		assertTrue(loaded.genre instanceof Electronic);
		assertTrue(loaded.genre.sequencer.getMatrix().getCell(0, 0).isEnabled());
		assertFalse(loaded.genre.sequencer.getMatrix().getCell(0, 1).isEnabled());
		assertEquals(engine.genre.sequencer.getSamples().get(0).getResId(), loaded.genre.sequencer.getSamples().get(0).getResId());
		// A positive sound id shows the loaded sample was loaded into the sound pool again, not
		// just its resource id restored.
		assertTrue(loaded.genre.sequencer.getSamples().get(0).getSoundId() > 0);

		// The element stores the engine's absolute path, and a name given to save lands in the
		// files directory, as the getPath check confirms.
		String enginePath = context.getFilesDir() + "/AUDIBLE_ENG_1.au";
		new AudibleElement(context, "/pictures/AUDIBLE_IMG_1.jpg", enginePath).save("AUE_1.aue");
		AudibleElement element = AudibleElement.load("AUE_1.aue", context);
		assertEquals("/pictures/AUDIBLE_IMG_1.jpg", element.getImagePath());
		assertEquals(enginePath, element.getEnginePath());
		assertEquals(context.getFilesDir() + "/AUE_1.aue", element.getPath());
		// Loading the element also loads its engine from the stored path.
		assertTrue(element.getEngine().genre instanceof Electronic);
	}
}
