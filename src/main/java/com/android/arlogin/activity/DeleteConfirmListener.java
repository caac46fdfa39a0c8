/*
 * On confirmation, deletes the farm entry at AddARActivity.editIndex from the shared list and
 * shows a toast. It then sets ARLoginActivity.dataChanged and finishes with result code 0.
 */
package com.android.arlogin.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final AddARActivity activity;

	DeleteConfirmListener(AddARActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.appList.remove(activity.appList.get(AddARActivity.editIndex));
		Toast.makeText(activity, R.string.deleteOK, Toast.LENGTH_SHORT).show();
		ARLoginActivity.dataChanged = true;
		activity.setResult(0, activity.resultIntent);
		activity.finish();
	}
}
