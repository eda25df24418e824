/*
 * Exercises the main screen's menu and the three screens it opens, under Robolectric. The first
 * test serves a one-rate feed for eur from a FeedServer, starts CurrencyTable and opens Sources.
 * It drives SourceConfiguration through configure, hands each result back to the table and reads
 * the visible source buttons through buttons. The Links test walks every group and child of its
 * expandable list, and the About test checks name, version and Home. The eur source's url and rate
 * map are changed in place and put back in a finally block.
 */
package com.lanrevo.android.currencytable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import app.currency.CurrencySources;
import app.currencytable.CurrencyRates;
import app.currencytable.FeedServer;
import app.currencytable.RateElement;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The main screen's menu: Sources (SourceConfiguration), Links and About. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	/**
	 * One USD rate under one dated Cube, enough for eur's load to finish.
	 */
	private static final String ECB = "<Envelope><Cube><Cube time=\"2024-01-02\">"
			+ "<Cube currency=\"USD\" rate=\"1.1\"/></Cube></Cube></Envelope>";

	@Test
	public void sourceSwitchedOnAndOffShowsInMainScreenButtons() throws Exception {
		// The source object is changed in place, so its url and rate map are saved first and
		// restored in finally.
		CurrencyRates eur = CurrencySources.getSource("eur");
		String url = eur.url;
		Map<String, RateElement> rates = eur.rateMap;
		try (FeedServer feeds = new FeedServer()) {
			// serve registers the path and returns its URL, which replaces eur's.
			eur.url = feeds.serve("/eur", ECB);
			// Cleared so eur's rates come from this feed.
			eur.rateMap = null;
			// A plain Activity only to reach the package-named preferences before the table
			// starts.
			Activity app = Robolectric.buildActivity(Activity.class).get();
			SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
			prefs.edit().putString("source", "eur").putString("active_sources", "yf,eur").commit();
			CurrencyTable table = Robolectric.buildActivity(CurrencyTable.class).setup().get();
			// Up to 100 × 100 ms, idling the main looper so the load's posted results run.
			for (int i = 0; i < 100 && table.progressBar.getVisibility() == View.VISIBLE; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(View.GONE, table.progressBar.getVisibility());
			assertEquals(Arrays.asList("yf", "eur"), buttons(table));

			// Each menu item opens its screen; Sources with request code 3.
			ShadowActivity shadow = shadowOf(table);
			shadow.clickMenuItem(R.id.menu_links);
			assertEquals(Links.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
			shadow.clickMenuItem(R.id.menu_about);
			assertEquals(About.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
			shadow.clickMenuItem(R.id.menu_sources);
			ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
			assertEquals(3, started.requestCode);
			Intent sources = started.intent;
			assertEquals(SourceConfiguration.class.getName(), sources.getComponent().getClassName());

			// The list shows names; "yf" (sorted first, as "") under its full name.
			SourceConfiguration config = configure(sources, R.id.okbutton, "gbp");
			assertEquals(config.getString(R.string.source_yf_full), config.getListAdapter().getItem(0));
			assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
			assertTrue(config.isFinishing());
			// configure ticked gbp, which was off, and pressed OK; a newly ticked source is
			// appended after the existing ones.
			assertEquals("yf,eur,gbp", prefs.getString("active_sources", null));
			// The table rebuilds its buttons only once it gets the result; the same Intent is
			// reused for each round.
			shadow.receiveResult(sources, Activity.RESULT_OK, null);
			assertEquals(Arrays.asList("yf", "eur", "gbp"), buttons(table));
			// Three sources fill slots 2 to 4, so gbp, the third, sits at buttonIds[4].
			View gbp = table.findViewById(CurrencyTable.buttonIds[4]);
			assertEquals(R.drawable.flag_gbp, shadowOf(gbp.getBackground()).getCreatedFromResId());

			// The same tap on gbp now unticks it.
			configure(sources, R.id.okbutton, "gbp");
			assertEquals("yf,eur", prefs.getString("active_sources", null));
			shadow.receiveResult(sources, Activity.RESULT_OK, null);
			assertEquals(Arrays.asList("yf", "eur"), buttons(table));

			// Cancel keeps the list and answers no RESULT_OK.
			config = configure(sources, R.id.cancelbutton, "gbp");
			assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
			// The preference is unchanged, and no result is handed to the table.
			assertEquals("yf,eur", prefs.getString("active_sources", null));

			// Unticking every source keeps the selected one, and no blank button is left.
			configure(sources, R.id.okbutton, "yf", "eur");
			// eur is the saved source from the setup above, so it is the one kept.
			assertEquals("eur", prefs.getString("active_sources", null));
			shadow.receiveResult(sources, Activity.RESULT_OK, null);
			assertEquals(Arrays.asList("eur"), buttons(table));
		} finally {
			eur.url = url;
			eur.rateMap = rates;
		}
	}

	@Test
	public void linksGroupsSourcesByContinentAndOpensHomePages() {
		Links links = Robolectric.buildActivity(Links.class).setup().get();
		// Each group view shows a continent name; each child is a CurrencyRates source.
		ExpandableListAdapter adapter = links.getExpandableListAdapter();
		FrameLayout parent = new FrameLayout(links);
		List<String> groups = new ArrayList<>();
		int children = 0;
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			String group = text(adapter.getGroupView(g, false, null, parent), R.id.text_name);
			groups.add(group);
			for (int c = 0; c < adapter.getChildrenCount(g); c++, children++) {
				CurrencyRates source = (CurrencyRates) adapter.getChild(g, c);
				// A child sits under the group whose text is its own continent.
				assertEquals(group, links.getString(source.continentRes));
				View child = adapter.getChildView(g, c, false, null, parent);
				String name = links.getString(source.fullNameRes);
				assertEquals(name, text(child, R.id.text_name));
				TextView orig = child.findViewById(R.id.text_orig);
				// The original-name line is hidden when it equals the full name; a null bankName
				// shows as empty text.
				assertEquals(name.equals(source.bankName) ? View.GONE : View.VISIBLE, orig.getVisibility());
				assertEquals(source.bankName == null ? "" : source.bankName, orig.getText().toString());
				View flag = child.findViewById(R.id.button);
				assertEquals(source.flagRes, shadowOf(flag.getBackground()).getCreatedFromResId());
				// A click opens the source's site with ACTION_VIEW.
				child.performClick();
				Intent view = shadowOf(links).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, view.getAction());
				assertEquals(source.siteUrl, view.getDataString());
			}
		}
		// Counted across all groups, the children number as many as CurrencySources.sortedNames.
		assertEquals(CurrencySources.sortedNames.size(), children);
		List<String> sorted = new ArrayList<>(groups);
		// Groups come in the order a default-locale Collator gives.
		sorted.sort(Collator.getInstance());
		assertEquals(sorted, groups);
		// The worldwide group exists and, below, must hold yf.
		int worldwide = groups.indexOf(links.getString(R.string.worldwide));
		assertTrue(worldwide >= 0);
		List<Object> world = new ArrayList<>();
		for (int c = 0; c < adapter.getChildrenCount(worldwide); c++) {
			world.add(adapter.getChild(worldwide, c));
		}
		assertTrue(world.contains(CurrencySources.getSource("yf")));

		// The menu hides Sources and Links, keeps About; Home closes the screen.
		Menu menu = new RoboMenu(links);
		// Both calls are made, as the activity gets them for a real menu, before visibility is
		// read.
		links.onCreateOptionsMenu(menu);
		links.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.menu_sources).isVisible());
		assertFalse(menu.findItem(R.id.menu_links).isVisible());
		assertTrue(menu.findItem(R.id.menu_about).isVisible());
		links.onOptionsItemSelected(menu.findItem(R.id.menu_about));
		assertEquals(About.class.getName(), shadowOf(links).getNextStartedActivity().getComponent().getClassName());
		// About opens on top; Links stays until Home.
		assertFalse(links.isFinishing());
		links.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(links.isFinishing());
	}

	@Test
	public void aboutShowsNameAndVersion() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		View root = about.getWindow().getDecorView();
		assertEquals(about.getString(R.string.app_name), text(root, R.id.text_app_name));
		// The version text holds BuildConfig.VERSION_NAME, possibly among other words.
		assertTrue(text(root, R.id.text_version).contains(BuildConfig.VERSION_NAME));
		about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(about.isFinishing());
	}

	/** Opens SourceConfiguration, taps the rows of keys and then button. */
	private static SourceConfiguration configure(Intent intent, int button, String... keys) {
		// Built with the Intent the table sent, so it sees the same extras.
		SourceConfiguration config = Robolectric.buildActivity(SourceConfiguration.class, intent).setup().get();
		for (String key : keys) {
			// Clicks by position, the index of key in config.keys, which has to match the list's
			// rows; the view is null and the id 0.
			config.getListView().performItemClick(null, Arrays.asList(config.keys).indexOf(key), 0);
		}
		config.findViewById(button).performClick();
		return config;
	}

	/** Tags of the visible source buttons, left to right. */
	private static List<String> buttons(CurrencyTable table) {
		List<String> tags = new ArrayList<>();
		for (int id : CurrencyTable.buttonIds) {
			View button = table.findViewById(id);
			// INVISIBLE slots are left out, so the list holds only active sources, in slot order.
			if (button.getVisibility() == View.VISIBLE) {
				tags.add((String) button.getTag());
			}
		}
		return tags;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
