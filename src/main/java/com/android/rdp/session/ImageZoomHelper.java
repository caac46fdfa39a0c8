/*
 * Keeps a Matrix that pans and zooms the remote desktop image in a ScreenView, and converts
 * between view coordinates and desktop pixel coordinates. A gesture begins with saveState or
 * saveStateMidpoint, which copy the view's matrix into matrix and savedMatrix and cache its nine
 * values. dragTo and zoomTo then rebuild matrix from savedMatrix on each move, and clampBounds or
 * clampTranslate pull it back into range. The values array is a shared cache, so conversions read
 * whatever the last getValues loaded. Offsets set from the floating button give the drawn cursor's
 * position.
 */
package com.android.rdp.session;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.jaldetra.core.RdpConfig;

import java.util.Timer;

public class ImageZoomHelper {

	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	// matrix values
	float[] values = new float[9];
	PointF lastPoint = new PointF();
	/**
	 * Centre for scaling: the two-finger midpoint, or the origin once clampBounds zooms out to
	 * minScale.
	 */
	PointF pivot = new PointF();

	private int viewWidth;
	private int viewHeight;
	private float translateX, translateY;
	private float heightRatio;
	private float minScale;
	private ScreenView imageView;
	private float scaleY = 1;
	private float scaleX = 1;
	private int offsetX;
	private int offsetY;
	private int maxOffsetX;
	private int maxOffsetY;
	/**
	 * Set true by setMode(2) and false by setMode(3).
	 */
	public static boolean autoFit=true;
	private Timer cursorTimer;
	/**
	 * Stores the cursor position as the view coordinate plus the button's inner margin, and
	 * getPanY later subtracts half the cursor height from it.
	 */
	public void setOffsetY(float offsetY) {
		this.offsetY = (int) offsetY + TouchButtonView.marginY;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = (int) offsetX + TouchButtonView.marginX;
	}

	public void syncOffsetX() {
		offsetX = (int) lastPoint.x;
	}

	public void syncOffsetY() {
		offsetY = (int) lastPoint.y;
	}

	private void getMidPoint(PointF p, MotionEvent event) {
		float x, y;
		x = (event.getX(0) + event.getX(1)) / 2;
		y = (event.getY(0) + event.getY(1)) / 2;
		p.set(x, y);
	}

	/**
	 * Uses the translation saved by saveState and the cached X scale, e.g. translateY -200, scale
	 * 2 and screen y 100 give (100+200)/2 = 150.
	 */
	public int toImageY(float screeny) {
		return (int) ((screeny - translateY) / values[Matrix.MSCALE_X]);
	}

	public int toImageX(float screenx) {
		return (int) ((screenx - translateX) / values[Matrix.MSCALE_X]);
	}

	/**
	 * Keeps the scale between minScale and 3 and, unless rdpActivity.touchMode is 1, keeps the
	 * image's left and top edges from passing the view origin and its far edges from going left of
	 * or above the view's middle.
	 */
	public void clampBounds() {
		float deltaX =0f, deltaY =0f;
		float scaleDiff = 1f;
		matrix.getValues(values);
		// Zooming back out to minScale is anchored at the top-left corner.
		if (values[Matrix.MSCALE_X] < minScale) {
			scaleDiff = minScale / values[Matrix.MSCALE_X];
			pivot.set(0f, 0f); // fixed zoomout center
		}
		if (values[Matrix.MSCALE_X] > 3) {
			scaleDiff = 3f / values[Matrix.MSCALE_X];
		}
		if(rdpActivity.touchMode!=1){
		// Example: desktop width 1000, scale 1 and view 800 give a lower bound of -(1000-400) =
		// -600, so a translation of -700 gives deltaX 100.
		if (values[Matrix.MTRANS_X] > 0)
			deltaX = -values[Matrix.MTRANS_X];
		else if (values[Matrix.MTRANS_X] < -(RdpConfig.screenWidth* values[Matrix.MSCALE_X] - viewWidth /2)) {
			deltaX = (-(RdpConfig.screenWidth * values[Matrix.MSCALE_X] - viewWidth /2))
					- values[Matrix.MTRANS_X];
			Log.e("zoom", "values[2] = " + values[Matrix.MTRANS_X] + " widthl = " + viewWidth);
		}
		else
			deltaX = 0f;
		if (values[Matrix.MTRANS_Y] > 0)
			deltaY = -values[Matrix.MTRANS_Y];
		else if (values[Matrix.MTRANS_Y] < -(RdpConfig.screenHeight
				* values[Matrix.MSCALE_X] - viewHeight /2)) {
			deltaY = (-(RdpConfig.screenHeight
					* values[Matrix.MSCALE_X] - viewHeight /2))
					- values[Matrix.MTRANS_Y];
			
		}
		else
			deltaY = 0f;}
		// The translation goes first, so the scale is then applied to the corrected position.
		matrix.postTranslate(deltaX, deltaY);
		matrix.postScale(scaleDiff, scaleDiff, pivot.x, pivot.y);
	}

		/**
		 * Scrolls so that the desktop point x,y is visible. A point left of or above the view
		 * lands on that edge. A point past the right edge lands 10 px inside it. A point more than
		 * 48 desktop pixels below the top lands 16 desktop pixels down from the top.
		 */
		public void clampTranslate(float x, float y) {
		float dx,dy;
		matrix.getValues(values);
		if (y > (-values[Matrix.MTRANS_Y] / values[Matrix.MSCALE_X] + 48)) {
			dy = (-y * values[Matrix.MSCALE_X] - values[Matrix.MTRANS_Y])
					+ 16 * values[Matrix.MSCALE_X];
		} else if (y < -values[Matrix.MTRANS_Y] / values[Matrix.MSCALE_X]) {
			dy = -values[Matrix.MTRANS_Y]
					- y * values[Matrix.MSCALE_X];
		}else dy=0;
		if (x > (-values[Matrix.MTRANS_X] / values[Matrix.MSCALE_X] + viewWidth)) {
			dx = (-x * values[Matrix.MSCALE_X] - values[Matrix.MTRANS_X])
					+ viewWidth - 10;
		} else if (x < -values[Matrix.MTRANS_X] / values[Matrix.MSCALE_X]) {
			dx = -values[Matrix.MTRANS_X]
					- x * values[Matrix.MSCALE_X];
		}else dx=0;
		
		matrix.postTranslate(dx, dy);
	}

	public void applyMatrix() {
		imageView.setImageMatrix(matrix);
	}

	public void applyMatrixTo(ImageView view) {
		view.setImageMatrix(matrix);
	}

	public void saveStateMidpoint(MotionEvent event, ImageView imageView) {
		matrix.set(imageView.getImageMatrix());
		savedMatrix.set(matrix);
		getMidPoint(pivot, event);
		matrix.getValues(values);
	}

	public void saveState(MotionEvent event, ImageView imageView) {
		matrix.set(imageView.getImageMatrix());
		savedMatrix.set(matrix);
		lastPoint.set(event.getX(), event.getY());
		matrix.getValues(values);
		translateX = values[Matrix.MTRANS_X];
		translateY = values[Matrix.MTRANS_Y];
	}

	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
	}

	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}

	/**
	 * Nudges the image 5 px opposite to any edge that the floating button crosses, so pushing the
	 * button against an edge scrolls the desktop. A nudge is dropped if it would move the image's
	 * origin past the view origin, or if the view is already scrolled beyond the far edge plus
	 * half a button height.
	 */
	public void constrainDrag(int viewLeft, int viewTop, int viewRight,
			int viewBottom) {
		float dx=0f;
		float dy=0f;
 
		if (viewRight > this.viewWidth)
			dx -= 5;
		else if (viewLeft < 0)
			dx += 5;
		if (viewBottom > this.viewHeight)
			dy -= 5;

		else if (viewTop < 0)
			dy += 5;
		matrix.getValues(values);
		if ((values[Matrix.MTRANS_X] + dx) > 0)
			dx = 0;
		if ((values[Matrix.MTRANS_Y] + dy) > 0)
			dy = 0;
		if (-values[Matrix.MTRANS_Y] > (RdpConfig.screenHeight * values[Matrix.MSCALE_X]
				- this.viewHeight + TouchButtonView.buttonHeight / 2))
			dy = 0;
		if (-values[Matrix.MTRANS_X] > (RdpConfig.screenWidth * values[Matrix.MSCALE_X]
				- this.viewWidth + TouchButtonView.buttonHeight / 2))
			dx = 0;
		matrix.postTranslate(dx, dy);
		imageView.setImageMatrix(matrix);
	}

	/**
	 * Movements over 5 px rebuild matrix from savedMatrix by the total offset from the gesture
	 * start. Smaller ones set TouchController.touchMode to 3 and move the reference point instead.
	 */
	public void dragTo(final MotionEvent event) {
		float dx = event.getX() - lastPoint.x;
		float dy = event.getY() - lastPoint.y;
		if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
			matrix.set(savedMatrix);
			matrix.postTranslate(dx, dy);
		} else {
			TouchController.touchMode = 3;
			lastPoint.set(event.getX(), event.getY());
		}
	}

	/**
	 * The scale is relative to savedMatrix and centred on pivot.
	 */
	public void zoomTo(final MotionEvent event, float scale) {
		matrix.set(savedMatrix);
		matrix.postScale(scale, scale, pivot.x, pivot.y);

	}

	/**
	 * The smallest scale that shows the whole desktop, e.g. view 800x480 and desktop 1280x800 give
	 * min(0.625, 0.6) = 0.6.
	 */
	public void computeMinScale() {
		minScale = (float) this.viewWidth / RdpConfig.screenWidth;
		heightRatio = (float) this.viewHeight / RdpConfig.screenHeight;
		minScale = Math.min(minScale, heightRatio);
	}

	/**
	 * The view size must be set before computeMinScale runs, and scroll limits are floored at 0
	 * when the desktop is smaller than the view.
	 */
	public ImageZoomHelper(int viewW, int viewH, ScreenView v) {
		this.viewWidth = viewW;
		this.viewHeight = viewH;
		offsetX = 0;
		offsetY = 0;
		this.maxOffsetX = RdpConfig.screenWidth
				- this.viewWidth;
		this.maxOffsetY = RdpConfig.screenHeight
				- this.viewHeight;
		if (maxOffsetY < 0)
			maxOffsetY = 0;
		if (maxOffsetX < 0)
			maxOffsetX = 0;
		this.imageView =  v;
		computeMinScale();
	}

	/**
	 * Example: imagex 100, marginX 19, translation -200 and scale 2 give (100+19+200)/2 = 159.
	 */
	public int toScreenX(int imagex) {
		matrix.getValues(values);
		return (int) ((imagex + TouchButtonView.marginX - values[Matrix.MTRANS_X]) / values[Matrix.MSCALE_X]);
	}

	/**
	 * Does not reload values, so it relies on a preceding toScreenX, which every caller shown
	 * evaluates first in its argument list.
	 */
	public int toScreenY(int imagey) {
		return (int) ((imagey + TouchButtonView.marginY- values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_X]);
	}

	public int getImageX() {
		return (int) ((lastPoint.x - translateX) / values[Matrix.MSCALE_X]);
	}

	public int getImageY() {
		return (int) ((lastPoint.y - translateY) / values[Matrix.MSCALE_X]);
	}
	
	/**
	 * Mode 0 saves the zoom, shows an identity matrix and clears rdpActivity.connected. Mode 1
	 * restores the saved zoom and sets it. Modes 2 and 3 reset to the top-left at minScale and
	 * differ only in autoFit. Any other mode does nothing.
	 */
	public void setMode(int mode){
		switch (mode) {
		case 0:
		{
			savedMatrix.set(matrix);
			imageView.setImageMatrix(new Matrix());
			rdpActivity.connected=false;
			break;
		}
		case 1:
		{
			imageView.setImageMatrix(savedMatrix);
			rdpActivity.connected=true;
			break;
		}
		case 2://autofit
		{
			computeMinScale();
			matrix.getValues(values);
			matrix.postTranslate(-values[Matrix.MTRANS_X], -values[Matrix.MTRANS_Y]);
			matrix.postScale(minScale/values[Matrix.MSCALE_X], minScale/values[Matrix.MSCALE_X]);
			imageView.setImageMatrix(matrix);
			ImageZoomHelper.autoFit=true;
			break;
		}
		case 3:
		{
			computeMinScale();
			matrix.getValues(values);
			matrix.postTranslate(-values[Matrix.MTRANS_X], -values[Matrix.MTRANS_Y]);
			matrix.postScale(minScale/values[Matrix.MSCALE_X], minScale/values[Matrix.MSCALE_X]);
			imageView.setImageMatrix(matrix);
			ImageZoomHelper.autoFit=false;
			break;
		}
		}
	}

	/** Starts again the timer that hides the cursor after a tap. */
	public void resetCursorTimer() {
		if (cursorTimer != null)
			cursorTimer.cancel();
		// A cancelled Timer cannot schedule again, so a new one is made each time.
		cursorTimer = new Timer();
		cursorTimer.schedule(new FlagResetTask(imageView), 100);
	}

	/**
	 * Both axes subtract ScreenView.halfHeight so that the cursor bitmap is centred on the offset.
	 */
	public int getPanX() {
		return offsetX - ScreenView.halfHeight;
	}

	public int getPanY() {
		return offsetY - ScreenView.halfHeight;
	}
}
