/*
 * Tests how a source's loadRates gets rates from a bank page or from a shared content-database
 * node, and how CurrencyRates.pairKey orders a pair. A local FeedServer serves the pages and
 * counts the requests.
 */
package app.currencytable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;

import app.currency.CurrencySources;
import app.rates2.HungaryRates;

@RunWith(RobolectricTestRunner.class)
public class CurrencyRatesTest {

	/**
	 * The %s takes the table rows. The caption's "14 March 2024" is what becomes rateDate
	 * "2024-03-14".
	 */
	private static final String PAGE = "<table><caption class=\"ttl\">Exchange rates: 14 March 2024</caption>"
			+ "<tr><th>Code</th><th>Name</th><th>Unit</th><th>Rate</th></tr>%s</table><div class=\"msg\">";
	private static final String USD_ROW = "<tr><td>USD</td><td>US dollar</td><td>1</td><td>360.12</td></tr>";

	@Test
	public void loadRatesGivesNullWithoutAnswerEmptyWithoutRatesAndKeepsTheLastGoodRates() throws IOException {
		// adConfig is static and shared by every test, so it is saved here and put back in
		// finally.
		FirebaseDatabase database = CurrencyHelper.adConfig;
		try (FeedServer server = new FeedServer()) {
			CurrencyHelper.adConfig = null;
			HungaryRates source = new HungaryRates();
			source.setJson("{}");
			// setJson(null) after "{}" leaves rateMap null.
			source.setJson(null);
			assertNull(source.rateMap);
			source.url = server.url("/missing");
			// "/missing" is never served, so it answers 404 and loadRates gives null.
			assertNull(source.loadRates(null));
			source.url = server.serve("/empty", String.format(PAGE, ""));
			// A page without rows gives an empty map, not null.
			assertTrue(source.loadRates(null).isEmpty());
			source.url = server.serve("/huf", String.format(PAGE, USD_ROW));
			Map<String, RateElement> rates = source.loadRates(null);
			assertEquals("360.12", rates.get("USD/HUF").rate);
			source.url = server.url("/missing");
			// After a failed fetch, the same map instance from the last good load is returned.
			assertSame(rates, source.loadRates(null));
			assertEquals("2024-03-14", source.rateDate);
			// without a node in the content database every call asks the bank
			assertEquals(4, server.requests.size());
		} finally {
			CurrencyHelper.adConfig = database;
		}
	}

	@Test
	public void ratesOfASourceWithANodeAreKeptAnHourAndReachAFreshSourceOnTheSameNode() throws IOException {
		FirebaseDatabase database = CurrencyHelper.adConfig;
		try (FeedServer server = new FeedServer()) {
			// The database address points at the feed server, so the source has a node but no real
			// database behind it.
			CurrencyHelper.adConfig = FirebaseDatabase.getInstance(server.url("/database"));
			HungaryRates first = new HungaryRates();
			first.url = server.serve("/huf", String.format(PAGE, USD_ROW));
			Map<String, RateElement> rates = first.loadRates(null);
			// A second load on the same source returns the same map without a new request.
			assertSame(rates, first.loadRates(null));
			HungaryRates second = new HungaryRates();
			second.url = first.url;
			assertEquals("2024-03-14", second.rateDate);
			assertEquals("360.12", second.loadRates(null).get("USD/HUF").rate);
			// Only the first load reached the server. The second instance got its date and rates
			// without fetching.
			assertEquals(1, server.requests.size());
		} finally {
			CurrencyHelper.adConfig = database;
		}
	}

	@Test
	public void pairKeyPutsTheHomeCurrencyWhereTheModeSays() {
		// "eur" puts EUR first and "huf" puts HUF second. For "ghs" the order depends on the other
		// code, giving USD/GHS but GHS/XOF. "yf" passes a full pair through unchanged.
		assertEquals("EUR/USD", CurrencySources.getSource("eur").pairKey("USD"));
		assertEquals("USD/HUF", CurrencySources.getSource("huf").pairKey("USD"));
		CurrencyRates ghana = CurrencySources.getSource("ghs");
		assertEquals("USD/GHS", ghana.pairKey("USD"));
		assertEquals("GHS/XOF", ghana.pairKey("XOF"));
		assertEquals("EUR/USD", CurrencySources.getSource("yf").pairKey("EUR/USD"));
	}
}
