/* Stand-in for Play services' ApiException: a failure with its status. */
package api;

public class ApiException extends Exception {

	public final Status status;

	public ApiException(Status status) {
		this.status = status;
	}
}
