/*
 * Produces SharedPreferences by pulling a Context from the given provider and passing it to
 * PreferencesModule.providePreferences. It throws a NullPointerException if the module returns
 * null.
 */
package com.telvolio.driver.prefs.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class SharedPreferencesFactory implements Provider<SharedPreferences> {
  private final PreferencesModule module;

  private final Provider<Context> contextProvider;

  public SharedPreferencesFactory(PreferencesModule module, Provider<Context> contextProvider) {

    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Nothing is cached here. Repeated calls ask the context provider and the module again unless
    // the caller wraps this factory.
    return provideSharedPreferences(module, contextProvider);
  }

  public static SharedPreferencesFactory create(
      PreferencesModule module, Provider<Context> contextProvider) {
    return new SharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(
      PreferencesModule instance, Provider<Context> contextProvider) {
    // The context is fetched on each call. In PreferencesComponent the provider passed in caches
    // its result, so the same context is reused.
    return provideNonNullSharedPreferences(instance, contextProvider.get());
  }

  public static SharedPreferences provideNonNullSharedPreferences(
      PreferencesModule instance, Context context) {
    // A null from the module is turned into an immediate NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
