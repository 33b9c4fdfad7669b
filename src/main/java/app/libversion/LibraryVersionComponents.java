/*
 * Produces component specs that register LibraryVersion entries, with either a version known up
 * front or one worked out from a Context when the component is created. Both specs set
 * builder.type to 1.
 */
package app.libversion;

import android.content.Context;

import androidx.media3.common.l_2;

import w9.ComponentSpec;
import w9.Requirement;

public final class LibraryVersionComponents {

    public interface ContextNameProvider<T> {
        String getName(Context context);
    }

    // Method to create a component without Context dependency
    public static ComponentSpec<?> libraryComponent(String name, String version) {
        // The version object is built here, once, so a null name or version throws
        // NullPointerException at registration rather than later.
        LibraryVersionImpl libraryVersion = new LibraryVersionImpl(name, version);
        ComponentSpec.Builder builder = ComponentSpec.builder(LibraryVersion.class);
        builder.type = 1;
        builder.factory = new l_2(libraryVersion, 0);
        return builder.build();
    }

    // Method to create a component with Context dependency
    public static ComponentSpec<?> contextComponent(final String name, final ContextNameProvider<Context> nameProvider) {
        ComponentSpec.Builder builder = ComponentSpec.builder(LibraryVersion.class);
        builder.type = 1;
        // Declaring Context as a requirement lets the container supply it, and
        // ContextVersionFactory.create reads it through container.get.
        builder.add(Requirement.of(Context.class));
        builder.factory = new ContextVersionFactory(name, nameProvider);
        return builder.build();
    }
}
