/*
 * Shows the remote desktop screen full screen and turns hardware keys, volume keys, soft-keyboard
 * shortcuts and menu choices into sendInput calls on ClientHolder.current. onCreate builds the
 * view tree: a ResizeLayout holding a hidden EditorView and a RelativeLayout that stacks
 * ScreenView, a bottom-aligned DroidKeyboardView and a TouchButtonView. keyboardVisible,
 * mouseHidden and the static mouseMode change together in onBackPressed and the menu, so each
 * view's visibility stays in step with its flag. onResume must run before any volume key press,
 * because it creates the ScreenView.zoomHelper that onKeyDown reads. The static handler lives from
 * onCreate until onDestroy.
 */
package com.android.rdp.session;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.arlogin.activity.R;
import com.jaldetra.core.ClientHolder;
import com.jaldetra.core.KeyMap;
import com.jaldetra.core.channel.ImeHandler;
import com.rdpclient.core.keyboard.DroidKeyboardView;

public class rdpActivity extends Activity implements KeyboardView.OnKeyboardActionListener
{

	/**
	 * Created in onCreate, acquired in onResume and released in onPause, so the screen is kept on
	 * only while this activity is in the foreground.
	 */
	PowerManager powerManager = null;
	WakeLock wakeLock = null;
	public ScreenView screenView;
	DroidKeyboardView keyboardView;
	ImeHandler inputHandler;
	int screenMode;
	TouchButtonView touchPad;
	private KeyMap keyMapper;

	public static ClipboardManager clipboard;
	/**
	 * Set to an ActivityHandler in onCreate and set to null in onDestroy. onCreate posts message 1
	 * to it, and the menu posts messages 3, 4 and 6.
	 */
	public static Handler handler;
	/**
	 * These start as hidden and not visible to match touchPad and keyboardView, which are both
	 * created GONE. onBackPressed reads them to choose which view to hide.
	 */
	boolean mouseHidden = true, keyboardVisible = false;
	private DisplayMetrics displayMetrics;
	int pendingState = 0;
	public static boolean connected;
	public static boolean flagEnabled = false;
	public static int touchMode;
	// 2 while the touch pad is shown, 4 otherwise
	public static int mouseMode;
	int unusedCounter = 0;

	// 49152 marks a key release
	private void setCtrlKey(boolean on)
	{
		// Each call takes a fresh id from TouchController.nextId and sends the same scan code as
		// setAltKey and setMetaKey do for their keys. Only the flag differs: 0 for a press and
		// 49152 for a release.
		if (on)
			ClientHolder.current.sendInput(TouchController.nextId(), 4, 0, 29, 0);
		else
			ClientHolder.current.sendInput(TouchController.nextId(), 4, 49152, 29, 0);
	}

	private void setAltKey(boolean on)
	{
		if (on)
			ClientHolder.current.sendInput(TouchController.nextId(), 4, 0, 184, 0);
		else
			ClientHolder.current.sendInput(TouchController.nextId(), 4, 49152, 184, 0);
	}

	private void setMetaKey(boolean on)
	{
		if (on)
			ClientHolder.current.sendInput(TouchController.nextId(), 4, 0, 219, 0);
		else
			ClientHolder.current.sendInput(TouchController.nextId(), 4, 49152, 219, 0);
	}



	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Events that carry a character string, such as text committed by an input method, are
		// sent through the ImeHandler singleton as text. The event still goes on to super, so
		// onKeyDown and onKeyUp run as usual.
		if (event.getCharacters() != null
				&& event.getCharacters() != "")
		{
			ImeHandler.getInstance(null, null).sendText(
					event.getCharacters().toString());
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed()
	{
		// The first back press hides the soft keyboard and brings back the touch pad if it was
		// showing. A later press hides the touch pad. super is never called, so back never closes
		// this activity; leaving goes through the menu's back item.
		if (keyboardVisible)
		{
			keyboardView.setVisibility(View.GONE);
			keyboardVisible = false;
			if (!mouseHidden)
			{
				mouseMode = 2;
				touchPad.setVisibility(View.VISIBLE);
			}
		} else if (!mouseHidden)
		{
			mouseHidden = true;
			mouseMode = 4;
			touchPad.setVisibility(View.GONE);
		}
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Finishes at once when ClientHolder.current is null, because every input path below calls
	 * it without a check.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (ClientHolder.current == null)
		{
			finish();
			return;
		}
		// This and requestWindowFeature must both run before setContentView, or the platform
		// rejects the feature request.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		displayMetrics = getResources().getDisplayMetrics();
		keyMapper = new KeyMap();
		inputHandler = ImeHandler.getInstance(null,
				null);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		final LinearLayout.LayoutParams fillParent = 
			    new LinearLayout.LayoutParams(
			    		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams	layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// The ResizeLayout is the content root, and the screen, keyboard and touch pad all sit in
		// mainLayout inside it.
		ResizeLayout layout = new ResizeLayout(getApplicationContext());

		layout.setLayoutParams(fillParent);

		mainView = new EditorView(getApplicationContext());

		mainView.setVisibility(View.GONE);

		// mainView is added with a fixed 10000 by 1000 size while GONE. It is also the context
		// used to look up the InputMethodManager.
		layout.addView(mainView, 10000, 1000);
		RelativeLayout mainLayout = new RelativeLayout(getApplicationContext());

		screenView = new ScreenView(getApplicationContext(), null);

		screenView.setScaleType(ImageView.ScaleType.MATRIX);

		mainLayout.addView(screenView, fillParent);

		keyboardView = new DroidKeyboardView(getApplicationContext(),
				null);
		keyboardView.setOnKeyboardActionListener(this);
		keyboardView.setVisibility(View.GONE);
		// Because of this rule the keyboard sits over the bottom of screenView. touchPad is added
		// afterwards, so it is drawn above both.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mainLayout.addView(keyboardView, layoutParams);

		touchPad = new TouchButtonView(getApplicationContext());
		touchPad.setVisibility(View.GONE);
		touchPad.setOnTouchListener(new TouchButtonListener(this));
		// The touch pad is a square whose sides are TouchButtonView.buttonHeight.
		mainLayout.addView(touchPad, new LinearLayout.LayoutParams(
				TouchButtonView.buttonHeight, TouchButtonView.buttonHeight));

		layout.addView(mainLayout, fillParent);

		setContentView(layout);

		inputMethodManager = (InputMethodManager) mainView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// The "screen" preference is stored as a string. Integer.valueOf throws
		// NumberFormatException if it holds anything other than an integer.
		screenMode = Integer.valueOf(prefs.getString("screen", "0"));

		handler = new ActivityHandler(this);

		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK,
				"My Lock");

		connected = true;

		// If the session surface has no bitmap yet, message 1 is posted to the handler instead.
		// Otherwise the bitmap is shown at once.
		if (ClientHolder.current.getSession().getSurface().getBitmap() == null)
			handler.sendEmptyMessage(1);
		else
			screenView.setImageBitmap(ClientHolder.current.getSession().getSurface()
					.getBitmap());

	}

	InputMethodManager inputMethodManager;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.rdp, menu);
		return super.onCreateOptionsMenu(menu);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		 
		// After the activity is gone, RdpService is started with this intent and its flags.
		Intent closeIntent = new Intent(this,
				RdpService.class);
		closeIntent.setFlags(0x0001 | 0x0002); 
																			
		startService(closeIntent);

		handler = null;
		
	}

	public void onKey(int primaryCode, int[] keyCodes)
	{

	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean retVal = false;

		// Volume up and down send events 33408 and 33664 under type 32769 at the pointer's image
		// position, taken from the zoomHelper built in onResume. Both return true, so the platform
		// never changes the volume.
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP))
		{
			ClientHolder.current.sendInput(
							TouchController.nextId(), 32769, 33408,
					ScreenView.zoomHelper.getImageX(),
					ScreenView.zoomHelper.getImageY());
			retVal = true;
		} else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN))
		{
			ClientHolder.current.sendInput(
							TouchController.nextId(), 32769, 33664,
					ScreenView.zoomHelper.getImageX(),
					ScreenView.zoomHelper.getImageY());
			retVal = true;
		} else
		{
			
				// Every other key sends a press of its KeyMap scan code, then returns whatever
				// super gives. The back key therefore still reaches onBackPressed.
				ClientHolder.current.sendInput(
								TouchController.nextId(), 4, 0,
						KeyMap.toScanCode(keyCode), 0);
				retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}

	/**
	 * The volume key release sends nothing: the press already turned the wheel. Other keys send
	 * the release flag 49152 with the same scan code as onKeyDown.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean retVal = false;

		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP))
		{
			retVal = true;
		} else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN))
		{
			retVal = true;
		} else
		{
			
			ClientHolder.current.sendInput(
							TouchController.nextId(), 4, 49152,
					KeyMap.toScanCode(keyCode), 0);
			retVal = super.onKeyUp(keyCode, event);
		}
		return retVal;
	}

	/**
	 * Always returns false, whichever item was handled.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.view:
			handler.sendEmptyMessage(6);
			break;
		case R.id.mouser:
			// One item toggles the touch pad. mouseMode is set to 2 when it shows and to 4 when it
			// hides, and mouseHidden is flipped after the visibility change.
			if (mouseHidden)
			{
				mouseMode = 2;
				touchPad.setVisibility(View.VISIBLE);
			} else
			{
				mouseMode = 4;
				touchPad.setVisibility(View.GONE);
			}
			mouseHidden = !mouseHidden;

			break;
		case R.id.ime:
			handler.sendEmptyMessage(4);
			break;
		case R.id.rhelp:
			handler.sendEmptyMessage(3);
			break;
		case R.id.back:
			// The confirm dialog passes the positive choice to DialogClickListener, while the
			// negative button only dismisses it.
			new AlertDialog.Builder(this).setTitle("确认")
					.setMessage("您确定要退出应用程序吗？")
					.setPositiveButton(R.string.yes, new DialogClickListener(this))
					.setNegativeButton(R.string.no, null).show();
			break;
		}

		return false;
	}

	protected void onPause()
	{
		super.onPause();

		wakeLock.release();
	}

	public void onPress(int primaryCode)
	{
		// Each shortcut presses its modifier before its key, and onRelease releases the key before
		// the modifier, so the remote side sees a held chord. Cases 5 and 7 send the same key
		// under Ctrl and under Alt, and cases 8 and 9 do the same for another key.
		switch (primaryCode)
		{
		case 1: // Ctrl+C
			setCtrlKey(true);
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 0, 46, 0);
			break;
		case 2: // Ctrl+Z
			setCtrlKey(true);
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 0, 44, 0);
			break;
		case 3: // Ctrl+V
			setCtrlKey(true);
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 0, 47, 0);
			break;
		case 4: // Ctrl+X
			setCtrlKey(true);
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 0, 45, 0);
			break;
		case 5: // Ctrl+F4
			setCtrlKey(true);
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 0, 62, 0);
			break;
		case 6: // Ctrl+Esc
			setCtrlKey(true);
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 0, 1, 0);
			break;
		case 7: // Alt+F4
			setAltKey(true);
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 0, 62, 0);
			break;
		case 8: // Alt+Tab
			setAltKey(true);
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 0, 15, 0);
			break;
		case 9: // Ctrl+Tab
			setCtrlKey(true);
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 0, 15, 0);
			break;
		case 10: // Win+D
			setMetaKey(true);
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 0, 32, 0);
			break;
		case 11: // Win+E
			setMetaKey(true);
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 0, 18, 0);
			break;
		default:
			break;
		}
	}

	public void onRelease(int primaryCode)
	{
		// Codes outside 1 to 11 send nothing here, matching onPress, so no release goes out
		// without a press.
		switch (primaryCode)
		{
		case 1:
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 49152, 46, 0);
			setCtrlKey(false);
			break;
		case 2:
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 49152, 44, 0);
			setCtrlKey(false);
			break;
		case 3:
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 49152, 47, 0);
			setCtrlKey(false);
			break;
		case 4:
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 49152, 45, 0);
			setCtrlKey(false);
			break;
		case 5:
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 49152, 62, 0);
			setCtrlKey(false);
			break;
		case 6:
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 49152, 1, 0);
			setCtrlKey(false);
			break;
		case 7:
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 49152, 62, 0);
			setAltKey(false);
			break;
		case 8:
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 49152, 15, 0);
			setAltKey(false);
			break;
		case 9:
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 49152, 15, 0);
			setCtrlKey(false);
			break;
		case 10:
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 49152, 32, 0);
			setMetaKey(false);
			break;
		case 11:
			ClientHolder.current.sendInput(
					TouchController.nextId(), 4, 49152, 18, 0);
			setMetaKey(false);
			break;
		default:
			break;
		}
	}

	EditorView mainView;

	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

	}

	protected void onResume()
	{
		// Landscape is requested only when it is not already set, and autoFit is switched off only
		// in that case.
		if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{// force landscape
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		 ImageZoomHelper.autoFit = false;
		}

		int height = displayMetrics.heightPixels;

		int width = displayMetrics.widthPixels;

		// The helper always gets the longer display side as width and the shorter as height, so
		// metrics of 480 by 800 taken in portrait still give 800 wide and 480 high. A new helper
		// replaces the old one on every resume.
		ScreenView.zoomHelper = new ImageZoomHelper(Math.max(height, width),
				Math.min(height, width), screenView);

		super.onResume();

		wakeLock.acquire();
	}

	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

	}

	/**
	 * The keyboard is handled only through onPress and onRelease; onKey, onText and the swipe
	 * callbacks do nothing.
	 */
	public void onText(CharSequence text)
	{

	}

	public void swipeDown()
	{

	}

	public void swipeLeft()
	{

	}

	public void swipeRight()
	{

	}

	public void swipeUp()
	{

	}

}
