package com.talvavik.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.talvavik.note.ui.MemoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensNoteListWithWelcomeNote() throws Exception {
		Activity front = Launch.start();
		assertTrue(front instanceof MemoListActivity);
		MemoListActivity list = (MemoListActivity) front;
		assertEquals(1, list.getMemoListView().getData().size());
		TextView title = list.getMemoListView().getChildAt(0).findViewById(R.id.title);
		assertEquals("欢迎使用记事本", title.getText().toString());
	}
}
