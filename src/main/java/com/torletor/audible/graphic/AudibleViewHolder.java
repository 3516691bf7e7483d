/*
 * Holds a list row's background image, play and delete buttons, and progress ring, looked up once
 * from the row's root view so they need not be searched again. The play button's tag records which
 * drawable it shows. imageToggle reads that tag to swap between play and pause, setting the tag
 * and the image together so they stay in step.
 */
package com.torletor.audible.graphic;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.torletor.audible.R;

class AudibleViewHolder {
	public ImageView mBackgroundImage;
	public ImageView mBtnPlay;
	public ImageView mBtnDelete;
	public DonutProgress mDonutProgress;
	public int mId;
	
	public AudibleViewHolder(View rootView) {
        this.mBackgroundImage = (ImageView)rootView.findViewById(R.id.listItem);
        mBtnPlay = (ImageView) rootView.findViewById(R.id.btnPlay);
        mBtnPlay.setTag(R.drawable.au_play); // setTag used from imageToggle() to see if current image is play or pause
        mBtnDelete = (ImageView) rootView.findViewById(R.id.btnDelete);
        mDonutProgress = (DonutProgress) rootView.findViewById(R.id.donut_progress);
	}
	
	/**
	 * The tag must already hold an Integer, as the constructor ensures. Any value other than the
	 * pause drawable switches to pause, so a fresh button goes from play to pause on its first
	 * call.
	 */
	public static void imageToggle(final ImageView btnPlay, Activity context) {
		// Toggle Audible
		if ( (Integer)btnPlay.getTag() == R.drawable.au_pause ) {
			// display play button
			btnPlay.setTag(R.drawable.au_play); 
			btnPlay.setImageResource(R.drawable.au_play);
		} else {
			// display pause button
			btnPlay.setTag(R.drawable.au_pause); 
			btnPlay.setImageResource(R.drawable.au_pause);
		}
	}
}
