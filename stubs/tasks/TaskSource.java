/* Stand-in for Play services' task of a TaskCompletionSource: succeeded, failed or canceled. */
package tasks;

public class TaskSource extends Task {

	public boolean canceled;
	private Exception exception;

	public void setException(Exception exception) {
		this.exception = exception;
	}

	@Override
	public boolean isSuccessful() {
		return exception == null && !canceled;
	}

	@Override
	public Exception getException() {
		return exception;
	}
}
