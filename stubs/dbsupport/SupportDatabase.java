/* Stand-in for androidx.sqlite's SupportSQLiteDatabase (type only). */
package dbsupport;

public interface SupportDatabase {
}
