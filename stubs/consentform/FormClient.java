/* Stand-in for the UMP SDK's WebViewClient of the form page (see KztSource); the plain page needs no client work. */
package consentform;

public class FormClient {
}
