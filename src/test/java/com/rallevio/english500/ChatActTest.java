/*
 * Drives ChatAct end to end under Robolectric against a local chatbot server. setUp points
 * SimsimApiHelper.key2 at that server, say and hear feed a recognized sentence through the mic
 * button's activity result, and await pumps the main looper until the reply lands. The tests check
 * the chat lines and speech, the toasts for a missing answer, an unreachable server or no
 * recognizer, the jump to the translation page and the volume bar.
 */
package com.rallevio.english500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.rallevio.english500.helper.SimsimApiHelper;
import com.rallevio.english500.vo.ChatVo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import chatbot.ChatbotServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActTest {

	HttpServer server;
	ChatAct act;

	@Before
	public void setUp() throws Exception {
		server = ChatbotServer.start(0);
		// The bound port is read back from the server, and the sentence goes after "text=", so the
		// app's request reaches this server.
		SimsimApiHelper.key2 = "http://127.0.0.1:" + server.getAddress().getPort() + "/?text=";
		act = Robolectric.buildActivity(ChatAct.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	// the recognizer hears the sentence; waits until the bot's reply or a toast has come
	private void say(String sentence) throws InterruptedException {
		int lines = act.chatList.size();
		int toasts = ShadowToast.shownToastCount();
		hear(sentence);
		// A reply adds two lines, the user's and the bot's. A failure raises the toast count
		// instead, so either one ends the wait.
		await(() -> act.chatList.size() == lines + 2 || ShadowToast.shownToastCount() > toasts);
	}

	private void hear(String sentence) {
		act.findViewById(R.id.iv_mic).performClick();
		Intent request = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
		assertEquals("en_US", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList(sentence)));
		// Delivers the sentence as the recognizer's result, as if it had been spoken.
		shadowOf(act).receiveResult(request, Activity.RESULT_OK, result);
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 100 rounds of 50 ms, about five seconds. It returns quietly on timeout, so the
		// caller's assertions report the failure. Idling the main looper each round runs the work
		// the app posted from its background thread.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void chatAddsTheLinesAndSpeaksTheReplies() throws Exception {
		assertEquals(ChatVo.TYPE_NOTICE, act.chatList.get(0).type);
		say("I like my cat.");
		say("Hello");
		// The replies show the bot turning "I" and "my" into "you" and "your" in its question.
		String[] lines = { "I like my cat.", "Why do you say you like your cat?", "Hello", "Why do you say Hello?" };
		int[] types = { ChatVo.TYPE_YOU, ChatVo.TYPE_ROBOT, ChatVo.TYPE_YOU, ChatVo.TYPE_ROBOT };
		assertEquals(5, act.chatList.size());
		for (int i = 0; i < lines.length; i++) {
			assertEquals(lines[i], act.chatList.get(i + 1).chat);
			assertEquals(types[i], act.chatList.get(i + 1).type);
		}
		assertEquals("Why do you say Hello?", shadowOf(act.textToSpeech).getLastSpokenText());

		ListView lv = act.findViewById(R.id.lv_chat);
		// Row 2 is the first reply, after the notice and the user's line, and its play button
		// speaks it again.
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.iv_play_chat).performClick();
		assertEquals("Why do you say you like your cat?", shadowOf(act.textToSpeech).getLastSpokenText());

		// the reply is spoken at once but joins the list only on the main thread
		hear("Bye");
		for (int i = 0; i < 100 && !"Why do you say Bye?".equals(shadowOf(act.textToSpeech).getLastSpokenText()); i++) {
			Thread.sleep(50);
		}
		// The looper has not been idled yet, so only the user's line has joined.
		assertEquals(6, act.chatList.size());
		await(() -> act.chatList.size() == 7);
		assertEquals("Why do you say Bye?", act.chatList.get(6).chat);
	}

	@Test
	public void noAnswerOrNoRecognizerShowsAToast() throws Exception {
		// With "q=" instead of "text=" the server gets no text to answer, so only the user's line
		// joins and a toast is shown.
		SimsimApiHelper.key2 = "http://127.0.0.1:" + server.getAddress().getPort() + "/?q=";
		say("Hello");
		assertEquals("챗봇에게서 데이터를 얻지 못했습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, act.chatList.size());

		// Stopping the server makes the request fail, and the second toast comes while the user's
		// line is still added.
		server.stop(0);
		SimsimApiHelper.key2 = "http://127.0.0.1:" + server.getAddress().getPort() + "/?text=";
		say("Hello again");
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(3, act.chatList.size());

		// With activity checking on, the recognizer intent resolves to nothing here, so the mic
		// shows the unsupported toast instead of starting it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		act.findViewById(R.id.iv_mic).performClick();
		assertEquals("이 장비에서는 지원하지 않습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingALineOpensItsTranslation() {
		ListView lv = act.findViewById(R.id.lv_chat);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		assertNull(shadowOf(act).getNextStartedActivity());

		act.chatList.add(new ChatVo(ChatVo.TYPE_YOU, "Nice to meet you"));
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(TranslateAct.class.getName(), intent.getComponent().getClassName());
		assertEquals("Nice to meet you", intent.getStringExtra("TEXT"));

		TranslateAct translate = Robolectric.buildActivity(TranslateAct.class, intent).setup().get();
		WebView webView = translate.findViewById(R.id.wv_translate);
		// URLEncoder writes spaces as '+', so the text follows translate_url as
		// "Nice+to+meet+you".
		assertEquals(translate.getString(R.string.translate_url) + "Nice+to+meet+you",
				shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void volumeBarSetsTheMusicVolume() {
		((SeekBar) act.findViewById(R.id.sb_volume)).setProgress(7);
		AudioManager audioManager = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(7, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
