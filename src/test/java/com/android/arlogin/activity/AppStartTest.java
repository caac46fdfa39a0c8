package com.android.arlogin.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.arlogin.util.AddParameter;
import com.android.arlogin.util.FarmXmlStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void reset() {
		BaseActivity.appList = null;
	}

	@Test
	public void mainScreenListsTheEntriesSavedInArXml() {
		FarmXmlStore store = new FarmXmlStore(RuntimeEnvironment.getApplication());
		AddParameter entry = new AddParameter();
		entry.setFarmName("集群1");
		entry.setIp("10.0.0.5");
		entry.setPort("8080");
		entry.setUserName("alice");
		entry.setPassword("");
		entry.setSavePassword("false");
		List list = new ArrayList();
		list.add(entry);
		FarmXmlStore.clientId = "client";
		store.save(store.toXml(list));

		ARLoginActivity activity = Robolectric.buildActivity(ARLoginActivity.class).setup().get();

		ListView clusters = activity.findViewById(R.id.cluster_list);
		assertEquals(View.VISIBLE, clusters.getVisibility());
		assertEquals(1, clusters.getAdapter().getCount());
		View row = clusters.getAdapter().getView(0, null, clusters);
		assertEquals("集群1", ((TextView) row.findViewById(R.id.name_list)).getText().toString());
		assertEquals("10.0.0.5:8080", ((TextView) row.findViewById(R.id.iport_list)).getText().toString());
	}
}
