/*
 * Runs a local HTTP server for tests. serve maps a path to a page, url builds the address on the
 * bound port, and close stops the server. Each exchange is logged, then answered from the page map
 * by path alone.
 */
package app.currencytable;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Serves the tests' feeds on 127.0.0.1: a page per path, any query; 404 for other paths. */
public final class FeedServer implements AutoCloseable {

	private final HttpServer server;
	private final Map<String, String> pages = new ConcurrentHashMap<>();
	/** Each request as "METHOD path?query body". */
	public final List<String> requests = new CopyOnWriteArrayList<>();

	public FeedServer() throws IOException {
		// Port 0 lets the system pick a free port. url reads it back from getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The body is read before logging, so POST bodies show in requests.
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
			// Only the path is looked up, so any query string reaches the same page.
			String page = pages.get(exchange.getRequestURI().getPath());
			byte[] bytes = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
			// -1 tells HttpServer there is no body. This covers both a 404 and an empty served
			// page, which still answers 200.
			exchange.sendResponseHeaders(page == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	/** Serves body at path and answers its address. */
	public String serve(String path, String body) {
		pages.put(path, body);
		return url(path);
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Override
	public void close() {
		// Zero means the server stops without waiting for open exchanges.
		server.stop(0);
	}
}
