/*
 * Runs on the main thread and turns numbered messages, posted through rdpActivity.handler from
 * threads and views, into UI changes on the rdpActivity it holds. Message 4 opens the soft
 * keyboard and arms a small state machine kept in the static touchMode and mouseMode and the
 * pendingState field. Each message 5, posted by ResizeLayout after layout, then moves that machine
 * one step. Other messages redraw the screen view, apply or reset zoom, or leave for
 * AppViewActivity.
 */
package com.android.rdp.session;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jaldetra.core.channel.ImeHandler;
import com.android.arlogin.activity.AppViewActivity;

class ActivityHandler extends Handler {
    final rdpActivity activity;

    ActivityHandler(rdpActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                activity.touchPad.setVisibility(View.GONE);
                activity.keyboardVisible = true;
                activity.keyboardView.setVisibility(View.VISIBLE);
                break;

            case 4:
                activity.mainView.requestFocus();
                activity.inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // touchMode 2 makes the next message 5 only step it to 1, so the first layout pass
                // after the keyboard opens changes nothing else.
                rdpActivity.touchMode = 2;
                activity.inputHandler.sendCaretQuery(true);
                // pendingState records whether this call hid the touch pad: 1 if it was already
                // hidden, 2 if it is hidden here with mouseMode 5, so case 5 knows what to
                // restore.
                if (activity.mouseHidden == true) {
                    activity.pendingState = 1;
                } else {
                    activity.pendingState = 2;
                    rdpActivity.mouseMode = 5;
                    activity.touchPad.setVisibility(View.GONE);
                    activity.mouseHidden = true;
                }
                // Message 2 redraws the screen view with the new state.
                rdpActivity.handler.sendEmptyMessage(2);
                break;

            case 1:
                // Message 1, posted when the session loop ends or a dialog button is pressed,
                // returns to AppViewActivity and closes this activity.
                activity.startActivity(new Intent(activity.getApplicationContext(),
                        AppViewActivity.class));
                activity.finish();
                break;

            case 2:
                if (activity.screenView != null)
                    activity.screenView.postInvalidate();
                break;

            // Each layout pass moves one step. After message 4 with the pad visible (touchMode 2,
            // mouseMode 5, pendingState 2): the first pass sets touchMode 1, the second sets
            // mouseMode 6, and the third shows the pad again with mouseMode 2, sets touchMode 4,
            // sends caret query false and clears pendingState.
            case 5:
                if (rdpActivity.touchMode == 2) {
                    rdpActivity.touchMode = 1;

                    break;
                } else if (rdpActivity.mouseMode == 5) {
                    rdpActivity.mouseMode = 6;
                    break;
                } else if (rdpActivity.mouseMode == 2) {
                    rdpActivity.mouseMode = 1;
                }

                if (rdpActivity.touchMode == 1) {

                    if (rdpActivity.mouseMode == 6) {
                        activity.touchPad.setVisibility(View.VISIBLE);
                        rdpActivity.mouseMode = 2;
                        activity.mouseHidden = false;
                    }

                    rdpActivity.touchMode = 4;
                    ImeHandler.getInstance(null, null).sendCaretQuery(false);
                    activity.pendingState = 0;
                    break;
                }

                // The 3 and 4 checks run before the 1 and 2 steps, so a value raised to 3 or 4
                // here is cleared, with a caret query false, only on the next message 5.
                if (activity.pendingState == 3) {
                    activity.pendingState = 0;
                    ImeHandler.getInstance(null, null).sendCaretQuery(false);
                }

                if (activity.pendingState == 4) {
                    ImeHandler.getInstance(null, null).sendCaretQuery(false);
                    activity.pendingState = 0;
                }

                if (activity.pendingState == 1) {
                    activity.pendingState = 3;
                }

                if (activity.pendingState == 2) {
                    activity.pendingState = 4;
                }

                // Orientation is applied only when it is not already set to follow the sensor.
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                    // screenMode 1 locks landscape, 2 locks portrait, and any other value follows
                    // the sensor.
                    if (activity.screenMode == 1) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (activity.screenMode == 2) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                break;

            case 7:
                ScreenView.zoomHelper.applyMatrix();
                break;

            // Zoom mode is 0 while connected and 1 otherwise, followed by a redraw through message
            // 2.
            case 6:
                if (rdpActivity.connected)
                    ScreenView.zoomHelper.setMode(0);
                else
                    ScreenView.zoomHelper.setMode(1);
                rdpActivity.handler.sendEmptyMessage(2);
                break;
        }

    }
}
