/* Stand-in for Firebase's DatabaseError (see FirebaseDatabase); the in-memory database never fails. */
package com.google.firebase.database;

public class DatabaseError {
}
