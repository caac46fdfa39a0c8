package android.rdp.app;

import android.app.Application;
import android.text.format.Time;

/** The application; it holds the time it was started at, which RdpService reads. */
public class RdpApplication extends Application {
	public Time now;

	@Override
	public void onCreate() {
		super.onCreate();
		now = new Time();
		// the wall clock through java.util: Robolectric instruments android.* packages like this one,
		// where System.currentTimeMillis (and so Time.setToNow) reads its paused fake clock
		now.set(new java.util.Date().getTime());
	}
}
