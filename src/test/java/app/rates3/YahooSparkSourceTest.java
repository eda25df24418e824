/*
 * Tests that "yf" requests only well-formed pairs as spark symbols and files each answer under its
 * pair. Because the source builds its own https address, the test routes https to the local feed
 * server with a JVM-wide URL handler. The handler reads its target from a system property that
 * each test sets and then clears on close.
 */
package app.rates3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Date;
import java.util.Map;
import java.util.TreeSet;

import app.currencytable.CurrencyRates;
import app.currencytable.RateElement;
import app.currencytable.SourceFeeds;

@RunWith(RobolectricTestRunner.class)
public class YahooSparkSourceTest {

	/** While set, https requests go to this http address (plus their path and query) instead. */
	private static final String HTTPS_TO = "YahooSparkSourceTest.httpsTo";

	/** yf builds its own https address: JVM-wide, https is sent to the feed server while HTTPS_TO is set. */
	private static void sendHttpsToFeeds() throws IOException {
		// URL.setURLStreamHandlerFactory may be called only once per JVM, and a second call throws
		// an Error. This property marks that the factory is already in place.
		if (System.getProperty(HTTPS_TO + ".set") != null) {
			return;
		}
		// Created before the factory is installed, this URL keeps the default https handler. new
		// URL(direct, spec) reuses that handler, so https without a target is still sent normally.
		URL direct = new URL("https://localhost/");
		// Returning null for other protocols leaves their default handlers in use.
		URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) throws IOException {
				String to = System.getProperty(HTTPS_TO);
				// getFile gives path and query, so the request reaches the feed server's
				// "/v7/finance/spark" page.
				return (to == null ? new URL(direct, url.toString()) : new URL(to + url.getFile())).openConnection();
			}
		});
		System.setProperty(HTTPS_TO + ".set", "true");
	}

	@Test
	public void yfAsksForTheRequestedPairsAndFilesTheAnswersUnderThem() throws IOException {
		sendHttpsToFeeds();
		try (SourceFeeds feeds = new SourceFeeds()) {
			CurrencyRates yf = feeds.source("yf", "/v7/finance/spark", "{\"spark\":{\"result\":["
					+ "{\"symbol\":\"EURUSD=X\",\"response\":[{\"meta\":{\"symbol\":\"EURUSD=X\",\"regularMarketPrice\":1.0925,\"regularMarketTime\":1710417600}}]},"
					+ "{\"symbol\":\"JPY=X\",\"response\":[{\"meta\":{\"symbol\":\"JPY=X\",\"regularMarketPrice\":147.5,\"regularMarketTime\":1710410000}}]}]}}");
			// The feed server's bare address becomes the https target. onClose clears it after the
			// test.
			System.setProperty(HTTPS_TO, feeds.server.url(""));
			feeds.onClose(() -> System.clearProperty(HTTPS_TO));
			// The lone "GBP" is skipped, USD/JPY is asked for as USDJPY=X, and the answer's JPY=X
			// is filed back under USD/JPY.
			Map<String, RateElement> rates = yf.loadRates(new String[]{"EUR/USD", "USD/JPY", "GBP"});
			assertTrue(feeds.server.requests.get(0).startsWith("GET /v7/finance/spark?symbols=EURUSD=X,USDJPY=X&"));
			assertEquals("[EUR/USD, USD/JPY]", new TreeSet<>(rates.keySet()).toString());
			assertEquals("1 1.0925", rates.get("EUR/USD").nominal + " " + rates.get("EUR/USD").rate);
			assertEquals("147.5", rates.get("USD/JPY").rate);
			// The seconds are multiplied by 1000 for Date. The expected date is the EURUSD time,
			// the larger of the two times.
			assertEquals(YahooSparkSource.timeFormat.format(new Date(1710417600000L)), yf.rateDate);
			// A 404 for the spark request gives null.
			System.setProperty(HTTPS_TO, feeds.server.url("/missing"));
			assertNull(yf.loadRates(new String[]{"EUR/USD"}));
		}
	}
}
