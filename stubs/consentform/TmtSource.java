/*
 * Stand-in for the UMP SDK's ConsentInformation (see consent.ConsentComponent): initialized is set
 * once an info update was requested; the status is read from storage.
 */
package consentform;

import consent.ConsentComponent;
import consent.ConsentSettings;

public class TmtSource {

	public final Object lock = new Object();
	public boolean initialized;
	public final ConsentComponent component;
	public final ConsentSettings storage;

	public TmtSource(ConsentComponent component) {
		this.component = component;
		this.storage = component.settings;
	}
}
