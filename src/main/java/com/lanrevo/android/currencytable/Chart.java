package com.lanrevo.android.currencytable;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import image.ImageRequest;
import image.ImageLoader;

import compat.BaseActivity;

import app.currencytable.CurrencyHelper;

/**
 * This class stands for a screen which shows a big currency exchange chart
 * 
 * It returns to the calculator when turned to portrait orientation
 *
 */
public class Chart 
extends BaseActivity
implements View.OnClickListener 
{
	// graphical elements

	public ImageView chartImage;
	public String fromTo; // from currency code / to currency code
	
	public static SharedPreferences prefs;
	
    @Override
	public final void finish() {
		// Every way out of this screen reports RESULT_OK, which makes Calculator re-read the
		// stored period.
		setResult(RESULT_OK);
		super.finish();
	}
    
	@Override
	public void onClick(View v) {
		// The period loop below still runs but matches no button for the image.
		if (v == chartImage) {
			// click on chart -> back to calculator
			finish();
		}

		for (int i = 0; i < Calculator.periodCodes.length; i++) {
			if (v.getId() == Calculator.periodButtonIds[i]) {
				loadChart(Calculator.periodCodes[i]);
				// remember
				SharedPreferences.Editor editor = prefs.edit();
			    editor.putString("period", Calculator.periodCodes[i]);
			    editor.apply();
				break;
			}
		}
	}
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait leaves the chart; Calculator opens it again on landscape.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// back to calculator screen
			finish();
		}
	}    	
	
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        if (toolbar != null) {
        	setToolbar(toolbar);
        }

        // get params from Calculator
        Bundle extras = getIntent().getExtras();        
        fromTo = extras.getString("fromto");
        
        setTitle(getString(R.string.chart) + " " + fromTo);
        
        chartImage = (ImageView)findViewById(R.id.imview);
        chartImage.setOnClickListener(this);
        
        // select period
		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        String per = prefs.getString("period", "5d");
        loadChart(per);
        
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
    
    /**
     * Load big chart for specified period code (like 5d)
     * @param per period code
     */
    public final void loadChart(String per) {
    	
		// fromTo must contain "/" with a code on each side, e.g. "EUR/USD", or the array index
		// fails.
		String[] fromToArray = fromTo.split("/");
		String fromCur = fromToArray[0];
		String toCur = fromToArray[1];

		String imageUrl = "https://www.currency.me.uk/graphs/[FFF]-[TTT]-[PPP]-day-exchange-rate-history-graph-large.png"
    			.replace("[FFF]", fromCur)
    			.replace("[TTT]", toCur)
    			.replace("[PPP]", (CharSequence) Calculator.periodDaysByCode.get(per));
    	ImageRequest request = ImageLoader.get().load(imageUrl);
    	request.noFade = true;
    	request.data.skipCache = true;
    	request.into(chartImage);

		// highlight selected period button and make the others clickable
		for (int i = 0; i < Calculator.periodCodes.length; i++) {
			Button ib = (Button)findViewById(Calculator.periodButtonIds[i]);
			if (Calculator.periodCodes[i].equals(per)) {
				ib.setTextColor(Color.RED);
				ib.setOnClickListener(null);
			} else {
				// Unlike Calculator, unselected buttons are reset to black, not to a stored
				// default color.
				ib.setTextColor(Color.BLACK);
				ib.setOnClickListener(this);
			}
		}    	
    }
    
}
