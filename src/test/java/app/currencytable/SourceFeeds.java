package app.currencytable;

import com.google.firebase.database.DatabaseReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.currency.CurrencySources;

/**
 * Points registered sources at pages of a FeedServer, without their content-database node, and
 * puts back their url, node, rates and date (and whatever else was handed to onClose) on close.
 */
public final class SourceFeeds implements AutoCloseable {

	public final FeedServer server;
	private final List<Runnable> restore = new ArrayList<>();

	public SourceFeeds() throws IOException {
		server = new FeedServer();
	}

	/** The source of key, its url pointed at body served at path. */
	@SuppressWarnings("unchecked")
	public <T extends CurrencyRates> T source(String key, String path, String body) {
		CurrencyRates source = CurrencySources.getSource(key);
		String url = source.url, date = source.rateDate;
		DatabaseReference loader = source.loader;
		Map<String, RateElement> rates = source.rateMap;
		onClose(() -> {
			source.url = url;
			source.rateDate = date;
			source.loader = loader;
			source.rateMap = rates;
		});
		source.url = server.serve(path, body);
		source.loader = null;
		source.rateMap = null;
		return (T) source;
	}

	public void onClose(Runnable step) {
		restore.add(step);
	}

	@Override
	public void close() {
		restore.forEach(Runnable::run);
		server.close();
	}
}
