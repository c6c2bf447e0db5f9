/*
 * Supplies the Context from PreferencesModule and rejects null with a NullPointerException. get,
 * provideContext and provideNonNullContext form one chain that ends in module.provideContext.
 */
package com.telvolio.driver.prefs.module;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ContextFactory implements Provider<Context> {
  private final PreferencesModule module;

  public ContextFactory(PreferencesModule module) {

    this.module = module;
  }

  @Override
  public Context get() {
    // No caching happens here, so each call reaches the module again. PreferencesComponent adds
    // caching by wrapping this factory.
    return provideContext(module);
  }

  public static ContextFactory create(PreferencesModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(PreferencesModule instance) {
    return provideNonNullContext(instance);
  }

  public static Context provideNonNullContext(PreferencesModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
