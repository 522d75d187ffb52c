/*
 * Lists the word groups with their entry counts and routes a tap. The chatbot row opens ChatAct,
 * and any other row with entries opens EnglishPlayerAct with the row's type as "TYPE". The adapter
 * is rebuilt in onResume from SideMenuHelper.getMenuList, so the counts follow changes made on
 * other screens. The options menu leads to EnglishDataAct.
 */
package com.rallevio.english500;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevio.english500.helper.SideMenuHelper;
import com.rallevio.english500.vo.MenuVo;

import java.util.ArrayList;

/**
 * The start: the word groups with their counts.
 */
public class MainAct extends BaseAct {

	/**
	 * Set in onCreate and used again in onResume, which the system calls after onCreate, so it is
	 * not null there.
	 */
	ListView lvMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		lvMenu = findViewById(R.id.lv_menu);
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MenuVo vo = (MenuVo) lvMenu.getItemAtPosition(position);
				// The chatbot row is tested first, so it opens the chat whatever its count is.
				if (SideMenuHelper.TYPE_CHATBOT.equals(vo.type)) {
					startActivity(new Intent(MainAct.this, ChatAct.class));
				} else if (vo.count > 0) {
					// The player returns early on an empty list, so a group with no entries
					// opens nothing.
					Intent intent = new Intent(MainAct.this, EnglishPlayerAct.class);
					intent.putExtra("TYPE", vo.type);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * The counts are read again whenever the screen comes back, after an entry or a bookmark
	 * changed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter is built on each resume rather than an old one being refreshed, and
		// getView reads from the list passed here.
		lvMenu.setAdapter(new MenuAdapter(this, 0, SideMenuHelper.getMenuList(this)));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_add) {
			// No "ID": EnglishDataAct adds a new entry.
			startActivity(new Intent(this, EnglishDataAct.class));
		}
		return super.onOptionsItemSelected(item);
	}

	private class MenuAdapter extends ArrayAdapter<MenuVo> {

		private ArrayList<MenuVo> items;

		public MenuAdapter(Context context, int textViewResourceId, ArrayList<MenuVo> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Rows the ListView recycles come back as convertView and are only refilled, so
			// inflation happens only for rows that have no view yet.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.menu_items, null);
			}
			MenuVo vo = items.get(position);
			((ImageView) v.findViewById(R.id.iv_icon)).setImageResource(vo.icon);
			((TextView) v.findViewById(R.id.tv_name)).setText(vo.name);
			((TextView) v.findViewById(R.id.tv_count)).setText(String.valueOf(vo.count));
			return v;
		}
	}
}
