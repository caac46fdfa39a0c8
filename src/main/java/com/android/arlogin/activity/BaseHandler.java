/*
 * Main-thread receiver for BaseActivity's login results, and every message first sets connected to
 * true. Code 0 opens AppViewActivity for a result with the message bundle and closes the dialog.
 * Codes 1 to 4 show an error toast, and code 5 starts login on a new thread.
 */
package com.android.arlogin.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BaseHandler extends Handler {
    final BaseActivity activity;

    BaseHandler(BaseActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        activity.connected = true;
        switch (msg.what) {
        case 0:
            activity.launchIntent.setClass(activity, AppViewActivity.class);
            activity.bundle = msg.getData();
            activity.launchIntent.putExtras(activity.bundle);
            activity.startActivityForResult(activity.launchIntent, 0);
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();
            break;
        // 服务访问异常
        case 1:
            activity.bundle = msg.getData();
            Toast.makeText(activity, R.string.communicationError,
                    Toast.LENGTH_LONG).show();
            break;
        case 2:
            activity.bundle = msg.getData();
            Toast.makeText(activity, R.string.errorFour, Toast.LENGTH_LONG)
                    .show();
            break;

        case 3:
            activity.bundle = msg.getData();
            Toast.makeText(activity, R.string.notFoundIP, Toast.LENGTH_LONG)
                    .show();
            break;
        case 4:
            activity.bundle = msg.getData();
            // The toast shows the Ret value that login stored under "ret".
            Toast.makeText(activity, activity.bundle.get("ret").toString(),
                    Toast.LENGTH_LONG).show();
            break;
        case 5:

            new Thread(activity.loginRunnable).start();
            break;
        }
    }

}
