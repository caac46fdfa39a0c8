package com.android.rdp.session;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.arlogin.util.ArLoginApi;
import com.android.arlogin.util.LoginParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class SessionKeepAliveTest {

	@Test
	public void keepAliveSendsTestForEachKeptSessionId() throws Exception {
		WebServiceStandIn server = new WebServiceStandIn(WebServiceStandIn.settings("stubs/server/standin/standin.properties"), 0).start();
		try {
			ArLoginApi api = ArLoginApi.getInstance();
			ArLoginApi.serverHost = "127.0.0.1:" + server.getPort();
			LoginParams login = new LoginParams();
			login.setUserName("alice");
			login.setPassword("secret");
			String sid1 = api.parseValue(api.requestLogin(login), "SID");
			String sid2 = api.parseValue(api.requestLogin(login), "SID");

			ServiceController<RdpService> controller = Robolectric.buildService(RdpService.class, new Intent().putExtra("SID", sid1)).create().startCommand(0, 1);
			controller.withIntent(new Intent().putExtra("SID", sid2)).startCommand(0, 2);
			RdpService service = controller.get();
			for (int i = 0; i < 200 && service.pendingList.size() < 2; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			new SessionSyncTask(service).run();
			assertTrue(server.handled.contains("test " + sid1));
			assertTrue(server.handled.contains("test " + sid2));
		} finally {
			server.stop();
		}
	}
}
