/*
 * Configures the Latvian source for the shared XML parser with its element names, a compact
 * year-month-day date pattern and the currencies it lists; parsing is left to the parent class.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SourceLVL extends SourceXml {
	public SourceLVL() {
		this.sourceKey = "lvl";
		this.fullNameId = R.string.source_lvl_full;
		this.flagId = R.drawable.flag_lvl;
		this.continentId = R.string.continent_europe;

		this.homeCurrency = "LVL";
		this.origName = "Latvijas Banka";

		this.defaultFromto = "USD/" + this.homeCurrency;
		this.url = "http://www.bank.lv/vk/xml.xml";
		this.link = "http://www.bank.lv/";

		// Each currency's code is read from the ID element.
		this.tags = new String[] { "Date", "Currency", "ID", "Units", "Rate" };
		sdfIn = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
		currencies = "AED/AUD/BGN/BYR/CAD/CHF/CNY/CZK/DKK/EGP/EUR/GBP/HKD/HRK/HUF/ILS/INR/ISK/JPY/KRW/KZT/LTL/MAD/MDL/NOK/NZD/PLN/RON/RUB/SEK/SGD/TND/TRY/TWD/UAH/USD/UZS/XAU/XDR/ZAR";
	}
}
