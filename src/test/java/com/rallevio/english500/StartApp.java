package com.rallevio.english500;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on its host here, Robolectric: the launcher, MainAct, and each menu row it
 * shows. Left out of the test run; run by name: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
		ListView lv = act.findViewById(R.id.lv_menu);
		for (int i = 0; i < lv.getCount(); i++) {
			System.out.println(MainActTest.row(lv, i));
		}
	}
}
