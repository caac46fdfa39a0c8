package com.android.listing;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.arlogin.util.ImageLoadListener;

	/**
	 * Puts a loaded image on the view currently tagged with its address; a view already reused for
	 * another address is skipped.
	 */
	class AsyncImageCallback implements ImageLoadListener {
		
		final AppGridAdapter adapter;
		AsyncImageCallback(AppGridAdapter appAdapter){
			this.adapter = appAdapter;
		}
		@Override
		public void onImageLoaded(Drawable imageDrawable, String imageUrl) {

			ImageView imageViewByTag = (ImageView) adapter.listView.findViewWithTag(imageUrl);
			// No view found, or no image, leaves the current image as it is.
			if(imageViewByTag != null && imageDrawable != null){
				imageViewByTag.setImageDrawable(imageDrawable);
			}
		}
	}
