/* Stand-in for the UMP SDK's page-shown task of the form client (see KztSource); the plain page has nothing to run. */
package consentform;

public class ClientTask implements Runnable {

	public ClientTask(FormClient client, int type) {
	}

	@Override
	public void run() {
	}
}
