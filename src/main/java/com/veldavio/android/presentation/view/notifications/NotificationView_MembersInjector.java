package com.veldavio.android.presentation.view.notifications;

import com.veldavio.android.data.preference.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills the package-private preferences field of NotificationView
 * from the provider.
 */
public final class NotificationView_MembersInjector implements MembersInjector<NotificationView> {
  private final Provider<Preferences> preferencesProvider;

  public NotificationView_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<NotificationView> create(Provider<Preferences> preferencesProvider) {
    return new NotificationView_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(NotificationView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection, so whether instances share one Preferences depends on the
    // provider.
    instance.preferences = preferencesProvider.get();
  }

  public static void injectPreferences(NotificationView instance,
      Provider<Preferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }
}
