/*
 * Checks with Robolectric that every registered currency source has its screen values set. For
 * each key, one string joins the key, the source's own key, the resource entry names of its name
 * and flag, and checks on the continent, mode, default pair, bank name, site and supported codes.
 * That string is compared with one built from the key alone. Mismatched strings are collected, so
 * a single failure lists every source at fault.
 */
package app.currency;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.currencytable.CurrencyRates;

@RunWith(RobolectricTestRunner.class)
public class CurrencySourcesTest {

	@Test
	public void everyKeyGivesASourceWhoseScreenValuesAreSet() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		List<String> unset = new ArrayList<>();
		for (Map.Entry<String, CurrencyRates> entry : CurrencySources.sources.entrySet()) {
			String key = entry.getKey();
			CurrencyRates source = entry.getValue();
			// Ids resolve to entry names, so key "huf" must give "source_huf_full" and "flag_huf".
			// Mode must lie in 1..3. The default pair needs two or more three-letter codes joined
			// by slashes, as in "EUR/USD" or "AUD/USD/JPY".
			String names = key + " " + source.sourceKey + " " + name(res, source.fullNameRes) + " "
					+ name(res, source.flagRes) + " " + name(res, source.continentRes).matches("continent_.*|worldwide")
					+ " " + (source.mode >= 1 && source.mode <= 3)
					+ " " + (source.defaultPair != null && source.defaultPair.matches("[A-Za-z]{3}/[A-Za-z]{3}(/[A-Za-z]{3})*"))
					// the worldwide "yf" quotes markets, not a bank
					+ " " + (ok(source.bankName) || key.equals("yf")) + " " + ok(source.siteUrl) + " " + ok(source.supportedCodes);
			String expected = key + " " + key + " source_" + key + "_full flag_" + key + " true true true true true true";
			if (!names.equals(expected)) {
				unset.add(names);
			}
		}
		// Comparing with an empty list puts each faulty line in the failure message.
		assertEquals(new ArrayList<String>(), unset);
	}

	private static String name(Resources res, int id) {
		try {
			return res.getResourceEntryName(id);
		} catch (Resources.NotFoundException e) {
			// A missing id becomes "none", which never matches the expected name, so the source is
			// reported instead of the test stopping.
			return "none";
		}
	}

	private static boolean ok(String value) {
		return value != null && !value.trim().isEmpty();
	}
}
