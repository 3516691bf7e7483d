/*
 * Main screen that shows a list of saved sound elements over a picture chosen by the hour, with a
 * blurred copy of that picture fading in as the list scrolls. onCreate sets up analytics, the ad,
 * the views, the add dialog and the cached blurred background, then loads saved elements into the
 * adapter. The plus button stamps LAST_MILLIS, pauses playback and opens the dialog, which starts
 * the camera or the gallery. onActivityResult copies the picture into the files directory and runs
 * AsyncAudibleProcess, which turns its colours into an engine and a saved element and appends it
 * to the list. LAST_MILLIS is read at each of these later steps to name files, so it must stay
 * unchanged from the plus press until the task finishes.
 */
package com.torletor.audible.graphic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import colorDetection.ColorDetection;
import colorDetection.MathResolver;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.torletor.audible.R;

import exception.GenreDecisionException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import telroRa.TelroRa;

import utility.Utility;

public class MainActivity extends Activity {
	
	/**
	 * Full path of the cached blurred background, set in onCreate and decoded by
	 * updateBlurredImageView.
	 */
	private static String BLURRED_IMG_PATH;
	/**
	 * Shared name suffix; with 1234 the files are AUDIBLE_IMG_1234.jpg, AUDIBLE_ENG_1234.au and
	 * AUE_1234.aue, so the image, engine and element of one addition line up.
	 */
	private static long LAST_MILLIS;
	/**
	 * Request codes that onActivityResult compares to tell a camera result from a gallery result.
	 */
	private static int TAKE_PICTURE_INTENT_CODE = 1;
	private static int LOAD_PICTURE_INTENT_CODE = 2;
	/**
	 * Screen size in pixels, used for the header, overlay and background sizes and for the scroll
	 * alpha and parallax math.
	 */
	private static int SCREEN_WIDTH;
	private static int SCREEN_HEIGHT;
	/**
	 * Cleared once the last visible row is the list's last (the footer), and never set back to
	 * true, even when the activity is recreated.
	 */
	private static boolean FIRST_TIME_SCROLL = true;
	
	//GOOGLE ANALYTICS PROPERTIES
	public static GoogleAnalytics analytics;
	public static Tracker tracker;
	
	//COMPONENTS
	private AnimatedGifImageView mLoadingScreen;
	private ImageView mBlurredImage;
	private ImageView mNormalImage;
	private ImageView mPlus;
	private ListView mList;
	private AudibleAdapter mListAdapter;
	private Dialog mDialogAdd;
	private AdView mAdView;
	private View headerView;
	private View footerView;
	
	/**
	 * App-private files directory, where the blurred cache, copied images, engines and elements
	 * are stored and later scanned.
	 */
	private File FILES_PATH;
	
	/**
	 * Opacity of the blurred background, recomputed on every scroll callback from the header's
	 * offset.
	 */
	private float alpha;
	
	//INTENT
	private Intent mIntentTakePicture;
	private Intent mIntentChoosePicture;
	
	@Override
	public void onStart()
	{
		super.onStart();
		
	}
	
	@Override
	public void onStop()
	{
		super.onStop();	
			
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_main);
		
		//SETTING GOOGLE ANALYTICS
		analytics = GoogleAnalytics.getInstance(this);
		// Hits are queued on the device and dispatched every 1800 seconds.
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker(R.xml.tracker_config);
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
		
		SCREEN_WIDTH = ImageUtils.getScreenWidth(this);
		SCREEN_HEIGHT = ImageUtils.getScreenHeight(this);
		
		//SETTING THE AD VIEW	
		mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR). build(); //DEBUG
	    mAdView.loadAd(adRequest);
	    // Opening an ad pauses all playback; the adapter is created later in onCreate, and this
	    // callback only runs after an ad is shown.
	    mAdView.setAdListener(new AdListener() {
	    	
	    	@Override
	    	public void onAdOpened()
	    	{
	    		mListAdapter.pauseAll();
	    	}
			
		});
	    
		//SETTING ITEM VIEW'S
		mBlurredImage = (ImageView) findViewById(R.id.blurred_image);
		mNormalImage = (ImageView) findViewById(R.id.normal_image);
		mPlus = (ImageView) findViewById(R.id.btnPlus);
		mPlus.setTag("add"); //CURRENT STATUS TAG
		mList = (ListView) findViewById(R.id.list);
		mLoadingScreen = (AnimatedGifImageView) findViewById(R.id.loadingScreen);
		// The animated loading overlay stays hidden until a picture is being processed.
		mLoadingScreen.setEnabled(false);
		mLoadingScreen.setAnimatedGif(R.raw.process_loading, AnimatedGifImageView.TYPE.FIT_CENTER);
		
		//SETTING INTENTS
		mIntentTakePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mIntentChoosePicture = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		
		//DEFINING DIALOG
		mDialogAdd = new Dialog(this);
		defineDialogAdd();
		
		//SETTING PROPER SIZES BASEND ON DISPOSITIVE
		mLoadingScreen.getLayoutParams().height = SCREEN_HEIGHT;
		mLoadingScreen.getLayoutParams().width = SCREEN_WIDTH;
		// The backgrounds are 20% taller than the screen, e.g. 1920 + 384 = 2304, leaving room for
		// the parallax shift below.
		mBlurredImage.getLayoutParams().height = SCREEN_HEIGHT + ((SCREEN_HEIGHT * 20) / 100); //SETTING HEIGHT 20%
		mNormalImage.getLayoutParams().height = SCREEN_HEIGHT + ((SCREEN_HEIGHT * 20) / 100); //SETTING HEIGHT 20%
		
		//SETTING FILES PATH
		FILES_PATH = getApplicationContext().getFilesDir();
		
		//BLURRING IMAGE
		String blurred_name = "blur_" + GraphicUtility.changeImageBasedOnActualHour(mNormalImage) + ".jpg";
		GraphicUtility.changeImageBasedOnActualHour(mBlurredImage);
		BLURRED_IMG_PATH = FILES_PATH + File.separator + blurred_name;
		final File blurredImage = new File(BLURRED_IMG_PATH);
		
		//TESTING IF BLURRED IMAGE EXISTS IN FILES DIRECTORY
		if(!blurredImage.exists())
		{
			new Thread(new Runnable() {
	
				@Override
				public void run() {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 2 halves each side, a quarter of the pixels, before blurring
					// with radius 12.
					options.inSampleSize = 2;
					Bitmap image = BitmapFactory.decodeResource(getResources(),
					getResources().getIdentifier(mNormalImage.getTag().toString(), "drawable", getPackageName()), options);
					Bitmap newImg = Blur.fastblur(MainActivity.this,image, 12);
					ImageUtils.storeImage(newImg, blurredImage);
					// The cached file is complete at this point, and the view may only be updated
					// on the UI thread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run()
						{
							updateBlurredImageView(SCREEN_WIDTH);
						}
					});
					
				}
				
			}).start();
		}
		else
		{
			updateBlurredImageView(SCREEN_WIDTH);
		}
		
		//INITIALIZING LOGO'S VIEW (LIST HEADER)
		headerView = getViewFromXml(R.layout.logo, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SCREEN_HEIGHT));
		
		mList.addHeaderView(headerView, null, false);
		
		//INITIALIZING INSTRUCTIONS VIEW (LIST FOOTER)
		footerView = getViewFromXml(R.layout.instructions, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (SCREEN_HEIGHT * 50)/100));
		
		//IMPLEMENTING TIPS LISTENER INTO FOOTER VIEW
		TextView text_tips = (TextView) footerView.findViewById(R.id.text_tips);
		text_tips.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mListAdapter.stopAll();
				final Intent tips =  new Intent(MainActivity.this, ViewPagerActivity.class);
				startActivity(tips);
				finish();
			}
		});
		
		mList.addFooterView(footerView, null, false);
		
		//POPULATE ADAPTER
		populateList();
		
		//SETTING LISTENER TO THE LIST
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//NOTHING HERE
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				//ALPHA MANIPULATION TRICK
				alpha = (float)-(headerView.getTop()) / SCREEN_HEIGHT;
				if(alpha > 1)
					alpha = 1;

		        mBlurredImage.setAlpha(alpha);

		        //PARALLAX TRICK
		        if(headerView.getTop() > -(SCREEN_HEIGHT - 100))
		        {
		                mBlurredImage.setTop(headerView.getTop() / 4);
		                mNormalImage.setTop(headerView.getTop() / 4);
		        }
		        
		        //RECYCLE THE ITEMES
		        int firstVisibleRow = mList.getFirstVisiblePosition();
		        int lastVisibleRow = mList.getLastVisiblePosition();
		        // getCount includes header and footer, so the last index is reached only when the
		        // footer is visible.
		        if(lastVisibleRow >= mList.getCount() - 1)
		        	FIRST_TIME_SCROLL = false;
		        
		        // The adapter is told which rows are on screen so it can recycle the others; the
		        // flag tells it whether the footer has ever been reached.
		        mListAdapter.recycleItemsNotDisplayed(firstVisibleRow, lastVisibleRow, FIRST_TIME_SCROLL);
		               
			}
		});
		
		mPlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The stamp is taken before the dialog opens because the camera output file is
				// named from it.
				LAST_MILLIS = System.currentTimeMillis();
				mListAdapter.pauseAll();
				mDialogAdd.show();
			}
		});
		
		mBlurredImage.setEnabled(false);
		mNormalImage.setEnabled(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//RESULT OF TAKE A PICTURE
		if(resultCode == RESULT_OK && requestCode == TAKE_PICTURE_INTENT_CODE)
		{
			mLoadingScreen.setVisibility(View.VISIBLE);
			
			// Same name the take-photo listener passed as the camera output.
			String pathTemp = Environment.getExternalStorageDirectory() + File.separator + "AUDIBLE_IMG_" + LAST_MILLIS + ".jpg";
			String pathPhoto = FILES_PATH + File.separator + "AUDIBLE_IMG_" + LAST_MILLIS + ".jpg";
			try {
				//COPY PHOTO FROM EXTERNAL STORAGE TEMPORARY DIRECTORY INTO AUDIBLE FILES DIRECTORY
				Utility.copyFile(new File(pathTemp), new File(pathPhoto));
				new AsyncAudibleProcess(pathPhoto).execute();
				
			} catch (IOException e) {
				e.printStackTrace();
				// Nothing is processed, so the loading overlay goes away.
				mLoadingScreen.setVisibility(View.INVISIBLE);
			}
		}
		//RESULT OF LOAD A PICTURE FROM GALLERY
		else if(requestCode == LOAD_PICTURE_INTENT_CODE && resultCode == RESULT_OK && data != null)
		{
			mLoadingScreen.setVisibility(View.VISIBLE);
			
			Uri selectedImage = data.getData();
			// The DATA column holds the picked image's file path.
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null,null,null);
			// A provider may give no cursor or no path; the copy below then fails as for a missing
			// file.
			String picturePath = null;
			if (cursor != null) {
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
				cursor.close();
			}
			
			// Gallery picks reuse the stamp taken when the plus button was pressed.
			String newPath = FILES_PATH + File.separator + "AUDIBLE_IMG_" + LAST_MILLIS + ".jpg";
			try {
				if (picturePath == null)
					throw new FileNotFoundException("No file path for " + selectedImage);
				Utility.copyFile(new File(picturePath), new File(newPath));
				new AsyncAudibleProcess(newPath).execute();
					
			} catch (IOException e) {
				e.printStackTrace();
				// Nothing is processed, so the loading overlay goes away.
				mLoadingScreen.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	private void defineDialogAdd()
	{
		mDialogAdd.setContentView(R.layout.alert_dialog);
		TextView takePhoto = (TextView) mDialogAdd.findViewById(R.id.btn_dialog_take);
		TextView choosePhoto = (TextView) mDialogAdd.findViewById(R.id.btn_dialog_choose);
		takePhoto.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The full-size photo is written here, read back by name in onActivityResult.
				File file = new File(Environment.getExternalStorageDirectory(),  "AUDIBLE_IMG_" + LAST_MILLIS + ".jpg");
				Uri photoPath = Uri.fromFile(file) ;
				mIntentTakePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoPath);
				startActivityForResult(mIntentTakePicture, TAKE_PICTURE_INTENT_CODE);
				mDialogAdd.dismiss();
			}
		});
		choosePhoto.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivityForResult(mIntentChoosePicture, LOAD_PICTURE_INTENT_CODE);
				mDialogAdd.dismiss();
			}
		});
		mDialogAdd.setOnDismissListener(new Dialog.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The plus icon turns back on dismiss and turns forward on show, so it follows the
				// dialog's state.
				Animation rotation = AnimationUtils.loadAnimation(MainActivity.this, R.layout.counterclockwise_rotation);
				mPlus.startAnimation(rotation);
			}
		});
		mDialogAdd.setOnShowListener(new Dialog.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				Animation rotation = AnimationUtils.loadAnimation(MainActivity.this, R.layout.clockwise_rotation);
				mPlus.startAnimation(rotation);
			}
		});
		// A transparent window background leaves only the layout's own shapes visible.
		mDialogAdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		Window window = mDialogAdd.getWindow();
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}
	
	/**
	 * Inflate a view from an XML layout file and apply the given layout params to it
	 * @param xmlRes XML layout file
	 * @param layoutParams layout params to set on the inflated view
	 * @return the inflated view
	 */
	private View getViewFromXml(int xmlRes, AbsListView.LayoutParams layoutParams) {
		// ViewGroup's onLayout is abstract, so this empty subclass exists only to be the parent
		// during inflation; the view is never attached to it.
		class ViewGroupTemp extends ViewGroup {

			public ViewGroupTemp(final Context context) {
				super(context);
			}

			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				// Do nothing!
			}
		};

		final ViewGroupTemp tempView = new ViewGroupTemp(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View view = inflater.inflate(xmlRes, tempView, false);
		
		view.setLayoutParams(layoutParams);
		return view;
	}
	
	/**
	 * Feeds the image's red, green and blue readings into the static MathResolver inputs, which
	 * the TelroRa constructor is expected to read; these must be set first. Returns the .au
	 * path, or null on failure, after deleting the camera temp file.
	 */
	private String createTelroRa(Bitmap image)
	{
		//COLOR DETECTION
		ColorDetection detection = new ColorDetection(image);
		
		// Red, green and blue readings feed the genre, sample and rhythm decisions respectively.
		MathResolver.INPUT_GENRE_DECISION = detection.getRed();
		MathResolver.INPUT_SAMPLE_DECISION = detection.getGreen();
		System.out.println(MathResolver.INPUT_SAMPLE_DECISION);
		MathResolver.INPUT_RHYTHM_DECISION = detection.getBlue();
		
		// The engine file is named from the same stamp as the picture being processed.
		String fileName = "AUDIBLE_ENG_" + LAST_MILLIS + ".au";
		
		try {
			final TelroRa newEngine = new TelroRa(getApplicationContext());
			
			newEngine.save(fileName, getApplicationContext());
			System.out.println("Engine created");
			// The returned path points into the files directory under the same name passed to
			// save.
			return new File(getFilesDir() + File.separator + fileName).getPath();
		} 
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			File lastPhoto = new File(Environment.getExternalStorageDirectory(),  "AUDIBLE_IMG_" + LAST_MILLIS + ".jpg");
			if(lastPhoto.exists())
				lastPhoto.delete();
		} catch (GenreDecisionException e) {
			e.printStackTrace();
			File lastPhoto = new File(Environment.getExternalStorageDirectory(),  "AUDIBLE_IMG_" + LAST_MILLIS + ".jpg");
			if(lastPhoto.exists())
				lastPhoto.delete();
		} catch (IOException e) {
			e.printStackTrace();
			File lastPhoto = new File(Environment.getExternalStorageDirectory(),  "AUDIBLE_IMG_" + LAST_MILLIS + ".jpg");
			if(lastPhoto.exists())
				lastPhoto.delete();
		}
		
		return null;
	}
	
	private void updateBlurredImageView(int width)
	{		
		// The blurred image is scaled to the width keeping its shape, e.g. 540x960 to width 1080
		// gives 1080x1920.
		Bitmap bmpBlurred = BitmapFactory.decodeFile(BLURRED_IMG_PATH);
		bmpBlurred = Bitmap.createScaledBitmap(bmpBlurred, width, (int)((float)bmpBlurred.getHeight()*width/bmpBlurred.getWidth()), false);
		mBlurredImage.setImageBitmap(bmpBlurred);
	}
	
	private void populateList()
	{
		// Entries appear in whatever order listFiles returns.
		File[] files = FILES_PATH.listFiles();
		ArrayList<AudibleElement> listAudible = new ArrayList<AudibleElement>();
		for(File file : files)
		{
			// Only AUE_*.aue files are loaded; a file that fails to load is logged and skipped,
			// and the rest still load.
			if(file.getName().endsWith(".aue") && file.getName().startsWith("AUE_"))
			{
				try {
					listAudible.add(AudibleElement.load(file.getName(), this.getApplicationContext()));
					System.out.println("STORAGE: aue = " + file.getName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		mListAdapter = new AudibleAdapter(this, listAudible);
		// The adapter is created here and the onCreate listeners call it, so this must run before
		// any scroll, tap or ad event arrives.
		mList.setFocusable(false);
		mList.setAdapter(mListAdapter);
	}
	
	@SuppressWarnings("unused")
	private void clearStorage()
	{
		// Removes every generated image, engine and element file; the blur_ cache does not match
		// any pattern and is kept.
		File[] auFiles = FILES_PATH.listFiles();
		
		for(File file : auFiles)
		{
			if(file.getName().endsWith(".au") && file.getName().startsWith("AUDIBLE_ENG_"))
				file.delete();
			else if(file.getName().endsWith(".jpg") && file.getName().startsWith("AUDIBLE_IMG_"))
				file.delete();
			else if(file.getName().endsWith(".aue") && file.getName().startsWith("AUE_"))
				file.delete();
		}
	}
	
	private void clearExternalStorage()
	{
		// Deletes every AUDIBLE_IMG_*.jpg in the external root, including leftovers from earlier
		// additions.
		File[] auFiles = Environment.getExternalStorageDirectory().listFiles();
		
		for(File file : auFiles)
			if(file.getName().endsWith(".jpg") && file.getName().startsWith("AUDIBLE_IMG_"))
				file.delete();
			
	}
	
	@SuppressWarnings("all")
	class AsyncAudibleProcess extends AsyncTask<Void, Void, AudibleElement> {
		
		private String mImagePath;
			
		public AsyncAudibleProcess(String imagePath) {
			mImagePath = imagePath;
		}
		
		@Override
		protected AudibleElement doInBackground(Void... params) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Halving each side cuts memory before colour detection runs.
			options.inSampleSize  = 2;
			Bitmap img = BitmapFactory.decodeFile(mImagePath, options);
			// createTelroRa may return null; the element is built anyway.
			AudibleElement au = new AudibleElement(getApplicationContext(), mImagePath, createTelroRa(img));
			try {
				// A failed save is only logged; the element is still returned and shown but will
				// not be found by populateList next launch.
				au.save("AUE_" + LAST_MILLIS + ".aue");
			} catch (IOException e) {
				e.printStackTrace();
			}
			return au;
		}
		
		@Override
		protected void onProgressUpdate(final Void... value) {
			
		}
		
		@Override
		protected void onPostExecute(AudibleElement result) {
			mListAdapter.add(result);
			mListAdapter.notifyDataSetChanged();
			mLoadingScreen.setVisibility(View.INVISIBLE);
			// Cleanup runs last, after the element is added and the overlay is hidden.
			clearExternalStorage();
		}
	}
}
