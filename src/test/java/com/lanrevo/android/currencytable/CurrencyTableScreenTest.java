/*
 * Drives the main currency table screen under Robolectric against feeds served by a local
 * FeedServer. Each test writes the saved source, pair list and active sources into the app's
 * preferences, then starts the screen with start, which waits in await for the progress bar to
 * hide. It then checks the title, rows, source buttons and the Intents the screen starts. Setup
 * points the try and usd sources at the server and clears their rates, and teardown puts their
 * url, rates and date back. Rows are read through list, row and line, which build fresh views from
 * the list adapter.
 */
package com.lanrevo.android.currencytable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.currency.CurrencySources;
import app.currencytable.CurrencyRates;
import app.currencytable.FeedServer;
import app.currencytable.RateElement;

/** The main screen's jobs and its consent branch, with the rates served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTableScreenTest {

	/**
	 * Sources the tests point at the local feed; each index also picks the entry of saved that
	 * keeps that source's url, rate map and date.
	 */
	private static final String[] KEYS = {"try", "usd"};
	/** The Turkish bank's daily XML: buying and selling rate per currency. */
	private static final String TRY_FEED = "<Tarih_Date Tarih=\"17.12.2026\">" + currency("USD", "34.5", "0")
			+ currency("EUR", "36.1", "36.2") + currency("GBP", "43.0", "43.3") + "</Tarih_Date>";

	private final Object[][] saved = new Object[KEYS.length][];
	/**
	 * New for every test, so requests.get(0) is the first request made by that test's screen; a
	 * path not given to serve leaves the screen with a failed fetch, as the no-connection test
	 * shows.
	 */
	private FeedServer feed;
	private CurrencyTable table;
	/**
	 * The NetworkInfo that was active before start took the device offline, kept so a test can
	 * hand it back before switching to a source it wants fetched.
	 */
	private NetworkInfo network;

	/**
	 * Builds one Currency element with a unit of 1; TRY_FEED gives USD a sell of "0" and has no
	 * CHF entry, which the multiply and minus tests rely on.
	 */
	private static String currency(String code, String buy, String sell) {
		return "<Currency CurrencyCode=\"" + code + "\"><Unit>1</Unit><ForexBuying>" + buy
				+ "</ForexBuying><ForexSelling>" + sell + "</ForexSelling></Currency>";
	}

	@Before
	public void pointSourcesAtFeed() throws Exception {
		// A fresh server per test, so no path served by an earlier test answers here.
		feed = new FeedServer();
		for (int i = 0; i < KEYS.length; i++) {
			CurrencyRates source = CurrencySources.getSource(KEYS[i]);
			// Taken before any field changes, so restoreSources puts back exactly what other tests
			// expect on these shared source objects.
			saved[i] = new Object[] {source.url, source.rateMap, source.rateDate};
			source.url = feed.url("/" + KEYS[i]);
			// Cleared so rates left on the source by an earlier load are not shown and the screen
			// fetches from the feed, as the first test's request check confirms.
			source.rateMap = null;
		}
	}

	@After
	@SuppressWarnings("unchecked")
	public void restoreSources() {
		for (int i = 0; i < KEYS.length; i++) {
			CurrencyRates source = CurrencySources.getSource(KEYS[i]);
			source.url = (String) saved[i][0];
			source.rateMap = (Map<String, RateElement>) saved[i][1];
			source.rateDate = (String) saved[i][2];
		}
		feed.close();
	}

	private SharedPreferences prefs() {
		Context app = RuntimeEnvironment.getApplication();
		// The package-named private preferences file; tests write source, active_sources and
		// fromtos_<key> here before start, so the screen reads them when it is created.
		return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
	}

	/** Starts the screen (offline: the device has no network) and waits for its rates. */
	private CurrencyTable start(boolean online) throws InterruptedException {
		// Built but not yet created, so the network can be changed before the screen's first
		// lifecycle call.
		ActivityController<CurrencyTable> controller = Robolectric.buildActivity(CurrencyTable.class);
		if (!online) {
			// The active NetworkInfo is kept in network before it is replaced with null, which
			// leaves the device with no active network.
			network = connectivity(controller.get()).getActiveNetworkInfo();
			shadowOf(connectivity(controller.get())).setActiveNetworkInfo(null);
		}
		// setup runs create, start and resume, which begins the rate load; await then waits for
		// that load.
		table = controller.setup().get();
		await();
		return table;
	}

	private static ConnectivityManager connectivity(Activity activity) {
		return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Waits at most 400 × 25 ms, about 10 s, for the progress bar to leave VISIBLE. Each pass
	 * idles the main looper so work the load posts back to the main thread runs; without it the
	 * bar would stay up. The final assert fails the test if the load did not end in time.
	 */
	private void await() throws InterruptedException {
		for (int i = 0; i < 400 && table.progressBar.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, table.progressBar.getVisibility());
	}

	private ListView list() {
		return table.findViewById(android.R.id.list);
	}

	private View row(int i) {
		// A new view on each call (convertView null), so it reflects the adapter's current data,
		// not a recycled row.
		return list().getAdapter().getView(i, null, list());
	}

	/** Pair, rate and sell rate as row i shows them. */
	private String line(int i) {
		View row = row(i);
		// Null in a row layout without a sell field, in which case only pair and rate are joined.
		TextView sell = row.findViewById(R.id.text_sell);
		return ((TextView) row.findViewById(R.id.text_from_to)).getText() + " "
				+ ((TextView) row.findViewById(R.id.text_number)).getText() + (sell == null ? "" : " " + sell.getText());
	}

	private String title() {
		return ((TextView) table.findViewById(R.id.update_time)).getText().toString();
	}

	private View sourceButton(int slot) {
		// slot is an index 0–6 into CurrencyTable.buttonIds, not a source; which source sits there
		// depends on how many sources are active.
		return table.findViewById(CurrencyTable.buttonIds[slot]);
	}

	@Test
	public void tableShowsSavedPairsWithTheFeedsRates() throws Exception {
		// Only /try is served; try is the saved source, so the screen needs no other feed.
		feed.serve("/try", TRY_FEED);
		prefs().edit().putString("source", "try").putString("fromtos_try", "GBP/TRY,EUR/TRY").commit();
		start(true);

		// The screen asked the feed for /try, and that was its first request.
		assertEquals("GET /try ", feed.requests.get(0));
		// The title joins the source's full name, the buy / sell label and the feed's Tarih date
		// turned from day.month.year into year-month-day.
		assertEquals(table.getString(R.string.source_try_full) + ", buy / sell, 2026-12-17", title());
		// Two pair rows plus the add row at the end, whose item is null.
		assertEquals(3, list().getAdapter().getCount());
		// Rows follow the saved order, GBP before EUR, not the order of the feed.
		assertEquals("GBP/TRY 43.0 43.3", line(0));
		assertEquals("EUR/TRY 36.1 36.2", line(1));
		assertNull(list().getAdapter().getItem(2));
	}

	@Test
	public void failedFetchSaysNoConnectAndBankWithoutRatesSaysNoServer() throws Exception {
		// Nothing is served, so the fetch fails; try is the only active source, so its button sits
		// alone in slot 3, the middle of 0–6.
		prefs().edit().putString("source", "try").putString("active_sources", "try").putString("fromtos_try", "EUR/TRY").commit();
		start(true);
		String name = table.getString(R.string.source_try_full);
		assertEquals(name + ": no connection", title());
		// With no rates there are no pair rows, only the add row.
		assertEquals(1, list().getAdapter().getCount());
		// the add row appends, though the pair it follows has no row
		row(0).findViewById(R.id.button_plusminus).performClick();
		// One pair is saved, so the new pair goes to position 1, the count of saved pairs,
		// although the add row itself is row 0.
		assertEquals(1, shadowOf(table).getNextStartedActivityForResult().intent.getIntExtra("row", -1));

		// Now a feed that parses but holds no Currency elements: the fetch succeeds, so the title
		// reports missing rates instead of a missing connection.
		feed.serve("/try", "<Tarih_Date Tarih=\"17.12.2026\"></Tarih_Date>");
		// Clicking the current source's own button reloads it.
		sourceButton(3).performClick();
		await();
		assertEquals(name + ": no rates from the server", title());
		assertEquals(1, list().getAdapter().getCount());
	}

	@Test
	public void sourceButtonsChooseTheSourceAndOnlyYfRefreshesByTitle() throws Exception {
		feed.serve("/try", TRY_FEED);
		// Three active sources and no saved source.
		prefs().edit().putString("active_sources", "eur,yf,try").commit();
		// Offline, so the first load, for yf, ends in no connection.
		start(false);

		// nothing saved: the worldwide source, with the update icon on its title
		assertEquals(table.getString(R.string.source_yf_full) + ": no connection", title());
		TextView updateTime = table.findViewById(R.id.update_time);
		// Index 2 of getCompoundDrawables is the right-hand drawable, the update icon.
		assertNotNull(updateTime.getCompoundDrawables()[2]);
		// performClick returns true only when a click listener is set; the click also starts a
		// reload, so the progress bar shows at once.
		assertTrue(updateTime.performClick());
		assertEquals(View.VISIBLE, table.progressBar.getVisibility());
		await();
		// three sources centred in the seven slots
		for (int slot = 0; slot < 7; slot++) {
			// In these tests the first of n sources sits at slot (7 - n) / 2: for 3 sources (7 -
			// 3) / 2 = 2, so slots 2, 3, 4 hold eur, yf, try and the rest are INVISIBLE.
			Object tag = slot >= 2 && slot <= 4 ? new String[] {"eur", "yf", "try"}[slot - 2] : null;
			assertEquals(tag == null ? View.INVISIBLE : View.VISIBLE, sourceButton(slot).getVisibility());
			if (tag != null) {
				assertEquals(tag, sourceButton(slot).getTag());
			}
		}

		// The network comes back before the click, so the try load can reach the feed.
		shadowOf(connectivity(table)).setActiveNetworkInfo(network);
		sourceButton(4).performClick();
		// The choice is saved to the source preference right at the click, before its load ends.
		assertEquals("try", prefs().getString("source", null));
		assertNull(updateTime.getCompoundDrawables()[2]);
		// false: try's title has no click listener, so only yf's title refreshes.
		assertFalse(updateTime.performClick());
		await();
		// no pairs saved for it: the source's default pair
		assertEquals(2, list().getAdapter().getCount());
		// One default pair row plus the add row; the sell column shows the feed's "0" as given.
		assertEquals("USD/TRY 34.5 0", line(0));
	}

	@Test
	public void minusButtonDeletesTheRowAndSavesThePairs() throws Exception {
		feed.serve("/try", TRY_FEED);
		// CHF/TRY has no rate, so it has no row
		prefs().edit().putString("source", "try").putString("fromtos_try", "EUR/TRY,CHF/TRY,USD/TRY,GBP/TRY").commit();
		start(true);

		// The first row's plus/minus button is hidden.
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.button_plusminus).getVisibility());
		// Row 1 is USD/TRY, the third saved pair, because CHF/TRY gets no row.
		View minus = row(1).findViewById(R.id.button_plusminus);
		assertEquals(View.VISIBLE, minus.getVisibility());
		minus.performClick();
		// Deleting row 1 removed USD/TRY, not CHF/TRY: the row maps to its saved pair past the
		// skipped one, and the rate-less CHF/TRY stays saved.
		assertEquals("EUR/TRY,CHF/TRY,GBP/TRY", prefs().getString("fromtos_try", null));
		// The delete starts a reload, so the list is read only after it ends.
		await();
		// EUR and GBP rows plus the add row.
		assertEquals(3, list().getAdapter().getCount());
		assertEquals("EUR/TRY 36.1 36.2", line(0));
		assertEquals("GBP/TRY 43.0 43.3", line(1));
	}

	@Test
	public void addRowAndFlagsOpenThePairEditorAndItsResultReloads() throws Exception {
		feed.serve("/try", TRY_FEED);
		// Two saved pairs, so rows 0 and 1 hold them and row 2 is the add row; with try and usd
		// active, their buttons sit in slots 2 and 3.
		prefs().edit().putString("source", "try").putString("fromtos_try", "EUR/TRY,USD/TRY")
				.putString("active_sources", "try,usd").commit();
		start(true);

		row(2).findViewById(R.id.button_plusminus).performClick();
		// Started for a result, so the table learns when the editor closes.
		IntentForResult add = shadowOf(table).getNextStartedActivityForResult();
		assertEquals(PairConfiguration.class.getName(), add.intent.getComponent().getClassName());
		assertEquals("try", add.intent.getStringExtra("source"));
		// Row 2 equals the count of saved pairs, the position where a new pair is appended.
		assertEquals(2, add.intent.getIntExtra("row", -1));
		row(1).findViewById(R.id.button_to).performClick();
		IntentForResult flag = shadowOf(table).getNextStartedActivityForResult();
		// A flag button sends its own row index, so the editor changes that pair.
		assertEquals(1, flag.intent.getIntExtra("row", -1));

		// No editor is run here; the saved pairs are changed directly, as an editor does before
		// answering RESULT_OK.
		prefs().edit().putString("fromtos_try", "GBP/TRY").commit();
		// RESULT_OK makes the table reload from the saved pairs: one row plus the add row.
		shadowOf(table).receiveResult(flag.intent, Activity.RESULT_OK, null);
		await();
		assertEquals(2, list().getAdapter().getCount());
		assertEquals("GBP/TRY 43.0 43.3", line(0));

		// the Federal Reserve's pairs are of mode 3
		sourceButton(3).performClick();
		await();
		// getCount() - 1 finds the add row however many usd rows loaded; no /usd feed is served.
		row(list().getAdapter().getCount() - 1).findViewById(R.id.button_plusminus).performClick();
		Intent together = shadowOf(table).getNextStartedActivityForResult().intent;
		// Sources of mode 3 get the whole-pair editor instead of PairConfiguration.
		assertEquals(PairConfigurationTogether.class.getName(), together.getComponent().getClassName());
		assertEquals("usd", together.getStringExtra("source"));
	}

	@Test
	public void multiplyOpensTheCalculatorWithTheSellRateWhenPlain() throws Exception {
		feed.serve("/try", TRY_FEED);
		prefs().edit().putString("source", "try").putString("fromtos_try", "EUR/TRY,USD/TRY").commit();
		start(true);

		// Row 0 is EUR/TRY, which has both rates in the feed.
		row(0).findViewById(R.id.button_multiply).performClick();
		Intent eur = shadowOf(table).getNextStartedActivityForResult().intent;
		assertEquals(Calculator.class.getName(), eur.getComponent().getClassName());
		assertEquals("EUR/TRY", eur.getStringExtra("fromto"));
		// The sell rate is passed as the rate, as the string the feed gave.
		assertEquals("36.2", eur.getStringExtra("rate"));
		assertEquals("try", eur.getStringExtra("source"));
		// a sell rate of "0" is no rate: the buying rate goes
		row(1).findViewById(R.id.button_multiply).performClick();
		assertEquals("34.5", shadowOf(table).getNextStartedActivityForResult().intent.getStringExtra("rate"));
	}

	@Test
	public void menuOpensSourcesLinksAndAbout() throws Exception {
		feed.serve("/try", TRY_FEED);
		prefs().edit().putString("source", "try").commit();
		start(true);

		// Sources is opened for a result, and no dialog is up before that result comes back.
		shadowOf(table).clickMenuItem(R.id.menu_sources);
		IntentForResult sources = shadowOf(table).getNextStartedActivityForResult();
		assertEquals(SourceConfiguration.class.getName(), sources.intent.getComponent().getClassName());
		assertNull(ShadowDialog.getLatestDialog());
		// Eight active sources, one more than the seven button slots.
		prefs().edit().putString("active_sources", "try,eur,rub,uah,byn,mdl,pln,ron").commit();
		shadowOf(table).receiveResult(sources.intent, Activity.RESULT_OK, null);
		// the interstitial shows, and the buttons hold the first seven sources
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		StringBuilder tags = new StringBuilder();
		for (int slot = 0; slot < 7; slot++) {
			tags.append(sourceButton(slot).getTag()).append(slot < 6 ? "," : "");
		}
		// ron, the eighth, gets no button; with all seven slots in use there is no centring
		// offset.
		assertEquals("try,eur,rub,uah,byn,mdl,pln", tags.toString());

		shadowOf(table).clickMenuItem(R.id.menu_links);
		// Links and About are started with startActivity, not for a result, so they are read with
		// getNextStartedActivity.
		assertEquals(Links.class.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
		shadowOf(table).clickMenuItem(R.id.menu_about);
		assertEquals(About.class.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeAndBackAskToLeave() throws Exception {
		feed.serve("/try", TRY_FEED);
		prefs().edit().putString("source", "try").commit();
		start(true);

		// Home, like Back below, asks before leaving instead of finishing at once.
		shadowOf(table).clickMenuItem(android.R.id.home);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leave the app?", shadowOf(confirm).getMessage().toString());
		// A dialog button reaches its listener through a message on the main looper, so the looper
		// is idled before isFinishing is checked.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(table.isFinishing());

		// Back shows the same question in a new dialog.
		table.onBackPressed();
		confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(table.isFinishing());
	}

	@Test
	public void storedConsentRequiredShowsTheConsentForm() throws Exception {
		feed.serve("/try", TRY_FEED);
		prefs().edit().putString("source", "try").commit();
		// consent_status lives in the default preferences, not the package-named file the other
		// keys use; the stored 2 is what brings up the form at start.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("consent_status", 2).commit();
		start(true);

		Dialog form = ShadowDialog.getLatestDialog();
		assertTrue(form.isShowing());
		ViewGroup content = form.findViewById(android.R.id.content);
		// The form is recognised by the class of the first child under its content view.
		assertEquals("consentform.KztSource", content.getChildAt(0).getClass().getName());
	}
}
