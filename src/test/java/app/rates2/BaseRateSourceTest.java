/*
 * Tests sources that read HTML or JSON-wrapped HTML tables through BaseRateSource. Each page is
 * served by a local FeedServer. The tests check how a row's cells become code, nominal, rate and
 * sell rate, how labels such as "United States Dollar" map to codes, and how local number formats
 * become plain decimals.
 */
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
			// Code cells carry a class attribute. The Unit column gives the nominal, so JPY gets
			// 100.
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
			// A 404 makes fetchRates give null.
			huf.url = feeds.server.url("/missing");
			assertNull(huf.fetchRates());
		}
	}

	@Test
	public void parseRowRenamesBeforeCuttingTheLabelAndSkipsRowsWithoutCodeOrRate() {
		// Cell indexes count from 1, and -1 marks a column the row lacks. In the first call the
		// label is cell 1, there is no nominal (giving "1"), the rate is cell 2 and the sell rate
		// is cell 3.
		BaseRateSource ugx = (BaseRateSource) CurrencySources.getSource("ugx");
		RateElement usd = ugx.parseRow("><td class=\"n\">US Dollar</td><td>3890.50</td><td>3900.10</td></tr>", 1, -1, 2, 3);
		// "US Dollar" is renamed to USD before any cut, while "GBP Pound" is cut down to its
		// leading code.
		assertEquals("USD 1 3890.50 3900.10", usd.currency + " " + usd.nominal + " " + usd.rate + " " + usd.rateSell);
		RateElement gbp = ugx.parseRow("<tr><td>GBP Pound</td><td>10</td><td>4950.00</td></tr>", 1, 2, 3, -1);
		assertEquals("GBP 10 4950.00 null", gbp.currency + " " + gbp.nominal + " " + gbp.rate + " " + gbp.rateSell);
		// A two-letter label, a rate of "&nbsp;" and a missing rate cell each give null.
		assertNull(ugx.parseRow("<tr><td>EU</td><td>4200.00</td></tr>", 1, -1, 2, -1));
		assertNull(ugx.parseRow("<tr><td>EUR</td><td>&nbsp;</td></tr>", 1, -1, 2, -1));
		assertNull(ugx.parseRow("<tr><td>EUR</td></tr>", 1, -1, 2, -1));
	}

	@Test
	public void rowsAreFiledUnderTheCodeAndNominalTheirLabelsName() throws IOException {
		try (SourceFeeds feeds = new SourceFeeds()) {
			// The rows sit in a JSON "html" field. "Bolivar" is filed as VED and "United States
			// Dollar" as USD.
			CurrencyRates bbd = feeds.source("bbd", "/rates", "{\"datehtml\":\"<b>14-Mar-2024</b>\",\"html\":\"<table><tbody>"
					+ "<tr><td>Bolivar</td><td>0.20</td><td>0.21</td></tr>"
					+ "<tr><td>United States Dollar</td><td>2.00</td><td>2.02</td></tr></tbody></table>\"}");
			assertEquals("[USD/BBD, VED/BBD]", new TreeSet<>(bbd.fetchRates().keySet()).toString());
			// The label "(c/1.000 u.)" sets a nominal of 1000. "36,8000" becomes "36.8".
			CurrencyRates ars = feeds.source("ars", "/Cotizaciones_por_fecha_2.asp", "<table><thead><tr><th>COTIZACIONES AL 14/03/2024</th></tr></thead>"
					+ "<tr><td>Dong Vietnam (c/1.000 u.)</td><td></td><td>36,8000</td></tr></table>");
			ars.url += "?date2=";
			RateElement vnd = ars.fetchRates().get("VND/ARS");
			assertEquals("1000 36.8", vnd.nominal + " " + vnd.rate);
			// Rates sit in nested divs, and the space and comma in "2 845,50" are local
			// formatting.
			CurrencyRates cdf = feeds.source("cdf", "/", "<small class=\"item_title\">Date: 14/03/2024</small><div class=\"changes_tableau\">"
					+ "<div class=\"changes_row row\"><div class=\"col col-xs-2\"> USD </div><div class=\"col col-xs-8\">2 845,50<span>CDF</span></div></div><a href=\"#\">");
			assertEquals("[USD/CDF]", cdf.fetchRates().keySet().toString());
		}
	}

	@Test
	public void rateCellsGivePlainNumbersWithOrWithoutTheirAttributes() throws IOException {
		try (SourceFeeds feeds = new SourceFeeds()) {
			// For "gbp" the home currency comes first, so a dollar row is filed as GBP/USD.
			CurrencyRates gbp = feeds.source("gbp", "/rates", "<table><tr><th>Currency</th><th>&pound;1<br /> 14 Mar 2024</th></tr>"
					+ "<tr><td>US Dollar</td><td>1.2790</td></tr></table>");
			assertEquals("1.2790", gbp.fetchRates().get("GBP/USD").rate);
			// The rate cell is a b tag with a class attribute, inside a list rather than a table.
			CurrencyRates aed = feeds.source("aed", "/rates", "<ul id=\"pills-tab\" role=\"tablist\"><li><p><span class=\"currency-code\">USD</span>"
					+ "<br><b class=\"code\">3.6725</b></p></li></ul>");
			assertEquals("3.6725", aed.fetchRates().get("USD/AED").rate);
		}
	}
}
