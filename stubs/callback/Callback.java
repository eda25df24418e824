/* Stand-in for a library callback interface whose methods all have defaults (unidentified; see app/currency/EmptyCallback). */
package callback;

public interface Callback {
}
