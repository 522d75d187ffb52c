/*
 * A chat screen where the user speaks English and a chatbot answers aloud. Tapping the mic starts
 * the speech recognizer. The best match is added to chatList as the user's line, and a background
 * thread then asks SimsimApiHelper for a reply. The reply is added to the list on the UI thread
 * and spoken by textToSpeech. The handler then either refreshes the list or shows a failure toast.
 * chatList is shared by the adapter, the handler, the tap listener and the reply thread. Tapping
 * any non-notice line opens TranslateAct with its text, and the seek bar sets the music stream
 * volume.
 */
package com.rallevio.english500;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevio.english500.helper.ADHelper;
import com.rallevio.english500.helper.SimsimApiHelper;
import com.rallevio.english500.vo.ChatVo;
import com.rallevio.english500.vo.SimsimVo;

import java.util.ArrayList;
import java.util.Locale;

public class ChatAct extends BaseAct implements View.OnClickListener {
	
	ListView lvChat;
	ImageView ivMic;
	SeekBar sbVolume;
	
	/**
	 * Matched in onActivityResult so that only results from the recognizer started in onClick are
	 * handled.
	 */
	final int REQ_CODE_SPEECH_INPUT = 100;
	TextToSpeech textToSpeech;
	ArrayList<ChatVo> chatList;
	/**
	 * Created while the activity is constructed on the main thread, so messages run there. what -1
	 * shows the failure toast; what 1 refreshes the adapter and scrolls to the newest line.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -1) {
				Toast.makeText(getApplicationContext(), "챗봇에게서 데이터를 얻지 못했습니다.",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1) {
				((ChatAdapter) lvChat.getAdapter()).notifyDataSetChanged();
				// chatList always holds at least the notice, so size() - 1 is never negative.
				lvChat.setSelection(chatList.size() - 1);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		
		createTTS();
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(0xFF081F2F));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// The instructions notice is always entry 0 and is excluded from tap-to-translate below.
		chatList = new ArrayList<ChatVo>();
		chatList.add(new ChatVo(ChatVo.TYPE_NOTICE,
				"영어 회화 혼자하기 힘드시죠.\n챗봇과 함께 영어로 대화를 해보세요.\n\n"
						+ "(1) 마이크 아이콘을 터치하세요.\n"
						+ "(2)영어로 말하세요.\n" + "(3)챗봇이 응답합니다.\n\n"
						+ "(챗봇 기능은 베타테스트 중입니다.)"));
		
		lvChat = findViewById(R.id.lv_chat);
		// The resource id 0 is never used, because getView inflates its own row layout.
		lvChat.setAdapter(new ChatAdapter(this, 0, chatList));
		lvChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter wraps this same list, so a row position indexes chatList directly.
				ChatVo vo = chatList.get(position);
				if (vo.type == ChatVo.TYPE_NOTICE) {
					return;
				}
				Intent intent = new Intent(ChatAct.this, TranslateAct.class);
				intent.putExtra("TEXT", vo.chat);
				startActivity(intent);
			}
		});
		
		ivMic = findViewById(R.id.iv_mic);
		ivMic.setOnClickListener(this);
		
		final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		sbVolume = findViewById(R.id.sb_volume);
		// The bar's range equals the stream's volume steps. With a maximum of 15, for example,
		// progress 7 sets volume index 7.
		sbVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		sbVolume.setProgress(audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC));
		sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Flags of 0 change the volume without showing the system volume panel.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);
			}
		});
		
		// ADMOB
		ADHelper.settingAd(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// The engine is released once and then nulled, so a repeated destroy does not shut it
			// down again.
			if (textToSpeech != null) {
				textToSpeech.shutdown();
				textToSpeech = null;
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(ivMic)) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			// These three extras ask the recognizer for US English results only.
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en_US");
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en_US");
			intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, "en_US");
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "영어로 말하세요.");
			try {
				// Thrown when no activity on the device handles speech recognition.
				startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), "이 장비에서는 지원하지 않습니다.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void createTTS() {
		// The language can only be set once the engine reports success in onInit. If
		// initialisation fails, the language is left unset.
		textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status != TextToSpeech.SUCCESS) {
					return;
				}
				textToSpeech.setLanguage(Locale.US);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_CODE_SPEECH_INPUT) {
			// Cancelled or empty recognizer results are ignored.
			if (resultCode == RESULT_OK && null != data) {
				
				ArrayList<String> result = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// The recognizer orders its results by confidence, so index 0 is its best guess.
				final String ask = result.get(0);
				
				chatList.add(new ChatVo(ChatVo.TYPE_YOU, ask));
				// This refresh shows the user's line at once, before the network reply arrives.
				Message message = handler.obtainMessage();
				message.what = 1;
				handler.sendMessage(message);
				
				// The lookup runs off the UI thread. The reply joins chatList and every list refresh
				// goes back to the main thread, because the list and its views may only change there.
				new Thread() {
					public void run() {
						try {
							// A null reply is turned into an exception, so it takes the same what
							// -1 toast path as a network failure.
							SimsimVo simsimVo = SimsimApiHelper.getResponse(ask);
							if (simsimVo == null) {
								throw new Exception("Empty data.");
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									chatList.add(new ChatVo(ChatVo.TYPE_ROBOT, simsimVo.response));
								}
							});
							
							// TTS
							textToSpeech.speak(simsimVo.response,
									TextToSpeech.QUEUE_FLUSH, null);
							
							// runOnUiThread and sendMessage both queue onto the main looper in
							// order. The add therefore runs before notifyDataSetChanged sees the
							// list.
							Message message = handler.obtainMessage();
							message.what = 1;
							handler.sendMessage(message);
						} catch (Exception e) {
							Message message = handler.obtainMessage();
							message.what = -1;
							handler.sendMessage(message);
						}
					}
				}.start();
			}
		}
	}
	
	/**
	 * A single row layout serves all three entry types. getView toggles the side panels, the
	 * bubble background and the icons per type.
	 */
	private class ChatAdapter extends ArrayAdapter<ChatVo> {
		
		private ArrayList<ChatVo> items;
		
		public ChatAdapter(Context context, int textViewResourceId,
				ArrayList<ChatVo> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Rows are recycled across types. Every branch below sets all five views, so a reused
			// row never keeps another type's look.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.chat_robot_items, null);
			}
			
			final ChatVo vo = items.get(position);
			TextView tvChat = v.findViewById(R.id.tv_chat);
			tvChat.setText(vo.chat);
			
			LinearLayout llChat = v.findViewById(R.id.ll_chat);
			ImageView ivChatbot = v.findViewById(R.id.iv_chatbot);
			ImageView ivPlayChat = v.findViewById(R.id.iv_play_chat);
			LinearLayout llLeft = v.findViewById(R.id.ll_left);
			LinearLayout llRight = v.findViewById(R.id.ll_right);
			
			if (vo.type == ChatVo.TYPE_NOTICE) { // notice
				llLeft.setVisibility(View.GONE);
				llChat.setBackgroundResource(R.drawable.chat_blue);
				ivChatbot.setVisibility(View.VISIBLE);
				ivPlayChat.setVisibility(View.GONE);
				llRight.setVisibility(View.VISIBLE);
			} else if (vo.type == ChatVo.TYPE_ROBOT) { // robot
				llLeft.setVisibility(View.GONE);
				llChat.setBackgroundResource(R.drawable.chat_blue);
				ivChatbot.setVisibility(View.VISIBLE);
				ivPlayChat.setVisibility(View.VISIBLE);
				llRight.setVisibility(View.VISIBLE);
				// The listener is re-attached on each bind, so a recycled row speaks its current
				// entry rather than the old one.
				ivPlayChat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// TTS
						textToSpeech.speak(vo.chat,
								TextToSpeech.QUEUE_FLUSH, null);
					}
				});
			} else { // you
				llLeft.setVisibility(View.VISIBLE);
				llChat.setBackgroundResource(R.drawable.chat_yellow);
				ivChatbot.setVisibility(View.GONE);
				ivPlayChat.setVisibility(View.GONE);
				llRight.setVisibility(View.GONE);
			}
			return v;
		}
		
	}
}
