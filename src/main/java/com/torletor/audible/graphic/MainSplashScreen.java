package com.torletor.audible.graphic;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.torletor.audible.R;

import utility.SharedPreferencesUtility;

public class MainSplashScreen extends Activity{
	
	/**
	 * Delay in milliseconds before the next screen starts.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1000;
	Intent mainIntent;
	Handler handler;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main_splash_screen);

		// look for recorded preferences to see if this is app's first launch
		SharedPreferences settings = SharedPreferencesUtility.getPrefs(MainSplashScreen.this);
		// A missing key counts as a first launch, so the tips pager shows only once.
		boolean firstlaunch = settings.getBoolean("first_launch", true);
		if (firstlaunch) {
			// we need to save a record of the first launch
			SharedPreferences.Editor editor = SharedPreferencesUtility.getEditor(getApplicationContext());
			// set value of the key "first_launch" to false
			editor.putBoolean("first_launch", false);
			// commit writes synchronously, so the flag is stored before the next screen starts.
			editor.commit();

			mainIntent = new Intent(MainSplashScreen.this, ViewPagerActivity.class);
		} else {
			mainIntent = new Intent(MainSplashScreen.this, MainActivity.class);
		}
		
		handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
	            /* Start the chosen activity and close the splash screen. */
	            MainSplashScreen.this.startActivity(mainIntent);
	            // Finishing removes the splash from the back stack.
	            MainSplashScreen.this.finish();
			}
			
		}, SPLASH_DISPLAY_LENGTH);
	}

	@Override
	protected void onDestroy() {
		// A user who left the splash before the delay is not taken to the next screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
