package com.android.arlogin.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.arlogin.util.AddParameter;
import com.android.arlogin.util.FarmXmlStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: adding, editing and deleting a saved server through the main and add screens. */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
	ActivityController<ARLoginActivity> main;

	@Before
	public void reset() {
		BaseActivity.appList = null;
		FarmXmlStore.clientId = null;
		AddARActivity.status = 0;
		AddARActivity.editIndex = 0;
		ARLoginActivity.dataChanged = false;
		ARLoginActivity.editIndex = -1;
		main = Robolectric.buildActivity(ARLoginActivity.class).setup();
	}

	/** Opens the add/edit screen from the intent the main screen started, main pausing under it. */
	private ActivityController<AddARActivity> open(Intent intent) {
		main.pause();
		ActivityController<AddARActivity> add = Robolectric.buildActivity(AddARActivity.class, intent).setup();
		main.stop();
		return add;
	}

	/** The add/edit screen closes: it pauses (writing ar.xml), the main screen comes back. */
	private void back(ActivityController<AddARActivity> add) {
		assertTrue(add.get().isFinishing());
		add.pause();
		main.restart().resume();
		add.stop().destroy();
	}

	private void type(ActivityController<AddARActivity> add, int id, String text) {
		((EditText) add.get().findViewById(id)).setText(text);
	}

	private String field(ActivityController<AddARActivity> add, int id) {
		return ((EditText) add.get().findViewById(id)).getText().toString();
	}

	private void click(ActivityController<?> c, int id) {
		c.get().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View row() {
		ListView list = main.get().findViewById(R.id.cluster_list);
		return list.getAdapter().getView(0, null, list);
	}

	private String rowText(int id) {
		return ((TextView) row().findViewById(id)).getText().toString();
	}

	/** Taps the first row's edit icon and opens the edit screen it starts. */
	private ActivityController<AddARActivity> editFirstRow() {
		row().findViewById(R.id.edit_but).performClick();
		return open(shadowOf(main.get()).getNextStartedActivity());
	}

	@Test
	public void addServerRefusesBlankIpThenSavesAndListsIt() {
		click(main, R.id.new_but);
		ActivityController<AddARActivity> add = open(shadowOf(main.get()).getNextStartedActivityForResult().intent);
		assertEquals(1, AddARActivity.status);
		assertEquals("集群1", field(add, R.id.name_edit));
		assertEquals("80", field(add, R.id.port_edit));

		type(add, R.id.username_edit, "alice");
		click(add, R.id.add_but);
		assertEquals("请输入服务器IP地址", ShadowToast.getTextOfLatestToast());
		assertEquals(0, BaseActivity.appList.size());
		assertFalse(add.get().isFinishing());

		click(add, R.id.reset_but);
		assertEquals("", field(add, R.id.name_edit) + field(add, R.id.port_edit) + field(add, R.id.username_edit));

		type(add, R.id.name_edit, "office");
		type(add, R.id.ip_edit, "10.0.0.5");
		type(add, R.id.port_edit, "8080");
		type(add, R.id.username_edit, "alice");
		click(add, R.id.add_but);
		back(add);

		assertEquals(1, BaseActivity.appList.size());
		assertEquals("office", rowText(R.id.name_list));
		assertEquals("10.0.0.5:8080", rowText(R.id.iport_list));
	}

	@Test
	public void editSavesInPlaceAndDeleteAsksThenRemoves() {
		AddParameter entry = new AddParameter();
		entry.setFarmName("office");
		entry.setIp("10.0.0.5");
		entry.setPort("8080");
		entry.setUserName("alice");
		entry.setPassword("secret");
		entry.setSavePassword("true");
		BaseActivity.appList.add(entry);
		main.pause().stop().restart().resume();

		ActivityController<AddARActivity> edit = editFirstRow();
		assertEquals(2, AddARActivity.status);
		assertEquals("10.0.0.5", field(edit, R.id.ip_edit));
		assertEquals("secret", field(edit, R.id.userpw_edit));
		assertEquals("修改", ((TextView) edit.get().findViewById(R.id.add_but)).getText().toString());
		type(edit, R.id.ip_edit, "10.0.0.9");
		click(edit, R.id.add_but);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		back(edit);
		assertEquals(1, BaseActivity.appList.size());
		assertEquals("10.0.0.9:8080", rowText(R.id.iport_list));

		edit = editFirstRow();
		click(edit, R.id.reset_but);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要删除吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		back(edit);
		assertEquals(0, BaseActivity.appList.size());
		assertEquals(0, new FarmXmlStore(main.get()).load().size());
	}
}
