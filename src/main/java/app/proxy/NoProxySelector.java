/*
 * Returns a list holding only Proxy.NO_PROXY for every non-null URI, so each connection goes
 * direct; failed connections are ignored, and one shared static instance is provided.
 */
package app.proxy;

import collections.ProxyLists;

import checks.Errors;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/**
 * <p>A proxy selector that does not use any proxy.
 */
public final class NoProxySelector extends ProxySelector {
	
	public static final NoProxySelector instance = new NoProxySelector();
	
	@Override public List select(URI uri) {
		if (uri == null) {
			Errors.requireNonNull("uri must not be null");
			return null;
		}
		return ProxyLists.of(Proxy.NO_PROXY);
	}

	@Override public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
	}
}
