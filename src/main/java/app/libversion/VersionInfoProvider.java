/*
 * Builds the combined version string. The LibraryVersion set given to the constructor is formatted
 * once, and entries in the shared VersionRegistry are appended each time getVersionInfo runs.
 */
package app.libversion;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class VersionInfoProvider implements VersionInfo {
    public final String libraryVersions;
    public final VersionRegistry versionRegistry;

    public VersionInfoProvider(Set<LibraryVersion> set, VersionRegistry emptyVersionRegistry) {
        this.libraryVersions = formatVersions(set);
        this.versionRegistry = emptyVersionRegistry;
    }

    /**
     * Joins entries as name/version separated by single spaces, with no trailing space, in the
     * set's iteration order. For example, {a 1.0, b 2} gives "a/1.0 b/2", and an empty set gives
     * "".
     */
    public static String formatVersions(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion libraryVersion = it.next();
            sb.append(libraryVersion.getLibraryName());
            sb.append('/');
            sb.append(libraryVersion.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public final String getVersionInfo() {
        VersionRegistry registry = this.versionRegistry;
        Set unmodifiableSet;
        synchronized (registry.versions) {
            unmodifiableSet = Collections.unmodifiableSet(registry.versions);
        }
        // With no registry entries, only the construction-time string is returned, so no
        // separating space is added.
        if (unmodifiableSet.isEmpty()) {
            return this.libraryVersions;
        }
        StringBuilder str = new StringBuilder().append(this.libraryVersions).append(' ');
        VersionRegistry registry2 = this.versionRegistry;
        Set unmodifiableSet2;
        synchronized (registry2.versions) {
            unmodifiableSet2 = Collections.unmodifiableSet(registry2.versions);
        }
        return str.append(formatVersions(unmodifiableSet2)).toString();
    }
}
