package com.android.arlogin.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FarmXmlStoreTest {

	private static AddParameter entry(String name, String password, String kept) {
		AddParameter p = new AddParameter();
		p.setFarmName(name);
		p.setIp("10.0.0.5");
		p.setPort("8080");
		p.setUserName("alice");
		p.setPassword(password);
		p.setSavePassword(kept);
		return p;
	}

	@Test
	public void savedListLoadsBackWithClientIdAndEncryptedPasswords() throws Exception {
		FarmXmlStore store = new FarmXmlStore(RuntimeEnvironment.getApplication());
		List list = new ArrayList();
		list.add(entry("集群1", "", "false"));
		list.add(entry("集群2", "secret", "true"));
		FarmXmlStore.clientId = "AM12-ABCD";
		assertTrue(store.save(store.toXml(list)));

		String xml = new String(Files.readAllBytes(
				new File(RuntimeEnvironment.getApplication().getFilesDir(), "ar.xml").toPath()), "utf-8");
		assertFalse(xml.contains("AM12-ABCD"));
		assertFalse(xml.contains("secret"));

		FarmXmlStore.clientId = null;
		List loaded = new FarmXmlStore(RuntimeEnvironment.getApplication()).load();
		assertEquals("AM12-ABCD", FarmXmlStore.clientId);
		assertEquals(2, loaded.size());
		AddParameter first = (AddParameter) loaded.get(0);
		assertEquals("集群1 10.0.0.5 8080 alice  false", first.getFarmName() + " " + first.getIp() + " "
				+ first.getPort() + " " + first.getUserName() + " " + first.getPassword() + " "
				+ first.getSavePassword());
		assertEquals(((AddParameter) list.get(0)).getFarmId(), first.getFarmId());
		AddParameter second = (AddParameter) loaded.get(1);
		assertEquals("secret true", second.getPassword() + " " + second.getSavePassword());
	}

	@Test
	public void aListThatCannotBeWrittenLeavesTheSavedOne() throws Exception {
		FarmXmlStore store = new FarmXmlStore(RuntimeEnvironment.getApplication());
		List list = new ArrayList();
		list.add(entry("集群1", "", "false"));
		FarmXmlStore.clientId = "AM12-ABCD";
		assertTrue(store.save(store.toXml(list)));
		list.add(entry("集群2", "secret", null)); // no root element, as an older file can leave it
		assertFalse(store.save(store.toXml(list)));
		assertEquals(1, store.load().size());
	}
}
