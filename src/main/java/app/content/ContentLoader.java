package app.content;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Map;

import app.currencytable.RateElement;

/**
 * The small text and map steps that the rate sources and screens share.
 */
public final class ContentLoader {

	private ContentLoader() {
	}

	/** The node key + suffix of the content database, e.g. "eur-content". */
	public static DatabaseReference createLoader(StringBuilder builder, String key, String suffix, FirebaseDatabase database) {
		builder.append(key);
		builder.append(suffix);
		return database.getReference(builder.toString());
	}

	/** Puts the element under the builder's text followed by code, e.g. "GBP/" + "USD". */
	public static void putRate(StringBuilder builder, String code, Map map, RateElement element) {
		builder.append(code);
		map.put(builder.toString(), element);
	}

	/** A builder holding text followed by separator. */
	public static StringBuilder builderOf(String text, String separator) {
		StringBuilder builder = new StringBuilder();
		builder.append(text);
		builder.append(separator);
		return builder;
	}

	/** The builder's text followed by first and second. */
	public static String concat(StringBuilder builder, String first, String second) {
		builder.append(first);
		builder.append(second);
		return builder.toString();
	}
}
