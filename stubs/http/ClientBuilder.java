/* Stand-in for OkHttp's OkHttpClient.Builder: its cache. */
package http;

public class ClientBuilder {

	public DiskCache cache;
}
