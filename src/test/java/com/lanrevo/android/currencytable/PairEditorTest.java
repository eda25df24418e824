/*
 * Checks the two pair editors, PairConfiguration and PairConfigurationTogether, both when started
 * from the main table and when started directly. Setup serves three feed formats for eur, cad and
 * usd from a FeedServer and clears their cached rates. editFromTable starts the table, opens an
 * editor from a row button through open and picks a pair with choose. It closes the editor through
 * ok or kept, which check the saved fromtos_<key> string and the pairs the table shows. The
 * remaining tests start an editor with edit and read its spinners through selected.
 */
package com.lanrevo.android.currencytable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;
import java.util.Map;

import app.currency.CurrencySources;
import app.currencytable.CurrencyRates;
import app.currencytable.FeedServer;
import app.currencytable.RateElement;

/** The pair editors, started from the main table: the saved list under fromtos_<key> and the table's reload. */
@RunWith(RobolectricTestRunner.class)
public class PairEditorTest {

	/**
	 * Order matters: feeds[i] in serveFeeds belongs to KEYS[i], and urls and rateMaps keep the
	 * originals under the same index.
	 */
	private static final String[] KEYS = {"eur", "cad", "usd"};
	private final String[] urls = new String[KEYS.length];
	private final Map[] rateMaps = new Map[KEYS.length];
	private FeedServer server;
	private SharedPreferences prefs;
	/**
	 * The Intent the table last started, handed back to it with the result.
	 */
	private Intent started;

	@Before
	public void serveFeeds() throws IOException {
		server = new FeedServer();
		// One feed per key in that key's format: dated Cube elements for eur, RDF items for cad
		// and an HTML table for usd.
		String[] feeds = {
			"<Envelope><Cube><Cube time=\"2024-01-02\"><Cube currency=\"USD\" rate=\"1.1\"/>"
					+ "<Cube currency=\"JPY\" rate=\"155\"/><Cube currency=\"GBP\" rate=\"0.86\"/></Cube></Cube></Envelope>",
			"<rdf>" + cadItem("USD", "1.33") + cadItem("EUR", "1.46") + cadItem("JPY", "0.0093") + "</rdf>",
			"<div class=\"dates\">Release Date: Jan 02, 2024</div><table><thead></thead>" + usdRow("*EMU MEMBERS", "1.10")
					+ usdRow("JAPAN", "141.2") + usdRow("*UNITED KINGDOM", "1.27") + "<th class=\"x\"></table>"};
		for (int i = 0; i < KEYS.length; i++) {
			CurrencyRates source = CurrencySources.getSource(KEYS[i]);
			urls[i] = source.url;
			rateMaps[i] = source.rateMap;
			// Cleared so the table loads from these feeds.
			source.rateMap = null;
			// serve registers the path and returns the URL set on the source.
			source.url = server.serve("/" + KEYS[i], feeds[i]);
		}
		// The package-named preferences the table and editors share for source and fromtos_<key>.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
				RuntimeEnvironment.getApplication().getPackageName(), 0);
	}

	@After
	public void restore() {
		for (int i = 0; i < KEYS.length; i++) {
			CurrencyRates source = CurrencySources.getSource(KEYS[i]);
			source.url = urls[i];
			source.rateMap = rateMaps[i];
		}
		server.close();
	}

	/**
	 * One RDF item: a date-time, the target currency code and its value.
	 */
	private static String cadItem(String code, String value) {
		return "<item><dc:date>2024-01-02T16:30:00</dc:date><cb:targetCurrency>" + code
				+ "</cb:targetCurrency><cb:value>" + value + "</cb:value></item>";
	}

	/**
	 * One table row: the country name in th, five cells of 1, then the value as the sixth cell.
	 */
	private static String usdRow(String country, String value) {
		return "<tr><th>" + country + "</th><td>1</td><td>1</td><td>1</td><td>1</td><td>1</td><td>" + value + "</td></tr>";
	}

	@Test
	public void modeOneAddsChangesAndKeepsFromTable() throws Exception {
		// the from side is locked to EUR; a new row preselects the most frequent pair
		editFromTable("eur", PairConfiguration.class, "EUR/USD", "EUR/USD", "EUR/JPY", "EUR/GBP");
	}

	@Test
	public void modeTwoAddsChangesAndKeepsFromTable() throws Exception {
		// the to side is locked to CAD
		editFromTable("cad", PairConfiguration.class, "USD/CAD", "USD/CAD", "EUR/CAD", "JPY/CAD");
	}

	@Test
	public void modeThreeAddsChangesAndKeepsFromTable() throws Exception {
		// whole pairs "A;B" offered as "A/B"; a new row preselects the default pair
		editFromTable("usd", PairConfigurationTogether.class, "EUR/USD", "EUR/USD", "USD/JPY", "GBP/USD");
	}

	/**
	 * From the table of key showing first: the plus row opens the editor with newPreselected, OK
	 * appends added; row 1's flag opens it with added, OK changes it; Cancel and Home keep the list.
	 */
	private void editFromTable(String key, Class<? extends Activity> editorClass, String first,
			String newPreselected, String added, String changed) throws Exception {
		prefs.edit().putString("source", key).commit();
		CurrencyTable table = Robolectric.buildActivity(CurrencyTable.class).setup().get();
		// No fromtos_<key> is saved, so the table shows only first, the source's default pair,
		// plus the add row.
		waitLoaded(table);
		assertEquals(first, shownPairs(table));

		// With one pair shown, row 1 is the add row.
		Activity editor = open(table, 1, R.id.button_plusminus, editorClass);
		assertEquals(newPreselected, selected(editor));
		choose(editor, added);
		// OK appends the new pair after first.
		ok(table, editor, key, first + "," + added);

		// Row 1 now holds added; its from flag opens the editor on that pair.
		editor = open(table, 1, R.id.button_from, editorClass);
		assertEquals(added, selected(editor));
		choose(editor, changed);
		// OK replaces the pair in place, keeping its position.
		ok(table, editor, key, first + "," + changed);

		// Row 0 through its to flag: choosing added and then cancelling must leave the saved
		// string as it was.
		editor = open(table, 0, R.id.button_to, editorClass);
		choose(editor, added);
		editor.findViewById(R.id.cancelbutton).performClick();
		kept(table, editor, key, first + "," + changed);
		editor = open(table, 0, R.id.button_to, editorClass);
		choose(editor, added);
		// Home returns true and closes the editor as Cancel does.
		assertTrue(editor.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		kept(table, editor, key, first + "," + changed);
	}

	/** Clicks the button of the table's row and starts the editor with the Intent the table asked for. */
	private Activity open(CurrencyTable table, int row, int button, Class<? extends Activity> editorClass) {
		ListView list = table.findViewById(android.R.id.list);
		// A fresh row view, so the click uses the adapter's current data.
		list.getAdapter().getView(row, null, list).findViewById(button).performClick();
		started = shadowOf(table).getNextStartedActivityForResult().intent;
		assertEquals(editorClass.getName(), started.getComponent().getClassName());
		// The editor gets the table's current source key and the row index.
		assertEquals(table.currentSource.sourceKey, started.getStringExtra("source"));
		assertEquals(row, started.getIntExtra("row", -1));
		// The editor starts with exactly the Intent the table built.
		return Robolectric.buildActivity(editorClass, started).setup().get();
	}

	private void ok(CurrencyTable table, Activity editor, String key, String saved) throws InterruptedException {
		editor.findViewById(R.id.okbutton).performClick();
		// The editor writes fromtos_<key> itself before finishing; the table has not yet seen the
		// result.
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals(saved, prefs.getString("fromtos_" + key, null));
		// RESULT_OK makes the table reload, so the load is awaited before the rows are read.
		shadowOf(table).receiveResult(started, Activity.RESULT_OK, null);
		waitLoaded(table);
		assertEquals(saved, shownPairs(table));
	}

	private void kept(CurrencyTable table, Activity editor, String key, String saved) {
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		assertEquals(saved, prefs.getString("fromtos_" + key, null));
		shadowOf(table).receiveResult(started, Activity.RESULT_CANCELED, null);
		// Right after RESULT_CANCELED the progress bar is already gone: the table started no
		// reload.
		assertEquals(View.GONE, table.progressBar.getVisibility());
		assertEquals(saved, shownPairs(table));
	}

	@Test
	public void preselectionAndLockedSide() {
		// without a home currency both sides offer every code; a new row takes the most
		// frequent from and to codes, even when no saved pair has both
		prefs.edit().putString("fromtos_yf", "GBP/JPY,GBP/CHF,AUD/CHF").commit();
		// Three saved pairs, so row 3 is the add row; GBP is the from code of two of the three and
		// CHF the to code of two, giving GBP/CHF.
		PairConfiguration yf = edit("yf", 3, PairConfiguration.class);
		assertEquals("GBP/CHF", selected(yf));
		// With no home currency, both spinners hold every unique code of yf.
		int codes = CurrencySources.getSource("yf").uniqueCodes().length;
		assertEquals(codes, yf.fromSpinner.getCount());
		assertEquals(codes, yf.toSpinner.getCount());
		assertTrue(yf.fromSpinner.isEnabled() && yf.toSpinner.isEnabled());

		// an empty list: the default pair; mode 2 locks the to side to the home currency
		prefs.edit().putString("fromtos_cad", "").commit();
		// Row 0 of an empty list; USD/CAD is cad's default pair.
		PairConfiguration cad = edit("cad", 0, PairConfiguration.class);
		assertEquals("USD/CAD", selected(cad));
		assertFalse(cad.toSpinner.isEnabled());
		assertEquals(1, cad.toSpinner.getCount());
		assertTrue(cad.fromSpinner.isEnabled());

		// mode 1 locks the from side
		PairConfiguration eur = edit("eur", 1, PairConfiguration.class);
		assertEquals("EUR/USD", selected(eur));
		assertFalse(eur.fromSpinner.isEnabled());
		assertEquals(1, eur.fromSpinner.getCount());
		assertTrue(eur.toSpinner.isEnabled());

		// mode 3: an existing row preselects its own pair among the whole pairs
		prefs.edit().putString("fromtos_cny", "USD/CNY,CNY/RUB").commit();
		// Row 1 of the saved list is CNY/RUB.
		assertEquals("CNY/RUB", selected(edit("cny", 1, PairConfigurationTogether.class)));
	}

	@Test
	public void headerAndItems() {
		PairConfiguration eur = edit("eur", 0, PairConfiguration.class);
		assertEquals("European Central Bank", text(eur, R.id.text_source));
		assertEquals("European Central Bank", eur.getTitle().toString());
		// eur shows no original name, while chf and usd show theirs in parentheses.
		assertEquals("", text(eur, R.id.text_source_orig));
		assertEquals("(Schweizerische Nationalbank)", text(edit("chf", 0, PairConfiguration.class), R.id.text_source_orig));
		PairConfigurationTogether usd = edit("usd", 0, PairConfigurationTogether.class);
		assertEquals("Federal Reserve System", text(usd, R.id.text_source));
		assertEquals("(U.S. Federal Reserve System)", text(usd, R.id.text_source_orig));

		// an item: the code with the currency's name, and its flag
		select(eur.toSpinner, "USD");
		// An item reads code, dash, currency name.
		assertEquals("USD - US Dollar", eur.toSpinner.getSelectedItem());
		View item = eur.toSpinner.getAdapter().getView(eur.toSpinner.getSelectedItemPosition(), null, eur.toSpinner);
		assertEquals("USD - US Dollar", ((TextView) item.findViewById(R.id.text_code)).getText().toString());
		// The flag is the code's own drawable.
		assertEquals(R.drawable.flag_usd,
				shadowOf(((ImageView) item.findViewById(R.id.image_flag)).getDrawable()).getCreatedFromResId());
	}

	private <T extends Activity> T edit(String key, int row, Class<T> editorClass) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), editorClass)
				.putExtra("source", key).putExtra("row", row);
		return Robolectric.buildActivity(editorClass, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String selected(Activity editor) {
		if (editor instanceof PairConfiguration) {
			PairConfiguration pc = (PairConfiguration) editor;
			// Items start with the three-letter code, as in "USD - US Dollar", so the first three
			// characters are the code.
			return ((String) pc.fromSpinner.getSelectedItem()).substring(0, 3) + "/"
					+ ((String) pc.toSpinner.getSelectedItem()).substring(0, 3);
		}
		// The whole-pair spinner's items are already "A/B" strings.
		return (String) ((PairConfigurationTogether) editor).pairSpinner.getSelectedItem();
	}

	private static void choose(Activity editor, String pair) {
		if (editor instanceof PairConfiguration) {
			// For "EUR/JPY", substring(0, 3) is EUR and substring(4) is JPY, skipping the slash.
			select(((PairConfiguration) editor).fromSpinner, pair.substring(0, 3));
			select(((PairConfiguration) editor).toSpinner, pair.substring(4));
		} else {
			select(((PairConfigurationTogether) editor).pairSpinner, pair);
		}
	}

	private static void select(Spinner spinner, String code) {
		for (int i = 0; i < spinner.getCount(); i++) {
			// The first item starting with code wins; for the whole-pair spinner the full pair is
			// the prefix.
			if (((String) spinner.getItemAtPosition(i)).startsWith(code)) {
				spinner.setSelection(i);
				return;
			}
		}
		// Reached only when no item matches.
		fail(code + " is not offered");
	}

	/** The pairs the table's rows show, joined by commas. */
	private static String shownPairs(CurrencyTable table) {
		ListView list = table.findViewById(android.R.id.list);
		StringBuilder pairs = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			RateElement row = (RateElement) list.getAdapter().getItem(i);
			// The add row's item is null and is skipped.
			if (row != null) {
				pairs.append(pairs.length() > 0 ? "," : "").append(row.currency);
			}
		}
		return pairs.toString();
	}

	private static void waitLoaded(CurrencyTable table) throws InterruptedException {
		// Up to 200 × 50 ms, about 10 s, idling the main looper each pass so the load's results
		// reach the screen.
		for (int i = 0; i < 200 && table.progressBar.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, table.progressBar.getVisibility());
	}
}
