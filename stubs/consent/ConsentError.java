/* Stand-in for the UMP SDK's internal error, which becomes a FormError. */
package consent;

public class ConsentError extends Exception {

	public final int code;

	public ConsentError(String message, int code) {
		super(message);
		this.code = code;
	}

	/** The stand-in error is its own FormError. */
	public ConsentError toFormError() {
		return this;
	}
}
