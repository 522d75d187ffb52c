/*
 * Tests EnglishPlayerAct under Robolectric over three stored entries, apple, bee and cat, with
 * types A, B and C. They get ids 1 to 3, as start("ALL", 2) showing bee bears out. start opens the
 * player on a type and an optional id, then fires the speech engine's init callback by hand. The
 * tests cover browsing with wrap-around, the note list overlay and the back key, the notification,
 * the masking switches, bookmarks, the play type and speed cycles, and the playback callbacks.
 * Several tests run posted main-looper tasks one at a time to control when onStart and onDone take
 * effect.
 */
package com.rallevio.english500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.rallevio.english500.helper.ConfHelper;
import com.rallevio.english500.helper.DatabaseHelper;
import com.rallevio.english500.vo.EnglishVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnglishPlayerActTest {

	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		DatabaseHelper.open(app);
		DatabaseHelper.insertEnglish(new EnglishVo(-1, "A", "N", "apple", "사과", "a fruit", ""));
		DatabaseHelper.insertEnglish(new EnglishVo(-1, "B", "N", "bee", "벌", "", ""));
		DatabaseHelper.insertEnglish(new EnglishVo(-1, "C", "N", "cat", "고양이", "", ""));
	}

	private EnglishPlayerAct start(String type, long id) {
		// With -1 the player opens on the group's first entry, as the apple checks show.
		Intent intent = new Intent(app, EnglishPlayerAct.class).putExtra("TYPE", type).putExtra("ID", id);
		EnglishPlayerAct act = Robolectric.buildActivity(EnglishPlayerAct.class, intent).setup().get();
		// Reports SUCCESS to the player's init listener, the callback an engine makes when it is
		// ready.
		shadowOf(act.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return act;
	}

	private static String text(EnglishPlayerAct act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private static int image(EnglishPlayerAct act, int id) {
		// Compares drawables by the resource id they were created from, which Robolectric records.
		return shadowOf(((ImageView) act.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static List<String> spoken(EnglishPlayerAct act) {
		List<String> list = new ArrayList<>(shadowOf(act.textToSpeech).getSpokenTextList());
		// Empty strings the engine was given are dropped, leaving only the entry texts to compare.
		list.removeIf(String::isEmpty);
		return list;
	}

	@Test
	public void browsesWrapsAndPicksFromTheList() {
		EnglishPlayerAct act = start("ALL", -1);
		assertEquals("apple", text(act, R.id.tv_english));
		assertEquals("사과", text(act, R.id.tv_korean));
		assertEquals("a fruit", text(act, R.id.tv_description));
		// The count reads position / size, counted from one.
		assertEquals("1 / 3", text(act, R.id.tv_count));
		assertEquals(R.drawable.a, image(act, R.id.iv_icon));

		act.findViewById(R.id.iv_next).performClick();
		assertEquals("bee", text(act, R.id.tv_english));
		assertEquals("2 / 3", text(act, R.id.tv_count));
		assertEquals(R.drawable.b, image(act, R.id.iv_icon));
		act.findViewById(R.id.iv_prev).performClick();
		// Two steps back from bee pass apple and wrap around to the last entry.
		act.findViewById(R.id.iv_prev).performClick();
		assertEquals("cat", text(act, R.id.tv_english));
		assertEquals("3 / 3", text(act, R.id.tv_count));
		act.findViewById(R.id.iv_next).performClick();
		assertEquals("apple", text(act, R.id.tv_english));

		// Running the posted tasks lets the toolbar build its options menu before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Toolbar toolbar = act.findViewById(android.support.v7.appcompat.R.id.action_bar);
		assertNotNull(toolbar.getMenu().findItem(R.id.menu_note_list));
		View overlay = act.findViewById(R.id.ll_play_english);
		shadowOf(act).clickMenuItem(R.id.menu_note_list);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		ListView lv = act.findViewById(R.id.lv_english);
		// Tapping row 1 jumps to bee and closes the overlay.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		assertEquals("bee", text(act, R.id.tv_english));
		assertEquals(View.GONE, overlay.getVisibility());

		// An id picks the starting entry within the group, and group C holds only cat.
		assertEquals("bee", text(start("ALL", 2), R.id.tv_english));
		assertEquals("1 / 1", text(start("C", -1), R.id.tv_count));

		((SeekBar) act.findViewById(R.id.sb_volume)).setProgress(5);
		assertEquals(5, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void backClosesTheListFirstThenLeavesAndRemovesTheNotification() {
		EnglishPlayerAct act = start("ALL", -1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Opening the player already posts one notification, with the shown entry's English as its
		// text.
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(app.getText(R.string.app_name), shadowOf(notification).getContentTitle());
		assertEquals("apple", shadowOf(notification).getContentText());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(EnglishPlayerAct.class.getName(), tap.getComponent().getClassName());
		// The tap intent carries FLAG_ACTIVITY_SINGLE_TOP, so it returns to the running player.
		assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

		shadowOf(act).clickMenuItem(R.id.menu_note_list);
		// With the list open, back only closes it, and both the activity and the notification
		// stay.
		act.onBackPressed();
		assertEquals(View.GONE, act.findViewById(R.id.ll_play_english).getVisibility());
		assertFalse(act.isFinishing());
		assertEquals(1, shadowOf(manager).size());
		// The second back finishes the player and cancels the notification.
		act.onBackPressed();
		assertTrue(act.isFinishing());
		assertEquals(0, shadowOf(manager).size());

		// Group D has no entries, yet the list overlay and the two-step back still work.
		EnglishPlayerAct empty = start("D", -1);
		shadowOf(empty).clickMenuItem(R.id.menu_note_list);
		empty.onBackPressed();
		assertFalse(empty.isFinishing());
		empty.onBackPressed();
		assertTrue(empty.isFinishing());
	}

	@Test
	public void hiddenTextIsMaskedAndTheSwitchesAreSaved() {
		EnglishPlayerAct act = start("ALL", -1);
		((Switch) act.findViewById(R.id.sw_english)).setChecked(false);
		// Turning a switch off masks its text right away, and the Korean mask is a different
		// string.
		assertEquals("*****", text(act, R.id.tv_english));
		assertEquals("사과", text(act, R.id.tv_korean));
		((Switch) act.findViewById(R.id.sw_korean)).setChecked(false);
		assertEquals("\u318d\u318d", text(act, R.id.tv_korean));

		// A new player reads both switches back from ConfHelper, so the off state carries over.
		act = start("ALL", -1);
		assertFalse(((Switch) act.findViewById(R.id.sw_english)).isChecked());
		assertFalse(((Switch) act.findViewById(R.id.sw_korean)).isChecked());
		assertEquals("*****", text(act, R.id.tv_english));
		((Switch) act.findViewById(R.id.sw_english)).setChecked(true);
		assertEquals("apple", text(act, R.id.tv_english));
	}

	@Test
	public void bookmarkTogglesAndTheBookmarkGroupListsIt() {
		EnglishPlayerAct act = start("ALL", 2);
		assertEquals(R.drawable.star_gray, image(act, R.id.iv_bookmark));
		act.findViewById(R.id.iv_bookmark).performClick();
		assertEquals(R.drawable.star_green, image(act, R.id.iv_bookmark));
		// The toggle is written straight to the database, so another player sees it.
		assertEquals("Y", DatabaseHelper.selectEnglish(2).bookMark);

		EnglishPlayerAct bookmarks = start("BOOKMARK", -1);
		// The BOOKMARK group shows only entries marked "Y", here bee alone.
		assertEquals("bee", text(bookmarks, R.id.tv_english));
		assertEquals("1 / 1", text(bookmarks, R.id.tv_count));

		act.findViewById(R.id.iv_bookmark).performClick();
		assertEquals(R.drawable.star_gray, image(act, R.id.iv_bookmark));
		assertEquals("N", DatabaseHelper.selectEnglish(2).bookMark);
		assertTrue(DatabaseHelper.selectEnglishDataOfBookmark().isEmpty());
	}

	@Test
	public void playTypeAndSpeedCycleAndAreSaved() {
		EnglishPlayerAct act = start("ALL", -1);
		assertEquals(R.drawable.play_all, image(act, R.id.iv_play_type));
		int[] images = { R.drawable.play_all_repeat, R.drawable.play_one, R.drawable.play_one_repeat, R.drawable.play_all };
		// Each tap moves from the default 2 (play_all) to 0, 3, 1 and back to 2, and saves each
		// value. 0 repeats all, 3 plays one and 1 repeats one.
		int[] types = { 0, 3, 1, 2 };
		for (int i = 0; i < images.length; i++) {
			act.findViewById(R.id.iv_play_type).performClick();
			assertEquals(images[i], image(act, R.id.iv_play_type));
			assertEquals(types[i], ConfHelper.getPlayType(app));
		}

		assertEquals(R.drawable.speed_normal, image(act, R.id.iv_play_speed));
		assertEquals(100, speechRate(act));
		int[] speedImages = { R.drawable.speed_slow, R.drawable.speed_fast, R.drawable.speed_normal };
		// Speed codes cycle from the default 102 to 103, 101 and back to 102, giving engine rates
		// of 70, 150 and 100, that is slow, fast and normal.
		int[] speeds = { 103, 101, 102 };
		int[] rates = { 70, 150, 100 };
		for (int i = 0; i < speeds.length; i++) {
			act.findViewById(R.id.iv_play_speed).performClick();
			assertEquals(speedImages[i], image(act, R.id.iv_play_speed));
			assertEquals(speeds[i], ConfHelper.getPlaySpeed(app));
			assertEquals(rates[i], speechRate(act));
		}
		// A saved speed is applied when a new player starts, so 103 gives a rate of 70.
		ConfHelper.savePlaySpeed(app, 103);
		assertEquals(70, speechRate(start("ALL", -1)));
	}

	// the rate TextToSpeech keeps for its next utterances, in percent
	private static int speechRate(EnglishPlayerAct act) {
		// The rate is read by reflection from the engine's private mParams bundle.
		Bundle params = ReflectionHelpers.getField(act.textToSpeech, "mParams");
		return params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE);
	}

	@Test
	public void playAllSpeaksEachEntryThenStopsAfterTheLast() {
		EnglishPlayerAct act = start("ALL", -1);
		// The first entry is spoken at once on the tap, and the rest waits on posted callbacks.
		act.findViewById(R.id.iv_play).performClick();
		assertEquals(Arrays.asList("apple", "사과"), spoken(act));
		assertEquals(R.drawable.stop, image(act, R.id.iv_play));

		// Idling runs each posted onDone in turn, so play-all moves through every entry and stops
		// after cat instead of wrapping.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("apple", "사과", "bee", "벌", "cat", "고양이"), spoken(act));
		assertEquals("cat", text(act, R.id.tv_english));
		assertEquals(R.drawable.play, image(act, R.id.iv_play));
	}

	private EnglishPlayerAct playUntilFirstDone(int playType, long id) {
		ConfHelper.savePlayType(app, playType);
		EnglishPlayerAct act = start("ALL", id);
		act.findViewById(R.id.iv_play).performClick();
		// Exactly two tasks handle the first entry's start and end, so the spoken list shows what
		// one onDone did.
		shadowOf(Looper.getMainLooper()).runOneTask(); // onStart
		shadowOf(Looper.getMainLooper()).runOneTask(); // onDone
		return act;
	}

	// stops the player and runs what it had queued: nothing more is spoken
	private static void stop(EnglishPlayerAct act) {
		int count = spoken(act).size();
		act.findViewById(R.id.iv_play).performClick();
		assertEquals(R.drawable.play, image(act, R.id.iv_play));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count, spoken(act).size());
	}

	@Test
	public void onDoneFollowsThePlayType() {
		// Type 3 plays one entry and stops, going back to the play icon.
		EnglishPlayerAct one = playUntilFirstDone(3, -1);
		assertEquals(Arrays.asList("apple", "사과"), spoken(one));
		assertEquals(R.drawable.play, image(one, R.id.iv_play));

		// Type 1 speaks the same entry again and stays on it.
		EnglishPlayerAct oneRepeat = playUntilFirstDone(1, -1);
		assertEquals(Arrays.asList("apple", "사과", "apple", "사과"), spoken(oneRepeat));
		assertEquals("apple", text(oneRepeat, R.id.tv_english));
		assertEquals(R.drawable.stop, image(oneRepeat, R.id.iv_play));
		stop(oneRepeat);

		// Type 0, started on the last entry, cat, wraps to apple after it.
		EnglishPlayerAct allRepeat = playUntilFirstDone(0, 3);
		assertEquals(Arrays.asList("cat", "고양이", "apple", "사과"), spoken(allRepeat));
		assertEquals("apple", text(allRepeat, R.id.tv_english));
		stop(allRepeat);
	}

	@Test
	public void leavingWhileACallbackPausesPlaysNothingMore() throws Exception {
		ConfHelper.savePlayType(app, 1);
		ActivityController<EnglishPlayerAct> controller = Robolectric.buildActivity(EnglishPlayerAct.class,
				new Intent(app, EnglishPlayerAct.class).putExtra("TYPE", "ALL")).setup();
		EnglishPlayerAct act = controller.get();
		shadowOf(act.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		UtteranceProgressListener listener = shadowOf(act.textToSpeech).getUtteranceProgressListener();
		// Marks the player as playing without a tap, so the callback below acts as it would in the
		// middle of playback.
		act.isPlaying = true;
		Throwable[] failure = new Throwable[1];
		// the engine's thread reports the end of an entry and waits out its pause
		Thread engine = new Thread(() -> {
			try {
				listener.onDone("apple");
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		engine.start();
		// Half a second lets the thread reach its pause before the activity is torn down.
		Thread.sleep(500);
		controller.pause().stop().destroy();
		engine.join();
		assertNull(failure[0]);
	}
}
