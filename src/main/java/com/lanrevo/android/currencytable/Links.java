/*
 * Activity that lists the rate sources in an expandable list grouped by continent, with each
 * source's local and original bank name. onCreate refreshes the source names for the current
 * locale and walks them in sorted-name order. It drops sources without a continent, groups the
 * rest under the localized continent name, and builds parallel group and child lists for
 * LinksAdapter. Clicking a view whose tag is a String opens that string as a URI with ACTION_VIEW.
 */
package com.lanrevo.android.currencytable;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.currency.CurrencyGroup;
import app.currency.CurrencySources;
import app.currency.LinksAdapter;
import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class Links extends ExpandableListActivity implements View.OnClickListener {

	public MenuItem sourcesItem;
	public MenuItem linksItem;

	public CurrencyGroup[] groups;
	/**
	 * Keyed by localized continent name, so groups come out in alphabetical order. groups,
	 * groupList and childList are all built from this same key order, so their indexes match.
	 */
	public final TreeMap<String, CurrencyGroup> groupsByName = new TreeMap<>();

	@Override
	public void onClick(View v) {
		// Views with no tag are ignored; a tag that is not a String would make this cast throw.
		String tag = (String) v.getTag();
		if (tag != null) {
			Uri addressUri = Uri.parse(tag);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, addressUri);
			startActivity(goToMarket);
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.links);

		CurrencySources.refreshForLocale(getResources());
		TreeMap<String, String> sortedNames = CurrencySources.sortedNames;
		// Children are added in the key order of sortedNames, which is their order inside each
		// group.
		for (String nameKey : sortedNames.keySet()) {
			String code = sortedNames.get(nameKey);
			CurrencyRates source = CurrencySources.getSource(code);
			int position = source.continentRes;
			// A continentRes of zero or less marks a source that is left out of the list.
			if (position <= 0) {
				continue;
			}
			String continent = getString(position);
			CurrencyGroup group = groupsByName.get(continent);
			if (group == null) {
				group = new CurrencyGroup();
				groupsByName.put(continent, group);
			}
			group.children.add(source);
		}

		CurrencyGroup[] empty = new CurrencyGroup[groupsByName.size()];
		groups = groupsByName.values().toArray(empty);

		ArrayList<HashMap<String, String>> groupList = new ArrayList<>();
		for (String continent : groupsByName.keySet()) {
			HashMap<String, String> groupData = new HashMap<>();
			groupData.put("contName", continent);
			groupList.add(groupData);
		}

		ArrayList<ArrayList<HashMap<String, String>>> childList = new ArrayList<>();
		for (String continent : groupsByName.keySet()) {
			CurrencyGroup group = groupsByName.get(continent);
			ArrayList<HashMap<String, String>> childRows = new ArrayList<>();
			for (Object child : group.children) {
				CurrencyRates rates = (CurrencyRates) child;
				HashMap<String, String> childData = new HashMap<>();
				childData.put("name", getString(rates.fullNameRes));
				// The original bank name goes into the second child column next to the localized
				// name.
				childData.put("origName", rates.bankName);
				childRows.add(childData);
			}
			childList.add(childRows);
		}

		// Each key array lines up with its id array: "contName" fills text_name on group rows, and
		// "name" and "origName" fill text_name and text_orig on child rows.
		LinksAdapter adapter = new LinksAdapter(Links.this, this,
				groupList,
				new String[]{"contName"},
				new int[] {R.id.text_name},
				childList,
				new String[]{"name", "origName"},
				new int[] {R.id.text_name, R.id.text_orig});
		setListAdapter(adapter);

		CurrencyHelper.loadBannerAd(Links.this);

		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		sourcesItem = menu.findItem(R.id.menu_sources);
		linksItem = menu.findItem(R.id.menu_links);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// About starts its activity and still falls through to super; home finishes this activity.
		if (item.getItemId() == R.id.menu_about) {
			Intent newActivity1 = new Intent(Links.this, About.class);
			startActivity(newActivity1);
		}
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		// Hides the sources and links entries on this screen. The items cached in
		// onCreateOptionsMenu must exist by now.
		super.onPrepareOptionsMenu(menu);
		sourcesItem.setVisible(false);
		linksItem.setVisible(false);
		return true;
	}
}
