package com.torletor.audible.graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.torletor.audible.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sequencer.Sample;
import telroRa.Electronic;
import telroRa.Ethnic;
import telroRa.Metal;

@RunWith(RobolectricTestRunner.class)
public class GenerationTest {

	@Test
	public void cameraPhotoBecomesASavedTrackInTheList() throws Exception {
		MainActivity main = AppDriver.start();
		Intent camera = AppDriver.chooseInDialog(main, R.id.btn_dialog_take);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Lets the posted work run, so the plus button's animation has started.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertNotNull(main.findViewById(R.id.btnPlus).getAnimation());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(Environment.getExternalStorageDirectory(), photo.getParentFile());
		// AUDIBLE_IMG_ followed by digits; the digits are reused below to find every file made for
		// this photo.
		assertTrue(photo.getName().matches("AUDIBLE_IMG_\\d+\\.jpg"));
		String millis = photo.getName().replaceAll("\\D", "");

		AppDriver.picture(photo, Color.rgb(30, 120, 200));
		// Result of a photo: the rgb(30, 120, 200) picture is expected to become a Metal track.
		shadowOf(main).receiveResult(camera, android.app.Activity.RESULT_OK, null);
		AudibleElement track = AppDriver.awaitNewRow(main);

		assertTrue(track.getEngine().genre instanceof Metal);
		// The photo is copied into the files folder under the same name, and the track points at
		// the copy.
		assertEquals(new File(main.getFilesDir(), "AUDIBLE_IMG_" + millis + ".jpg").getPath(), track.getImagePath());
		assertTrue(new File(main.getFilesDir(), "AUDIBLE_IMG_" + millis + ".jpg").exists());
		assertTrue(new File(main.getFilesDir(), "AUDIBLE_ENG_" + millis + ".au").exists());
		assertTrue(new File(main.getFilesDir(), "AUE_" + millis + ".aue").exists());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.loadingScreen).getVisibility());
		// After the copy, no AUDIBLE_IMG_ file is left on external storage.
		assertEquals(0, Environment.getExternalStorageDirectory().list((dir, name) -> name.startsWith("AUDIBLE_IMG_")).length);
	}

	@Test
	public void galleryPictureOfAnotherColourMakesAnElectronicTrackWithTheRulesVolumes() throws Exception {
		MainActivity main = AppDriver.start();
		AudibleElement track = AppDriver.pickFromGallery(main, Color.rgb(160, 20, 20));

		assertTrue(track.getEngine().genre instanceof Electronic);
		assertTrue(new File(track.getImagePath()).exists());
		// Sample 0 is the kick and sample 2 the snare; each must be given a volume within its
		// range.
		Sample kick = track.getEngine().genre.sequencer.getSamples().get(0);
		assertTrue(kick.getLeftVolume() >= 0.8f && kick.getRightVolume() == kick.getLeftVolume());
		Sample snare = track.getEngine().genre.sequencer.getSamples().get(2);
		assertTrue(snare.getLeftVolume() >= 0.3f && snare.getLeftVolume() <= 0.4f);
	}

	@Test
	public void aPictureThatCannotBeReadHidesTheOverlayAndAddsNoTrack() throws Exception {
		MainActivity main = AppDriver.start();
		View overlay = main.findViewById(R.id.loadingScreen);
		Intent camera = AppDriver.chooseInDialog(main, R.id.btn_dialog_take);
		// Nothing was written at the camera path, so the picture cannot be read; the overlay must
		// be hidden again.
		shadowOf(main).receiveResult(camera, android.app.Activity.RESULT_OK, null);
		assertEquals(View.INVISIBLE, overlay.getVisibility());

		// Once a row with a null path, once an authority with no provider.
		AppDriver.Gallery.picturePath = null;
		Robolectric.setupContentProvider(AppDriver.Gallery.class, "gallery");
		for (String picture : new String[] {"content://gallery/images/1", "content://nowhere/images/1"}) {
			Intent pick = AppDriver.chooseInDialog(main, R.id.btn_dialog_choose);
			shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse(picture)));
			assertEquals(picture, View.INVISIBLE, overlay.getVisibility());
		}
		assertEquals(0, AppDriver.adapter(main).getCount());
	}

	@Test
	public void savedTracksComeBackOnANewStartReadyToPlay() throws Exception {
		AudibleElement made = AppDriver.takePhoto(AppDriver.start(), Color.rgb(100, 100, 100));

		// A second activity in the same test reads the saved tracks back from the files folder.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1, AppDriver.adapter(again).getCount());
		AudibleElement track = AppDriver.adapter(again).getItem(0);
		assertTrue(track.getEngine().genre instanceof Ethnic);
		assertNotNull(track.getEngine().genre.sequencer.mediaPlayer);
		assertEquals(made.getEngine().genre.sequencer.getSamples().size(), track.getEngine().genre.sequencer.getSamples().size());
		// A sound id above 0 shows that the sample was loaded again.
		assertTrue(track.getEngine().genre.sequencer.getSamples().get(0).getSoundId() > 0);
		track.toggle();
		assertTrue(track.isPlaying());
	}
}
