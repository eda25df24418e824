/*
 * Drives the Calculator and Chart activities through Robolectric with intent extras for the pair,
 * rate and source key. The tests check shown text, totals, inversion, period buttons and the
 * period handed back from Chart. Chart images load on other threads, so tests poll the list of
 * URLs the proxy selector records. After each test, the image threads are joined before the system
 * proxy selector is put back.
 */
package com.lanrevo.android.currencytable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.currency.CurrencySources;
import app.currencytable.CurrencyRates;

/**
 * Calculator and Chart, started as CurrencyTable's multiply button starts Calculator. The chart URL is fixed to
 * https://www.currency.me.uk, so every fetch goes through a proxy selector that records the URL and names a closed
 * port on 127.0.0.1: nothing reaches out, each image load fails at once and the image view stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	/**
	 * %s is "FROM-TO-days", e.g. "EUR-USD-5" for the 5d period. The tests also see 365 for 1y and
	 * 1800 for 2y.
	 */
	private static final String CHART = "https://www.currency.me.uk/graphs/%s-day-exchange-rate-history-graph-large.png";
	/**
	 * Image threads add to this list while the test thread reads it, hence the copy-on-write list.
	 */
	private final List<String> fetched = new CopyOnWriteArrayList<>();
	private ProxySelector systemSelector;

	@Before
	public void noNetwork() throws IOException {
		InetSocketAddress closed;
		// Binding port 0 and closing the socket leaves a port with no listener, so each proxy
		// connection is refused at once.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			closed = new InetSocketAddress("127.0.0.1", socket.getLocalPort());
		}
		systemSelector = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				fetched.add(uri.toString());
				// Every URI, whatever its scheme, is logged and sent to the closed port.
				return List.of(new Proxy(Proxy.Type.HTTP, closed));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	@After
	public void restoreNetwork() throws InterruptedException {
		// Waits up to 5 s for each thread running image.ImageRequest, so no loader is still using
		// the test selector when it is swapped back. A thread still running after that is left as
		// it is.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getClassName().startsWith("image.ImageRequest"))) {
				t.join(5000);
			}
		}
		ProxySelector.setDefault(systemSelector);
	}

	private static ActivityController<Calculator> calculator(String fromTo, String rate, String source) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Calculator.class);
		intent.putExtra("fromto", fromTo);
		intent.putExtra("rate", rate);
		intent.putExtra("source", source);
		// setup runs the activity through create, start and resume.
		return Robolectric.buildActivity(Calculator.class, intent).setup();
	}

	/** Waits until the image loader has asked for the chart of that pair and day count. */
	private void awaitChart(String pairAndDays) throws InterruptedException {
		String url = String.format(CHART, pairAndDays);
		// Polls up to 100 times at 50 ms, about 5 s in all.
		for (int i = 0; i < 100 && !fetched.contains(url); i++) {
			Thread.sleep(50);
		}
		assertTrue(url + " in " + fetched, fetched.contains(url));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The chosen button must be red and have no click listener. Every other button must show
	 * otherColor and be clickable.
	 */
	private static void assertChosen(Activity a, int chosen, int otherColor) {
		for (int i = 0; i < Calculator.periodButtonIds.length; i++) {
			Button b = a.findViewById(Calculator.periodButtonIds[i]);
			assertEquals(i == chosen ? Color.RED : otherColor, b.getCurrentTextColor());
			assertEquals(i != chosen, b.hasOnClickListeners());
		}
	}

	@Test
	public void showsThePairAndTheTotalForAnAmountWithCommaOrDot() {
		CurrencyRates euro = CurrencySources.getSource("eur");
		String date = euro.rateDate;
		// Sources are shared static state, so the date is fixed here and restored in finally.
		euro.rateDate = "2024-05-03";
		try {
			Calculator calc = calculator("EUR/USD", "1.2345", "eur").get();
			assertEquals(calc.getString(euro.fullNameRes), text(calc, R.id.text_source));
			assertEquals("2024-05-03", text(calc, R.id.text_date));
			assertEquals("EUR/USD", text(calc, R.id.text_fromto));
			assertEquals("1.2345", text(calc, R.id.text_rate));
			assertEquals(R.drawable.flag_eur, shadowOf(calc.findViewById(R.id.button_from).getBackground()).getCreatedFromResId());
			assertEquals(R.drawable.flag_usd, shadowOf(calc.findViewById(R.id.button_to).getBackground()).getCreatedFromResId());

			// "10,5" is read as 10.5, and 10.5 × 1.2345 = 12.96225 shows as "12.96".
			calc.amountField.setText("10,5");
			calc.multiplyButton.performClick();
			assertEquals("12.96", text(calc, R.id.text_total));
			calc.amountField.setText("2.5");
			// A key-up event alone recomputes the total: 2.5 × 1.2345 = 3.08625 shows as "3.09".
			calc.amountField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5));
			assertEquals("3.09", text(calc, R.id.text_total));
		} finally {
			euro.rateDate = date;
		}
	}

	@Test
	public void theArrowsInvertPairRateTotalAndChartButNotForPairsWithAOne() throws InterruptedException {
		Calculator calc = calculator("EUR/USD", "1.2345", "eur").get();
		calc.amountField.setText("10.5");
		calc.findViewById(R.id.button_arrowtop).performClick();
		assertEquals("USD/EUR", text(calc, R.id.text_fromto));
		// 1 / 1.2345 = 0.810045… shows as "0.81004", and 10.5 × 0.81004 ≈ 8.505 shows as "8.51".
		assertEquals("0.81004", text(calc, R.id.text_rate));
		assertEquals("8.51", text(calc, R.id.text_total));
		assertEquals(R.drawable.flag_usd, shadowOf(calc.findViewById(R.id.button_from).getBackground()).getCreatedFromResId());
		// The chart follows the inverted pair.
		awaitChart("USD-EUR-5");
		calc.findViewById(R.id.button_arrowbottom).performClick();
		assertEquals("EUR/USD", text(calc, R.id.text_fromto));
		assertEquals("1.2345", text(calc, R.id.text_rate));
		assertEquals("12.96", text(calc, R.id.text_total));

		// The pair holds a "1", so both arrows are hidden. performClick gives false because no
		// listener is set, and the rate stays as given.
		Calculator gold = calculator("GC1/USD", "2300", "eur").get();
		assertEquals(View.GONE, gold.findViewById(R.id.button_arrowtop).getVisibility());
		assertEquals(View.GONE, gold.findViewById(R.id.button_arrowbottom).getVisibility());
		assertFalse(gold.findViewById(R.id.button_arrowtop).performClick());
		assertEquals("2300", text(gold, R.id.text_rate));
	}

	@Test
	public void noNumberGivesTheErrorAndMoreThanNineCharactersClearTheField() {
		Calculator calc = calculator("EUR/USD", "2", "eur").get();
		EditText amount = calc.amountField;
		// "1.2.3" is no number, so the total shows the error string.
		amount.setText("1.2.3");
		calc.multiplyButton.performClick();
		assertEquals(calc.getString(R.string.error), text(calc, R.id.text_total));
		amount.setText("123456789");
		calc.multiplyButton.performClick();
		// Nine characters still compute: 123456789 × 2 with two decimals.
		assertEquals("246913578.00", text(calc, R.id.text_total));
		amount.setText("1234567890");
		calc.multiplyButton.performClick();
		// Ten characters clear both the field and the total.
		assertEquals("", amount.getText().toString());
		assertEquals("", text(calc, R.id.text_total));
	}

	@Test
	public void aPeriodButtonLoadsItsChartIsMarkedAndSaved() throws InterruptedException {
		Calculator calc = calculator("EUR/USD", "1.2345", "eur").get();
		// The default period is "5d", which is button index 1.
		assertEquals("5d", calc.period);
		assertChosen(calc, 1, calc.defaultTextColor);
		awaitChart("EUR-USD-5");

		// Button index 4 is the 365-day chart. "1y" is saved under "period" in the preferences
		// named after the package.
		calc.findViewById(R.id.button_chart4).performClick();
		awaitChart("EUR-USD-365");
		assertChosen(calc, 4, calc.defaultTextColor);
		assertEquals("1y", calc.getSharedPreferences(calc.getPackageName(), 0).getString("period", null));
		// Running the main looper lets the failed load finish, and the image stays empty.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(calc.chartImage.getDrawable());
	}

	@Test
	public void aPeriodChosenInChartIsSeenInCalculator() throws InterruptedException {
		Calculator calc = calculator("EUR/USD", "1.2345", "eur").get();
		// Clicking the chart image starts Chart for a result, passing the pair as "fromto".
		calc.chartImage.performClick();
		Intent toChart = shadowOf(calc).getNextStartedActivityForResult().intent;
		assertEquals(Chart.class.getName(), toChart.getComponent().getClassName());
		assertEquals("EUR/USD", toChart.getStringExtra("fromto"));

		Chart chart = Robolectric.buildActivity(Chart.class, toChart).setup().get();
		awaitChart("EUR-USD-5");
		// In Chart the unchosen buttons are black rather than Calculator's default color.
		assertChosen(chart, 1, Color.BLACK);
		chart.findViewById(R.id.button_chart5).performClick();
		awaitChart("EUR-USD-1800");
		assertChosen(chart, 5, Color.BLACK);
		assertEquals("2y", chart.getSharedPreferences(chart.getPackageName(), 0).getString("period", null));
		// Clicking the image in Chart finishes it with RESULT_OK.
		chart.chartImage.performClick();
		assertTrue(chart.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chart).getResultCode());

		// The result carries no data, yet the period becomes "2y". The preference Chart saved
		// holds that value.
		shadowOf(calc).receiveResult(toChart, Activity.RESULT_OK, null);
		assertEquals("2y", calc.period);
		assertChosen(calc, 5, calc.defaultTextColor);
	}

	@Test
	public void landscapeOpensChartAndPortraitReturnsWithItsPeriod() {
		ActivityController<Calculator> controller = calculator("EUR/USD", "1.2345", "eur");
		Calculator calc = controller.get();
		// Turning to landscape makes Calculator start Chart for a result.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		Intent toChart = shadowOf(calc).getNextStartedActivityForResult().intent;
		assertEquals(Chart.class.getName(), toChart.getComponent().getClassName());

		ActivityController<Chart> chartController = Robolectric.buildActivity(Chart.class, toChart).setup();
		Chart chart = chartController.get();
		// Button index 3 is "6mo". Chart stays open until the turn back to portrait finishes it
		// with RESULT_OK.
		chart.findViewById(R.id.button_chart3).performClick();
		assertFalse(chart.isFinishing());
		RuntimeEnvironment.setQualifiers("+port");
		chartController.configurationChange();
		assertTrue(chart.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chart).getResultCode());

		shadowOf(calc).receiveResult(toChart, Activity.RESULT_OK, null);
		assertEquals("6mo", calc.period);
	}

	@Test
	public void anUnknownSourceClosesCalculator() {
		// A source key with no registered source finishes Calculator as it starts.
		assertTrue(calculator("EUR/USD", "1.2345", "nosuchsource").get().isFinishing());
	}
}
