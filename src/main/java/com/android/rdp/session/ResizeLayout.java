/*
 * Layout that reports layout passes and size changes to rdpActivity.handler as message 5, which
 * steps the keyboard state machine in ActivityHandler. A size change also hands the new width and
 * height to the zoom helper and picks its mode from the shape.
 */
package com.android.rdp.session;

import android.content.Context;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {
	int orientation = 0;

	public ResizeLayout(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only passes with no change post message 5 here.
		if (!changed) {
			rdpActivity.handler.sendEmptyMessage(5);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		System.out.println("onMeasure");
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		rdpActivity.handler.sendEmptyMessage(5);
		ScreenView.zoomHelper.setViewHeight(h);
		ScreenView.zoomHelper.setViewWidth(w);
		// Wider than tall picks zoom mode 3, as for 1280x720; square or taller picks 2.
		if (w > h)
			ScreenView.zoomHelper.setMode(3);
		else
			ScreenView.zoomHelper.setMode(2);
	}
}
