/*
 * Posted by TouchButtonListener to run 500 ms after a centre press. It sets activeState to 2,
 * sends the first input that a tap sends at the button's desktop position, and shows button image
 * 7.
 */
package com.android.rdp.session;

import com.jaldetra.core.ClientHolder;

class LongPressTask implements Runnable {

	final TouchButtonListener owner;

	LongPressTask(TouchButtonListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		TouchButtonListener.activeState = 2;
		ClientHolder.current.sendInput(TouchController.nextId(), 32769,
				36864, ScreenView.zoomHelper.toScreenX(owner.viewLeft),
				ScreenView.zoomHelper.toScreenY(owner.viewTop));
		TouchButtonView.state = 7;
		rdpActivity.handler.sendEmptyMessage(2);

	}

}
