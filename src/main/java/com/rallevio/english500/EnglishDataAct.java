/*
 * A form that adds or edits one English entry. An "ID" extra other than -1 loads that entry from
 * DatabaseHelper into the fields. Save checks that the English and Korean fields are filled and
 * derives the type from the first English letter. It then updates the loaded entry or inserts a
 * new one, returns RESULT_OK and closes.
 */
package com.rallevio.english500;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevio.english500.helper.DatabaseHelper;
import com.rallevio.english500.vo.EnglishVo;

public class EnglishDataAct extends BaseAct implements View.OnClickListener {
	
	TextView tvCancel, tvSave;
	EditText etEnglish, etKorean, etDescription;
	
	long id;
	EnglishVo currEnglishVo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.english_data);

		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(0xFF081F2F));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// A missing extra yields -1, which means insert mode. If selectEnglish finds nothing,
		// currEnglishVo stays null and saving inserts as well.
		id = getIntent().getLongExtra("ID", -1);
		if (id != -1) {
			currEnglishVo = DatabaseHelper.selectEnglish(id);
		}
		
		etEnglish = findViewById(R.id.et_english);
		etKorean = findViewById(R.id.et_korean);
		etDescription = findViewById(R.id.et_description);
		
		if (currEnglishVo != null) {
			etEnglish.setText(currEnglishVo.english);
			etKorean.setText(currEnglishVo.korean);
			etDescription.setText(currEnglishVo.description);
		}
		
		tvCancel = findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(this);
		tvSave = findViewById(R.id.tv_save);
		tvSave.setOnClickListener(this);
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
		if (v.equals(tvCancel)) {
			onBackPressed();
		} else if (v.equals(tvSave)) {
			// Only the English field is trimmed for this check. A Korean value made of spaces
			// alone passes the check below.
			if ("".equals(etEnglish.getText().toString().trim())) {
				Toast.makeText(this, getText(R.string.msg_input_english),
						Toast.LENGTH_LONG).show();
				return;
			}
			if ("".equals(etKorean.getText().toString())) {
				Toast.makeText(this, getText(R.string.msg_input_korean),
						Toast.LENGTH_LONG).show();
				return;
			}
			
			// Safe after the trimmed-empty check above; for example "  apple" gives type "A".
			String type = etEnglish.getText().toString().trim().substring(0, 1).toUpperCase();
			// The stored text keeps its original leading and trailing spaces; only the type uses
			// the trimmed value.
			String english = etEnglish.getText().toString();
			String korean = etKorean.getText().toString();
			String description = etDescription.getText().toString();
			
			if (currEnglishVo != null) { // update
				currEnglishVo.type = type;
				currEnglishVo.english = english;
				currEnglishVo.korean = korean;
				currEnglishVo.description = description;
				DatabaseHelper.updateEnglish(currEnglishVo);
			} else { // insert
				// A new entry is built with id -1 and the derived type before DatabaseHelper
				// inserts it.
				currEnglishVo = new EnglishVo(-1, type, "N", english, korean, description, "");
				DatabaseHelper.insertEnglish(currEnglishVo);
			}
			
			// RESULT_OK tells the caller the data changed. Cancel goes through onBackPressed,
			// which leaves the default RESULT_CANCELED.
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}
}
