/*
 * Holds a single process-wide version set; readers synchronize on the set itself.
 */
package app.libversion;

import java.util.HashSet;

public final class VersionRegistry {
    public static volatile VersionRegistry versionRegistry;
    public final HashSet versions = new HashSet();
}
