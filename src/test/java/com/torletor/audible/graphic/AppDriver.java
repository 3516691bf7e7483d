package com.torletor.audible.graphic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.torletor.audible.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Drives the main screen as a user would: starts it, makes tracks from pictures through the
 * camera or the gallery, and waits for the app's background work.
 */
class AppDriver {

	/** The host's gallery: one picture, whose file path it gives in the DATA column. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself; null gives a row whose path is
		 * null.
		 */
		static String picturePath;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The single row has one value, so the caller must ask for exactly one column, or
			// MatrixCursor throws.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {picturePath});
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	static MainActivity start() {
		// Media players need the faked info, and the camera file goes to external storage, so that
		// folder must exist first.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		Environment.getExternalStorageDirectory().mkdirs();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static AudibleAdapter adapter(MainActivity main) {
		// The list has a header and a footer, so ListView wraps the app's adapter; this unwraps
		// it.
		return (AudibleAdapter) ((HeaderViewListAdapter) ((ListView) main.findViewById(R.id.list)).getAdapter()).getWrappedAdapter();
	}

	static void picture(File file, int color) throws Exception {
		// A 16x16 picture of one colour; the colour decides which genre the app picks.
		Bitmap image = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		image.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		image.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Presses plus, then the dialog's button, and returns the intent the app started for a result. */
	static Intent chooseInDialog(MainActivity main, int buttonId) {
		// The plus button opens the dialog that getLatestDialog then returns.
		main.findViewById(R.id.btnPlus).performClick();
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	static AudibleElement takePhoto(MainActivity main, int color) throws Exception {
		Intent camera = chooseInDialog(main, R.id.btn_dialog_take);
		// The picture is written at the path the app passed as EXTRA_OUTPUT, before the result
		// arrives, as a camera would.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), color);
		// The camera returns no data when EXTRA_OUTPUT was given, so the result intent is null.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		return awaitNewRow(main);
	}

	static AudibleElement pickFromGallery(MainActivity main, int color) throws Exception {
		Gallery.picturePath = new File(main.getCacheDir(), "gallery.png").getPath();
		picture(new File(Gallery.picturePath), color);
		// Registers the provider under the authority "gallery", the one the content Uri below
		// uses.
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		Intent pick = chooseInDialog(main, R.id.btn_dialog_choose);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
		return awaitNewRow(main);
	}

	/** The overlay shows while the picture is processed; the new row comes last in the list. */
	static AudibleElement awaitNewRow(MainActivity main) throws Exception {
		// Checked right after the result and before any waiting, while the picture is still being
		// processed.
		assertEquals(View.VISIBLE, main.findViewById(R.id.loadingScreen).getVisibility());
		// Rows are counted before waiting, so the new row is at index rows.
		int rows = adapter(main).getCount();
		await(() -> adapter(main).getCount() > rows);
		assertEquals(rows + 1, adapter(main).getCount());
		return adapter(main).getItem(rows);
	}

	/** Lets the app's background threads and the main looper run until the condition holds, or ten seconds pass. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// 400 rounds of 25 ms make ten seconds. The sleep lets real background threads run, idle
		// runs what they posted; a timeout returns quietly, so callers assert afterwards.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
