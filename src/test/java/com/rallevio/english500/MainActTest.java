/*
 * Robolectric tests of MainAct's menu list and add button. setUp seeds the database with three
 * words, then each test builds the activity, reads rows through the list adapter or clicks them,
 * and checks the intent the activity started. The row helper is also used by StartApp to print
 * every menu row.
 */
package com.rallevio.english500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevio.english500.helper.DatabaseHelper;
import com.rallevio.english500.vo.EnglishVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

	@Before
	public void setUp() {
		DatabaseHelper.open(RuntimeEnvironment.getApplication());
		// The counts asserted below (전체 3, 즐겨찾기 1, A 2, B 1) all come from these three rows.
		DatabaseHelper.insertEnglish(new EnglishVo(-1, "A", "N", "apple", "사과", "", ""));
		DatabaseHelper.insertEnglish(new EnglishVo(-1, "A", "Y", "ant", "개미", "", ""));
		DatabaseHelper.insertEnglish(new EnglishVo(-1, "B", "N", "bee", "벌", "", ""));
	}

	static String row(ListView lv, int position) {
		// Passing null as the convert view makes the adapter build a fresh row on each call, so no
		// recycled view is read.
		View v = lv.getAdapter().getView(position, null, lv);
		return ((TextView) v.findViewById(R.id.tv_name)).getText() + " "
				+ ((TextView) v.findViewById(R.id.tv_count)).getText();
	}

	private static Intent click(MainAct act, int position) {
		ListView lv = act.findViewById(R.id.lv_menu);
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		// Robolectric returns the next started intent and removes it from its queue, or null when
		// nothing was started, so each click is checked alone.
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void listsGroupsWithCountsAndOpensThem() {
		MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
		ListView lv = act.findViewById(R.id.lv_menu);
		// The 29 rows are three fixed rows followed by the 26 letters A to Z, which is why row 28
		// is "Z 0".
		assertEquals(29, lv.getCount());
		String[] rows = { "전체 3", "즐겨찾기 1", "챗봇 0", "A 2", "B 1", "C 0" };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], row(lv, i));
		}
		assertEquals("Z 0", row(lv, 28));

		Intent player = click(act, 3);
		assertEquals(EnglishPlayerAct.class.getName(), player.getComponent().getClassName());
		assertEquals("A", player.getStringExtra("TYPE"));
		assertEquals("BOOKMARK", click(act, 1).getStringExtra("TYPE"));
		assertEquals(ChatAct.class.getName(), click(act, 2).getComponent().getClassName());
		// Row 5 is group C with no words, and clicking it starts no activity.
		assertNull(click(act, 5));
	}

	@Test
	public void addMenuOpensDataScreenWithoutId() {
		MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
		// Runs pending main-looper tasks before the toolbar's menu is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Toolbar toolbar = act.findViewById(android.support.v7.appcompat.R.id.action_bar);
		assertNotNull(toolbar.getMenu().findItem(R.id.menu_add));

		shadowOf(act).clickMenuItem(R.id.menu_add);
		Intent data = shadowOf(act).getNextStartedActivity();
		assertEquals(EnglishDataAct.class.getName(), data.getComponent().getClassName());
		// The add item opens EnglishDataAct without any ID extra.
		assertFalse(data.hasExtra("ID"));
	}
}
