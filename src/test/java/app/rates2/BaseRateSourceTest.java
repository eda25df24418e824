package app.rates2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;
import java.util.TreeSet;

import app.currency.CurrencySources;
import app.currencytable.CurrencyRates;
import app.currencytable.RateElement;
import app.currencytable.SourceFeeds;

@RunWith(RobolectricTestRunner.class)
public class BaseRateSourceTest {

	@Test
	public void hufReadsTheRowsOfItsTableAndTheDateOfItsCaption() throws IOException {
		try (SourceFeeds feeds = new SourceFeeds()) {
			CurrencyRates huf = feeds.source("huf", "/arfolyamok", "<html><body><table>"
					+ "<caption class=\"ttl\">Official exchange rates: 14 March 2024</caption>"
					+ "<tr><th>Currency</th><th>Name</th><th>Unit</th><th>HUF</th></tr>\n"
					+ "<tr><td class=\"code\">EUR</td><td>euro</td><td>1</td><td>393.54</td></tr>\n"
					+ "<tr><td class=\"code\">JPY</td><td>Japanese yen</td><td>100</td><td>243.17</td></tr>\n"
					+ "</table><div class=\"msg\">Source: MNB</div></body></html>");
			Map<String, RateElement> rates = huf.loadRates(new String[]{"EUR/HUF"});
			assertEquals("[EUR/HUF, JPY/HUF]", new TreeSet<>(rates.keySet()).toString());
			assertEquals("1 393.54", rates.get("EUR/HUF").nominal + " " + rates.get("EUR/HUF").rate);
			assertEquals("100 243.17", rates.get("JPY/HUF").nominal + " " + rates.get("JPY/HUF").rate);
			assertEquals("2024-03-14", huf.rateDate);
			huf.url = feeds.server.url("/missing");
			assertNull(huf.fetchRates());
		}
	}

	@Test
	public void parseRowRenamesBeforeCuttingTheLabelAndSkipsRowsWithoutCodeOrRate() {
		BaseRateSource ugx = (BaseRateSource) CurrencySources.getSource("ugx");
		RateElement usd = ugx.parseRow("><td class=\"n\">US Dollar</td><td>3890.50</td><td>3900.10</td></tr>", 1, -1, 2, 3);
		assertEquals("USD 1 3890.50 3900.10", usd.currency + " " + usd.nominal + " " + usd.rate + " " + usd.rateSell);
		RateElement gbp = ugx.parseRow("<tr><td>GBP Pound</td><td>10</td><td>4950.00</td></tr>", 1, 2, 3, -1);
		assertEquals("GBP 10 4950.00 null", gbp.currency + " " + gbp.nominal + " " + gbp.rate + " " + gbp.rateSell);
		assertNull(ugx.parseRow("<tr><td>EU</td><td>4200.00</td></tr>", 1, -1, 2, -1));
		assertNull(ugx.parseRow("<tr><td>EUR</td><td>&nbsp;</td></tr>", 1, -1, 2, -1));
		assertNull(ugx.parseRow("<tr><td>EUR</td></tr>", 1, -1, 2, -1));
	}
}
