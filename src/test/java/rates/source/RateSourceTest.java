/*
 * Tests the newer RateSource classes, each pointed at a page served by SourceFeeds, reading rates
 * through loadRates and the feed date through rateDate. try-with-resources closes SourceFeeds
 * after each test, which also runs the restore actions registered with onClose.
 */
package rates.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;
import java.util.TreeSet;

import app.currencytable.RateElement;
import app.currencytable.SourceFeeds;

@RunWith(RobolectricTestRunner.class)
public class RateSourceTest {

	@Test
	public void eurReadsTheAttributesOfEachCubeAndTheFirstTime() throws IOException {
		try (SourceFeeds feeds = new SourceFeeds()) {
			RateSource eur = feeds.source("eur", "/eurofxref-daily.xml", "<Envelope><subject>Reference rates</subject>"
					+ "<Cube><Cube time=\"2024-03-14\"><Cube currency=\"USD\" rate=\"1.0925\"/>"
					+ "<Cube currency=\"JPY\" rate=\"161.77\"/></Cube></Cube></Envelope>");
			// The requested pair does not limit the result: the JPY rate comes back too.
			Map<String, RateElement> rates = eur.loadRates(new String[]{"EUR/USD"});
			assertEquals("[EUR/JPY, EUR/USD]", new TreeSet<>(rates.keySet()).toString());
			assertEquals("1", rates.get("EUR/USD").nominal);
			assertEquals("1.0925", rates.get("EUR/USD").rate);
			assertEquals("2024-03-14", eur.rateDate);
			// A path the server does not serve; fetchRates then returns null instead of throwing.
			eur.url = feeds.server.url("/missing.xml");
			assertNull(eur.fetchRates());
		}
	}

	@Test
	public void ronReadsTheItemsOwnTextWhereItsFlagIsNullAndNominalOneWithoutMultiplier() throws IOException {
		try (SourceFeeds feeds = new SourceFeeds()) {
			RateSource ron = feeds.source("ron", "/nbrfxrates.xml", "<DataSet><Header><PublishingDate>2024-03-14"
					+ "</PublishingDate></Header><Body><Cube date=\"2024-03-14\"><Rate currency=\"USD\">4.5466</Rate>"
					+ "<Rate currency=\"HUF\" multiplier=\"100\">1.2650</Rate><Rate currency=\"XAU\">332.10</Rate>"
					+ "</Cube></Body></DataSet>");
			Map<String, RateElement> rates = ron.loadRates(new String[]{"USD/RON"});
			// The XAU item is keyed as XAu/RON, the same casing the RUB metal pairs use.
			assertEquals("[HUF/RON, USD/RON, XAu/RON]", new TreeSet<>(rates.keySet()).toString());
			assertEquals("1 4.5466", rates.get("USD/RON").nominal + " " + rates.get("USD/RON").rate);
			// The multiplier attribute becomes the nominal (100); items without one get nominal 1.
			assertEquals("100 1.2650", rates.get("HUF/RON").nominal + " " + rates.get("HUF/RON").rate);
			assertEquals("2024-03-14", ron.rateDate);
		}
	}

	@Test
	public void rubReadsChildTextsThenTheMetalsOfItsSecondFeed() throws IOException {
		try (SourceFeeds feeds = new SourceFeeds()) {
			DateRangeRateSource rub = feeds.source("rub", "/XML_daily.asp", "<ValCurs Date=\"14.03.2024\" name=\"x\">"
					+ "<Valute ID=\"R01235\"><CharCode>USD</CharCode><Nominal>1</Nominal><Value>91,6618</Value></Valute>"
					+ "<Valute ID=\"R01820\"><CharCode>JPY</CharCode><Nominal>100</Nominal><Value>61,9286</Value></Valute>"
					+ "</ValCurs>");
			String metalUrl = rub.metalUrl;
			// metalUrl is changed on the source that feeds hands out, so it is put back when feeds
			// closes.
			feeds.onClose(() -> rub.metalUrl = metalUrl);
			// The trailing "?" is there because the source appends its date_req1 and date_req2
			// parameters to this address.
			rub.metalUrl = feeds.server.serve("/xml_metall.asp", "<Metall FromDate=\"20240301\" name=\"x\">"
					+ "<Record Date=\"13.03.2024\" Code=\"1\"><Buy>6000</Buy><Sell>6000,10</Sell></Record>"
					+ "<Record Date=\"14.03.2024\" Code=\"1\"><Buy>6100</Buy><Sell>6111,22</Sell></Record>"
					+ "<Record Date=\"14.03.2024\" Code=\"2\"><Buy>70</Buy><Sell>70,50</Sell></Record></Metall>") + "?";
			Map<String, RateElement> rates = rub.loadRates(new String[]{"USD/RUB"});
			assertEquals("[JPY/RUB, USD/RUB, XAg/RUB, XAu/RUB]", new TreeSet<>(rates.keySet()).toString());
			// The feed's comma decimals are turned into points: 91,6618 becomes 91.6618.
			assertEquals("1 91.6618", rates.get("USD/RUB").nominal + " " + rates.get("USD/RUB").rate);
			assertEquals("100 61.9286", rates.get("JPY/RUB").nominal + " " + rates.get("JPY/RUB").rate);
			// Of the two Code 1 records, the one dated 14.03 gives XAu with its Sell value
			// 6111,22; the Code 2 record gives XAg.
			assertEquals("1 6111.22", rates.get("XAu/RUB").nominal + " " + rates.get("XAu/RUB").rate);
			assertEquals("2024-03-14", rub.rateDate);
			// A second load repeats both requests, so requests 0 and 2 are the daily feed and 1
			// and 3 the metal feed, each carrying a date range.
			rub.loadRates(new String[]{"USD/RUB"});
			String query = "GET /xml_metall.asp\\?date_req1=\\d\\d/\\d\\d/\\d{4}&date_req2=\\d\\d/\\d\\d/\\d{4} ";
			assertTrue(feeds.server.requests.get(1).matches(query));
			assertTrue(feeds.server.requests.get(3).matches(query));
		}
	}

	@Test
	public void irrKeepsTheNewestOfSeveralItemsOfAPair() throws IOException {
		try (SourceFeeds feeds = new SourceFeeds()) {
			RateSource irr = feeds.source("irr", "/ExRatesRss.aspx", "<rss><channel><pubDate>Thu, 14 Mar 2024 10:00:00</pubDate>"
					+ "<item><category>USD</category><description>42000</description><pubDate>Thu, 14 Mar 2024 10:00:00</pubDate></item>"
					+ "<item><category>USD</category><description>41900</description><pubDate>Wed, 13 Mar 2024 10:00:00</pubDate></item>"
					+ "</channel></rss>");
			// Two USD items: the one dated 14 Mar (42000) wins over the one dated 13 Mar (41900).
			assertEquals("42000", irr.loadRates(new String[]{"USD/IRR"}).get("USD/IRR").rate);
		}
	}
}
