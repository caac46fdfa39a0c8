/*
 * Checks on a background thread whether AppViewActivity's list is empty. It posts code 9, a "no
 * published program" toast, when the list is empty, and code 16 otherwise, so the adapter is built
 * on the main thread.
 */
package com.android.arlogin.activity;

import android.os.AsyncTask;
import android.os.Message;

class LoadAppsTask extends AsyncTask {
    final AppViewActivity activity;

    LoadAppsTask(AppViewActivity activity) {
        this.activity = activity;
    }

    protected Object doInBackground(Object[] params) {
        if(activity.appList2.size()==0){
            Message message = new Message();
            message.what = 9;
            activity.handler2.sendMessage(message);	
        }else{
            Message message = new Message();
            message.what = 16;
            activity.handler2.sendMessage(message);		
        }
        return null;
    }
}
