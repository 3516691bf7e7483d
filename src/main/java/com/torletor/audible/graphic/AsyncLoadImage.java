package com.torletor.audible.graphic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Decodes an image file off the UI thread and shows it in the ImageView.
 */
public class AsyncLoadImage extends AsyncTask<String, Void, Bitmap> {

	private ImageView mImageView;

	public AsyncLoadImage(ImageView imageView) {
		mImageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... paths) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Half-size decode, like the other decodes of the app's pictures.
		options.inSampleSize = 2;
		// inSampleSize 2 halves each side, so a 4000x3000 file decodes to 2000x1500, a quarter of
		// the pixels. Only the first path is read.
		return BitmapFactory.decodeFile(paths[0], options);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// Runs on the UI thread; the bitmap is null where the file could not be decoded.
		mImageView.setImageBitmap(result);
	}
}
