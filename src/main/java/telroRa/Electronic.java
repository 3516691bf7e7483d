/*
 * Builds the electronic genre: a 130 BPM sequencer of 32 steps at four subdivisions per beat. Its
 * sample and rhythm choices come from shared input numbers. The constructor fills the static
 * instrument and rule lists, sizes the sequencer from them and then calls build. For each
 * instrument, build picks a sample and a rhythm by banding the input numbers and adds the sample.
 * For every rule naming that instrument, it sets the sample's volumes and writes the rhythm
 * repeatedly across the rule's beat span.
 */
package telroRa;

import android.content.Context;

import colorDetection.MathResolver;

import exception.RhythmDecisionException;
import exception.SampleDecisionException;

import zalleFen.ElectronicTrackPattern;

import sequencer.Sample;
import sequencer.Sequencer;

public class Electronic extends Genre {

	private static final long serialVersionUID = 594429089178438038L;
	private final int BPM = 130;
	private final int BEATS_SUB_DIVISION = 4; // sixteenth notes
	public final int BEATS_LENGTH = 32; // 2 measures
	
	public Electronic(Context context) {
		description = "electronic";
		// The static pattern lists must be filled before the sequencer is sized from the
		// instrument count below.
		ElectronicTrackPattern.build();
		// Two more rows than there are instruments.
		setSequencer(new Sequencer(
				context, 
				ElectronicTrackPattern.instruments.size()+2, 
				BEATS_LENGTH, 
				BPM, 
				BEATS_SUB_DIVISION
		)); // two additional banks
		// Runs after setSequencer so that build can write into the sequencer field.
		build();
	}

	@Override
	public void build() {
		for (int i = 0; i < ElectronicTrackPattern.instruments
				.size(); i++) {
			Sample sample = null;
			try {
				// A sample is added only when its decision succeeds. A failure skips the whole
				// instrument, its rhythm included.
				sample = new Sample(sampleDecision(ElectronicTrackPattern.instruments.get(i), MathResolver.INPUT_SAMPLE_DECISION, MathResolver.MATH_RANGE));
				sequencer.addSample(sample);				
											
				try {
					// If the rhythm decision fails, the sample stays in the sequencer with its
					// default volumes and no steps set.
					Rhythm rhythm = new Rhythm(rhythmDecision(ElectronicTrackPattern.instruments.get(i), MathResolver.INPUT_RHYTHM_DECISION, MathResolver.MATH_RANGE));
						for (int j = 0; j < ElectronicTrackPattern.rules.size(); j++) {
							// Each rule naming this instrument sets the volumes, so when several
							// rules match, the last one's volumes remain. The rhythm, however, is
							// written for every matching rule.
							if (ElectronicTrackPattern.rules.get(j).instrument == ElectronicTrackPattern.instruments.get(i)) {
								sample.setLeftVolume(ElectronicTrackPattern.rules.get(j).leftVolume);
								sample.setRightVolume(ElectronicTrackPattern.rules.get(j).rightVolume);
								// The rhythm is stamped every getBeats() steps across the rule's
								// inclusive span. For example, start 0, end 31 and a rhythm of 8
								// beats give writes at steps 0, 8, 16 and 24.
								for (int f = ElectronicTrackPattern.rules.get(j).startBeat; f <= ElectronicTrackPattern.rules.get(j).endBeat; f += rhythm.getBeats()) {
									sequencer.setRhythm(sample, rhythm, f, false);								
								}
							}
						}
				} catch (RhythmDecisionException e) {
					// The error is only printed, and the loop goes on to the next instrument.
					e.printStackTrace();
				}

				
			} catch (SampleDecisionException e) {
				e.printStackTrace();
			}
		}		
	}
}
