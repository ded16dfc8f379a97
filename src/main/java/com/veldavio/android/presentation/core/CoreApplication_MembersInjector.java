package com.veldavio.android.presentation.core;

import com.veldavio.android.data.preference.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills CoreApplication's package-private preferences field, so this class must stay in the same
 * package.
 */
public final class CoreApplication_MembersInjector implements MembersInjector<CoreApplication> {
  private final Provider<Preferences> preferencesProvider;

  public CoreApplication_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<CoreApplication> create(Provider<Preferences> preferencesProvider) {
    return new CoreApplication_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(CoreApplication instance) {
    // A null instance fails fast here; injectPreferences has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls the provider on every injection; whether the instance is shared depends on the
    // provider's scope.
    instance.preferences = preferencesProvider.get();
  }

  public static void injectPreferences(CoreApplication instance,
      Provider<Preferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }
}
