/*
 * Stand-in for the UMP SDK's inlined Dagger factories of the form graph (see consent.ConsentComponent):
 * type 1 makes the form loader over the form provider (its sixth part), type 2 makes a form for the
 * module's application with the consent storage (its fourth part).
 */
package graph;

import android.app.Application;

import consent.ConsentSettings;
import consent.FormLoader;

import consentform.MessageForm;

import java.util.function.Supplier;

public class GraphProvider implements Supplier<Object> {

	private final Supplier<?> module;
	private final Object fourth;
	private final Object sixth;
	private final int type;

	public GraphProvider(Object module, Object second, Object third, Object fourth, Object fifth, Object sixth, int type) {
		this.module = (Supplier<?>) module;
		this.fourth = fourth;
		this.sixth = sixth;
		this.type = type;
	}

	@Override
	public Object get() {
		if (type == 1) {
			return new FormLoader((Supplier<?>) sixth);
		}
		return new MessageForm((Application) module.get(), (ConsentSettings) fourth);
	}
}
