/* Stand-in for Kotlin's NotImplementedError. */
package errors;

public class NotImplementedException extends RuntimeException {

	public NotImplementedException(String message) {
		super(message);
	}
}
