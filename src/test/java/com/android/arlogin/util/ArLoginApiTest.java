package com.android.arlogin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;

public class ArLoginApiTest {
	ArLoginApi api = ArLoginApi.getInstance();

	@Test
	public void parseValueMatchesWholeKeysIgnoringCaseAndComments() {
		String response = ";SID=comment\r\nRet=OK\r\nFarmSID=x\r\nsid=A=B\r\n";
		assertEquals("OK", api.parseValue(response, "ret"));
		assertEquals("A=B", api.parseValue(response, "SID"));
		assertEquals("", api.parseValue(response, "Count"));
	}

	@Test
	public void parseAppListSkipsTypesOtherThan10_20_40_50() {
		StringBuilder r = new StringBuilder("Ret=OK\r\nCount=4\r\n");
		String[] types = {"10", "30", "40", "50"};
		for (int n = 1; n <= 4; n++)
			r.append("ID" + n + "=10" + n + "\r\nName" + n + "=App" + n + "\r\nType" + n + "=" + types[n - 1]
					+ "\r\nVaUrl" + n + "=/\r\nIconTime" + n + "=2013-01-0" + n + " 09:30:00\r\nDesc" + n + "=d\r\n");
		ArrayList apps = api.parseAppList(r.toString(), 4, "h:81");
		assertEquals(3, apps.size());
		ImageAndText third = (ImageAndText) apps.get(1);
		assertEquals("103", third.getAppId());
		assertEquals("App3", third.getAppName());
		assertEquals("http://h:81/AppIcon/103.gif", third.getIconUrl());
		assertEquals("2013-01-03 09:30:00", third.getDescription());
		assertEquals(0, api.parseAppList(r.toString(), 0, "h:81").size());
	}

	@Test
	public void parseUserInfoTellsAppIdFromCAppId() {
		String config = api.parseUserInfo("SID=S-1\r\nAppID=101\r\ncAppID=9\r\n").toString();
		assertTrue(config.contains("\n\rAppID=101\n\r"));
		assertTrue(config.contains("\n\rcAppID=9\n\r"));
	}

	@Test
	public void isVersionNewerAcceptsOnly5_2_0_7193AndLater() {
		assertTrue(api.isVersionNewer("5.2.0.7193"));
		assertTrue(api.isVersionNewer("5.2.0.7194"));
		assertTrue(api.isVersionNewer("6.0.0.0"));
		assertFalse(api.isVersionNewer("5.2.0.7192"));
		assertFalse(api.isVersionNewer("5.1.9.9999"));
		assertFalse(api.isVersionNewer(""));
	}
}
