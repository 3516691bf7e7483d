package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner view: the service is not rebuilt. It shows a plain "Ad"
 * placeholder and loads nothing; a click stands for the user opening the ad and tells the listener.
 */
public class AdView extends TextView {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onAdOpened();
			}
		});
	}

	/**
	 * Requests nothing, so the listener is never told of a load. The real banner fetches an ad and
	 * reports the result.
	 */
	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
