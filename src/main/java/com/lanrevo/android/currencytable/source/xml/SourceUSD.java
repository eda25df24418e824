/*
 * Configures the U.S. source, whose pairs are mixed rather than all quoted against one home
 * currency. It overrides getValue so that reading an item's code also stores that item's
 * observation date and turns the full currency name into a code through mapChange. Each such read
 * overwrites the object's stored datetime.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceUSD extends SourceXml {
	public SourceUSD() {
		this.sourceKey = "usd";
		this.fullNameId = R.string.source_usd_full;
		this.flagId = R.drawable.flag_usd;
		this.continentId = R.string.continent_america;

		this.homeCurrency = "USD";
		pairsTyp = Source.PairsTyp.MISC;
		
		this.origName = "U.S. Federal Reserve System";
		this.defaultFromto = "EUR/" + this.homeCurrency;
		this.url = "http://www.federalreserve.gov/feeds/data/H10_H10.XML";
		this.link = "http://www.federalreserve.gov/";
	
		this.tags = new String[] { "dc:date", "item", "description", "1", "cb:value" };
		sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		
		mapChange = new HashMap<String, String>();
		mapChange.put( "Australia Dollar", "AUD");
		mapChange.put( "Brazil Real", "BRL");
		mapChange.put( "Canada Dollar", "CAD");
		mapChange.put( "China, P.R. Yuan", "CNY");
		mapChange.put( "Denmark Krone", "DKK");
		mapChange.put( "EMU Members Euro", "EUR");
		mapChange.put( "Hong Kong Dollar", "HKD");
		mapChange.put( "India Rupee", "INR");
		mapChange.put( "Japan Yen", "JPY");
		mapChange.put( "Malaysia Ringgit", "MYR");
		mapChange.put( "Mexico Peso", "MXN");
		mapChange.put( "New Zealand Dollar", "NZD");
		mapChange.put( "Norway Krone", "NOK");
		mapChange.put( "Singapore Dollar", "SGD");
		mapChange.put( "South Africa Rand", "ZAR");
		mapChange.put( "South Korea Won", "KRW");
		mapChange.put( "Sri Lanka Rupee", "LKR");
		mapChange.put( "Sweden Krona", "SEK");
		mapChange.put( "Switzerland Franc", "CHF");
		mapChange.put( "Taiwan Dollar", "TWD");
		mapChange.put( "Thailand Baht", "THB");
		mapChange.put( "United Kingdom Pound", "GBP");
		mapChange.put( "Venezuela Bolivar", "VEF");
		
		// Entries are separated by "/" and each holds a pair written "from;to", so EUR, AUD, NZD
		// and GBP are quoted in dollars while the rest are quoted per dollar.
		currencies = "AUD;USD/USD;BRL/USD;CAD/USD;CNY/USD;DKK/EUR;USD/USD;HKD/USD;INR/USD;JPY/USD;MYR/USD;MXN/NZD;USD/USD;NOK/USD;SGD/USD;ZAR/USD;KRW/USD;LKR/USD;SEK/USD;CHF/USD;TWD/USD;THB/GBP;USD/USD;VEF";
	}

	
	@Override
	protected String getValue(Element item, Source.TAG tag, String[] tags, Boolean[] isAttribute) {
		String result = super.getValue(item, tag, tags, isAttribute);

		if (tag == Source.TAG.CharCode) {
			// the date of each item is its observation period
			this.datetime=formatDatetime(super.getNodeValue(item, "cb:observationPeriod"));
			
			// drop a parenthesized suffix from the description
			int end = result.indexOf("(");
			// An opening bracket at index 0, or none at all, leaves the text whole; "Japan Yen
			// (x)" becomes "Japan Yen", which then maps to "JPY".
			if(end > 0){
				result = result.substring(0, end).trim();
			}
			
			// map change
			result = mapChange.get(result);
		}
		// A name that is not in mapChange leaves the code null.
		return result;
	}
	
}
