/* Stand-in for OkHttp's OkHttpClient made from a builder (nothing here uses it). */
package http;

public class HttpClient {

	public HttpClient(ClientBuilder builder) {
	}
}
