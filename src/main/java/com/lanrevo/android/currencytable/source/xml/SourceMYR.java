/*
 * Configures the Malaysian source and renames SDR to XDR. It adjusts two steps of the parent's
 * parsing: the nominal is cut out of each item's title, and the feed date is reformatted with its
 * time kept.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceMYR extends SourceXml {

	public SourceMYR() {
		this.sourceKey = "myr";
		this.fullNameId = R.string.source_myr_full;
		this.flagId = R.drawable.flag_myr;
		this.continentId = R.string.continent_asia;

		this.homeCurrency = "MYR";
		this.origName = "Bank Negara Malaysia";

		this.defaultFromto = "USD/" + this.homeCurrency;
		this.url = "http://www.bnm.gov.my/index.php?tpl=fxrates.tsl";
		this.link = "http://www.bnm.gov.my/";

		sdfIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

		mapChange = new HashMap<String, String>();
		mapChange.put("SDR", "XDR");

		this.tags = new String[] { "dc:date", "item", "cb:baseCurrency", "title", "cb:value" };
		currencies = "AUD/BND/CAD/KHR/CNY/EUR/HKD/IDR/JPY/KRW/PHP/SAR/SGD/CHF/TWD/THB/GBP/USD/VND/XDR/NZD/MMK/INR/AED/PKR/NPR/EGP";
	}

	@Override
	protected String getNodeValue(Element item, String key) {
		String s = super.getNodeValue(item, key);

		// nominal: the word following "= " in the title
		if (key.equals(tags[Source.TAG.Nominal.ordinal()])) {
			// For "1 X = 100 Y", begin lands just after "= " and end at the next space, giving
			// "100"; with no later space, end is -1 and substring throws.
			int begin = s.indexOf("= ") + 2;
			int end = s.indexOf(" ", begin);
			s = s.substring(begin, end);
		}

		return s;
	}

	/**
	 * Keeps day, month, year, hours and minutes; it is static, so one instance serves every object
	 * of this class.
	 */
	private static final SimpleDateFormat sdfOut = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);

	@Override
	protected String getDatetime(Element root, String[] tags, Boolean[] isAttribute) {
		String strDatetime = getValue(root, Source.TAG.Date, tags, isAttribute);
		// Passing both patterns makes the output use this class's format.
		return formatDatetime(strDatetime, sdfIn, sdfOut);
	}
}
