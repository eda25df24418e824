package com.lanrevo.android.currencytable;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import app.currency.CodeAdapter;
import app.currency.CurrencySources;

import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;

/**
 * Edits one row of the pair list of a source of mode 3, whose codes are whole pairs written "A;B".
 * Results are written to preferences and signalled with RESULT_OK only.
 */
public class PairConfigurationTogether extends Activity implements View.OnClickListener {

	public Spinner pairSpinner;
	public int row;

	public String source = "yf";
	public String[] pairs;
	public SharedPreferences preferences;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancelbutton) {
			finish();
		}
		if (v.getId() == R.id.okbutton) {
			String pair = (String) pairSpinner.getSelectedItem();
			// A row inside the list replaces that entry; any other row appends one element.
			if (row < pairs.length) {
				pairs[row] = pair;
			} else {
				String[] newPairs = new String[pairs.length + 1];
				System.arraycopy(pairs, 0, newPairs, 0, pairs.length);
				newPairs[pairs.length] = pair;
				pairs = newPairs;
			}
			CurrencyHelper.saveFromTos(preferences, source, pairs);
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pair_config_together);

		Bundle bundle = getIntent().getExtras();
		row = bundle.getInt("row");
		source = bundle.getString("source");

		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		pairs = CurrencyHelper.loadFromTos(preferences, source);
		setResult(RESULT_CANCELED);

		CurrencyRates rates = CurrencySources.getSource(source);
		String fullName = getString(rates.fullNameRes);
		((TextView) findViewById(R.id.text_source)).setText(fullName);
		setTitle(fullName);
		if (rates.bankName != null && !rates.bankName.equals(fullName)) {
			((TextView) findViewById(R.id.text_source_orig)).setText("(" + rates.bankName + ")");
		}

		// Each "A;B" is offered as "A/B", the form the table keeps. An existing row keeps its own
		// pair, a new row starts at the default pair.
		String[] codes = rates.uniqueCodes();
		for (int i = 0; i < codes.length; i++) {
			codes[i] = codes[i].replace(';', '/');
		}
		pairSpinner = findViewById(R.id.spinner_pair);
		pairSpinner.setAdapter(new CodeAdapter(this, this, codes));
		pairSpinner.setSelection(CurrencyHelper.indexOfString(row < pairs.length ? pairs[row] : rates.defaultPair, codes));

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
