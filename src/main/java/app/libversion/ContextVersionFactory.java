/*
 * Builds a LibraryVersionImpl on demand: create fetches the Context from the resolver and asks the
 * stored provider to turn it into the version string, which is paired with the fixed library name.
 */
package app.libversion;

import android.content.Context;

import w9.InstanceFactory;
import w9.InstanceResolver;

public final class ContextVersionFactory implements InstanceFactory {
    public final String name;
    public final LibraryVersionComponents.ContextNameProvider nameProvider;

    @Override
    public final Object create(InstanceResolver container) {
        return new LibraryVersionImpl(this.name, this.nameProvider.getName(container.get(Context.class)));
    }

    public ContextVersionFactory(String name, LibraryVersionComponents.ContextNameProvider nameProvider) {
        this.name = name;
        this.nameProvider = nameProvider;
    }
}
