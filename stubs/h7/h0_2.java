/* Stand-in for kotlinx.coroutines' launch (shrunk name h7.h0_2.s): runs the block at once. */
package h7;

import tasks.AsyncBlock;

public class h0_2 {

	public static void s(e0_2 scope, Object context, Object start, AsyncBlock block, int defaults) {
		block.invoke(null);
	}
}
