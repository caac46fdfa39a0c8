/*
 * Handles touches on the floating button. ACTION_DOWN hit-tests the press against regions of the
 * button image and, by region, sends input at the button's desktop position, posts a message code
 * to the activity handler, or starts a scroll drag. activeState, which is static and shared with
 * LongPressTask, tracks the centre region: 1 when pressed, 2 when held after the long-press task
 * has run, and 3 while the button is moved. Moving the button lays out the view again and passes
 * its edges to constrainDrag, which scrolls the desktop near the view's edges.
 */
package com.android.rdp.session;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.jaldetra.core.ClientHolder;

public class TouchButtonListener implements View.OnTouchListener{
	/**
	 * Raw screen position of the last processed point, except in scroll mode, which stores a
	 * view-local y.
	 */
	float downX,downY;
	static int activeState=0;
	boolean moved=false;
	/**
	 * Refreshed from the view on each event, and LongPressTask reads viewLeft and viewTop from
	 * here.
	 */
	int viewTop;
	int viewLeft;
	int viewRight;
	int viewBottom;
	Runnable longPressTask=new LongPressTask(this);
	private boolean dragging=false;
	/**
	 * False after a centre press until the finger moves more than 5 raw pixels, so a plain tap
	 * does not move the button.
	 */
	private boolean dragEnabled=true;
	
	
	public TouchButtonListener(Context context) {
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final float x,y;
		x=event.getRawX();
		y=event.getRawY();
		// Returns before any state changes if the activity handler isn't ready.
		if (rdpActivity.handler == null) return false;
		viewTop=v.getTop();viewRight=v.getRight();viewBottom=v.getBottom();viewLeft=v.getLeft();
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				downX=x;downY=y;
				// hit-test the regions of the button image
				if(event.getX()>(TouchButtonView.buttonHeight/3)&&event.getY()>(TouchButtonView.buttonHeight/3)
						&&event.getX()<(TouchButtonView.buttonHeight/3)*2&&event.getY()<(TouchButtonView.buttonHeight/3)*2){
					activeState=1;
					TouchButtonView.state=2;
					
					// Removed on release or when the button starts moving, so it runs only for a
					// still press held for 500 ms.
					v.postDelayed(longPressTask, 500);
					dragEnabled=false;
				}else if(event.getX()>TouchButtonView.buttonHeight*0.06&&event.getY()>TouchButtonView.buttonHeight*0.6
						&&event.getX()<TouchButtonView.buttonHeight*0.36&&event.getY()<TouchButtonView.buttonHeight*0.9){
					TouchButtonView.state=4;
					v.postInvalidate();
					rdpActivity.handler.sendEmptyMessage(6);
				}else if(event.getX()>TouchButtonView.buttonHeight*0.3&&event.getY()>TouchButtonView.buttonHeight*0.74
						&&event.getX()<TouchButtonView.buttonHeight*0.64&&event.getY()<TouchButtonView.buttonHeight*0.9){
					TouchButtonView.state=3;
					v.postInvalidate();
					rdpActivity.handler.sendEmptyMessage(4);
				}
				else if(event.getX()>TouchButtonView.buttonHeight*0.57 && event.getY()>TouchButtonView.buttonHeight*0.59
						&&event.getX()<TouchButtonView.buttonHeight*0.9 &&event.getY()<TouchButtonView.buttonHeight*0.9){
					TouchButtonView.state=1;
					v.postInvalidate();
					rdpActivity.handler.sendEmptyMessage(3);
				}else if(event.getX()>TouchButtonView.buttonHeight*0.69&&event.getY()>TouchButtonView.buttonHeight*0.3
						&&event.getX()<TouchButtonView.buttonHeight &&event.getY()<TouchButtonView.buttonHeight*0.7){
					TouchButtonView.state=6;
					rdpActivity.handler.sendEmptyMessage(2);
					v.postInvalidate();
					dragging=true;
					// Later MOVE events compare event.getY() with this view-local start point.
					downY=event.getY();
				}
				
				else if(event.getX()>TouchButtonView.buttonHeight*0.56 && event.getY()>TouchButtonView.buttonHeight*0.1
						&&event.getX()<TouchButtonView.buttonHeight*0.89&&event.getY()<TouchButtonView.buttonHeight*0.68){
					TouchButtonView.state=5;
					ClientHolder.current.sendInput(TouchController.nextId(), 32769, 40960, ScreenView.zoomHelper.toScreenX(viewLeft), ScreenView.zoomHelper.toScreenY(viewTop));
					ClientHolder.current.sendInput(TouchController.nextId(), 32769, 8192, ScreenView.zoomHelper.toScreenX(viewLeft), ScreenView.zoomHelper.toScreenY(viewTop));
					v.postInvalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				// A release before the long press and before any movement sends the two tap
				// inputs, shows the cursor at the button's spot and cancels the pending long
				// press.
				if(activeState==1){
					ClientHolder.current.sendInput(TouchController.nextId(), 32769, 36864, ScreenView.zoomHelper.toScreenX(viewLeft), ScreenView.zoomHelper.toScreenY(viewTop));
					ClientHolder.current.sendInput(TouchController.nextId(), 32769, 4096, ScreenView.zoomHelper.toScreenX(viewLeft),ScreenView.zoomHelper.toScreenY(viewTop));
					ScreenView.showCursor=true;
					activeState=0;
					rdpActivity.handler.sendEmptyMessage(2);
					v.removeCallbacks(longPressTask);
					ScreenView.zoomHelper.setOffsetX(viewLeft);
					ScreenView.zoomHelper.setOffsetY(viewTop);
				}
				if(activeState==3){
					activeState=0;
					
				}
				// After a long press, the release sends only the second tap input.
				if(activeState==2){
					activeState=0;
					ClientHolder.current.sendInput(TouchController.nextId(), 32769, 4096, ScreenView.zoomHelper.toScreenX(viewLeft), ScreenView.zoomHelper.toScreenY(viewTop));
				}
				if(dragging){
					dragging=false;
				}
				// Every release returns the image to idle.
				TouchButtonView.state=0;
				v.postInvalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				int dx,dy;
				// In scroll mode each move sends one input, and its flag depends on whether the
				// finger is above or below the press point, which is not updated.
				if(dragging){
					if((event.getY()-downY)<0){
						ClientHolder.current.sendInput(TouchController.nextId(), 32769, 33408, ScreenView.zoomHelper.toScreenX(viewLeft), ScreenView.zoomHelper.toScreenY(viewTop));
					}else{
						ClientHolder.current.sendInput(TouchController.nextId(), 32769, 33664, ScreenView.zoomHelper.toScreenX(viewLeft), ScreenView.zoomHelper.toScreenY(viewTop));
					}
					rdpActivity.handler.sendEmptyMessage(2);
				}else{
					// dragging is allowed again once the finger has moved past the threshold
					if(!dragEnabled){
						if(Math.abs(event.getRawX()-downX)>5||Math.abs(event.getRawY()-downY)>5) dragEnabled=true;
					}
					// Once dragging is enabled, a pressed or moving centre becomes state 3 and the
					// button follows the finger, e.g. raw x going from 300 to 312 moves its left
					// edge from 100 to 112.
					if(activeState==3|| activeState ==1){
						if(dragEnabled){
							activeState = 3;
							v.removeCallbacks(longPressTask);
							dx = (int)(event.getRawX()-downX);
							dy = (int)(event.getRawY()-downY);
							v.layout(viewLeft+dx, viewTop+dy, viewRight+dx, viewBottom+dy);
							
							// The reference resets so that the next move measures only its own
							// delta.
							downX = (int)event.getRawX();
							downY = (int)event.getRawY();
							ScreenView.zoomHelper.constrainDrag(viewLeft+dx, viewTop+dy, viewRight+dx, viewBottom+dy);
							rdpActivity.handler.sendEmptyMessage(2);
							
							
							
							v.postInvalidate();
						}
					}else if(activeState==2){
						
						dx=(int)(event.getRawX()-downX);
						dy=(int)(event.getRawY()-downY);
						v.layout(viewLeft+dx, viewTop+dy, viewRight+dx, viewBottom+dy);
						ClientHolder.current.sendInput(TouchController.nextId(), 32769, 2048, ScreenView.zoomHelper.toScreenX(viewLeft), ScreenView.zoomHelper.toScreenY(viewTop));
						
						
						downX=event.getRawX();
						downY=event.getRawY();
						ScreenView.zoomHelper.constrainDrag(viewLeft+dx, viewTop+dy, viewRight+dx, viewBottom+dy);
						rdpActivity.handler.sendEmptyMessage(2);
						
						v.postInvalidate();
					}
					
					
					
					break;
				}
		}
		
		// Returning false lets the view's own onTouchEvent handle each event as well.
		return false;
	}
	
}
