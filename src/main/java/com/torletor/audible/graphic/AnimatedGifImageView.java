package com.torletor.audible.graphic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that plays a GIF from the raw resources, frame by frame. Where the GIF can't be
 * decoded it shows nothing.
 */
public class AnimatedGifImageView extends ImageView {

	public enum TYPE {
		FIT_CENTER
	}

	private Movie mMovie;
	private long mMovieStart;

	public AnimatedGifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAnimatedGif(int rawResourceId, TYPE type) {
		mMovie = Movie.decodeStream(getResources().openRawResource(rawResourceId));
		mMovieStart = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		// mMovieStart of 0 means "not started yet": the first draw after setAnimatedGif sets the
		// clock, so every new GIF plays from its first frame.
		if (mMovieStart == 0) {
			mMovieStart = now;
		}
		// A GIF that reports a duration of 0 would make the modulo below divide by zero; with 1000
		// ms the time still cycles.
		int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
		mMovie.setTime((int) ((now - mMovieStart) % duration));
		// FIT_CENTER: the largest scale that fits the view, centred
		float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
		// save/restore keep the translate and scale from reaching whatever the canvas draws after
		// this view.
		canvas.save();
		canvas.translate((getWidth() - mMovie.width() * scale) / 2, (getHeight() - mMovie.height() * scale) / 2);
		canvas.scale(scale, scale);
		mMovie.draw(canvas, 0, 0);
		canvas.restore();
		// Invalidating from onDraw asks for the next frame at once, so the GIF keeps animating for
		// as long as the view is drawn.
		invalidate();
	}
}
