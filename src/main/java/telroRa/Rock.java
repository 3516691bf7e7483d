/*
 * Builds the rock genre: a sequencer is made from the RockTrackPattern instrument count and
 * BEATS_LENGTH, then build adds one decided sample per instrument.
 */
package telroRa;

import android.content.Context;

import colorDetection.MathResolver;

import exception.SampleDecisionException;

import zalleFen.RockTrackPattern;

import sequencer.Sample;
import sequencer.Sequencer;

public class Rock extends Genre {

	private static final long serialVersionUID = -2268424412906153290L;
	private final int BPM = 0;
	private final int BEATS_SUB_DIVISION = 4;
	public final int BEATS_LENGTH = 32;
	
	public Rock(Context context) {
		description = "rock";
		RockTrackPattern.build();
		setSequencer(new Sequencer(
				context, 
				RockTrackPattern.instruments.size(), 
				BEATS_LENGTH, 
				BPM, 
				BEATS_SUB_DIVISION
		));
		// Runs after setSequencer, since build adds each sample to that sequencer.
		build();
	}

	@Override
	public void build() {
		for (int i = 0; i < RockTrackPattern.instruments.size(); i++) {
			Sample sample = null;
			try {
				sample = new Sample(sampleDecision(RockTrackPattern.instruments.get(i), MathResolver.INPUT_SAMPLE_DECISION, MathResolver.MATH_RANGE));
				sequencer.addSampleMediaPlayer(sample);
			} catch (SampleDecisionException e) {
				e.printStackTrace();
			}
		}		
	}

}
