/*
 * Tests adding and editing entries through EnglishDataAct, and the counts shown by MainAct and
 * SideMenuHelper, on the database that setUp opens. save opens the editor with a given intent,
 * fills the English, Korean and description fields and taps save. An intent without "ID" adds an
 * entry, and one with "ID" edits that entry. Results are read back through DatabaseHelper, so the
 * tests check what was stored and not only the screen.
 */
package com.rallevio.english500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.rallevio.english500.helper.DatabaseHelper;
import com.rallevio.english500.helper.IconHelper;
import com.rallevio.english500.helper.SideMenuHelper;
import com.rallevio.english500.vo.EnglishVo;
import com.rallevio.english500.vo.MenuVo;
import com.rallevio.english500.vo.SideMenuVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EntriesTest {

	@Before
	public void setUp() {
		DatabaseHelper.open(RuntimeEnvironment.getApplication());
	}

	private static EnglishDataAct save(Intent intent, String english, String korean, String description) {
		EnglishDataAct act = Robolectric.buildActivity(EnglishDataAct.class, intent).setup().get();
		((EditText) act.findViewById(R.id.et_english)).setText(english);
		((EditText) act.findViewById(R.id.et_korean)).setText(korean);
		((EditText) act.findViewById(R.id.et_description)).setText(description);
		act.findViewById(R.id.tv_save).performClick();
		return act;
	}

	@Test
	public void addFromMainMenuSavesEntryAndCountsGoUp() {
		ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
		shadowOf(main.get()).clickMenuItem(R.id.menu_add);
		// The editor is the activity MainAct started from its add menu item, with the same intent.
		EnglishDataAct act = save(shadowOf(main.get()).getNextStartedActivity(), "  apple", "사과", "a fruit");
		// A valid save finishes the editor.
		assertTrue(act.isFinishing());

		ArrayList<EnglishVo> all = DatabaseHelper.selectEnglishData(SideMenuHelper.TYPE_ALL);
		assertEquals(1, all.size());
		EnglishVo vo = all.get(0);
		// The type comes out as "A" though the text starts with two spaces. The type skips leading
		// blanks, while the stored English keeps them.
		assertEquals("A", vo.type);
		// A new entry starts unbookmarked.
		assertEquals("N", vo.bookMark);
		assertEquals("  apple", vo.english);
		assertEquals("사과", vo.korean);
		assertEquals("a fruit", vo.description);

		// Pausing and resuming runs onResume again, which rebuilds the list with fresh counts.
		main.pause().resume();
		ListView lv = main.get().findViewById(R.id.lv_menu);
		assertEquals("전체 1", MainActTest.row(lv, 0));
		// Row 0 is the all row and row 3 is letter A's, and each row reads its name, then its
		// count.
		assertEquals("A 1", MainActTest.row(lv, 3));
	}

	@Test
	public void editShowsEntryAndSavesTheSameOne() {
		EnglishVo vo = new EnglishVo(-1, "A", "Y", "apple", "사과", "a fruit", "");
		DatabaseHelper.insertEnglish(vo);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnglishDataAct.class).putExtra("ID", vo.id);

		EnglishDataAct shown = Robolectric.buildActivity(EnglishDataAct.class, intent).setup().get();
		assertEquals("apple", ((EditText) shown.findViewById(R.id.et_english)).getText().toString());
		assertEquals("사과", ((EditText) shown.findViewById(R.id.et_korean)).getText().toString());
		assertEquals("a fruit", ((EditText) shown.findViewById(R.id.et_description)).getText().toString());

		// Saving with the same intent updates that row. There is still one entry, the type follows
		// the new text and the bookmark is kept.
		save(intent, "banana", "바나나", "yellow");
		assertEquals(1, DatabaseHelper.selectEnglishData(SideMenuHelper.TYPE_ALL).size());
		EnglishVo saved = DatabaseHelper.selectEnglish(vo.id);
		assertEquals("B", saved.type);
		assertEquals("Y", saved.bookMark);
		assertEquals("banana", saved.english);
		assertEquals("바나나", saved.korean);
		assertEquals("yellow", saved.description);
	}

	@Test
	public void blankEnglishOrEmptyKoreanShowsMessageAndSavesNothing() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnglishDataAct.class);
		// Spaces alone count as no English, so the save shows the message and the editor stays
		// open.
		EnglishDataAct act = save(intent, "   ", "사과", "");
		assertEquals(act.getText(R.string.msg_input_english), ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());

		// Korean is checked after English, so this input reaches the Korean message.
		act = save(intent, "apple", "", "");
		assertEquals(act.getText(R.string.msg_input_korean), ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		assertTrue(DatabaseHelper.selectEnglishData(SideMenuHelper.TYPE_ALL).isEmpty());
	}

	@Test
	public void menuListsCountAllBookmarkedAndEachLetter() {
		DatabaseHelper.insertEnglish(new EnglishVo(-1, "A", "N", "apple", "사과", "", ""));
		DatabaseHelper.insertEnglish(new EnglishVo(-1, "A", "Y", "ant", "개미", "", ""));
		DatabaseHelper.insertEnglish(new EnglishVo(-1, "C", "Y", "cat", "고양이", "", ""));
		// Four entries: two of A, one of C and one typed "3", with two of them bookmarked.
		DatabaseHelper.insertEnglish(new EnglishVo(-1, "3", "N", "3 cats", "고양이 세 마리", "", ""));

		ArrayList<MenuVo> menu = SideMenuHelper.getMenuList(RuntimeEnvironment.getApplication());
		// In order: all 4, bookmarks 2, one row with 0, then A 2, B 0 and C 1.
		int[] counts = { 4, 2, 0, 2, 0, 1 };
		for (int i = 0; i < counts.length; i++) {
			assertEquals(menu.get(i).name, counts[i], menu.get(i).count);
		}

		ArrayList<SideMenuVo> side = SideMenuHelper.getSideMenuList(RuntimeEnvironment.getApplication());
		assertEquals(4, side.get(0).count1);
		assertEquals(2, side.get(0).count2);
		// Side entry 2 carries the counts 2, 0 and 1, matching A, B and C.
		assertEquals(2, side.get(2).count1);
		assertEquals(0, side.get(2).count2);
		assertEquals(1, side.get(2).count3);
		// a type that is no letter counts in 전체 alone and shows the app icon
		assertEquals(R.drawable.icon, IconHelper.getDrawableId("3"));
	}
}
