/* Stand-in for Firebase's DataSnapshot: the value of a path at one moment (see FirebaseDatabase). */
package com.google.firebase.database;

public class DataSnapshot {

	private final Object value;

	DataSnapshot(Object value) {
		this.value = value;
	}

	/** The value, or null when the path holds none or a value of another type. */
	public <T> T getValue(Class<T> type) {
		return type.isInstance(value) ? type.cast(value) : null;
	}
}
