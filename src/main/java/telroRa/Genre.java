/*
 * Base for the genres: it holds the sequencer a subclass builds and the description that selects
 * its resources. sampleDecision and rhythmDecision both map an input number onto a list of
 * candidates. They split the range into equal bands and take the band the number falls in.
 * Subclasses must set description and call setSequencer before build, since build writes into
 * sequencer.
 */
package telroRa;

import exception.RhythmDecisionException;
import exception.SampleDecisionException;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

import sequencer.Sequencer;

import utility.Utility;

// Genres are resolved by reflection: the samples are the R.raw resources whose name
// contains "<description>_<instrument>", the rhythms are the fields of
// telroRa.RS$<description>$<instrument>
public abstract class Genre implements Serializable{

	private static final long serialVersionUID = 1539957945364466690L;
	/**
	 * Subclass constructors overwrite this before any decision, since both reflection lookups
	 * embed it in the names they search for.
	 */
	protected String description = "genre";
	public Sequencer sequencer;

	protected int BPM;
	protected int BEATS_SUB_DIVISION; // sixteenth notes
	protected int BEATS_LENGTH;
	
	public abstract void build();
	
	/**
	 * With range 100 and three matching samples, the band is 33; input 50 fails 50<33, then passes
	 * 50<66, giving index 1. Input 99 runs to index 3, which is past the end, so the lookup below
	 * throws and the last sample is used. No matching samples makes the band a division by zero,
	 * which is reported as a SampleDecisionException.
	 */
	public int sampleDecision(String instrumentDecision, int inputNumber, int range) throws SampleDecisionException {
		int sampleId = -1;
		// We get all the raw resources and keep the ones of this genre and instrument
		Field[] rawFields = Utility.getReflectionFields("com.torletor.audible.R$raw");
		boolean allFieldsScanned = false;
		int indexRaw = -1;
		ArrayList<Integer> sampleIds = new ArrayList<Integer>();
		// Every R.raw field is visited in order. Matching is by substring, so any name containing
		// the key matches, and ids are kept in field order.
		while(!allFieldsScanned) {
			indexRaw++;
			String subStringRaw = rawFields[indexRaw].getName();
			String subStringCondition = description + "_" + instrumentDecision;
			if (subStringRaw.contains(subStringCondition)) {
				try {
					// For a static field, getInt ignores the object argument and returns the
					// resource id stored in the field.
					sampleIds.add(rawFields[indexRaw].getInt(rawFields[indexRaw]));
				} catch (IllegalAccessException e) {
					throw new SampleDecisionException("Can't get the value of R.raw field (instrument resource id");
				} catch (IllegalArgumentException e) {
					throw new SampleDecisionException("Can't get the value of R.raw field (instrument resource id");
				}
			}
			if (indexRaw == (rawFields.length-1)) {
				allFieldsScanned = true;
			}
		}
		int index = -1;
		try {
			int sampleCount = sampleIds.size();
			int output = 0;
			// Zero matching samples make this a division by zero; the ArithmeticException is
			// caught below and reported as having no samples for the instrument.
			int band = (range / sampleCount);
			int shiftValue = band;
			boolean found = false;
			while(!found) {
				if (inputNumber < shiftValue) {
					found = true;
					index = output;
				}else {
					shiftValue += band;
				}
				output++;
			}
		}catch(Exception e) {
			throw new SampleDecisionException("There aren't samples for instrument: "+instrumentDecision);
		}
		try {
			// Diagnostic printing of the banding values for one instrument name; it does not
			// change the result.
			if (instrumentDecision == "complex") {
				System.out.println("Range " + range);
				System.out.println("Max" + sampleIds.size());
				System.out.println("Band " + (range / sampleIds.size()));
				System.out.println("Index " + index);
			}
			sampleId = sampleIds.get(index);
		}catch(Exception e){
			e.printStackTrace();
			// Reached when the band index runs past the end of the list, as with an input near the
			// top of the range; the last sample is then chosen.
			sampleId = sampleIds.get(sampleIds.size()-1);
		}
		return sampleId;
	}
	
	/**
	 * With range 100 and three rhythm fields, the band is 33 and input 40 gives index 1. An input
	 * equal to or above range is rejected rather than banded.
	 */
	public byte[] rhythmDecision(String instrumentDecision, int inputNumber, int range) throws RhythmDecisionException {

		byte[] rhythm = null;
		// We get all the rhythms for that instrument
		Field[] reflectionFields = getRhythms(instrumentDecision);
		// A null lookup means no rhythm fields were found for this genre and instrument.
		if (reflectionFields == null) {
			throw new RhythmDecisionException("instrument doesn't contain rhythms");
		}
		int index = -1;
		// Same banding as sampleDecision. Integer division can push the index past the end, so it
		// is pulled back to the last rhythm.
		if (inputNumber < range) {
			int band = (range / reflectionFields.length);
			int shiftValue = band;
			boolean found = false;
			int output = 0;
			while (!found) {
				if (inputNumber < shiftValue) {
					found = true;
					index = output;
				}
				shiftValue += band;
				output++;
			}
			if (index >= reflectionFields.length) {
				index = reflectionFields.length - 1;
			}
		} else {
			throw new RhythmDecisionException("inputNumber can't be greater than range");
		}
		Field rhythmField = reflectionFields[index];
		try {
			// The rhythm is the byte array held in the static field; the object argument is
			// ignored for static fields.
			rhythm = (byte[])rhythmField.get(rhythmField);
		} catch (IllegalAccessException e) {
			throw new RhythmDecisionException("Can't get the value of rhythm's field");
		} catch (IllegalArgumentException e) {
			throw new RhythmDecisionException("Can't get the value of rhythm's field");
		} 
		return rhythm;
	}
	
	
	/**
	 * The $ joins the outer and nested class names, so this addresses the nested class for this
	 * genre inside RS.
	 */
	protected Class<?>[] getInstruments() {
		String reference = "telroRa.RS$"+ description ;
		return Utility.getReflectionClasses(reference);
	}
	
	protected Field[] getRhythms(String instrument) {
		String reference = "telroRa.RS$"+ description + "$" + instrument;
		return Utility.getReflectionFields(reference);
	}
	
	/**
	 * Accepts the sequencer only when its matrix reports non-negative row and column counts.
	 * Otherwise the field is left unchanged and false is returned.
	 */
	public boolean setSequencer(Sequencer s){
		boolean sequencerContent = false;
		if(s.getMatrix().getRows() >= 0 && s.getMatrix().getCols() >= 0){ //if it has a right content
			this.sequencer = s;
			sequencerContent = true;
		}
		return sequencerContent;		
	}
}
