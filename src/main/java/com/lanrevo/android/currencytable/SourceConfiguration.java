package com.lanrevo.android.currencytable;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.currency.CurrencySources;
import app.currencytable.CurrencyHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Chooses the active sources, whose buttons CurrencyTable shows. They are stored comma-separated
 * under active_sources (never empty) and signalled with RESULT_OK only.
 */
public class SourceConfiguration extends ListActivity implements View.OnClickListener {

	public String[] keys;
	public SharedPreferences preferences;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.okbutton) {
			StringBuilder active = new StringBuilder();
			SparseBooleanArray checked = getListView().getCheckedItemPositions();
			for (int i = 0; i < keys.length; i++) {
				if (checked.get(i)) {
					active.append(active.length() > 0 ? "," : "").append(keys[i]);
				}
			}
			// None ticked keeps the selected source: ensureSourceActive would add it behind a blank entry.
			preferences.edit().putString("active_sources", active.length() > 0 ? active.toString() : preferences.getString("source", "yf")).apply();
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.source_config);

		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// Also refreshes sortedNames, which lists the sources by name ("yf" first, as "").
		List<String> active = Arrays.asList(CurrencyHelper.ensureSourceActive(preferences, getResources()).split(","));
		keys = CurrencySources.sortedNames.values().toArray(new String[0]);
		String[] names = CurrencySources.sortedNames.keySet().toArray(new String[0]);
		for (int i = 0; i < keys.length; i++) {
			if (names[i].isEmpty()) {
				names[i] = getString(CurrencySources.getSource(keys[i]).fullNameRes);
			}
		}
		setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		for (int i = 0; i < keys.length; i++) {
			getListView().setItemChecked(i, active.contains(keys[i]));
		}

		findViewById(R.id.okbutton).setOnClickListener(this);
		findViewById(R.id.cancelbutton).setOnClickListener(this);

		CurrencyHelper.loadBannerAd(this);

		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
