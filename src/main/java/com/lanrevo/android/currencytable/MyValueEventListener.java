/*
 * Feeds each value delivered by a Firebase Realtime Database listener, read as a String, into the
 * Source it was created for; cancellation is ignored.
 */
package com.lanrevo.android.currencytable;

import com.lanrevo.android.currencytable.source.Source;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class MyValueEventListener implements ValueEventListener {
    private final Source source;

    public MyValueEventListener(final Source source) {
        this.source = source;
    }

    @Override
    public void onDataChange(final DataSnapshot dataSnapshot) {
        // An empty node yields null, which is passed on to buildMapFromString unchanged.
        String str = dataSnapshot.getValue(String.class);
        source.buildMapFromString(str);
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
