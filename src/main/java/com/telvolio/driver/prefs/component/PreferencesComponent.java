/*
 * Assembles SharedPreferences from a PreferencesModule. The builder supplies or defaults the
 * module, and the component wires ContextFactory and SharedPreferencesFactory into caching
 * providers. As a result, getPreferences returns one shared instance for each component.
 */
package com.telvolio.driver.prefs.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvolio.driver.prefs.module.ContextFactory;
import com.telvolio.driver.prefs.module.PreferencesModule;
import com.telvolio.driver.prefs.module.SharedPreferencesFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferencesComponent implements PreferencesProvider {
    private Provider<Context> contextProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;

    public static Builder builder() {
        return new Builder();
    }

    // Both providers cache their first result, so every call hands out the same instance.
    private void initialize(Builder builder) {
        // Built first because the preferences provider on the next line takes it as input.
        contextProvider = DoubleCheck.provider(ContextFactory.create(builder.module));
        sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(builder.module, contextProvider));
    }

    @Override
    public SharedPreferences getPreferences() {
        // The first call triggers the context lookup and loads the preferences; later calls return
        // the cached object.
        return sharedPreferencesProvider.get();
    }

    private PreferencesComponent(Builder builder) {
        initialize(builder);
    }

    public static final class Builder {
        private PreferencesModule module;

        /**
         * Each call creates a new component with its own caches, so separate builds do not share
         * one cached instance.
         */
        public PreferencesProvider build() {
            // With no module set, a default PreferencesModule is used.
            if (module == null) {
                module = new PreferencesModule();
            }
            return new PreferencesComponent(this);
        }

        public Builder setModule(PreferencesModule module) {
            // A null module fails here with a NullPointerException instead of failing later at
            // first use.
            Preconditions.checkNotNull(module);
            this.module = module;
            return this;
        }

        private Builder() {}
    }
}
