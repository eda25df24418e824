/*
 * Immutable name/version pair with value equality, so instances can be deduplicated in sets and
 * joined into a version string; a null version is rejected at construction, while the name is
 * stored as given.
 */
package app.core;

import common.Preconditions;
import app.content.ContentLoader;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String name, String version) {
        this.libraryName = name;
        // Rejects a null version before assignment, because equals and hashCode dereference
        // version without checking it.
        if (version == null) {
            Preconditions.throwNull("Null version");
            throw null;
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object o) {
        if (o != this) {
            if (o instanceof LibraryVersion) {
                LibraryVersion other = (LibraryVersion) o;
                if (libraryName.equals(other.libraryName) && version.equals(other.version)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (libraryName.hashCode() ^ 0xf4243) * 1000003 ^ version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder("LibraryVersion{libraryName=");
        result.append(libraryName);
        result.append(", version=");
        return ContentLoader.concat(result, version, "}");
    }
}
