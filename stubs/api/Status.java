/* Stand-in for Play services' Status (see ApiException). */
package api;

public class Status {

	public final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}
}
