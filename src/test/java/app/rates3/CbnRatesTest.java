/*
 * Tests sources that read JSON replies. Entries named by currency are matched to codes. Replies
 * that hold no rates give an empty map or no entry, and broken replies give null.
 */
package app.rates3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
public class CbnRatesTest {

	@Test
	public void ngnReadsTheBuyAndSellRatesOfTheNamedCurrencies() throws IOException {
		try (SourceFeeds feeds = new SourceFeeds()) {
			// "US DOLLAR" and "EURO" become USD and EUR. The "NEW CURRENCY" entry, which also has
			// a later date, gives no entry. rateDate comes from "ratedate".
			CurrencyRates ngn = feeds.source("ngn", "/api/GetAllExchangeRatesGRAPH", "["
					+ "{\"currency\":\"US DOLLAR\",\"ratedate\":\"2024-03-14\",\"buyingrate\":\"1590.5\",\"sellingrate\":\"1591.5\"},"
					+ "{\"currency\":\"EURO\",\"ratedate\":\"2024-03-14\",\"buyingrate\":\"1730.1\",\"sellingrate\":\"1731.9\"},"
					+ "{\"currency\":\"NEW CURRENCY\",\"ratedate\":\"2024-03-15\",\"buyingrate\":\"1\",\"sellingrate\":\"2\"}]");
			Map<String, RateElement> rates = ngn.loadRates(new String[]{"USD/NGN"});
			assertEquals("[EUR/NGN, USD/NGN]", new TreeSet<>(rates.keySet()).toString());
			RateElement usd = rates.get("USD/NGN");
			assertEquals("1 1590.5 1591.5", usd.nominal + " " + usd.rate + " " + usd.rateSell);
			assertEquals("2024-03-14", ngn.rateDate);
			// A 404 gives null.
			ngn.url = feeds.server.url("/missing");
			assertNull(ngn.fetchRates());
		}
	}

	@Test
	public void repliesWithoutRatesGiveNoEntryOrNull() throws IOException {
		try (SourceFeeds feeds = new SourceFeeds()) {
			// A reply holding only a status gives an empty map rather than null.
			CurrencyRates inr = feeds.source("inr", "/refrates", "{\"status\":\"maintenance\"}");
			assertEquals(0, inr.fetchRates().size());
			// A reply with a date but no rates still loads, but has no EUR/USD entry.
			CurrencyRates vs = feeds.source("vs", "/cmsapi/fx/rates", "{\"conversionInputDate\":\"03/14/2024\"}");
			assertNull(vs.loadRates(new String[]{"EUR/USD"}).get("EUR/USD"));
			CurrencyRates php = feeds.source("php", "/g1", "{\"value\":[{\"Symbol\":\"USD\",\"PHPequivalent\":\"56.10\",\"PublishedDate\":\"2024-03-14T00:00:00\"}]}");
			// With this placeholder-ending address, a valid JSON page at /g1 and an HTML page at
			// /g2, fetchRates gives null.
			php.url = feeds.server.url("/g") + "[PPP]";
			feeds.server.serve("/g2", "<html>Service unavailable</html>");
			assertNull(php.fetchRates());
		}
	}
}
