/* Stand-in for kotlinx.coroutines' Job (shrunk name j7.l_2); the stand-in ad loads end at once, so cancel has nothing to stop. */
package j7;

public class l_2 {

	public void cancel() {
	}
}
