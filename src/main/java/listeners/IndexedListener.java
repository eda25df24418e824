package listeners;

/**
 * Type 14 fills the consent request's parameters slot (the defaults). Type 17 is the consent
 * form's load-failure listener, which does nothing.
 */
public final class IndexedListener {
	public final int type;

	public IndexedListener(int type) {
		this.type = type;
	}
}
