/*
 * Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which no
 * registry here serves: an in-memory tree of values in this process, no server. Values set on a
 * reference are kept and handed to every listener of that path.
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {

	private static final Map<String, FirebaseDatabase> instances = new HashMap<>();
	private final Map<String, DatabaseReference> references = new HashMap<>();

	/** The database of the given root URL; one per URL, as with the real SDK. */
	public static synchronized FirebaseDatabase getInstance(String url) {
		FirebaseDatabase database = instances.get(url);
		if (database == null) {
			database = new FirebaseDatabase();
			instances.put(url, database);
		}
		return database;
	}

	public synchronized DatabaseReference getReference(String path) {
		DatabaseReference reference = references.get(path);
		if (reference == null) {
			reference = new DatabaseReference();
			references.put(path, reference);
		}
		return reference;
	}
}
