/*
 * Flattens a set of library versions into one string of name/version tokens at construction and
 * keeps it with the holder that supplied them.
 */
package app.core;

import java.util.Iterator;
import java.util.Set;

public final class LibraryVersions {
    public final String versionList;
    public final ValueHolder source;

    public LibraryVersions(Set<LibraryVersion> libraries, ValueHolder provider) {
        this.versionList = joinVersions(libraries);
        this.source = provider;
    }

    public static String joinVersions(Set<LibraryVersion> versions) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = versions.iterator();
        while (it.hasNext()) {
            LibraryVersion lib = it.next();
            sb.append(lib.libraryName);
            sb.append('/');
            sb.append(lib.version);
            // A space goes only between entries, so a/1 and b/2 join as "a/1 b/2"; order follows
            // the set's iterator.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
