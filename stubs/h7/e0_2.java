/* Stand-in for kotlinx.coroutines' CoroutineScope (shrunk name h7.e0_2). */
package h7;

public class e0_2 {
}
