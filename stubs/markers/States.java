/* Stand-in for kotlinx.coroutines' NULL marker symbol. */
package markers;

import androidx.emoji2.text.s_2;

public class States {

	public static final s_2 NULL_MARKER = new s_2();
}
