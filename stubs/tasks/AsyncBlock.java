/* Stand-in for Kotlin's Function1 as a suspend block (also shrunk as v6.l_2). */
package tasks;

public interface AsyncBlock {

	Object invoke(Object continuation);
}
