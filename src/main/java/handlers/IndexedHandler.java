package handlers;

/**
 * Type 17 is the consent-information update's failure listener, which does nothing.
 */
public final class IndexedHandler {
	public final int type;

	public IndexedHandler(int type) {
		this.type = type;
	}
}
