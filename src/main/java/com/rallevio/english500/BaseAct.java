package com.rallevio.english500;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rallevio.english500.helper.DatabaseHelper;

/**
 * Base of every screen. Any screen can be the first one the system starts (the notification
 * opens the player), so each one opens the database here.
 */
public class BaseAct extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DatabaseHelper.open(this);
	}
}
