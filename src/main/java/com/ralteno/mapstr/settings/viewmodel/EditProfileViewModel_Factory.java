/*
 * Creates EditProfileViewModel objects for Dagger from a profile-service provider and a
 * system-service provider. Both are kept as given. get() asks each for a value and passes them,
 * profile service first, to newInstance, which calls the constructor. create is a static shortcut
 * for the constructor.
 */
package com.ralteno.mapstr.settings.viewmodel;

import com.ralteno.mapstr.core.system.ISystemService;
import com.ralteno.mapstr.settings.data.IProfileService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditProfileViewModel_Factory implements Factory<EditProfileViewModel> {
  private final Provider<IProfileService> profileServiceProvider;

  private final Provider<ISystemService> systemServiceProvider;

  public EditProfileViewModel_Factory(Provider<IProfileService> profileServiceProvider,
      Provider<ISystemService> systemServiceProvider) {
    this.profileServiceProvider = profileServiceProvider;
    this.systemServiceProvider = systemServiceProvider;
  }

  @Override
  public EditProfileViewModel get() {
    // The argument order must match the view model constructor, profile service and then system
    // service, since newInstance forwards them unchanged.
    return newInstance(profileServiceProvider.get(), systemServiceProvider.get());
  }

  public static EditProfileViewModel_Factory create(
      Provider<IProfileService> profileServiceProvider,
      Provider<ISystemService> systemServiceProvider) {
    return new EditProfileViewModel_Factory(profileServiceProvider, systemServiceProvider);
  }

  public static EditProfileViewModel newInstance(IProfileService profileService,
      ISystemService systemService) {
    return new EditProfileViewModel(profileService, systemService);
  }
}
