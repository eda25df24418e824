/*
 * Base class for a schema migration from version to endVersion. migrateConnection unwraps a
 * WrappedConnection to its SupportDatabase and passes it to migrateDatabase. Any other connection
 * type throws NotImplementedException, and so does migrateDatabase unless overridden, so a
 * subclass must override one of the two.
 */
package db.migration;

import dbconnection.WrappedConnection;

import dbsupport.SupportDatabase;

import errors.NotImplementedException;

import sqlite.DbConnection;

public abstract class Migration {
	public final int endVersion;
	public final int version;

	public Migration(int startVersion, int endVersion) {
		// version stores the start version given to the constructor.
		this.version = startVersion;
		this.endVersion = endVersion;
	}

	public void migrateConnection(DbConnection connection) {
		if (!(connection instanceof WrappedConnection)) {
			throw new NotImplementedException("Migration functionality with a provided SQLiteDriver requires overriding the migrate(SQLiteConnection) function.");
		} else {
			SupportDatabase db = ((WrappedConnection)connection).database;
			this.migrateDatabase(db);
		}
	}

	public void migrateDatabase(SupportDatabase db) {
		throw new NotImplementedException("Migration functionality with a SupportSQLiteDatabase (without a provided SQLiteDriver) requires overriding the migrate(SupportSQLiteDatabase) function.");
	}
}
