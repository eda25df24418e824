/*
 * Configures the CHF source and overrides the lowest-level text lookup, getNodeValue, so the tag
 * configured for Nominal yields only the number inside its text. Other tags pass through
 * unchanged, and a missing node stays null.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceCHF extends SourceXml {
	public SourceCHF() {
		sourceKey = "chf";
		fullNameId = R.string.source_chf_full;
		flagId = R.drawable.flag_chf;
		continentId = R.string.continent_europe;
		homeCurrency = "CHF";
		origName = "Schweizerische Nationalbank";
		defaultFromto = "USD/" + homeCurrency;

		url = "https://www.snb.ch/selector/de/mmr/exfeed/rss";
		link = "https://www.snb.ch/";
		tags = new String[]{"cb:period", "item", "cb:targetCurrency", "title", "cb:value", null, "cb:period"};
		sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		currencies = "USD/EUR/JPY/GBP";

		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		} 
    }

	@Override
	protected String getNodeValue(Element xmlRoot, String tagName) {
		String ret = super.getNodeValue(xmlRoot, tagName);
		if (ret == null) {
			return null;
		}
		// the nominal is the number after "= " in the title
		if (tagName.equals(tags[Source.TAG.Nominal.ordinal()])) {
			// The +2 skips past '= ', and the number ends at the next space, so a title '... = 100
			// JPY' yields '100'. The text needs a space after the number, or the end index is -1.
			int s = ret.indexOf("= ") + 2;
			ret = ret.substring(s, ret.indexOf(" ", s));
		}
		return ret;
	}
}
