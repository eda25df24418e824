/* Stand-in for androidx.core's ContentInfoCompat: its details. */
package compat;

public class ContentPayload {

	public PayloadDetails details;
}
