/*
 * Activity that edits one row of a source's pair list, or appends a new one. onCreate reads the
 * row and source from the intent extras, loads the stored pairs, and fills two spinners from the
 * source's codes. One side is locked to the source's own currency when it has one, and the other
 * side is preselected. OK writes "FROM/TO" at the row or appends it, saves the whole array, and
 * returns RESULT_OK so the caller reloads from preferences. Cancel, home and back leave the
 * RESULT_CANCELED set in onCreate.
 */
package com.lanrevo.android.currencytable;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.currency.CodeAdapter;
import app.currency.CurrencySources;

import compat.BaseActivity;

import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.database.FirebaseDatabase;

public class PairConfiguration extends BaseActivity implements View.OnClickListener {

	public Spinner fromSpinner;
	public Spinner toSpinner;
	/**
	 * Index of the pair being edited; a value equal to or beyond pairs.length means a new pair is
	 * added.
	 */
	public int row;

	/**
	 * The default is replaced by the "source" extra in onCreate.
	 */
	public String source = "yf";
	public String[] pairs;
	public SharedPreferences preferences;

	@Override
	public void onClick(View v) {
		// The two checks are independent; only OK changes the result before finishing.
		if (v.getId() == R.id.cancelbutton) {
			finish();
		}
		if (v.getId() == R.id.okbutton) {
			// prepare to store settings in preferences
			String pair = cleanup((String) fromSpinner.getSelectedItem())
					+ "/" + cleanup((String) toSpinner.getSelectedItem());
			if (row < pairs.length) {
				pairs[row] = pair;
			} else {
				FirebaseDatabase context = CurrencyHelper.adConfig;
				String[] newPairs = new String[pairs.length + 1];
				System.arraycopy(pairs, 0, newPairs, 0, pairs.length);
				newPairs[pairs.length] = pair;
				pairs = newPairs;
			}
			// The whole array is written back under this source's key, which the caller then
			// reloads.
			CurrencyHelper.saveFromTos(preferences, source, pairs);
			// finish the activity
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pair_config);

		Toolbar toolbar = findViewById(R.id.my_toolbar);
		if (toolbar != null) {
			setToolbar(toolbar);
		}

		// The caller must pass extras; without them bundle is null and getInt throws.
		Bundle bundle = getIntent().getExtras();
		row = bundle.getInt("row");
		source = bundle.getString("source");

		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		pairs = CurrencyHelper.loadFromTos(preferences, source);

		// Set first, so any exit other than OK reports a cancel.
		setResult(RESULT_CANCELED);

		CurrencyRates rates = CurrencySources.getSource(source);

		TextView sourceHeader = findViewById(R.id.text_source);
		TextView sourceName = findViewById(R.id.text_source_orig);
		String fullName = getString(rates.fullNameRes);
		sourceHeader.setText(fullName);
		setTitle(fullName);
		String originalName = rates.bankName;
		// The original bank name is shown in parentheses only when it differs from the localized
		// full name.
		if (originalName != null && !originalName.equals(fullName)) {
			String pattern = "(" + originalName + ")";
			sourceName.setText(pattern);
		}

		// When set, this is the source's own currency, which fills a one-item adapter for the
		// locked side.
		String prefix = rates.currencyCode;
		CodeAdapter fromAdapter = new CodeAdapter(this,
				this, new String[]{prefix});
		CodeAdapter toAdapter = new CodeAdapter(this,
				this, rates.uniqueCodes());

		// An existing row keeps its own pair. A new row takes the most frequent from-code and
		// to-code among existing pairs, otherwise rates.defaultPair. For example, EUR/USD, EUR/GBP and
		// CHF/USD give EUR/USD. Ties depend on HashMap iteration order.
		String defaultPair = rates.defaultPair;
		if (row < pairs.length) {
			defaultPair = pairs[row];
		} else {
			Map<String, Integer> fromFreq = new HashMap<>();
			Map<String, Integer> toFreq = new HashMap<>();
			for (String pair : pairs) {
				// Assumes every stored pair is "XXX/YYY": characters 0 to 2 give the from code,
				// and everything after the slash gives the to code.
				String fromSymbol = pair.substring(0, 3);
				String toSymbol = pair.substring(4);
				Integer fromCount = fromFreq.get(fromSymbol);
				Integer toCount = toFreq.get(toSymbol);
				fromFreq.put(fromSymbol, (fromCount == null ? 1 : fromCount + 1));
				toFreq.put(toSymbol, (toCount == null ? 1 : toCount + 1));
			}
			String mostCommonFrom = null;
			int maxFromCount = 0;
			for (String key : fromFreq.keySet()) {
				Integer count = fromFreq.get(key);
				if (count > maxFromCount) {
					mostCommonFrom = key;
					maxFromCount = count;
				}
			}
			String mostCommonTo = null;
			int maxToCount = 0;
			for (String key : toFreq.keySet()) {
				Integer count = toFreq.get(key);
				if (count > maxToCount) {
					mostCommonTo = key;
					maxToCount = count;
				}
			}
			// With no stored pairs both stay null, and rates.defaultPair is used.
			if (mostCommonFrom != null && mostCommonTo != null) {
				defaultPair = mostCommonFrom + "/" + mostCommonTo;
			}
		}
		String preselectedFrom = defaultPair.substring(0, 3);
		String preselectedTo = defaultPair.substring(4);
		String[] availableCodes = rates.uniqueCodes();
		// Both indexes are looked up in the full code list; a locked side later overrides its
		// index with 0.
		int preselectedFromIdx = CurrencyHelper.indexOfString(preselectedFrom, availableCodes);
		int preselectedToIdx = CurrencyHelper.indexOfString(preselectedTo, availableCodes);
		fromSpinner = findViewById(R.id.spinner_from);
		toSpinner = findViewById(R.id.spinner_to);

		// There are three layouts. With no prefix, both spinners share the full list. In mode 1
		// the one-item prefix list is the locked from side at index 0. In every other mode the
		// adapters swap, so the prefix list becomes the locked to side at index 0, and the from
		// side gets the full list.
		if (prefix == null) {
			fromAdapter = toAdapter;
		} else if (rates.mode == 1) {
			// the fixed prefix currency is the "from" side
			fromSpinner.setEnabled(false);
			preselectedFromIdx = 0;
		} else {
			// the fixed prefix currency is the "to" side
			toSpinner.setEnabled(false);
			CodeAdapter swap = toAdapter;
			toAdapter = fromAdapter;
			fromAdapter = swap;
			preselectedToIdx = 0;
		}
		fromSpinner.setAdapter(fromAdapter);
		fromSpinner.setSelection(preselectedFromIdx);
		toSpinner.setAdapter(toAdapter);
		toSpinner.setSelection(preselectedToIdx);

		Button okButton = findViewById(R.id.okbutton);
		okButton.setOnClickListener(this);
		Button cancelButton = findViewById(R.id.cancelbutton);
		cancelButton.setOnClickListener(this);

		CurrencyHelper.loadBannerAd(this);

		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes without setting a result, so RESULT_CANCELED from onCreate stands.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Strings of three characters or fewer come back unchanged, and "EURO" becomes "EUR"; a null
	 * item would throw.
	 */
	private static String cleanup(String content) {
		return content.length() > 3 ? content.substring(0, 3) : content;
	}
}
