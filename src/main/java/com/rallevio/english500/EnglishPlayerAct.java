/*
 * Plays a list of English phrases with their Korean translations through text-to-speech, one entry
 * at a time, with masking switches, a bookmark, volume, speed and play-mode controls. onCreate
 * loads the list from DatabaseHelper using the TYPE extra, or the bookmark set, and picks the
 * entry whose id matches the ID extra. Pressing play calls playTTS, which queues the English text,
 * one second of silence and then the Korean text. When the Korean utterance completes, onDone runs
 * on the engine's callback thread. It advances currEnglishVo according to playType, waits 1500 ms
 * and plays again. isPlaying and currEnglishVo are shared between the UI thread and that callback,
 * and each replay is skipped if either changed during the wait.
 */
package com.rallevio.english500;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.rallevio.english500.helper.ADHelper;
import com.rallevio.english500.helper.ConfHelper;
import com.rallevio.english500.helper.DatabaseHelper;
import com.rallevio.english500.helper.IconHelper;
import com.rallevio.english500.helper.NotificationHelper;
import com.rallevio.english500.helper.SideMenuHelper;
import com.rallevio.english500.vo.EnglishVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class EnglishPlayerAct extends BaseAct implements View.OnClickListener, TextToSpeech.OnInitListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Taken from the TYPE extra and used as the action bar title. It is also the query key, unless
	 * it equals SideMenuHelper.TYPE_BOOKMARK, in which case bookmarked entries are loaded.
	 */
	String type;									// 유형
	/**
	 * Taken from the ID extra, -1 when absent; if no entry has this id, the first entry is shown.
	 */
	long id;										// 보여질 데이터 ID
	TextToSpeech textToSpeech;						// tts

	// 플레이 타입
	int PLAY_TYPE_ALL_REPEAT 	= 0;				// 전체 재생(반복)
	/**
	 * Play types are stored through ConfHelper and compared by value only; onClick cycles them
	 * ONE, ONE_REPEAT, ALL, ALL_REPEAT and back to ONE.
	 */
	int PLAY_TYPE_ONE_REPEAT 	= 1;				// 한회화 재생(반복)
	int PLAY_TYPE_ALL 			= 2;				// 전체 재생
	int PLAY_TYPE_ONE 			= 3;				// 한회화 재생
	/**
	 * setPlaySpeedRate maps these to speech rates 1.5, 1.0 and 0.7.
	 */
	int PLAY_SPEED_FAST 		= 101;				// 빠르게
	int PLAY_SPEED_NORMAL 		= 102;				// 보통
	int PLAY_SPEED_SLOW 		= 103;				// 느리게
	/**
	 * These defaults are replaced by the saved values from ConfHelper in onCreate.
	 */
	int playType				= PLAY_TYPE_ALL;	// 플레이 타입
	int playSpeed				= PLAY_SPEED_NORMAL;// 플레이 스피드
	
	// 임시 데이터
	String koreanText;								// 한글 글자 저장
	/**
	 * startDate is set after playTTS queues speech; onDone clears both fields when the utterance
	 * finishes.
	 */
	Calendar startDate;								// 대화 시작 시간
	Calendar endDate;								// 대화 종료 시간
	
	// 화면 컨트롤 데이터들
	boolean isPlaying 				= false;		// 재생 여부(최초 재생 시)
	SeekBar sbVolume; 								// 볼륨
	/**
	 * The list order drives prev, next, auto-advance and the "n / total" count; the list adapter
	 * wraps this same list object.
	 */
	ArrayList<EnglishVo> englishList; 				// 영어 데이터
	/**
	 * Read and replaced both on the UI thread (clicks, list taps) and on the TTS callback thread
	 * (auto-advance).
	 */
	EnglishVo currEnglishVo;						// 현재 보여지는 데이터 
	TextView tvEnglish; 							// 영어 글자
	ImageView ivIcon; 								// 아이콘
	TextView tvKorean; 								// 한국어 글자
	TextView tvDescription; 						// 부가설명
	TextView tvCount; 								// 전체 데이터 글
	ImageView ivBookmark; 							// 북마크
	Switch swEnglish; 								// 영문
	Switch swKorean; 								// 한글
	ImageView ivPrev; 								// 이전
	ImageView ivPlay; 								// 플레이
	ImageView ivNext; 								// 다음
	ImageView ivPlayType;							// 플레이 옵션
	ImageView ivPlaySpeed;							// 플레이 스피드
	LinearLayout llPlayEnglish;						// 플레이 영어 리스트 레이아웃
	ListView lvNote; 								// 영어 리스트

	 /**************************************************
	 * Life Cycle Method
	 **************************************************/
	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.english_player);
		// 타이틀바 설정
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFF081F2F));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// 기본 설정 불러오기
		playType = ConfHelper.getPlayType(this);
		// Read before createTTS so that setPlaySpeedRate can later apply the saved speed to the
		// new engine.
		playSpeed = ConfHelper.getPlaySpeed(this);
		// TTS 초기화
		createTTS();				
		// 볼륨 키로 음악 스트림 조절
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// 인텐트 데이터 가져오기
		Intent i = getIntent();
		type = i.getStringExtra("TYPE");
		// -1 is the fallback when no ID extra was passed.
		id = i.getLongExtra("ID", -1);
		// 타이틀바 이름 설정
		getSupportActionBar().setTitle(type);
		// 영어 데이터 가져오기
		if (SideMenuHelper.TYPE_BOOKMARK.equals(type)) {
			englishList = DatabaseHelper.selectEnglishDataOfBookmark();
		} else {
			englishList = DatabaseHelper.selectEnglishData(type);
		}
		// Bound before the check below, because back and the list menu use it even with no data.
		llPlayEnglish = findViewById(R.id.ll_play_english);
		// 예외처리
		if (englishList == null || englishList.size() == 0) {
			// With no data the activity returns before any other view is bound or given a listener.
			return ;
		}
		// base data
		currEnglishVo = englishList.get(0);
		// Starts from the first entry and replaces it only when an id matches, so a missing or
		// unknown id shows entry one.
		for (EnglishVo vo : englishList) {
			if (vo.id == id) {
				currEnglishVo = vo;
				break ;
			}
		}
		// 플레이어 컨트롤 초기화
		tvEnglish = findViewById(R.id.tv_english);
		ivIcon = findViewById(R.id.iv_icon);
		tvKorean = findViewById(R.id.tv_korean);
		tvDescription = findViewById(R.id.tv_description);
		tvCount = findViewById(R.id.tv_count);
		ivBookmark = findViewById(R.id.iv_bookmark);
		ivBookmark.setOnClickListener(this);
		swEnglish = findViewById(R.id.sw_english);
		swKorean = findViewById(R.id.sw_korean);
		// States are restored before the listeners are attached, so restoring them does not
		// trigger onCheckedChanged, a save and a redraw.
		swEnglish.setChecked(ConfHelper.getDisplayEnglish(this));
		swKorean.setChecked(ConfHelper.getDisplayKorean(this));
		swEnglish.setOnCheckedChangeListener(this);
		swKorean.setOnCheckedChangeListener(this);

		// 컨트롤 화면 세팅
		setContentToView(currEnglishVo);

		// 볼륨 시크바 초기화
		final AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		sbVolume = findViewById(R.id.sb_volume);
		// The bar's range is 0 to the music stream's maximum index, so progress values map
		// one-to-one to volume steps.
		sbVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));         
		sbVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Flags 0 changes the music stream volume without asking the system to show its
				// volume UI.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});

		// 재생 버튼 세팅
		ivPrev = findViewById(R.id.iv_prev);
		ivPrev.setOnClickListener(this);
		ivPlay = findViewById(R.id.iv_play);
		ivPlay.setOnClickListener(this);
		ivNext = findViewById(R.id.iv_next);
		ivNext.setOnClickListener(this);
		ivPlayType = findViewById(R.id.iv_play_type);
		ivPlayType.setOnClickListener(this);
		// setPlayTypeImage and setPlaySpeedImage need their ImageViews, so each call follows the
		// matching findViewById.
		setPlayTypeImage(playType);
		ivPlaySpeed = findViewById(R.id.iv_play_speed);
		ivPlaySpeed.setOnClickListener(this);
		setPlaySpeedImage(playSpeed);
		// Uses textToSpeech, which createTTS assigned earlier in onCreate.
		setPlaySpeedRate(playSpeed);
		
		// 노트 리스트 세팅
		lvNote = findViewById(R.id.lv_english);
		// Positions in the adapter equal indices in englishList, because the adapter holds the
		// same list.
		lvNote.setAdapter(new EnglishAdapter(this, 0, englishList));
		lvNote.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EnglishAdapter adapter = (EnglishAdapter)lvNote.getAdapter();
				currEnglishVo = adapter.getEnglishVo(position);	
				setContentToView(currEnglishVo);	
				// A tap during playback stops speech, waits 500 ms on the UI thread and restarts
				// from the tapped entry. While idle, the tap only changes the shown entry.
				if (isPlaying) {
					isPlaying = false;
					stopTTS();
					delayTime(500);
					// false shows the stop icon, because playback is about to restart.
					setPlayImageViewImage(false);
					
					playTTS(currEnglishVo);
				}
				
				// Closes the list panel that the menu_note_list option opened.
				llPlayEnglish.setVisibility(View.GONE);
			}
		});
		
		// 노티피케이션 만들기
		NotificationHelper.buildNotification(this, EnglishPlayerAct.class, currEnglishVo.english, false);
		

		// 광고 설정
		ADHelper.settingAd(this);
	}

	/**
	 * onDestroy
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A completion callback still in its pause then plays nothing on the released engine.
		isPlaying = false;
		try {
			if(textToSpeech!=null) {
				textToSpeech.shutdown();
				textToSpeech = null;
			}
		} catch (Exception e) {}
	}

	/**
	 * onCreateOptionsMenu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.note_player_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	 /**************************************************
	 * Event Method
	 **************************************************/
	/**
	 * onOptionsItemSelected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home :
			// The home arrow goes through onBackPressed, so an open list panel is closed first
			// instead of leaving the screen.
			onBackPressed();
			break;
		case R.id.menu_note_list :
			llPlayEnglish.setVisibility(View.VISIBLE);
			break ;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * onBackPressed
	 */
	@Override
	public void onBackPressed() {
		// The first back press closes the list panel if it is visible. Otherwise the notification
		// is removed and the activity is finished.
		if (llPlayEnglish.getVisibility() == View.VISIBLE) {
			llPlayEnglish.setVisibility(View.GONE);
		} else {
			NotificationHelper.removeNotification(this);
			super.onBackPressed();
		}
	}

	/**
	 * onCheckedChanged
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Both switch states are saved whichever one changed, and then the current entry is
		// redrawn with the new masking.
		ConfHelper.saveDisplayEnglish(this, swEnglish.isChecked());
		ConfHelper.saveDisplayKorean(this, swKorean.isChecked());
		setContentToView(currEnglishVo);
	}

	/**
	 * onClick
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(ivPrev)) {
			// The index wraps: with 5 entries, prev from index 0 goes to index 4.
			if (englishList.indexOf(currEnglishVo) == 0) {
				currEnglishVo = englishList.get(englishList.size() - 1);
			} else {
				currEnglishVo = englishList.get(englishList.indexOf(currEnglishVo) - 1);
			}
			setContentToView(currEnglishVo);
			if (isPlaying) {
				isPlaying = false;
				stopTTS();
				// A playing entry is stopped, the UI thread pauses 1000 ms, and the new entry is
				// played.
				delayTime(1000);
				
				playTTS(currEnglishVo);
			}			
		} else if (v.equals(ivPlay)) {
			// Toggle: while playing, stop and show the play icon. While idle, show the stop icon
			// and start; playTTS sets isPlaying.
			if (isPlaying) {
				isPlaying = false;
				setPlayImageViewImage(true);
				stopTTS();				
			} else {
				setPlayImageViewImage(false);
				playTTS(currEnglishVo);
			}			
		} else if (v.equals(ivNext)) {
			// The index wraps: with 5 entries, next from index 4 goes to index 0.
			if (englishList.indexOf(currEnglishVo) == englishList.size() - 1) {
				currEnglishVo = englishList.get(0);
			} else {
				currEnglishVo = englishList.get(englishList.indexOf(currEnglishVo) + 1);
			}
			setContentToView(currEnglishVo);
			if (isPlaying) {
				isPlaying = false;
				stopTTS();
				delayTime(1000);
				
				playTTS(currEnglishVo);
			}
		} else if (v.equals(ivPlayType)) {
			// The new type is shown and saved at once; a running play cycle reads it at its next
			// onDone.
			if (playType == PLAY_TYPE_ONE) {
				playType = PLAY_TYPE_ONE_REPEAT;
			} else if (playType == PLAY_TYPE_ONE_REPEAT) { 
				playType = PLAY_TYPE_ALL;
			} else if (playType == PLAY_TYPE_ALL) {
				playType = PLAY_TYPE_ALL_REPEAT;
			} else if (playType == PLAY_TYPE_ALL_REPEAT) {
				playType = PLAY_TYPE_ONE;
			}
			setPlayTypeImage(playType);
			ConfHelper.savePlayType(this, playType);
		} else if (v.equals(ivPlaySpeed)) {
			// The new speed is applied to the engine immediately and persisted.
			if (playSpeed == PLAY_SPEED_FAST) {
				playSpeed = PLAY_SPEED_NORMAL;
			} else if (playSpeed == PLAY_SPEED_NORMAL) { 
				playSpeed = PLAY_SPEED_SLOW;
			} else if (playSpeed == PLAY_SPEED_SLOW) {
				playSpeed = PLAY_SPEED_FAST;
			}
			setPlaySpeedImage(playSpeed);	
			setPlaySpeedRate(playSpeed);	
			ConfHelper.savePlaySpeed(this, playSpeed);
		} else if (v.equals(ivBookmark)) {
			// The bookmark is kept as "Y" or "N". It is flipped in memory and in the icon, then
			// written through DatabaseHelper.
			if ("Y".equals(currEnglishVo.bookMark)) {
				currEnglishVo.bookMark = "N";
				ivBookmark.setImageResource(R.drawable.star_gray);
			} else {
				currEnglishVo.bookMark = "Y";
				ivBookmark.setImageResource(R.drawable.star_green);
			}
			DatabaseHelper.updateBookmark(currEnglishVo.id, currEnglishVo.bookMark);
		}
	}

	 /**************************************************
	 * Logic Method
	 **************************************************/
	/**
	 * onInit
	 */
	@Override
	public void onInit(int status) {
	}

	/**
	 * setContentToView
	 */
	private void setContentToView(EnglishVo vo) {
		String e = vo.english;
		String k = vo.korean;
		if (!swEnglish.isChecked()) {
			// Each ASCII letter becomes '*' while spaces and punctuation stay; for example "Hi
			// there!" becomes "** *****!".
			e = e.replaceAll("[a-zA-Z]", "*");
		}
		if (!swKorean.isChecked()) {
			// Hangul jamo and precomposed syllables are replaced one-for-one with the masking
			// character, so the text keeps its length and spacing.
			k = k.replaceAll("[\u3131-\u314e\u314f-\u3163\uac00-\ud7a3]", "\u318d");
		}
		tvEnglish.setText(e);
		ivIcon.setImageResource(IconHelper.getDrawableId(vo.type));
		tvKorean.setText(k);
		tvDescription.setText(vo.description);
		// The position is derived from the list index; for example, index 2 in a list of 5 shows
		// "3 / 5".
		tvCount.setText((englishList.indexOf(currEnglishVo) + 1) + " / " + englishList.size());
		if ("Y".equals(vo.bookMark)) {
			ivBookmark.setImageResource(R.drawable.star_green);
		} else {
			ivBookmark.setImageResource(R.drawable.star_gray);
		}		
	}
	
	/**
	 * 재생 타입 이미지 변경
	 */
	private void setPlayTypeImage(int type) {
		// A value outside the four play types leaves the current image unchanged.
		if(type == PLAY_TYPE_ONE) {
			ivPlayType.setImageResource(R.drawable.play_one);
		} else if(type == PLAY_TYPE_ONE_REPEAT) {
			ivPlayType.setImageResource(R.drawable.play_one_repeat);
		} else if(type == PLAY_TYPE_ALL) {
			ivPlayType.setImageResource(R.drawable.play_all);
		} else if(type == PLAY_TYPE_ALL_REPEAT) {
			ivPlayType.setImageResource(R.drawable.play_all_repeat);
		} 
	}

	/**
	 * 플레이 이미지 변경
	 */
	private void setPlayImageViewImage(boolean isPlayIcon) {
		// true shows the play icon (idle); false shows the stop icon (playing).
		if (isPlayIcon) {
			ivPlay.setImageResource(R.drawable.play);
		} else {
			ivPlay.setImageResource(R.drawable.stop);
		}
	}
	
	/**
	 * 플레이 스피드의 스피드 이미지 변경
	 */
	private void setPlaySpeedImage(int speed) {
		if (speed == PLAY_SPEED_FAST) {
			ivPlaySpeed.setImageResource(R.drawable.speed_fast);
		} else if (speed == PLAY_SPEED_NORMAL) {
			ivPlaySpeed.setImageResource(R.drawable.speed_normal);
		} else if (speed == PLAY_SPEED_SLOW) {
			ivPlaySpeed.setImageResource(R.drawable.speed_slow);
		}
	}
	
	/**
	 * 플레이 스피드의 실제 속도 변경
	 */
	private void setPlaySpeedRate(int speed) {
		// Only affects utterances queued after this call.
		if (speed == PLAY_SPEED_FAST) {
			textToSpeech.setSpeechRate(1.5F);
		} else if (speed == PLAY_SPEED_NORMAL) {
			textToSpeech.setSpeechRate(1.0F);
		} else if (speed == PLAY_SPEED_SLOW) {
			textToSpeech.setSpeechRate(0.7F);
		}
	}
	
	/**
	 * TTS 생성
	 */
	private void createTTS() {
		// The engine is built with its own anonymous init listener; the activity's empty onInit is
		// not the one used here.
		textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				// If init fails, no progress listener is attached, and nothing advances playback
				// after an utterance ends.
				if (status != TextToSpeech.SUCCESS) {
					return ;
				}
				
				textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
					@Override
					public void onStart(String utteranceId) {
						Log.i("", "");
					}
					
					@Override
					public void onError(String utteranceId) {
						// Polls up to 20 times, 250 ms each (5 seconds at most), for the engine to
						// stop speaking, then treats the error as completion. If the engine is
						// still speaking after that, nothing advances.
						for (int i = 0; i < 20; i++) {
							try {
								Thread.sleep(250);
								if (!textToSpeech.isSpeaking()) {
									onDone(utteranceId);
									return ;
								}
							} catch (Exception ex) {
								
							}
						}
					}
					
					@Override
					public void onDone(String utteranceId) {
						// TTS가 해제된 경우 종료
						if (textToSpeech == null) {
							return ;
						}
						
						// Locking on the engine object runs overlapping completion callbacks one
						// at a time.
						synchronized(textToSpeech) {
							// 대화시간 저장
							if (startDate != null) {
								endDate = Calendar.getInstance();
								endDate = null;
								startDate = null;
							}
	
							// 재생 여부 확인
							if (!isPlaying) {
								return ;
							}
		
							// ALL_REPEAT advances with wraparound, so the last entry is followed
							// by the first and play never ends by itself.
							if (playType == PLAY_TYPE_ALL_REPEAT) {
								if (englishList.indexOf(currEnglishVo) == englishList.size() - 1) {
									currEnglishVo = englishList.get(0);
								} else {
									currEnglishVo = englishList.get(englishList.indexOf(currEnglishVo) + 1);
								}
								// View changes are posted to the main thread because this callback
								// runs on the engine's thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										setContentToView(currEnglishVo);										
									}
								});
								// The target entry is captured before the pause so that the check
								// after it can detect a user change.
								EnglishVo nextVo = currEnglishVo;
								delayTime(1500);
								// Checked again because the user may have stopped playback, or moved
								// to another entry and played it, during the 1500 ms pause.
								if (isPlaying && nextVo == currEnglishVo) {
									playTTS(currEnglishVo);
								}							
							} else if (playType == PLAY_TYPE_ONE_REPEAT) {
								// ONE_REPEAT replays the same entry after each 1500 ms pause until
								// the user stops it.
								EnglishVo nextVo = currEnglishVo;
								delayTime(1500);
								if (isPlaying && nextVo == currEnglishVo) {
									playTTS(currEnglishVo);
								}
							} else if (playType == PLAY_TYPE_ALL) {
								// In ALL mode, finishing the last entry restores the play icon and
								// stops; otherwise it advances like ALL_REPEAT.
								if (englishList.indexOf(currEnglishVo) == englishList.size() - 1) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											setPlayImageViewImage(true);
										}
									});
									stopTTS();
								} else {
									currEnglishVo = englishList.get(englishList.indexOf(currEnglishVo) + 1);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											setContentToView(currEnglishVo);
										}
									});
									EnglishVo nextVo = currEnglishVo;
									delayTime(1500);
									if (isPlaying && nextVo == currEnglishVo) {
										playTTS(currEnglishVo);
									}
								}
							} else if (playType == PLAY_TYPE_ONE) {							
								// ONE stops after a single entry and restores the play icon.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										setPlayImageViewImage(true);
									}
								});
								stopTTS();
							}
						}
					}
				});
			}
		});
	}

	/**
	 * TTS 정지
	 */
	private void stopTTS() {
		// isPlaying is cleared here as well as by callers. A pending onDone then sees it false and
		// does not replay.
		isPlaying = false;
		koreanText = null;
		textToSpeech.stop();
		// After stop(), an empty utterance is queued with QUEUE_FLUSH, so no earlier request
		// remains queued.
		textToSpeech.speak("", TextToSpeech.QUEUE_FLUSH, new HashMap<String, String>());
	}
	
	/**
	 * TTS 재생
	 */
	private void playTTS(EnglishVo vo) {
		// Set before speaking, so the onDone for this utterance sees playback as active.
		isPlaying = true;
		HashMap<String, String> utteranceParams = new HashMap<String, String>();
        // The engine hands this utterance id back to the progress listener.
        utteranceParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, vo.english);
        textToSpeech.setLanguage(Locale.US);
        // English is tried up to three times with QUEUE_FLUSH, replacing anything still queued.
        // After the third failure, the play icon is restored, playback stops, and the Korean part
        // is not queued.
        for (int i = 0; i < 3; i++) {
            if (textToSpeech.speak(vo.english, TextToSpeech.QUEUE_FLUSH, null) == TextToSpeech.SUCCESS) break;
            if(i == 2 ) {
            	runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setPlayImageViewImage(true);
					}
				});
            	stopTTS();
            	return;
            }
        }
        // A one-second silence is queued between the English and Korean parts.
        textToSpeech.playSilence(1000, TextToSpeech.QUEUE_ADD, null);
        textToSpeech.setLanguage(Locale.KOREA);
        for (int i = 0; i < 3; i++) {
            // Korean is appended with QUEUE_ADD, and only this request passes utteranceParams.
            // After the third failure, playback stops, but startDate is still set below.
            if (textToSpeech.speak(vo.korean, TextToSpeech.QUEUE_ADD, utteranceParams) == TextToSpeech.SUCCESS) break;
            if(i == 2) {
            	runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setPlayImageViewImage(true);
					}
				});
            	stopTTS();
            }
        }
        startDate = Calendar.getInstance();	
	}
	
	/**
	 * 지연
	 */
	private void delayTime(int d) {
		// Blocks the calling thread (the UI thread or the TTS callback thread) for d milliseconds;
		// an interruption only ends the pause early.
		try {
			Thread.sleep(d);
		} catch (Exception ex) {
			
		}
	}
	
	 /**************************************************
	 * Adapter Class
	 **************************************************/
	/**
	 * EnglishAdapter
	 */
	private class EnglishAdapter extends ArrayAdapter<EnglishVo> {
		/**
		 * Row adapter for the entry list panel; mode selects between the plain row layout and one
		 * with check marks taken from deleteItems.
		 */
		public int MODE_NORMAL = 0;
		public int MODE_DELETE = 1;
		public int mode = MODE_NORMAL;	
		private ArrayList<EnglishVo> deleteItems = new ArrayList<EnglishVo>();
		private ArrayList<EnglishVo> items;
		
		public EnglishAdapter(Context context, int textViewResourceId, ArrayList<EnglishVo> objects) {
			super(context, textViewResourceId, objects);
			items = objects;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses a recycled row view when one is given, so every visibility and image is set
			// again below for the new item.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.subject_items, null);
			}
			final EnglishVo vo = items.get(position);
			ImageView ivCheck = v.findViewById(R.id.iv_check);
			ImageView ivEdit = v.findViewById(R.id.iv_edit);
			LinearLayout llSeparate = v.findViewById(R.id.ll_separate);
			// In normal mode the check, edit and separator views are hidden. In any other mode the
			// check shows whether the item is in deleteItems.
			if (mode == MODE_NORMAL) {
				ivCheck.setVisibility(View.GONE);
				ivCheck.setImageResource(R.drawable.uncheck);
				ivEdit.setVisibility(View.GONE);
				llSeparate.setVisibility(View.GONE);
			} else {
				ivCheck.setVisibility(View.VISIBLE);
				if (deleteItems.contains(vo)) {
					ivCheck.setImageResource(R.drawable.check);
				} else {
					ivCheck.setImageResource(R.drawable.uncheck);
				}
				llSeparate.setVisibility(View.VISIBLE);
			}
			ImageView ivIcon = v.findViewById(R.id.iv_icon);
			ivIcon.setImageResource(IconHelper.getDrawableId(vo.type));
			TextView tvEnglish = v.findViewById(R.id.tv_english);
			tvEnglish.setText(vo.english);					

			ImageView ivBookmark = v.findViewById(R.id.iv_bookmark);
			if ("Y".equals(vo.bookMark)) {
				ivBookmark.setImageResource(R.drawable.star_green);
			} else {
				ivBookmark.setImageResource(R.drawable.star_gray);
			}		
			TextView tvKorean = v.findViewById(R.id.tv_korean);
			tvKorean.setText(vo.korean);
			
			TextView tvDescription = v.findViewById(R.id.tv_description);
			tvDescription.setText(vo.description);			
			return v;
		}
		/**
		 * Toggles the item at position in or out of deleteItems; the list is not redrawn here.
		 */
		public void setDeleteEnglishVo(int position) {
			EnglishVo vo = items.get(position);
			if (deleteItems.contains(vo)) {
				deleteItems.remove(vo);
			} else {
				deleteItems.add(vo);
			}
		}
		public EnglishVo getEnglishVo(int position) {
			return items.get(position);
		}
		public void clearDeleteEnglishVo() {
			deleteItems.clear();
		}
	}
}
