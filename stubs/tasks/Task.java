/* Stand-in for Play services' Task. */
package tasks;

public abstract class Task {

	public abstract boolean isSuccessful();

	public abstract Exception getException();
}
