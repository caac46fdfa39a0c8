/*
 * ImageView that shows the remote desktop and passes every touch to its TouchController. While
 * showCursor is set, it draws a cursor bitmap at the zoom helper's pan offset. The paint and the
 * cursor bitmap are statics loaded once and shared by all instances.
 */
package com.android.rdp.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.arlogin.activity.R;

public class ScreenView extends ImageView implements View.OnTouchListener {

	private static Paint paint;
	private static Bitmap cursorBitmap;
	private TouchController gestures = new TouchController(getContext(), this);
	public static boolean showCursor=false;
	public static int halfHeight;
	
	public static Bitmap loadCursorBitmap(Context context){
		if (cursorBitmap==null) {
			cursorBitmap=BitmapFactory.decodeResource(context.getResources(),
					R.drawable.iphone_64);
		}
		return cursorBitmap;
	}

	public static Paint getPaint() {
		
		if (paint == null) {
			paint = new Paint();
		}
		return paint;
	}
	/**
	 * Must be set before any cursor drawing or coordinate conversion, and the floating button code
	 * uses it to map its position to desktop pixels.
	 */
	public static ImageZoomHelper zoomHelper;
	public ScreenView(Context context, AttributeSet attrs) {
		super(context);
		setLongClickable(true);
		setOnTouchListener(this);
		setSelected(true);
		paint = getPaint();
		
		cursorBitmap = loadCursorBitmap(getContext());
		// Half the cursor height, which getPanX and getPanY subtract to centre the cursor.
		halfHeight = cursorBitmap.getHeight() / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is drawn over the image until the activity's handler exists.
		if (rdpActivity.handler == null) return;
		
		if(showCursor){
		 canvas.save();
			canvas.drawBitmap(cursorBitmap,zoomHelper.getPanX(),zoomHelper.getPanY(), paint);
			canvas.restore();
			// The view's own queue clears the cursor flag after 100 ms.
			postDelayed(new FlagResetTask(this), 100);
		}
		

	}



	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestures.onTouch(v, event);
	}
	

}
