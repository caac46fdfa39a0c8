/*
 * Loads the eight floating-button images once and returns one by state index, the number held in
 * TouchButtonView.state. getInstance builds the single instance with the context of its first
 * call, and later calls ignore their context.
 */
package com.android.rdp.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.arlogin.activity.R;

public class TabletBitmaps {
	
	private Bitmap idleBitmap;
	private Bitmap kbdBitmap;
	private Bitmap fnkbdBitmap;
	private Bitmap tapBitmap;
	private Bitmap rclickBitmap;
	private Bitmap zoomBitmap;
	private Bitmap scrollBitmap;
	private Bitmap dragBitmap;
	Bitmap[] bitmaps;
	private static TabletBitmaps instance;

	private TabletBitmaps(Context context){
		idleBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.tablet_tp_iddle);
		fnkbdBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.tablet_tp_fnkbd);
		tapBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.tablet_tp_tap);
		kbdBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.tablet_tp_kbd);
		zoomBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.tablet_tp_zoom);
		rclickBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.tablet_tp_rclick);
		scrollBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.tablet_tp_scroll);
		dragBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.tablet_tp_drag);
		// Array order fixes the state numbers: 0 idle, 1 fnkbd, 2 tap, 3 kbd, 4 zoom, 5 rclick, 6
		// scroll, 7 drag.
		bitmaps=new Bitmap[]{idleBitmap,fnkbdBitmap,tapBitmap,kbdBitmap,zoomBitmap,rclickBitmap,scrollBitmap,dragBitmap};
	}
	public static TabletBitmaps getInstance(Context context){
		if (instance==null) {
			instance=new TabletBitmaps(context);
		}
		return instance;
	}
	/**
	 * States above 7 show the idle image, and a negative state throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Bitmap getBitmap(int state){
		return state>7?bitmaps[0]:bitmaps[state];
	}

}
