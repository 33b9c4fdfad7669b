/*
 * Acts as two container factories chosen by factoryId. Id 0 collects every registered
 * LibraryVersion into a VersionInfoProvider backed by the shared VersionRegistry; any other id
 * delegates to FirebaseSessionsRegistrar.c.
 */
package app.libversion;

import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.util.Set;

import w9.InstanceFactory;
import w9.InstanceResolver;

public final class LibraryVersionRegistrar implements InstanceFactory {
    public final int factoryId;

    public LibraryVersionRegistrar(int factoryId) {
        this.factoryId = factoryId;
    }

    @Override
    public final Object create(InstanceResolver container) {
        switch (this.factoryId) {
            case 0:
                Set versions = container.getAll(LibraryVersion.class);
                VersionRegistry registry = VersionRegistry.versionRegistry;
                // Double-checked locking on the volatile static creates at most one registry. The
                // second null check inside the lock stops two threads that both saw null from each
                // creating one.
                if (registry == null) {
                    synchronized (VersionRegistry.class) {
                        registry = VersionRegistry.versionRegistry;
                        if (registry == null) {
                            registry = new VersionRegistry();
                            VersionRegistry.versionRegistry = registry;
                        }
                    }
                }
                return new VersionInfoProvider(versions, registry);
            default:
                return FirebaseSessionsRegistrar.c(container);
        }
    }
}
