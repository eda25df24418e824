/*
 * Configures the Thai source for the shared XML parser. It overrides getNodeValue so the nominal
 * is taken out of each item's description text rather than used whole.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceTHB extends SourceXml {
	public SourceTHB() {
		this.sourceKey = "thb";
		this.fullNameId = R.string.source_thb_full;
		this.flagId = R.drawable.flag_thb;
		this.continentId = R.string.continent_asia;

		this.homeCurrency = "THB";
		this.origName = "ธนาคารแห่งประเทศไทย";

		this.defaultFromto = "USD/" + this.homeCurrency;
		this.url = "http://www2.bot.or.th/RSS/fxrates/fxrate-all.xml";
		this.link = "http://www.bot.or.th/";

		this.tags = new String[] { "dc:date", "item", "cb:targetCurrency", "description", "cb:value" };
		sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

		currencies = "USD/GBP/EUR/JPY/HKD/MYR/SGD/BND/PHP/IDR/INR/CHF/AUD/NZD/PKR/CAD/SEK/DKK/NOK/CNY/LKR/IQD/BHD/OMR/JOD/QAR/MVR/NPR/PGK/ILS/HUF/MXN/ZAR/MMK/KRW/TWD/KWD/SAR/AED/BDT/CZK/KHR/KES/LAK/RUB/VND/EGP/PLN/";
	}

	@Override
	protected String getNodeValue(Element item, String key) {
		String s = super.getNodeValue(item, key);

		// nominal: the word following "= " in the description
		if (key.equals(tags[Source.TAG.Nominal.ordinal()])) {
			// For "1 X = 100 Y", begin falls just after "= " and end at the next space, giving
			// "100"; without "= ", begin is 1, and without a later space substring throws.
			int begin = s.indexOf("= ") + 2;
			int end = s.indexOf(" ", begin);
			s = s.substring(begin, end);
		}

		return s;
	}
}
