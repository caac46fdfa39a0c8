package com.android.arlogin.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.android.arlogin.util.DeviceInfo;
import com.android.arlogin.util.FarmXmlStore;
import com.android.rdp.session.RdpService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Jobs 3 to 5: About, Settings and Exit from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	ARLoginActivity main;

	@Before
	public void reset() {
		BaseActivity.appList = null;
		FarmXmlStore.clientId = null;
		ARLoginActivity.dataChanged = false;
		ARLoginActivity.editIndex = -1;
		main = Robolectric.buildActivity(ARLoginActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a main-screen button and builds the screen it starts. */
	private <T extends Activity> T open(int button, Class<T> type) {
		main.findViewById(button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return screen;
	}

	/** The screen's back button brings the main screen, single in its task, to the front and closes the screen. */
	private static void assertBackToMain(Activity screen, int button) throws Exception {
		screen.findViewById(button).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(ARLoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, screen.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aboutShowsVersionLinkAndDeviceCode() throws Exception {
		AboutActivity about = open(R.id.about_but, AboutActivity.class);
		assertEquals("1.1.0.2637beta", ((TextView) about.findViewById(R.id.text4_about)).getText().toString());
		TextView link = about.findViewById(R.id.text6_about);
		URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
		assertEquals("http://www.vendor.example", spans[0].getURL());
		assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
		String code = ((TextView) about.findViewById(R.id.fingerprint_text)).getText().toString();
		assertEquals(new DeviceInfo().getDeviceCode(about), code);
		assertTrue(code, code.matches("A[M-R][0-9A-F]{2}(-[0-9A-F]{4}){4}"));
		assertBackToMain(about, R.id.about_back);
	}

	@Test
	public void settingsStoreChoicesWhereTheSessionReadsThem() throws Exception {
		SettingActivity settings = open(R.id.set_but, SettingActivity.class);
		ListView list = settings.getListView();
		assertEquals(3, list.getAdapter().getCount());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

		list.performItemClick(null, 0, 0);
		pick(1);
		list.performItemClick(null, 1, 0);
		list.performItemClick(null, 2, 0);
		pick(2);
		assertEquals("15", prefs.getString("list_color", "24"));
		assertFalse(prefs.getBoolean("check_theme", true));
		assertEquals("2", prefs.getString("screen", "0"));
		assertBackToMain(settings, R.id.set_back);
	}

	/** Chooses an item in the list dialog a ListPreference opened. */
	private static void pick(int item) {
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getListView().performItemClick(null, item, item);
		idle();
	}

	@Test
	public void backAsksBeforeExitingAndStopsTheService() {
		main.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出应用程序吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(main.isFinishing());

		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
		assertEquals(RdpService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
