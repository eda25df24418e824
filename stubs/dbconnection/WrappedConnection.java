/* Stand-in for Room's SupportSQLiteConnection: a connection over a SupportSQLiteDatabase. */
package dbconnection;

import dbsupport.SupportDatabase;

import sqlite.DbConnection;

public abstract class WrappedConnection implements DbConnection {

	public SupportDatabase database;
}
