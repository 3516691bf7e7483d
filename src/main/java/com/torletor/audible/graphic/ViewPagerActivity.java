/*
 * Shows a swipeable series of instruction pages, each an image with a caption, and then opens the
 * main screen. onCreate fills two parallel lists of image and caption ids and sets the page count
 * from the image list. It then wires the pager to an inner adapter, a page-change listener, a
 * circle indicator and a parallax transformer. The adapter inflates one page per position and
 * decodes that page's bitmap from the image list; it recycles the bitmap when the pager drops the
 * page. The done button starts the main activity and closes this one.
 */
package com.torletor.audible.graphic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.audible.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class ViewPagerActivity extends Activity {

	private ViewPager mViewPager;
	private Intent nextIntent;
	private int MAX_VIEWS;
	private int SCREEN_WIDTH;
	private int SCREEN_HEIGHT;
	/**
	 * Image and caption ids are parallel lists indexed by page position. The image list sets the
	 * page count, and a position with no caption entry keeps the layout's text.
	 */
	private ArrayList<Integer> mListImageResource = new ArrayList<Integer>();
	private ArrayList<Integer> mListStringResource = new ArrayList<Integer>();
	private ViewPagerChangeListener mViewPagerChangeListener;
	public ViewPagerActivity(){
		mViewPagerChangeListener = new ViewPagerChangeListener();
	}
	/**
	 * The given list replaces the empty default, and onCreate then appends the three instruction
	 * images to it. Entries passed in therefore come first and raise the page count.
	 */
	public ViewPagerActivity(ArrayList<Integer> listImageResource){
		this.setListImageResource(listImageResource);
		mViewPagerChangeListener = new ViewPagerChangeListener();
	}
	public void setListImageResource(ArrayList<Integer> listImageResource){
		this.mListImageResource = listImageResource;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.viewpager);
	    
	    // The width is kept for instantiateItem, which sizes each caption from it.
	    SCREEN_WIDTH = ImageUtils.getScreenWidth(this);
		SCREEN_HEIGHT = ImageUtils.getScreenHeight(this);
		
		// Instruction pages: one image and one text each
		mListImageResource.add(R.drawable.instructions_1);
		mListImageResource.add(R.drawable.instructions_2); 
		mListImageResource.add(R.drawable.instructions_3);
		
		mListStringResource.add(R.string.instruction_1); 
		mListStringResource.add(R.string.instruction_2);
		mListStringResource.add(R.string.instruction_3);
		
		// This is read after the images are added and before setAdapter below, because getCount
		// returns it. With only the three instruction images, the pager has three pages.
		this.MAX_VIEWS = mListImageResource.size();
		
		// Built once here and reused by the done button's click handler.
		nextIntent = new Intent(this, MainActivity.class);
		
		mViewPager = (ViewPager)findViewById(R.id.view_pager);
		mViewPager.setAdapter(new ViewPagerAdapter());
		// The same listener object is registered on the pager and on the indicator, and all its
		// callbacks are empty.
		mViewPager.setOnPageChangeListener(mViewPagerChangeListener);
		CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.page_indicator);
		indicator.setViewPager(mViewPager);
		indicator.setOnPageChangeListener(mViewPagerChangeListener);
		 // Each entry pairs a view id found inside every page with two factors. The image gets 1.0
		 // for both and the caption gets negative factors, so the two views move at different
		 // rates while a page is swiped.
		 ParallaxPageTransformer pageTransformer = new ParallaxPageTransformer()
		 .addViewToParallax(new ParallaxPageTransformer.ParallaxTransformInformation(R.id.single_view_pager_image_view, 1.0f, 1.0f))
		 .addViewToParallax(new ParallaxPageTransformer.ParallaxTransformInformation(R.id.single_view_text, -0.65f, -101.1986f));
		 
		    
		 // The true flag asks the pager to draw pages in reverse order while the transformer runs.
		 mViewPager.setPageTransformer(true, pageTransformer);
	
		TextView btnDone = (TextView)findViewById(R.id.instructions_done);
		btnDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((TextView)v).setText(R.string.loading);
				// The button text changes to the loading string first. finish() then closes this
				// screen, so going back from the main screen does not return to the instructions.
				startActivity(nextIntent);
				finish();
			}
		});
	}

	/**
	 * Creates pages on demand from the image list and frees each page's bitmap when the pager
	 * drops that page.
	 */
	class ViewPagerAdapter extends PagerAdapter {
	

		
		@Override
		public int getCount() {	
			return MAX_VIEWS;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity comparison is enough to
			// match a view to its key.
			return view == object;
		}
		
		@Override
		public Object instantiateItem(View container, int position){
			// Inflated with no parent; the view is attached to the pager further down, at index 0.
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pageView = inflater.inflate(R.layout.singleviewpager, null);
			
			ImageView imageView = (ImageView)pageView.findViewById(R.id.single_view_pager_image_view);
			TextView textView = (TextView)pageView.findViewById(R.id.single_view_text);
			
			// Only the first page forces a black caption; other pages keep the color from the
			// layout.
			if(position == 0){
				textView.setTextColor(Color.BLACK);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2; // decode at half resolution to save memory
		
			imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), mListImageResource.get(position), options));
			// The caption is two thirds of the screen width, for example 720 pixels on a screen
			// 1080 pixels wide.
			textView.setWidth(
					(int)(SCREEN_WIDTH / 1.5)
			);
			
			// Guards pages added through the constructor, which have an image but no caption
			// entry.
			if(position < mListStringResource.size()){
				textView.setText(mListStringResource.get(position));
			}
			
			((ViewPager)container)
			.addView(pageView,0);
			
			// The returned view is the key object the pager passes back to isViewFromObject and
			// destroyItem.
			return pageView;
		}
		
        @Override
        public void destroyItem(ViewGroup collection, int position, Object obj) {
           
        	final View view = (View)obj;
            
            ImageView imageView = (ImageView)view.findViewById(R.id.single_view_pager_image_view); 
            Drawable drawable = imageView.getDrawable();
            // The bitmap is recycled before the view leaves the pager. If the page is shown again,
            // instantiateItem inflates a fresh view and decodes the image anew.
            if(drawable instanceof BitmapDrawable){
            	((BitmapDrawable)drawable).getBitmap().recycle();
            }
        	
        	collection.removeView(view);     
        }
		
	}
	/**
	 * Every callback is empty, so registering this listener changes nothing about paging.
	 */
	class ViewPagerChangeListener implements ViewPager.OnPageChangeListener{
		
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}
	}
}
