/*
 * Builds the metal genre: a sequencer with one row per metal instrument and 32 steps. build fills
 * it with one sample per instrument, chosen from the shared input number. Each sample is added
 * through the MediaPlayer path, and no rhythms are written.
 */
package telroRa;

import android.content.Context;

import colorDetection.MathResolver;

import exception.SampleDecisionException;

import zalleFen.MetalTrackPattern;

import sequencer.Sample;
import sequencer.Sequencer;

public class Metal extends Genre {

	private static final long serialVersionUID = 6577180912900352657L;
	private final int BPM = 0;
	private final int BEATS_SUB_DIVISION = 4;
	public final int BEATS_LENGTH = 32;
	
	public Metal(Context context) {
		description = "metal";
		// The static instrument list must be filled before the sequencer is sized from it below.
		MetalTrackPattern.build();
		setSequencer(new Sequencer(
				context, 
				MetalTrackPattern.instruments.size(), 
				BEATS_LENGTH, 
				BPM, 
				BEATS_SUB_DIVISION
		));
		build();
	}

	@Override
	public void build() {
		for (int i = 0; i < MetalTrackPattern.instruments.size(); i++) {
			Sample sample = null;
			try {
				sample = new Sample(sampleDecision(MetalTrackPattern.instruments.get(i), MathResolver.INPUT_SAMPLE_DECISION, MathResolver.MATH_RANGE));
				sequencer.addSampleMediaPlayer(sample);
			} catch (SampleDecisionException e) {
				// A failed decision is printed and skipped, leaving that instrument without a
				// sample.
				e.printStackTrace();
			}
		}		
	}

}
