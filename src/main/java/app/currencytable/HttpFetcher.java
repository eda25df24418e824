package app.currencytable;

import android.content.Context;

import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fetches the banks' pages over HTTP. Every fetch answers null when it fails.
 */
public final class HttpFetcher {

	public static final HttpFetcher instance = new HttpFetcher();

	private static final int TIMEOUT = 20000;

	/** The screen the fetches are made for. */
	public Context context;

	/** The page as text, read in charset (UTF-8 when null). */
	public String fetchText(String url, String charset) {
		byte[] body = fetch(url, null, null);
		return body == null ? null : new String(body, charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset));
	}

	/** The page as UTF-8 text, requested with the given headers. */
	public String fetchString(String url, Map<String, String> headers) {
		byte[] body = fetch(url, null, headers);
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}

	/** The answer to a form posted as body, with the given headers (may be null). */
	public String postForm(String url, String body, Map<String, String> headers) {
		byte[] answer = fetch(url, body.getBytes(StandardCharsets.UTF_8), headers);
		return answer == null ? null : new String(answer, StandardCharsets.UTF_8);
	}

	/** The root element of an XML document. */
	public Element fetchXml(String url) {
		byte[] body = fetch(url, null, null);
		if (body == null) {
			return null;
		}
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(body)).getDocumentElement();
		} catch (Exception e) {
			return null;
		}
	}

	/** The address through which a feed is fetched; feeds are fetched directly. */
	public static String buildProxyUrl(String url, String charset) {
		return url;
	}

	private static byte[] fetch(String address, byte[] post, Map<String, String> headers) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestProperty("User-Agent", "Mozilla/5.0");
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (post != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				if (headers == null || !headers.containsKey("Content-Type")) {
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				}
				try (OutputStream out = connection.getOutputStream()) {
					out.write(post);
				}
			}
			if (connection.getResponseCode() >= 400) {
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					bytes.write(buffer, 0, n);
				}
				return bytes.toByteArray();
			}
		} catch (IOException | RuntimeException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
