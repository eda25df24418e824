/*
 * Stand-in for the UMP SDK's form manager (see ConsentComponent): a form is available only while the
 * stored status is REQUIRED (2); graphProvider gives the holder of the component.
 */
package consent;

import inject.DelegateHolder;

import java.util.function.Supplier;

public class ConsentFormManager {

	public final Supplier<Object> availableForm;
	public final CachedProvider graphProvider;

	public ConsentFormManager(ConsentComponent component) {
		availableForm = () -> component.settings.preferences.getInt("consent_status", 0) == 2
				? new ConsentFormData() : null;
		DelegateHolder holder = new DelegateHolder('\0', 0);
		holder.delegate = component;
		graphProvider = CachedProvider.of(() -> holder);
	}
}
