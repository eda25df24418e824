/*
 * Tests the sources fed by delimited text, "czk" with pipes and "sek" with semicolons. SourceFeeds
 * points each source at a local page and restores it afterwards. The tests check which rows become
 * entries, the nominal of each entry and the parsed date.
 */
package app.rates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;
import java.util.TreeSet;

import app.currencytable.CurrencyRates;
import app.currencytable.RateElement;
import app.currencytable.SourceFeeds;

@RunWith(RobolectricTestRunner.class)
public class CsvRateTableTest {

	@Test
	public void czkReadsTheDateFromTheFirstRowAndRatesWhoseAmountStartsWithOne() throws IOException {
		try (SourceFeeds feeds = new SourceFeeds()) {
			// The first line carries the date. The RUB row with "n/a" is dropped, and of the two
			// AUD rows the first one's 15.285 is kept.
			CurrencyRates czk = feeds.source("czk", "/daily.txt", "14 Mar 2024 #52\n"
					+ "Country|Currency|Amount|Code|Rate\n"
					+ "Australia|dollar|1|AUD|15.285\n"
					+ "Japan|yen|100|JPY|15.648\n"
					+ "Russia|rouble|100|RUB|n/a\n"
					+ "Australia|dollar|1|AUD|99.999\n");
			Map<String, RateElement> rates = czk.loadRates(new String[]{"AUD/CZK"});
			assertEquals("[AUD/CZK, JPY/CZK]", new TreeSet<>(rates.keySet()).toString());
			assertEquals("15.285", rates.get("AUD/CZK").rate);
			assertEquals("100", rates.get("JPY/CZK").nominal);
			assertEquals("15.648", rates.get("JPY/CZK").rate);
			assertEquals("2024-03-14", czk.rateDate);
			// An empty body gives an empty map, while a 404 gives null.
			czk.url = feeds.server.serve("/empty.txt", "");
			assertTrue(czk.fetchRates().isEmpty());
			czk.url = feeds.server.url("/missing.txt");
			assertNull(czk.fetchRates());
		}
	}

	@Test
	public void sekTakesTheDateOfTheLastRowWithValuesAndDropsTheRowsOfOtherDays() throws IOException {
		try (SourceFeeds feeds = new SourceFeeds()) {
			// The 15th has no value, so the 14th is the last day with values, and the 13th row is
			// dropped. The code AFA is filed as AFN.
			CurrencyRates sek = feeds.source("sek", "/riksbank.csv", "Date;Group;Series;Value\n"
					+ "13/03/2024;Currencies against SEK;1 USD;10.2000\n"
					+ "14/03/2024;Currencies against SEK;1 USD;10.3000\n"
					+ "14/03/2024;Currencies against SEK;100 JPY;6.9500\n"
					+ "14/03/2024;Currencies against SEK;1 AFA;0.1400\n"
					+ "15/03/2024;Currencies against SEK;1 EUR;n/a\n");
			// A query is added first, so the request shows that the source appends its own
			// parameters with "&".
			sek.url += "?a=D";
			Map<String, RateElement> rates = sek.loadRates(new String[]{"USD/SEK"});
			assertEquals("[AFN/SEK, JPY/SEK, USD/SEK]", new TreeSet<>(rates.keySet()).toString());
			assertEquals("10.3000", rates.get("USD/SEK").rate);
			assertEquals("100", rates.get("JPY/SEK").nominal);
			assertEquals("2024-03-14", sek.rateDate);
			// The series parameter "g130-SEKUSDPMI" carries USD from the requested pair USD/SEK.
			assertTrue(feeds.server.requests.get(0).contains("?a=D&to="));
			assertTrue(feeds.server.requests.get(0).contains("&s=g130-SEKUSDPMI"));
		}
	}
}
