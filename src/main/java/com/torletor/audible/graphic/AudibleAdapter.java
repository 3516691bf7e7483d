package com.torletor.audible.graphic;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.torletor.audible.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import sequencer.Sequencer;

/**
 * Array adapter for store the entire graphical music collection 
 *
 */
public class AudibleAdapter extends ArrayAdapter<AudibleElement> {
	private Activity mContext;
	/**
	 * Position of the last row handed out by getView, used to pick the scroll direction of the
	 * animation; -1 means none yet.
	 */
	private int lastPosition = -1;
	/**
	 * Position of the last removed item, or -1. getView rebuilds rows at or after it because their
	 * items have shifted.
	 */
	private int lastDeleted = -1;
	/**
	 * One timer drives the progress ring of the playing row. A cancelled Timer cannot be scheduled
	 * again, so runDonutProgressbar creates a fresh one.
	 */
	private Timer timer = new Timer();
	
	public AudibleAdapter(Activity context, ArrayList<AudibleElement> listAu) {
		super(context, R.layout.list_item, listAu);

		this.mContext = context;
	}
	
	public AudibleAdapter getInstance() {
		return this;
	}
	
	/**
	 * Playback is paused and the progress timer stopped before the item goes away. Removal and
	 * file deletion run on the UI thread, because the adapter and its views may only be changed
	 * there.
	 */
	public void delete(final int pos) {
		pauseAll();
		timer.cancel();
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				// get files to be deleted
				String img = getInstance().getItem(pos).getImagePath();
				// All three paths are read before remove, because getItem(pos) refers to a
				// different item afterwards.
				String eng = getInstance().getItem(pos).getEnginePath();
				String au  = getInstance().getItem(pos).getPath();
				
				getInstance().remove(getInstance().getItem(pos));
				lastDeleted = pos;
				
				// remove image from storage
				// File.delete returns false for a missing file, so only successful deletions are
				// logged.
				if (new File(img).delete()) {
					System.out.println("STORAGE: IMAGE DELETED");
				}
				// remove engine from storage
				if (new File(eng).delete()) {
					System.out.println("STORAGE: ENGINE DELETED");
				}
				// remove element from storage
				if (new File(au).delete()) {
					System.out.println("STORAGE: AUE DELETED");
				}
			}
		});
	}


	public void pauseAll() {
		for (int i=0;i<getCount();i++) {
			if ( getItem(i).isPlaying() ) {
				getItem(i).toggle();
				// The button icon is flipped together with playback so the icon matches the state.
				AudibleViewHolder.imageToggle( (ImageView)getItem(i).listItemView.findViewById(R.id.btnPlay), mContext);
			}
		}
	}
	
	public void stopAll() {
		timer.cancel();
		for (int i=0;i<getCount();i++) {
			// Stops every sequencer, whether it was playing or not; only a playing row's icon flips
			// back to play, as in pauseAll.
			if ( getItem(i).isPlaying() )
				AudibleViewHolder.imageToggle( (ImageView)getItem(i).listItemView.findViewById(R.id.btnPlay), mContext);
			getItem(i).releaseMemory();
		}
	}
	
	/**
	 * Add all element of the array to adapter
	 * @param itemsArrayList the array to be parsed
	 */
	public void updateData(ArrayList<AudibleElement> itemsArrayList) {
		// The old contents are dropped first; a null list leaves the adapter empty.
		clear();
		if (itemsArrayList != null) {
			for (AudibleElement object : itemsArrayList) {
				add(object);
			}
		}
		notifyDataSetChanged();
	}
	
	  /**
	   * Called when rendering the list.
	   *
	   * @param position The position of the item within the adapter's data set of the item whose view we
	   *        want.
	   * @param convertView The old view to reuse, if possible.
	   * @param parent The parent that this view will eventually be attached to
	   * @return A View corresponding to the data at the specified position.
	   */
	  @Override
	  public View getView(final int position, View convertView, final ViewGroup parent) {
		// A view's id holds the position it was built for (set in newView). A mismatch means the
		// view belongs to another row and is rebuilt.
		if (convertView == null) {
			convertView = newView(parent, position);
	     } else if ( convertView.getId() != position) {
	    	 convertView = updateView(parent, position, convertView);
	     } else if (position >= lastDeleted) {
	    	 convertView = updateView(parent, position, convertView);
	    	 lastDeleted = -1;
	     } else {
	    	 AudibleViewHolder holder = (AudibleViewHolder)convertView.getTag();
	    	 convertView.setTag(holder);
	     }
		
		// Animate listItem "first time load" or on notifyDataSet every time
		Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.layout.up_from_bottom : R.layout.down_from_top);
        // A position above the previous one means scrolling down, so the row slides up from the
        // bottom.
        convertView.startAnimation(animation);
        lastPosition = position;
		return convertView;
	  }
	  
		public void recycleItemsNotDisplayed(int firstVisibleRow, int lastVisibleRow, boolean firstTimeScroll) {
		      // Items before firstVisibleRow and after lastVisibleRow are not visible
		      // and get their images recycled.

			if (firstVisibleRow > 0) {
				// Stops at firstVisibleRow - 2, keeping the row just above the visible area; with
				// firstVisibleRow 5, rows 0 to 3 are recycled.
				for (int i = 0; i < firstVisibleRow - 1; i++) {
					AudibleElement au = getItem(i);
					if (au != null) {
						recycleItem(au);
					}
				}
				
				// Trailing rows are only recycled after the first scroll and only when the visible
				// range fits in the list. This sits inside the firstVisibleRow > 0 check, so
				// nothing is recycled while the list is at the top.
				if (firstVisibleRow <= lastVisibleRow && lastVisibleRow < getCount()) {
					// Start looping one more on the next item after the displayed end value
					if (!firstTimeScroll) {
						for (int i = lastVisibleRow + 1; i < getCount(); i++) {
							AudibleElement au = getItem(i);
							if ( au != null) {
								recycleItem(au);  
							}
						}
					}
				}
			} 
		}
		
		/**
		   * Recycle the view of the provided element.
		   *
		   * @param au The element whose view to recycle
		   */
		  public void recycleItem(AudibleElement au) {
		    // A row that was never built has no view or view holder, so there is nothing to recycle.
		    if (au.listItemView == null || au.listItemView.getTag() == null)
		    	return;
		    AudibleViewHolder holder = (AudibleViewHolder)au.listItemView.getTag();
		    recycleImageView(holder.mBackgroundImage);
		  }
		  
		  private void recycleImageView(ImageView imageView) {
		    Drawable drawable = imageView.getDrawable();
		    if(drawable instanceof BitmapDrawable) {
		      // After recycle the bitmap cannot be drawn again, so the ImageView needs a new image
		      // before it is shown.
		      ((BitmapDrawable)drawable).getBitmap().recycle();
		    }
		  }
		  
		  private View updateView(final ViewGroup parent, final int pos, View convertView) {
		    // Recycle views
			AudibleViewHolder holder = (AudibleViewHolder)convertView.getTag();
			recycleImageView(holder.mBackgroundImage);
	        
		    // The old background is freed and a fresh row is inflated instead of reusing
		    // convertView.
		    return newView(parent, pos);
		  }
		  
		  /**
		   * Row height is three quarters of the screen width; a 1080-pixel-wide screen gives
		   * 810-pixel rows.
		   */
		  private View newView(final ViewGroup parent, final int position) {
		    // Inflate new list item layout
			  View convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
		      
		      // list item height is 3/4 of the screen width
		      convertView.getLayoutParams().height = ImageUtils.getScreenWidth(mContext)*3/4;
		      
		      // Create a ViewHolder and store references to the children views
		      final AudibleViewHolder viewHolder = new AudibleViewHolder(convertView);
		      
		      // set the list item background image
		      new AsyncLoadImage(viewHolder.mBackgroundImage).execute(getItem(position).getImagePath());
			    
		      // View button play (toggle)
		      viewHolder.mBtnPlay.setOnClickListener(new View.OnClickListener() {
		  		@Override
		  		public void onClick(View v) {		  			
		  			// if not already running  pause any other  audible
		  			if ( !getInstance().getItem(position).isPlaying() ) {
		  				pauseAll();
		  			}
		  			getInstance().getItem(position).toggle();
		  			AudibleViewHolder.imageToggle(viewHolder.mBtnPlay, mContext);
		  			// Each click starts a new progress timer for this row's sequencer.
		  			runDonutProgressbar(viewHolder, getInstance().getItem(position).getEngine().genre.sequencer);
		  		}
		  	  });
		      
		      // set progress bar
		      Sequencer seq = getInstance().getItem(position).getEngine().genre.sequencer;
		      
		      viewHolder.mDonutProgress.setMax(seq.getLength());
		      viewHolder.mDonutProgress.setTextSize(0);
		      
		      viewHolder.mDonutProgress.setProgress(getInstance().getItem(position).getProgress());
		      
		      // A rebuilt row of an item that is still playing gets its pause icon and progress
		      // updates back.
		      if ( seq.isPlaying() ) {
		    	  AudibleViewHolder.imageToggle(viewHolder.mBtnPlay, mContext);
		    	  runDonutProgressbar(viewHolder, seq);
		      }
		      
		      getItem(position).setOnTrackEnded(new Sequencer.OnTrackEnded() {			
					@Override
					public void onEnd() {
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Progress and icon are reset on the UI thread, because views may
								// only be touched there.
								timer.cancel();
								viewHolder.mDonutProgress.setProgress(0);
								viewHolder.mBtnPlay.setImageResource(R.drawable.au_play);
								viewHolder.mBtnPlay.setTag(R.drawable.au_play);
							}
						});
					}
			  });
		      
		      // View delete button when need to be removed from collection
		      viewHolder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					delete(position);
				}
			});
		      
 		    // Save the viewholder
			convertView.setId(position);
		    // The id set above is what getView compares against the requested position.
		    convertView.setTag(viewHolder);
		    
			// Add the view in this position
		    getItem(position).listItemView = convertView;
			// pauseAll, stopAll and recycleItem reach this row through listItemView.
			return convertView;
		  }
		  
		  private void runDonutProgressbar(final AudibleViewHolder viewHolder, final Sequencer seq) {
			  // Updates start at once and repeat every 400 ms, which is 2.5 times a second. The
			  // previous timer is cancelled, so only one ring follows its sequencer. A tick that runs
			  // after the track's end leaves the reset ring alone.
			  timer.cancel();
			  timer = new Timer();
			  timer.schedule(new TimerTask() {
			    	public void run() {
			    		mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
	  		  					if (seq.isPlaying())
	  		  						viewHolder.mDonutProgress.setProgress(seq.getProgress());
							}
			    		});
			    	}
			    }, 0, 400);
		  }

}
