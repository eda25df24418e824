/* Stand-in for Firebase's FirebaseDatabaseComponent: the in-memory FirebaseDatabase of a database root URL. */
package database;

import com.google.firebase.database.FirebaseDatabase;

public class DatabaseComponent {

	public FirebaseDatabase get(String rootUrl) {
		return FirebaseDatabase.getInstance(rootUrl);
	}
}
