/*
 * Builds the ethnic genre: a sequencer with one row per instrument of the ethnic pattern and 32
 * steps. build fills it with one sample per instrument, chosen from the shared input number. No
 * rhythms are written here; each sample goes through the sequencer's MediaPlayer path instead of
 * the rhythm grid.
 */
package telroRa;

import android.content.Context;

import colorDetection.MathResolver;

import exception.SampleDecisionException;

import zalleFen.EthnicTrackPattern;

import sequencer.Sample;
import sequencer.Sequencer;

public class Ethnic extends Genre {

	private static final long serialVersionUID = -6502424715830285611L;
	private final int BPM = 0;
	private final int BEATS_SUB_DIVISION = 4;
	public final int BEATS_LENGTH = 32;
	
	public Ethnic(Context context) {
		description = "ethnic"; 
		// The static instrument list must be filled before the sequencer is sized from it below.
		EthnicTrackPattern.build();
		setSequencer(new Sequencer(
				context, 
				EthnicTrackPattern.instruments.size(), 
				BEATS_LENGTH, 
				BPM, 
				BEATS_SUB_DIVISION
		));
		build();
	}


	@Override
	public void build() {
		for (int i = 0; i < EthnicTrackPattern.instruments.size(); i++) {
			Sample sample = null;
			try {
				sample = new Sample(sampleDecision(EthnicTrackPattern.instruments.get(i), MathResolver.INPUT_SAMPLE_DECISION, MathResolver.MATH_RANGE));
				// Uses the MediaPlayer path; TelroRa.load reloads it for Ethnic.
				sequencer.addSampleMediaPlayer(sample);
			} catch (SampleDecisionException e) {
				// A failed decision is printed and skipped, so the sequencer can end up holding
				// fewer samples than it has rows.
				e.printStackTrace();
			}
		}		
	}

}
