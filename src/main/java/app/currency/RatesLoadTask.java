/*
 * Fetches rates for the requested pair codes from the activity's current source, then fills the
 * main list. doInBackground returns null when there are no arguments, no connected network or no
 * current source. onPostExecute hides the progress bar and shows the update-time line. It sets a
 * "source: problem" title when nothing came back, or a title with the source name and rate date.
 * It then attaches a RateRowAdapter whose list ends with a null add row. codes is written in the
 * background step and read afterwards.
 */
package app.currency;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import app.currencytable.CurrencyRates;
import app.currencytable.RateElement;

import com.lanrevo.android.currencytable.CurrencyTable;
import com.lanrevo.android.currencytable.R;

import java.util.ArrayList;
import java.util.Map;

import app.content.ContentLoader;

public final class RatesLoadTask extends AsyncTask {
	public final CurrencyTable table;
	public String[] codes;

	public RatesLoadTask(CurrencyTable activity) {
		table = activity;
	}

	@Override
	public final Object doInBackground(Object[] args) {
		Object obj = args;
		if (obj != null) {
			// The varargs array is itself the list of pair codes.
			codes = (String[]) obj;
			obj = CurrencyTable.buttonIds;
			CurrencyTable activity = table;
			obj = ((ConnectivityManager)activity.getSystemService("connectivity")).getActiveNetworkInfo();
			if (obj != null && ((NetworkInfo)obj).isConnected()) {
				obj = activity.currentSource;
				if (obj != null) {
					return ((CurrencyRates)obj).loadRates(codes);
				}
			}

			obj = null;
			return obj;
		} else {
			obj = null;
			return obj;
		}
	}

	@Override
	public final void onPostExecute(Object result) {
		final Map rates = (Map) result;

		final CurrencyTable activity = table;
		activity.progressBar.setVisibility(View.GONE);
		activity.updateTimeView.setVisibility(View.VISIBLE);

		final String[] oldcodes = codes;

		CurrencyRates currentSource = activity.currentSource;
		// Without a current source the list is left untouched, though the progress and time views
		// have already switched.
		if (currentSource == null) return;

		final ListView listView = (ListView) activity.findViewById(android.R.id.list);

		final ArrayList elements = new ArrayList<>();
		String from = activity.getString(currentSource.fullNameRes);

		// no rates
		if (rates == null || rates.isEmpty()) {
			// A null result means no connection; a non-null but empty map means the server gave
			// nothing.
			String title = ContentLoader.builderOf(from, ": ").append(activity.getString(result == null ? R.string.no_connect: R.string.no_server)).toString();
			activity.updateTimeView.setText(title);
			// Even with no rates, the null item keeps the add row in the list.
			elements.add(null);
			listView.setAdapter(new RateRowAdapter(activity, activity, elements));
		} else {
			if (currentSource.inverted) {
				from = ContentLoader.builderOf(from,", ").append(activity.getString(R.string.buy_sell)).toString();
			}

			final String title = ContentLoader.builderOf(from, ", ").append(activity.currentSource.rateDate).toString();
			activity.updateTimeView.setText(title);

			// Rows follow the requested code order, and codes missing from the map get no row.
			// Setting currency to the code lets the adapter find the pair's position.
			for (String code: oldcodes) {
				RateElement element = (RateElement) rates.get(code);
				if (element != null) {
					element.currency = code;
					elements.add(element);
				}
			}

			elements.add(null);
			listView.setAdapter(new RateRowAdapter(activity, activity, elements));
		}
	}
}
