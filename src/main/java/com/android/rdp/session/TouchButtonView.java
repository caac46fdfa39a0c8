/*
 * Draws the floating button as the TabletBitmaps image for the static state that
 * TouchButtonListener and LongPressTask set. It also publishes the button's size and margins.
 */
package com.android.rdp.session;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

public class TouchButtonView extends ImageView{
	/**keep state */
	public static int state=0;
	private TabletBitmaps buttons;
	float drawX=0f,drawY=0f;
	public static int buttonHeight,marginX,marginY;
	private Paint paint;
	public TouchButtonView(Context context){
		super(context);
		buttons=TabletBitmaps.getInstance(getContext());
		buttonHeight=buttons.getBitmap(0).getHeight();
		paint=new Paint();
		// The margins mark the button's hotspot, e.g. height 100 gives marginX 19 and marginY 8.
		marginX=(int)(buttonHeight*.19);
		marginY=(int)(buttonHeight*.08);
		setLongClickable(true);
		setScaleType(ScaleType.FIT_XY);
	}
	@Override
	protected void onDraw(Canvas canvas){
		canvas.drawBitmap(buttons.getBitmap(state), drawX, drawY, paint);
	}
}
