/*
 * Stand-in for Firebase's DatabaseReference: one path of the in-memory FirebaseDatabase.
 * A listener gets the current value when it is added and every value set afterwards.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

	private final List<ValueEventListener> listeners = new ArrayList<>();
	private Object value;

	public void addValueEventListener(ValueEventListener listener) {
		Object current;
		synchronized (this) {
			listeners.add(listener);
			current = value;
		}
		listener.onDataChange(new DataSnapshot(current));
	}

	public void setValue(Object value) {
		List<ValueEventListener> targets;
		synchronized (this) {
			this.value = value;
			targets = new ArrayList<>(listeners);
		}
		for (ValueEventListener listener : targets) {
			listener.onDataChange(new DataSnapshot(value));
		}
	}
}
