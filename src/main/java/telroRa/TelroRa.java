/*
 * Top-level object of a generated track. On construction it picks one Genre subclass found in the
 * genre package by banding an input number, then instantiates it through its Context constructor.
 * The whole object, genre and sequencer included, can be serialized to a file in the app's private
 * files directory and read back. load restores what serialization does not carry: it reattaches
 * the Context to the sequencer and reloads its sound content. It also loads MediaPlayer content
 * for the genres that add samples that way.
 */
package telroRa;

import android.content.Context;

import colorDetection.MathResolver;

import exception.GenreDecisionException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;

import utility.Utility;

public class TelroRa implements Serializable {
	private static final long serialVersionUID = -349836049263379353L;
	/**
	 * Package scanned for candidate genre classes.
	 */
	private static String GENRES_PATH = "telroRa";
	public Genre genre = null;
	/**
	 * Time of the latest save. It is also the file name when none is given.
	 */
	private long millisSavings;

	public TelroRa(Context context) throws ClassNotFoundException, GenreDecisionException, IOException {
		this.genre = genreDecision(context, MathResolver.INPUT_GENRE_DECISION, MathResolver.MATH_RANGE);
	}

	/**
	 * The abstract base is removed from the scanned classes, and only the classes assignable to
	 * Genre are kept, so any other class in the package is ignored. The order of the remaining
	 * list decides which band maps to which genre.
	 */
	public static Genre genreDecision(Context context, int inputNumber, int range) throws GenreDecisionException,
			ClassNotFoundException, IOException {
		ArrayList<Class<?>> classes = Utility.getClassesInPackage(context.getApplicationContext(),GENRES_PATH);
		ArrayList<Class<? extends Genre>> subClasses = new ArrayList<Class<? extends Genre>>();
		classes.remove(classes.indexOf(Genre.class));
		
		for(int i=0;i<classes.size();i++){
			if(Genre.class.isAssignableFrom(classes.get(i))){
				subClasses.add((Class<? extends Genre>) classes.get(i));
			}    	
	    }
		
		// Electronic and Metal swap places in the genre order
		Collections.swap(subClasses, subClasses.indexOf(Electronic.class), subClasses.indexOf(Metal.class));
		
		// With range 100 and four genres, the band is 25; input 60 fails against 25 and 50, then
		// passes against 75, giving index 2.
		int index = -1;
		if (inputNumber < range) {
			int genreCount = subClasses.size();
			int output = 0;
			int band = (range / genreCount);
			int shiftValue = band;
			boolean found = false;
			while (!found) {
				if (inputNumber < shiftValue) {
					found = true;
					index = output;
				} else {
					shiftValue += band;
				}
				output++;
			}
			// Integer division leaves a remainder at the top of the range, which can push the index
			// past the end; it then picks the last genre, as in Genre.rhythmDecision.
			if (index >= subClasses.size()) {
				index = subClasses.size() - 1;
			}
		} else {
			// An input equal to range is rejected here as well, since the check is strict.
			throw new GenreDecisionException("inputNumber can't be greater than range");
		}
		
		try {
			System.out.println(subClasses.get(index).getCanonicalName());
			// getConstructor finds only a public constructor taking a Context. A missing one, or
			// one that throws, surfaces as a GenreDecisionException.
			return subClasses.get(index).getConstructor(Context.class).newInstance(context);
		} catch (InstantiationException e) {
			throw new GenreDecisionException("Couldn't create instance of " + subClasses.get(index).getCanonicalName());
		} catch (IllegalAccessException e) {
			throw new GenreDecisionException("Couldn't create instance of " + subClasses.get(index).getCanonicalName());
		} catch (IllegalArgumentException e) {
			throw new GenreDecisionException("Couldn't create instance of " + subClasses.get(index).getCanonicalName());
		} catch (InvocationTargetException e) {
			throw new GenreDecisionException("Couldn't create instance of " + subClasses.get(index).getCanonicalName());
		} catch (NoSuchMethodException e) {
			throw new GenreDecisionException("Couldn't create instance of " + subClasses.get(index).getCanonicalName());
		}
	}

	public void save(String filename, Context context) throws IOException {
		// Set before serializing, so the saved copy carries this timestamp.
		millisSavings = System.currentTimeMillis();
		// A null or empty name falls back to the digits of the millisecond timestamp.
		if (filename == null || filename.isEmpty())
			filename = millisSavings + "";
		File file = new File(context.getFilesDir(), filename);
		if (!file.exists()) {
			file.createNewFile();
		}
		// A non-appending FileOutputStream truncates the file, so saving under an existing name
		// replaces its content.
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));
		// The stream is closed even when serializing or writing fails.
		try {
			bos.write(Utility.serializeObject(this));
			bos.flush();
		} finally {
			bos.close();
		}
	}

	public void save(Context context) throws IOException {
		// Passing null makes the file name the save timestamp.
		save(null, context);
	}

	public static TelroRa load(String filename, Context context)
			throws IOException, ClassNotFoundException {

		// The File object is used only for its length, which sizes the read buffer.
		File file = new File(context.getFilesDir(), filename);
		// openFileInput resolves names in the same files directory that save writes to, so the
		// same name reaches the same file.
		FileInputStream fis = context.openFileInput(filename);
		byte[] bytes = new byte[(int) file.length()];
		try {
			fis.read(bytes);
		} finally {
			fis.close();
		}

		// The file must hold a serialized TelroRa, or the cast fails.
		TelroRa objLoaded = (TelroRa) Utility.deserializeObject(bytes);

		// Every genre's sequencer gets its Context back and reloads its sound pool content, since
		// neither survives in the saved bytes.
		objLoaded.genre.sequencer.setContext(context); // INITIALIZING CONTEXT
														// AFTER DESERIALIZATION
		objLoaded.genre.sequencer.loadSoundPoolContent();
		// These genres also need their MediaPlayer content rebuilt after loading.
		if (objLoaded.genre instanceof Metal || objLoaded.genre instanceof Rock || objLoaded.genre instanceof Ethnic) {
			objLoaded.genre.sequencer.loadMediaPlayerContent();
		}
		return objLoaded;

	}

}
