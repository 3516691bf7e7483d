package com.torletor.audible.graphic;

import android.content.Context;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

import telroRa.Ethnic;
import telroRa.Metal;
import telroRa.TelroRa;
import telroRa.Rock;

import sequencer.Sequencer;

import utility.Utility;

/**
 * AudibleElement.java, an object that contains the TelroRa and some information are required for dynamical create the drawable
 *
 */
public class AudibleElement implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient fields are not serialized; load rebuilds context and engine, and the engine is
	 * saved to its own file.
	 */
	private transient TelroRa telroRa;
	
	transient private Context context;
	
	public transient View listItemView;
	
	private String imagePath;
	
	private String enginePath;
	
	private String path;
		
	public AudibleElement(Context context, String imagePath, String enginePath) {
		this.context = context;
		this.imagePath = imagePath;
		this.enginePath = enginePath;		
		listItemView = new View(this.context);
		
		// Init of sound engine
		try {
			// Get the file name from a string that represent the file path, the name is
			// the chars after the last occurrence of File.separatorChar
			String fileName = Utility.getSubStringAfterLastChar(this.enginePath, File.separatorChar);
			// If loading fails, the exception is only printed and telroRa stays null, so later
			// calls that use the engine throw NullPointerException.
			telroRa = TelroRa.load(fileName, this.context.getApplicationContext());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Toggle play/pause of the sound
	 */
	public void toggle() {
		// Ethnic, Rock and Metal genres go through toggleForNonSequencerTrack; all others use the
		// plain sequencer toggle.
		if ( (telroRa.genre instanceof Ethnic) || (telroRa.genre instanceof Rock) || (telroRa.genre instanceof Metal) ) {
			telroRa.genre.sequencer.toggleForNonSequencerTrack();
		} else {
			telroRa.genre.sequencer.toggle();
		}
		
	}
	
	/**
	 * Stops the sequencer
	 */
	public void releaseMemory() {
		telroRa.genre.sequencer.stop();
	}
	
	public boolean isPlaying() {
		return telroRa.genre.sequencer.isPlaying();
	}
	
	public void setOnTrackEnded(Sequencer.OnTrackEnded onTrackEndedListener) {
		telroRa.genre.sequencer.setOnTrackEnded(onTrackEndedListener);
	}
	
	public String getImagePath() {
		return imagePath;
	}
	
	public String getEnginePath() {
		return enginePath;
	}
	
	public String getPath() {
		// Null until save has run.
		return path;
	}
	
	public TelroRa getEngine() {
		return telroRa;
	}
	
	public int getProgress() {
		return getEngine().genre.sequencer.getProgress();
	}
	
	/**
	 * Save the music engine and this element in internal memory 
	 * @param fileName name of file in WHICH write (this)
	 * @throws IOException
	 */
	public void save(String fileName) throws IOException {
		// Serialize and save class music engine
		telroRa.save(Utility.getSubStringAfterLastChar(enginePath, '/'), context);
		
		// Save current element serialized
		File file = new File(context.getFilesDir(), fileName);
        if(!file.exists()) {
            file.createNewFile();
        }         
        
        // path is set before serializing, so the stored copy carries its own file path, which the
        // adapter's delete uses.
        path = file.getPath();
        
        // Serialize file
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        // The stream is closed even when serializing or writing fails.
        try {
            bos.write(Utility.serializeObject(this));
            bos.flush();
        } finally {
            bos.close();
        }
	}
	
	
	/**
	 * This method load the AudibleElement object already saved 
	 * using <code>save(String)</code> method
	 * 
	 * @param fileName the name of file where the class is stored already
	 * @param c the context o application using the save method
	 * @return {@code AudibleElement} the AudibleElement object loaded
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	 */
	public static AudibleElement load(String fileName, Context c) throws IOException, ClassNotFoundException {
		// Load the element from internal memory
        File file = new File(c.getFilesDir(), fileName);
        FileInputStream fis = c.openFileInput(fileName);
        // The buffer is sized to the whole file, with the length cast to int.
        byte[] buffer = new byte[(int)file.length()];
        
        try {
            fis.read(buffer);
        } finally {
            fis.close();
        }

        // Deserialize object
        AudibleElement objLoaded = (AudibleElement)Utility.deserializeObject(buffer);  
		// context and telroRa come back null from deserialization and are restored here.
		// listItemView stays null until the adapter builds a row for this element.
		objLoaded.context = c;
		objLoaded.telroRa = TelroRa.load(Utility.getSubStringAfterLastChar(objLoaded.enginePath, '/'), c);
		return objLoaded;
	}

}
