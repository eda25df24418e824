/* Stand-in for Play services' AppSetIdClient: client is the one that fetches the app set ID. */
package appset;

import java.util.function.Supplier;

import tasks.Task;

public class AppSetIdClient {

	public Supplier<Task> client;
}
