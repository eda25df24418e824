/*
 * Shows one exchange rate from the intent extras, converts a typed amount with it and shows a
 * chart image for a chosen period. Clicks and keys go to onClick or onKey, which call
 * calculateTotal, updateRateDisplay or selectPeriod; the fields fromTo, rate, inverted and period
 * hold the shared state. The period is also stored under the "period" preference, which Chart
 * reads and writes too. A chart tap or landscape rotation opens Chart with request code 3, and the
 * stored period is applied again on return.
 */
package com.lanrevo.android.currencytable;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import image.ImageLoader;

import app.currency.CurrencySources;

import compat.BaseActivity;

import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

public class Calculator 
extends BaseActivity 
implements 
	// interfaces
	View.OnClickListener,
	View.OnKeyListener 
{
	/**
	 * Parallel arrays: index i pairs a period code with its day count and with the button id at
	 * the same index in periodButtonIds, so all three must keep the same length and order.
	 */
	public static final String[] periodCodes = { "1d", "5d", "3mo", "6mo", "1y", "2y" }; 
	public static final String[] periodDays = { "1",  "5",  "90",  "180", "365", "1800"}; 
	/**
	 * Maps a code to its day string, e.g. "3mo" to "90"; that string fills the period slot of the
	 * chart image URL.
	 */
	public static final HashMap periodDaysByCode;
	static {
		periodDaysByCode = new HashMap();
		for (int i=0; i < periodCodes.length; i++) {
			periodDaysByCode.put(periodCodes[i], periodDays[i]);
		}
	}
	
	public static final int[] periodButtonIds = new int[] {
		R.id.button_chart0, // 1d, 1 day
		R.id.button_chart1, // 5 days
		R.id.button_chart2, // 3 months
		R.id.button_chart3, // 6 months
		R.id.button_chart4, // 1 year
		R.id.button_chart5  // 5 years
	};
	
	// GUI
	public ImageView chartImage;
	public Button multiplyButton;
	public EditText amountField;
	public String fromTo;
	public String period;
	public int defaultTextColor;
	public boolean inverted;
	public BigDecimal rate;

	/**
	 * Static and assigned in onCreate; the file name is the package name, the same file Chart
	 * opens.
	 */
	public static SharedPreferences prefs;
	 
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);

    	// Request code 3 matches startActivityForResult in onClick and onConfigurationChanged. Chart always finishes with
    	// RESULT_OK and may have stored a new period, so it is read again here.
    	if (requestCode == 3 && resultCode == RESULT_OK) {
    		// coming back from chart
    		String prevPeriod = prefs.getString("period", "5d");
    		selectPeriod(prevPeriod);
    	}
    }    
     
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imview) {
			// tap on chart imageview -> open Chart activity
			Intent intent = new Intent(this, Chart.class);
			Bundle bundle = new Bundle();
			bundle.putString("fromto", fromTo);
			intent.putExtras(bundle);
			startActivityForResult(intent, 3);
		}
		// calculate amount
		if (v.getId() == R.id.button_multiply) {
			// Skipped when the rate's text is exactly "0", which is what the BigDecimal.ZERO
			// fallback from onCreate prints.
			if (!"0".equals(rate.toString())) {
				calculateTotal();
			}
		}

		// invert rate
		if (v.getId() == R.id.button_arrowtop || v.getId() == R.id.button_arrowbottom) {
			// invert rate
			updateRateDisplay(!inverted, true);
		}
		
		// select period
		for (int i = 0; i < periodCodes.length; i++) {
			// Each period button matches at most one index; the selected button has no listener
			// (see selectPeriod), so only the others reach here.
			if (v.getId() == periodButtonIds[i]) {
				
				String per = periodCodes[i];
				selectPeriod(per);
				// remember
				SharedPreferences.Editor editor = prefs.edit();
			    editor.putString("period", per);
			    editor.apply();
				break;
			}
		}
	}
    
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// show full screen mode
			Intent intent = new Intent(this, Chart.class);
			Bundle bundle = new Bundle();
			bundle.putString("fromto", fromTo);
			intent.putExtras(bundle);
			startActivityForResult(intent, 3);
		}
	}    
	
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // get params
        Bundle extras = getIntent().getExtras();        
        fromTo = extras.getString("fromto");
        String sourceId = extras.getString("source");
        try {
        	// Parsing the text into BigDecimal keeps its exact decimal digits for the multiply and
        	// divide in calculateTotal.
        	rate = new BigDecimal(extras.getString("rate"));
        } catch (NumberFormatException e) {
        	// in case rate is empty or does not contain a valid number
        	rate = BigDecimal.ZERO;
        }
        setResult(RESULT_CANCELED);
        setContentView(R.layout.calculator);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        if (toolbar != null) {
        	setToolbar(toolbar);
        }
        
        Button button_arrowtop = (Button) findViewById(R.id.button_arrowtop);
        Button button_arrowbottom = (Button) findViewById(R.id.button_arrowbottom);
        
        // invert buttons only if the pair contains no "1"
        if (fromTo != null && !fromTo.contains("1")) {
	        button_arrowtop.setVisibility(View.VISIBLE);
	        button_arrowtop.setOnClickListener(this);
	        button_arrowbottom.setVisibility(View.VISIBLE);
	        button_arrowbottom.setOnClickListener(this);
        } else {
	        button_arrowtop.setVisibility(View.GONE);
	        button_arrowbottom.setVisibility(View.GONE);        	
        }
        
        chartImage = (ImageView)findViewById(R.id.imview);
        chartImage.setOnClickListener(this);

        multiplyButton = (Button)findViewById(R.id.button_multiply);
        if (multiplyButton != null) {
        	multiplyButton.setOnClickListener(this);
        }
        
        amountField = (EditText) findViewById(R.id.edit_amount);
        amountField.setOnKeyListener(this);
        
        // Display currency source
        CurrencyRates source = CurrencySources.getSource(sourceId);
    	if (source == null) {
    		// nothing to show without a source
    		finish();
    		return;
    	}
		TextView text_source = (TextView) findViewById(R.id.text_source);
		text_source.setText(source.fullNameRes);
		// Captured before selectPeriod runs, because it is the colour restored on the unselected
		// period buttons.
		defaultTextColor = text_source.getCurrentTextColor();

		TextView text_date = (TextView) findViewById(R.id.text_date); 
    	text_date.setText(source.rateDate);
    	
		TextView text_total = (TextView) findViewById(R.id.text_total);
		text_total.setText("");
        
        // select period
		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        String per = prefs.getString("period", "5d");
        // Runs while inverted is still false, so the first chart shows the pair in its given
        // order; it also sets period, which updateRateDisplay needs for its chart URL.
        selectPeriod(per);
        
		// render GUI
        updateRateDisplay(false, false);

	    CurrencyHelper.loadBannerAd(this);

        // add back button to action bar
        if (getActionBar() != null) {
        	getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // add back button to support action bar
        if (getSupportActionBar() != null) {
        	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (v.getId() == R.id.edit_amount) {
			if (!"0".equals(rate.toString())) {
				calculateTotal();
			}
		}
		
		// Returning false leaves the key unconsumed, so the EditText still edits its text.
		return false;
	}    

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        case android.R.id.home:
        	finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	// Unlike onClick and onKey, this call does not check for a zero rate; an inverted division
    	// by zero ends in the catch that shows the error string.
    	calculateTotal();
    }

	public final void calculateTotal() {
		// Accepts a comma as decimal separator: "12,5" becomes "12.5".
		String input = amountField.getText().toString().replace(",", ".");
		if (input.length() > 9) {
			// crazy value entered, delete field
			amountField.setText("");
			input = "";
		}
		multiplyButton.setBackgroundResource(input.length() > 9 ? R.drawable.delete : R.drawable.multiply);
		
		TextView text_total = (TextView) findViewById(R.id.text_total);
		if (input.length() == 0) {
			text_total.setText("");
			return;
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(input);
		} catch (Exception e) {
			text_total.setText(R.string.error);
			return;
		}

		// Inverted divides by the rate to two decimals, otherwise multiplies: amount 10 and rate
		// 0.80 give 8.00, or 12.50 when inverted; a zero rate makes the division throw and shows
		// the error string.
		try {
			// does this currency rate need to be inverted?
			BigDecimal total = inverted ? amount.divide(rate, 2, RoundingMode.HALF_UP) : amount.multiply(rate);
			// Brings the product to two decimals, so 10 × 0.805 = 8.050 is shown as 8.05.
			total = total.setScale(2, RoundingMode.HALF_UP); 
			text_total.setText(total.toString());
		} catch (Exception e) {
			text_total.setText(R.string.error);
		}
	}
	
	/**
	 * update rate by inverting it and replacing flags
	 */
	public final void updateRateDisplay(boolean invert, boolean loadChart) {
		// The currencies are taken as the first three characters and everything after the fourth,
		// so "EUR/USD" gives EUR and USD.
		if (fromTo == null || fromTo.length() < 6) {
			return;
		}
		// Stored first so calculateTotal, reached through onKey below, divides or multiplies in
		// the new direction.
		inverted = invert;
		String fromCur = fromTo.substring(0, 3);
		String toCur = fromTo.substring(4);
		BigDecimal displayRate = rate;
		if (invert) {
			String tempCur = fromCur;
			fromCur = toCur;
			toCur = tempCur;
			if (rate.compareTo(BigDecimal.ZERO) > 0) {
				// The second argument is the scale: rate 0.80 has precision 2, so 1.00 / 0.80 is
				// given to two places as 1.25.
				displayRate = (new BigDecimal("1.00"))
					.divide(rate, rate.precision(), RoundingMode.HALF_UP);
				// max. number of significant digits
			} else {
				// A zero or negative rate is shown as 0 instead of being inverted.
				displayRate = BigDecimal.ZERO;
			}
		}
		
		// The chart uses the swapped currencies and the period last set by selectPeriod, so it
		// follows the direction shown.
		if (loadChart) {
			// reload chart image
	    	String imageUrl = "https://www.currency.me.uk/graphs/[FFF]-[TTT]-[PPP]-day-exchange-rate-history-graph-large.png"
	    			.replace("[FFF]", fromCur)
	    			.replace("[TTT]", toCur)
	    			.replace("[PPP]", (CharSequence) periodDaysByCode.get(period));
	    	ImageLoader.get().load(imageUrl).into(chartImage);
	    	// An empty amount is left alone; otherwise onKey is called with keyCode -1 and a null
	    	// event, neither of which onKey reads.
	    	if (amountField.getText().length() > 0) {
	        	// recalculate amount!
	    		onKey(amountField, -1, null);
	    	}
		}
	
		// calc output
		TextView text_fromto = (TextView) findViewById(R.id.text_fromto);
		text_fromto.setText(fromCur + "/" + toCur);
		
		TextView text_rate = (TextView) findViewById(R.id.text_rate);
		text_rate.setText(displayRate.toString());
		
		TextView text_from = (TextView) findViewById(R.id.text_from);
		text_from.setText(fromCur);
		
		TextView text_to = (TextView) findViewById(R.id.text_to);
		text_to.setText(toCur);
		
		View button_from = findViewById(R.id.button_from);
		button_from.setBackgroundResource(CurrencyHelper.getFlagResource("flag_" + fromCur));
		View button_to = findViewById(R.id.button_to);
		button_to.setBackgroundResource(CurrencyHelper.getFlagResource("flag_" + toCur));
	}   

	public final void selectPeriod(String per) {
    	
		if (fromTo.length() < 6) {
			return;
		}
		// set global variable period
		period = per;
		String fromCur = fromTo.substring(0, 3);
		String toCur = fromTo.substring(4);
		// Swaps so the chart matches the direction shown by updateRateDisplay.
		if (inverted) {
			String tempCur = fromCur;
			fromCur = toCur;
			toCur = tempCur;
		}
    	// set new chart URL
    	String imageUrl = "https://www.currency.me.uk/graphs/[FFF]-[TTT]-[PPP]-day-exchange-rate-history-graph-large.png"
    			.replace("[FFF]", fromCur)
    			.replace("[TTT]", toCur)
    			.replace("[PPP]", (CharSequence) periodDaysByCode.get(per));
    	ImageLoader.get().load(imageUrl).into(chartImage);

    	
    	// highlight selected period button and make the others clickable
		for (int i = 0; i < periodCodes.length; i++) {
			Button ib = (Button)findViewById(periodButtonIds[i]);
			// The chosen button turns red and loses its listener so it cannot be picked again; the
			// others get the default colour and this activity as listener.
			if (periodCodes[i].equals(period)) {
				ib.setTextColor(Color.RED);
				ib.setOnClickListener(null);
			} else {
				ib.setTextColor(defaultTextColor);
				ib.setOnClickListener(this);
			}
		}
	}    
}
