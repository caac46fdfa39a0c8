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
		now.setToNow();
	}
}
