/* Stand-in for the UMP SDK's form loader (see graph.GraphProvider): makes a form and hands it to the success listener. */
package consent;

import consentform.MessageForm;

import formlistener.FormLoadListener;

import java.util.function.Supplier;

public class FormLoader {

	private final Supplier<?> forms;

	public FormLoader(Supplier<?> forms) {
		this.forms = forms;
	}

	/** The stand-in form always loads, so onFailure is never called. */
	public void load(FormLoadListener onSuccess, Object onFailure) {
		onSuccess.onFormLoaded((MessageForm) forms.get());
	}
}
