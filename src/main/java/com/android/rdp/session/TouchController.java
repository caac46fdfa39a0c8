/*
 * Drives touch on the session image: one finger pans and two fingers zoom the local view through
 * ScreenView.zoomHelper, while a long press, taps and double taps go to the remote side through
 * ClientHolder.current.sendInput. The static gestureState ties the raw events in onTouch to the
 * GestureDetector callbacks: 3 finger down, 1 dragging, 2 pinching, 4 long press held, 0 idle.
 */
package com.android.rdp.session;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jaldetra.core.ClientHolder;

public class TouchController implements View.OnTouchListener, GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener {
	static int gestureState = 0;
	static int touchMode = 0;
	static int requestCounter = 0;

	/**
	 * Ids run from 1 to Integer.MAX_VALUE - 1 and are never 0: at MAX_VALUE - 1 the next call
	 * reaches MAX_VALUE, resets to 1 and returns 1.
	 */
	public static int nextId() {
		requestCounter = requestCounter + 1;

		if (requestCounter == Integer.MAX_VALUE)
			requestCounter = 1;

		return requestCounter;
	}

	private GestureDetector gestureDetector = new GestureDetector(this);
	float baseDistance = 1.0f;

	/**
	 * Distance between the first two pointers, so (0,0) and (30,40) give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public TouchController(Context context, ScreenView sv) {
		this.gestureDetector.setIsLongpressEnabled(true);
		this.gestureDetector.setOnDoubleTapListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ImageView layer = (ImageView) view;
		// Masking with ACTION_MASK strips the pointer index, so second-finger events match the
		// POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			ScreenView.zoomHelper.saveState(event, layer);
			gestureState = 3; // 單純拖拉中。
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			baseDistance = spacing(event);
			// A pinch starts only when the fingers are more than 10 pixels apart, which also keeps
			// the later division off a tiny baseDistance.
			if (baseDistance > 10f) {
				ScreenView.zoomHelper.saveStateMidpoint(event, layer);
				gestureState = 2;
			}
			break;

		case MotionEvent.ACTION_UP:
			// Releasing a long press sends 4096 at the touch point, mapped into image coordinates.
			if (gestureState == 4) {
				ClientHolder.current.sendInput(nextId(), 32769,
						4096, ScreenView.zoomHelper.toImageX(event.getX()),
						ScreenView.zoomHelper.toImageY(event.getY()));
			}
			// A tap that never moved (state 3) does not call clampBounds.
			if (gestureState != 3)
				ScreenView.zoomHelper.clampBounds();
			// Execution falls through into the ACTION_POINTER_UP case; gestureState is already 0,
			// so the block after the switch sends nothing on release.
			gestureState = 0;
		case MotionEvent.ACTION_POINTER_UP:
			gestureState = 0; // 重置
			break;

		case MotionEvent.ACTION_MOVE:
			if (gestureState == 3 || gestureState == 1) { // 單純拖拉
				gestureState = 1;
				ScreenView.zoomHelper.dragTo(event);
			} else if (gestureState == 2) { // 縮放
				float distance = spacing(event);
				if (distance > 10f) { // 兩指距離10pixel以上才有意義。
					// Scale is relative to the spacing when the second finger went down: 100
					// pixels then and 150 now give 1.5.
					float scale = distance / baseDistance;
					ScreenView.zoomHelper.zoomTo(event, scale);
				}
			}
			break;

		}

		// While a long press is held, each event, moves included, sends 2048 at the touch point;
		// state 4 matches no ACTION_MOVE branch, so the image does not pan.
		if (gestureState == 4) {
			ClientHolder.current.sendInput(nextId(), 32769,
					2048, ScreenView.zoomHelper.toImageX(event.getX()),
					ScreenView.zoomHelper.toImageY(event.getY()));
		}
		// The zoom matrix is applied to the view after every event, and the event then goes to the
		// GestureDetector, which calls the callbacks below.
		ScreenView.zoomHelper.applyMatrixTo(layer);

		return gestureDetector.onTouchEvent(event);

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// 長壓
		gestureState = 4; // 長壓中
		ClientHolder.current.sendInput(nextId(), 32769,
				36864, ScreenView.zoomHelper.toImageX(e.getX()),
				ScreenView.zoomHelper.toImageY(e.getY()));
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// The second tap's moves send nothing; its press and its release each send a click.
		if (e.getAction() == MotionEvent.ACTION_MOVE)
			return false;
		ClientHolder.current.sendInput(nextId(), 32769,
				36864, ScreenView.zoomHelper.getImageX(),
				ScreenView.zoomHelper.getImageY());
		ClientHolder.current.sendInput(nextId(), 32769,
				4096, ScreenView.zoomHelper.getImageX(),
				ScreenView.zoomHelper.getImageY());
		ScreenView.zoomHelper.syncOffsetX();
		ScreenView.zoomHelper.syncOffsetY();
		ScreenView.zoomHelper.resetCursorTimer();
		ScreenView.showCursor = true;
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// A tap sends 36864 then 4096 at the helper's current image point, not at the tap point,
		// then syncs the offsets, restarts the cursor timer and shows the cursor.
		ClientHolder.current.sendInput(nextId(), 32769,
				36864, ScreenView.zoomHelper.getImageX(),
				ScreenView.zoomHelper.getImageY());
		ClientHolder.current.sendInput(nextId(), 32769,
				4096, ScreenView.zoomHelper.getImageX(),
				ScreenView.zoomHelper.getImageY());
		ScreenView.zoomHelper.syncOffsetX();
		ScreenView.zoomHelper.syncOffsetY();
		ScreenView.zoomHelper.resetCursorTimer();
		ScreenView.showCursor = true;
		return false;
	}
}
