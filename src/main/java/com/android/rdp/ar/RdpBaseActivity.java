/*
 * Base activity that turns on-screen keyboard presses and command codes into remote input events,
 * and leaves the sending of each event to subclasses through sendInputEvent. onCommand maps each
 * command type to a handler message, to pointer events whose coordinates may go through keyMapper,
 * or to finishing the activity. onPress and onRelease send modifier-plus-key chords in mirrored
 * order. The bound RdpService is held in service between the connect and disconnect callbacks.
 */
package com.android.rdp.ar;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.IBinder;

import com.android.arlogin.util.KeyCodeUtil;
import com.android.rdp.view.CoordMapper;

public abstract class RdpBaseActivity extends Activity 
	                     implements ServiceConnection,KeyboardView.OnKeyboardActionListener, RdpInputListener{
	
	/**
	 * Set from the RdpBinder when the service connects and set back to null on disconnect, so it
	 * can be null outside that window.
	 */
	RdpService service;
	/**
	 * onCommand uses this without a null check for coordinate mapping and mouse actions, so it
	 * must be assigned before commands arrive.
	 */
	CoordMapper keyMapper ;
	/**
	 * Receives message 7, 6 or 8 for command types 1, 3 and 4, and must be set before onCommand
	 * runs.
	 */
	public Handler handler;
	
	
	// scancode 29: Ctrl
	private void setCtrlKey(boolean isLocal) {
		// Presses pass true and send flag 0, while releases pass false and send 49152, the same
		// flag the key releases in onRelease use.
		if (isLocal)
			this.sendInputEvent(4, 0, 29, 0);
		else
			this.sendInputEvent(4, 49152, 29, 0);
	}

	// scancode 184: right Alt
	private void setRightAltKey(boolean isLocal) {
		if (isLocal)
			this.sendInputEvent(4, 0, 184, 0);
		else
			this.sendInputEvent(4, 49152, 184, 0);
	}

	// scancode 219: Windows key
	private void setWinKey(boolean isLocal) {
		if (isLocal)
			this.sendInputEvent(4, 0, 219, 0);
		else
			this.sendInputEvent(4, 49152, 219, 0);
	}
	
	@Override
	public void onCommand(int type, int x,int y) {
		
		// Types 2, 5 and 6 to 10 pass their coordinates through keyMapper, while 15, 2048, 4096,
		// 8192 and 32768 send x and y unchanged, and 769 and 770 send at 0,0.
		switch(type)
		{
			case 1: 
				this.handler.sendEmptyMessage(7);
			   break;
			case 2: 
			{
				// Mapped once and reused, so both events of the pair carry the same point. The
				// pair equals case 7 followed by case 8, and case 4096 sends the same pair without
				// mapping.
				int mappedX = keyMapper.mapX(x);
				int mappedY = keyMapper.mapY(y);
				this.sendInputEvent(0x8001, 36864, mappedX, mappedY);
				this.sendInputEvent(0x8001, 4096, mappedX, mappedY);
			   break;
			}
			case 3: 
				this.handler.sendEmptyMessage(6);
			   break;
			case 4: 
				this.handler.sendEmptyMessage(8);
			   break;
			case 5: 
			{
				int mappedX = keyMapper.mapX(x);
				int mappedY = keyMapper.mapY(y);
				this.sendInputEvent(0x8001, 40960, mappedX, mappedY);
				this.sendInputEvent(0x8001, 8192, mappedX, mappedY);
			   break;
			}
			case 6: 
				this.sendInputEvent(0x8001, 2048, keyMapper.mapX(x), keyMapper.mapY(y));
			   break;
			case 7: 
				this.sendInputEvent(0x8001, 36864, keyMapper.mapX(x), keyMapper.mapY(y));
			   break;
			case 8: 
				this.sendInputEvent(0x8001, 4096, keyMapper.mapX(x), keyMapper.mapY(y));
			   break;
			case 9: 
				this.sendInputEvent(0x8001, 640, keyMapper.mapX(x), keyMapper.mapY(y));
			   break;
			case 10: 
				this.sendInputEvent(0x8001, 896, keyMapper.mapX(x), keyMapper.mapY(y));
			   break;
			case 15: 
				this.sendInputEvent(0x8001, 40960, x, y);
				this.sendInputEvent(0x8001, 8192, x, y);
			   break;
			case 31: 
			case 8479: 
				finish();
			   break;
			// Sends a press and then a release of the scancode that KeyCodeUtil gives for 67, with
			// flags 0 and then 49152.
			case 67: 
				this.sendInputEvent(4, 0, KeyCodeUtil.toScanCode(67), 0);
		        this.sendInputEvent(4, 49152, KeyCodeUtil.toScanCode(67), 0);
			   break;
			case 769: 
				this.sendInputEvent(0x8001, 640, 0, 0);
			   break;
			case 770: 
				this.sendInputEvent(0x8001, 896, 0, 0);
			   break;
			case 2048: 
				this.sendInputEvent(0x8001, 2048, x, y);
			   break;
			case 4096: 
				this.sendInputEvent(0x8001, 36864, x, y);
				this.sendInputEvent(0x8001, 4096, x, y);
			   break;
			case 8192: 
				this.sendInputEvent(0x8001, 4096, x, y);
			   break;
			case 32768: 
				this.sendInputEvent(0x8001, 36864, x, y);
			   break;
			case 57309: 
				keyMapper.onMouseAction(x, y);
			   break;
			default:
			   break;
		}		
	}
	
	/**
	 * In every call in this class, type 4 carries a scancode in param3 with param4 at 0, and type
	 * 0x8001 carries coordinates in param3 and param4.
	 */
	public abstract void sendInputEvent(int type, int extraInformation, int param3, int param4);


	
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
	}
	
	@Override
	public void onPress(int primaryCode) {
		// Each case presses the modifier before the key, and onRelease lets go in reverse order,
		// key first. Codes outside 1 to 11 send nothing.
		switch (primaryCode)
		{
		case 1: // Ctrl+C
			setCtrlKey(true);
			sendInputEvent(4, 0, 46, 0);
			break;
		case 2: // Ctrl+Z
			setCtrlKey(true);
			sendInputEvent(4, 0, 44, 0);
			break;
		case 3: // Ctrl+V
			setCtrlKey(true);
			sendInputEvent(4, 0, 47, 0);
			break;
		case 4: // Ctrl+X
			setCtrlKey(true);
			sendInputEvent(4, 0, 45, 0);
			break;
		case 5: // Ctrl+F4
			setCtrlKey(true);
			sendInputEvent(4, 0, 62, 0);
			break;
		case 6: // Ctrl+Esc
			setCtrlKey(true);
			sendInputEvent(4, 0, 1, 0);
			break;
		case 7: // Alt+F4
			setRightAltKey(true);
			sendInputEvent(4, 0, 62, 0);
			break;
		case 8: // Alt+Tab
			setRightAltKey(true);
			sendInputEvent(4, 0, 15, 0);
			break;
		case 9: // Ctrl+Tab
			setCtrlKey(true);
			sendInputEvent(4, 0, 15, 0);
			break;
		case 10: // Win+D
			setWinKey(true);
			sendInputEvent(4, 0, 32, 0);
			break;
		case 11: // Win+E
			setWinKey(true);
			sendInputEvent(4, 0, 18, 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRelease(int primaryCode) {
		// Each case must release the same key scancode and modifier that onPress pressed for that
		// code, or presses and releases go out of step.
		switch (primaryCode)
		{
		case 1:
			sendInputEvent(4, 49152, 46, 0);
			setCtrlKey(false);  
			break;
		case 2:
			sendInputEvent(4, 49152, 44, 0);
			setCtrlKey(false);
			break;
		case 3:
			sendInputEvent(4, 49152, 47, 0);
			setCtrlKey(false);         
			break;
		case 4:
			sendInputEvent(4, 49152, 45, 0);
			setCtrlKey(false);           
			break;
		case 5:
			sendInputEvent(4, 49152, 62, 0);
			setCtrlKey(false);        
			break;
		case 6:
			sendInputEvent(4, 49152, 1, 0);
			setCtrlKey(false);            
			break;
		case 7:
			sendInputEvent(4, 49152, 62, 0);
			setRightAltKey(false);     
			break;
		case 8:
			sendInputEvent(4, 49152, 15, 0);
			setRightAltKey(false);         
			break;
		case 9:
			sendInputEvent(4, 49152, 15, 0);
			setCtrlKey(false);            
			break;
		case 10:
			sendInputEvent(4, 49152, 32, 0);
			setWinKey(false);            
			break;
		case 11:
			sendInputEvent(4, 49152, 18, 0);     
			setWinKey(false);
			break;
		default:
			break;
		}  
	}
	
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The cast expects an RdpBinder, and any other binder throws ClassCastException.
		service = ((RdpBinder)binder).getService();
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}
	
	@Override
	public void onText(CharSequence text) {
	}
	
	@Override
	public void swipeDown() {
	}
	
	@Override
	public void swipeLeft() {
	}
	
	@Override
	public void swipeRight() {
	}
	
	@Override
	public void swipeUp() {
	}

}
