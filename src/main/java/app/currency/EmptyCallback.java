/*
 * Callback implementation that declares no members of its own.
 */
package app.currency;

import callback.Callback;

public final class EmptyCallback implements Callback {}
