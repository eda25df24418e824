/*
 * Tests the older source classes by pointing each one at a page on a local FeedServer, calling
 * getElementsMap and checking the rates, dates and cache state that come back. feed swaps the
 * target address on the source object Config hands out, and every change to it or to JVM proxy
 * properties registers an undo in restore. tearDown runs those undos first and then closes the
 * server and proxy. The uploads list fills from a background accept loop, which lets tests count
 * how many times a fetch reached the upload host.
 */
package com.lanrevo.android.currencytable.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.FirebaseDatabase;
import com.lanrevo.android.currencytable.Config;
import com.lanrevo.android.currencytable.source.json.SourceTHB;
import com.lanrevo.android.currencytable.source.xml.SourceBGN;
import com.lanrevo.android.currencytable.source.xml.SourceEUR;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.currencytable.FeedServer;

/** The older source hierarchy (com.lanrevo.android.currencytable.source) read from 127.0.0.1. */
public class OldSourcesTest {

	/**
	 * Minimal ECB-style envelope whose one dated Cube holds two rates, so the source should yield
	 * EUR/USD and EUR/JPY and take its date from the time attribute.
	 */
	private static final String ECB = "<Envelope><Cube><Cube time=\"2024-05-03\">"
			+ "<Cube currency=\"USD\" rate=\"1.0850\"/><Cube currency=\"JPY\" rate=\"164.50\"/></Cube></Cube></Envelope>";
	/**
	 * The request line a proxied https connection sends first; each successful fetch is expected
	 * to add exactly this line to uploads.
	 */
	private static final String UPLOAD = "CONNECT www.rates-host.example:443 HTTP/1.1";

	/**
	 * JUnit 4 builds a new test instance per test method, so each test gets its own server and its
	 * own request log.
	 */
	private final FeedServer server = newServer();
	/**
	 * Undo actions, run in the order they were added once the test ends; feed and setUp add to it.
	 */
	private final List<Runnable> restore = new ArrayList<>();
	/** The request lines that reached the upload host, through the proxy below. */
	private final List<String> uploads = new CopyOnWriteArrayList<>();
	/**
	 * Loopback socket standing in as the https proxy; closing it in tearDown makes accept throw,
	 * which ends the accept thread.
	 */
	private ServerSocket proxy;

	private static FeedServer newServer() {
		// FeedServer's constructor throws a checked exception, and a field initializer of a class
		// whose constructor declares none cannot, so the failure is rethrown unchecked.
		try {
			return new FeedServer();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Source uploads what it fetched to a fixed https host: the JVM's proxy setting sends that to
	 * a socket here, which reads the request line and hangs up (127.* is never proxied).
	 */
	@Before
	public void setUp() throws IOException {
		// Port 0 lets the OS pick a free port, with a backlog of five pending connections.
		proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		// The current values are saved before being overwritten so tearDown can restore them, or
		// clear them if they were unset.
		String host = System.getProperty("https.proxyHost"), port = System.getProperty("https.proxyPort");
		restore.add(() -> {
			setOrClear("https.proxyHost", host);
			setOrClear("https.proxyPort", port);
		});
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
		// Each connection is read for one line only and then closed, so the upload never completes
		// and the source sees a failed upload.
		Thread accept = new Thread(() -> {
			while (true) {
				try (Socket socket = proxy.accept()) {
					uploads.add(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
				} catch (IOException e) {
					// Any IOException, including the one from proxy.close(), ends the loop rather
					// than spinning on a dead socket.
					return;
				}
			}
		});
		// Daemon, so a thread left blocked in accept cannot keep the JVM alive.
		accept.setDaemon(true);
		accept.start();
	}

	@After
	public void tearDown() throws IOException {
		// Undos run before the server closes, so shared sources get their url, map and time back
		// even if assertions failed.
		restore.forEach(Runnable::run);
		server.close();
		proxy.close();
	}

	/** Config's source of key, pointed at page on the feed server; put back after the test. */
	private Source feed(String key, String page) {
		Source src = Config.getSourceObj(key);
		// All four fields a fetch can change are saved, because the source object comes from
		// Config and other tests will see the same instance.
		String url = src.url, datetime = src.datetime;
		Map<String, RateElement> map = src.mapRateElements;
		long time = src.lastUpdated;
		restore.add(() -> {
			src.url = url;
			src.datetime = datetime;
			src.mapRateElements = map;
			src.lastUpdated = time;
		});
		// Only the url is redirected; cached map, date and lastUpdated are left as they were until
		// the fetch replaces them.
		src.url = server.serve("/" + key, page);
		return src;
	}

	@Test
	public void eachParsingFamilyReadsItsFeed() {
		Source eur = feed("eur", ECB);                                    // SourceXml
		Map<String, RateElement> rates = eur.getElementsMap(new String[0]);
		assertEquals("1.0850", rates.get("EUR/USD").rate);
		assertEquals("164.50", rates.get("EUR/JPY").rate);
		assertEquals("2024-05-03", eur.getDatetime());

		// CSV page with a date line and a header line before the data; the JPY row has amount 100,
		// which becomes the nominal.
		Source czk = feed("czk", "03 May 2024 #85\nCountry|Currency|Amount|Code|Rate\n"   // SourceCsv
				+ "Japan|yen|100|JPY|14.891\nUSA|dollar|1|USD|22.987\n");
		rates = czk.getElementsMap(new String[0]);
		assertEquals(2, rates.size());
		assertEquals("22.987", rates.get("USD/CZK").rate);
		// Unit rate is rate over nominal: 14.891 / 100 = 0.14891.
		assertEquals("0.14891", rates.get("JPY/CZK").getUnitRate());
		assertEquals("2024-05-03", czk.getDatetime());

		// JSON reply where buying_transfer becomes rate and selling becomes rateSell.
		Source thb = feed("thb", "{\"responseContent\":[{\"period\":\"2024-05-03\",\"currency_id\":\"USD\","   // JSON
				+ "\"buying_transfer\":\"36.85\",\"selling\":\"37.20\"}]}");
		rates = thb.getElementsMap(new String[0]);
		assertEquals("36.85", rates.get("USD/THB").rate);
		assertEquals("37.20", rates.get("USD/THB").rateSell);
		assertEquals("2024-05-03", thb.getDatetime());
	}

	@Test
	public void newHtmlSourcesReadTheirBanksPages() {
		Source mop = feed("mop", "<html><table><tr><th>Currency</th><th>MOP</th></tr>"     // SourceHtml.getRateElement
				+ "<tr><td>USD</td><td>8.0650</td></tr><tr><td>HKD</td><td>1.0300</td></tr>"
				+ "<tr><td>XYZ</td><td>2.5</td></tr></table></html>");
		Map<String, RateElement> rates = mop.getElementsMap(new String[0]);
		// Three data rows give two entries, so the XYZ row is expected to be left out.
		assertEquals(2, rates.size());
		assertEquals("8.0650", rates.get("USD/MOP").rate);
		assertEquals("1.0300", rates.get("HKD/MOP").rate);

		// The date sits in an HTML-escaped JSON attribute, and the rate comes from each row's
		// data-order attribute (18.4512), not the shown cell text (18.45).
		Source lsl = feed("lsl", "<div data-x=\"{&quot;id&quot;:7,&quot;date&quot;:&quot;2024-05-03&quot;}\"></div>"
				+ "<table><tbody><tr><td class=\"stock-name\">USD/LSL</td><td><div><canvas></canvas></div></td>"
				+ "<td data-order=\"18.4512\">18.45</td></tr><tr><td class=\"stock-name\">EUR/LSL</td>"
				+ "<td><div><canvas></canvas></div></td><td data-order=\"19.8801\">19.88</td></tr></tbody></table>");
		rates = lsl.getElementsMap(new String[0]);
		assertEquals(2, rates.size());
		assertEquals("18.4512", rates.get("USD/LSL").rate);
		assertEquals("19.8801", rates.get("EUR/LSL").rate);
		assertEquals("2024-05-03", lsl.getDatetime());

		Source lyd = feed("lyd", "<table><tbody>" + lydRow("American Dollar", "1", "4.8500", "4.8700")
				+ lydRow("Japanese Yen", "100 Yen", "3.1000", "3.1200") + lydRow("Unknown Money", "1", "9", "9")
				+ "</tbody></table>");
		rates = lyd.getElementsMap(new String[0]);
		// Three rows give two entries, so the Unknown Money row is expected to be left out.
		assertEquals(2, rates.size());
		// The last cell becomes rate and the sell cell becomes rateSell, so 4.8700 and 4.8500 swap
		// places relative to the arguments of lydRow.
		assertEquals("4.8700", rates.get("USD/LYD").rate);
		assertEquals("4.8500", rates.get("USD/LYD").rateSell);
		// Nominal "100 Yen" must parse as 100, giving 3.1200 / 100 = 0.0312.
		assertEquals("0.0312", rates.get("JPY/LYD").getUnitRate());
		assertEquals("2024-05-03", lyd.getDatetime());
	}

	/** A row of the Libyan bank's table: date, name, nominal, (unused), sell, rate. */
	private static String lydRow(String name, String nominal, String sell, String rate) {
		// Every cell carries an empty span, and both money cells carry an &nbspLYD suffix, which
		// the source has to strip to get a number.
		String[] cells = {"2024-05-03", name, nominal, "-", sell + "&nbspLYD", rate + "&nbspLYD"};
		StringBuilder row = new StringBuilder("<tr>");
		for (String cell : cells) {
			row.append("<td><span class=\"c\"></span>").append(cell).append("</td>");
		}
		return row.append("</tr>").toString();
	}

	@Test
	public void aFailedFetchKeepsTheLastRates() {
		Source eur = feed("eur", ECB);
		Map<String, RateElement> rates = eur.getElementsMap(new String[0]);
		assertEquals(Arrays.asList(UPLOAD), uploads);      // also without a content database
		// The server has no page at /gone, so this fetch fails.
		eur.url = server.url("/gone");
		// After the failed fetch the very same map instance is returned, not a copy or an empty
		// map.
		assertSame(rates, eur.getElementsMap(new String[0]));
		// The failed fetch added no second upload.
		assertEquals(1, uploads.size());
		assertTrue(server.requests.get(server.requests.size() - 1).startsWith("GET /gone"));
	}

	@Test
	public void ratesGoThroughTheDatabaseAndComeBackFromIt() throws Exception {
		try {
			// With a database set, a fetch is expected to write its rates there and a fresh source
			// to read them back; the finally block resets it to null so later tests run without
			// one.
			Helps.DATABASE = FirebaseDatabase.getInstance("old-sources-test");

			SourceEUR first = new SourceEUR();
			first.url = server.serve("/eur", ECB);
			assertEquals("1.0850", first.getElementsMap(new String[0]).get("EUR/USD").rate);
			assertEquals(Arrays.asList(UPLOAD), uploads);
			// A second call on the same object is answered without another request, as the count
			// of 1 below shows.
			assertEquals("1.0850", first.getElementsMap(new String[0]).get("EUR/USD").rate);
			assertEquals(1, server.requests.size());

			SourceEUR second = new SourceEUR();
			second.url = server.url("/none");
			// A new source whose url points nowhere still yields the first source's rates and date
			// from the database, and the server log still shows only one request.
			Map<String, RateElement> cached = second.getElementsMap(new String[0]);
			assertEquals("1.0850", cached.get("EUR/USD").rate);
			assertEquals("164.50", cached.get("EUR/JPY").rate);
			assertEquals("2024-05-03", second.getDatetime());
			assertEquals(1, server.requests.size());

			// Value written in the text form that getStringFromMap produces: date, then
			// pair#nominal/rate entries, then lastUpdated after the bar; a new SourceBGN is
			// expected to load it while being constructed.
			Helps.DATABASE.getReference("bgn-content").setValue("2024-05-03;USD/BGN#1/1.8040|1700000000000");
			assertEquals("1.8040", new SourceBGN().mapRateElements.get("USD/BGN").rate);
		} finally {
			Helps.DATABASE = null;
		}
	}

	private static void setOrClear(String name, String value) {
		// System.setProperty throws on a null value, so a property that was unset before the test
		// is cleared instead.
		if (value == null) {
			System.clearProperty(name);
		} else {
			System.setProperty(name, value);
		}
	}

	@Test
	public void cacheTextKeepsSellRatesAndRefusesABadTime() {
		Source src = new SourceTHB();
		Map<String, RateElement> map = new HashMap<>();
		map.put("USD/THB", new RateElement("USD", "1", "36.85", "37.20"));
		map.put("JPY/THB", new RateElement("JPY", "100", "23.5"));
		src.datetime = "2024-05-03";
		src.lastUpdated = 1700000000000L;

		Source copy = new SourceTHB();
		// Round trip through the cache text: rateSell survives for USD, stays null for JPY, and
		// nominal 100 with rate 23.5 gives a unit rate of 0.235.
		copy.buildMapFromString(src.getStringFromMap(map));
		assertEquals("37.20", copy.mapRateElements.get("USD/THB").rateSell);
		assertEquals("0.235", copy.mapRateElements.get("JPY/THB").getUnitRate());
		assertNull(copy.mapRateElements.get("JPY/THB").rateSell);
		assertEquals("2024-05-03", copy.getDatetime());
		assertEquals(1700000000000L, copy.lastUpdated);

		Map<String, RateElement> kept = copy.mapRateElements;
		// A time part that is not a number ("soon") leaves the map untouched but resets
		// lastUpdated to 0.
		copy.buildMapFromString("2024-05-04;USD/THB#1/40|soon");
		assertSame(kept, copy.mapRateElements);
		assertEquals(0L, copy.lastUpdated);
	}

	@Test
	public void oddRowsAndRepliesGiveOnlyRealPairs() {
		// The row named "US DOLLAR" maps to USD/KES and the KES/USHS row maps to KES/UGX; keys are
		// sorted only to make the comparison stable.
		Source kes = feed("kes", "{\"data\":[[\"03/05/2024\",\"US DOLLAR\",\"129.50\"],[\"03/05/2024\",\"KES/USHS\",\"29.10\"]]}");
		assertEquals("[KES/UGX, USD/KES]", new TreeSet<>(kes.getElementsMap(new String[0]).keySet()).toString());
		// The second item, with an empty name, zero value and empty date, must yield no pair and
		// must not override the date.
		Source zar = feed("zar", "[{\"Name\":\"Rand per US Dollar\",\"Value\":\"18.45\",\"Date\":\"2024-05-03\"},"
				+ "{\"Name\":\"\",\"Value\":\"0\",\"Date\":\"\"}]");
		assertEquals("[USD/ZAR]", zar.getElementsMap(new String[0]).keySet().toString());
		assertEquals("2024-05-03", zar.getDatetime());
		// An error reply in place of rates only has to pass without an exception; nothing is
		// asserted on the result.
		feed("inr", "{\"message\":\"Service Unavailable\"}").getElementsMap(new String[0]);
		Source aed = feed("aed", "<ul id=\"pills-tab\" role=\"tablist\"><li><p><span class=\"currency-code\">USD</span>"
				+ "<br><b class=\"code\">3.6725</b></p></li></ul>");
		assertEquals("[USD/AED]", aed.getElementsMap(new String[0]).keySet().toString());
	}
}
